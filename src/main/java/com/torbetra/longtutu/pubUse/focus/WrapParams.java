/*
 * Immutable holder for one follow or unfollow request, built by either constructor and read back
 * through the getters.
 */
package com.torbetra.longtutu.pubUse.focus;

/**
 * @description:关注请求的参数：被关注人fuid、直播showid（可空）、列表位置position、类型type（0取消关注，1关注）
 */
public class WrapParams {
	private String fuid;
	private String showid;
	private int position;
	private int type;

	/**
	 * For requests that have no show id; showid stays null.
	 */
	public WrapParams(String fuid, int position, int type) {
		this(fuid, null, position, type);
	}

	public WrapParams(String fuid, String showid, int position, int type) {
		this.fuid = fuid;
		this.showid = showid;
		this.position = position;
		this.type = type;
	}

	public String getFuid() {
		return fuid;
	}

	public String getShowid() {
		return showid;
	}

	public int getPosition() {
		return position;
	}

	public int getType() {
		return type;
	}
}
