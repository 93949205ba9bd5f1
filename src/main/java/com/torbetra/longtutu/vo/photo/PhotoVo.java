/*
 * Serializable picture or video entry, so lists of it can go into an Intent, as
 * DreamDetailPagerAdapter does for PicAndVideoActivity.
 */
package com.torbetra.longtutu.vo.photo;

import java.io.Serializable;

public class PhotoVo implements Serializable {

	private String id;
	private String pic; // 缩略图
	private String type; // 2视频
	private String url;
	/**
	 * Starts as true, so only entries explicitly given setAdd(false) count as the local add cell.
	 */
	private boolean add = true; // false：本地添加图片的格子

	public String getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}
}
