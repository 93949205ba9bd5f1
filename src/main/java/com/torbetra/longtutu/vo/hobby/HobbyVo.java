/*
 * Read-only hobby record; checked is a string that holds "1" when the hobby is selected.
 */
package com.torbetra.longtutu.vo.hobby;

import java.io.Serializable;

public class HobbyVo implements Serializable {

	private String checked; // 1已选
	private String id;
	private String name;

	public String getChecked() {
		return checked;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
