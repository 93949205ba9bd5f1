/*
 * Plain pair of an index and its content text, both strings with getters only.
 */
package com.torbetra.longtutu.vo.interact_vo;

public class Clue {
	private String index;
	private String content;

	public String getContent() {
		return content;
	}

	public String getIndex() {
		return index;
	}

}
