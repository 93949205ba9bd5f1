/*
 * One image from the device or from a picked list, kept as path, id and time text plus selection
 * flags. It is Serializable, so it can go into a Bundle or an Intent extra.
 */
package com.obnovan.base.utils.pic_select;

import java.io.Serializable;

/**
 * 相册中的一张图片（也用作已选图片列表的一项）
 */
public class ImageItem implements Serializable {

	private String imageId;
	private String imagePath;
	private String time; // 修改时间，yyyy-MM-dd-HH-mm:ss
	private int isSelected; // 1已选中
	private int position; // 在相册列表中的位置
	private boolean add; // 已选的图片（与列表末尾的“添加”格子区分）

	/**
	 * Leaves every field null, 0 or false.
	 */
	public ImageItem() {
	}

	/**
	 * The arguments come in the order path, time, id, which differs from the field order;
	 * AlbumHelper passes the DATA, DATE_MODIFIED and _ID columns in that order.
	 */
	public ImageItem(String imagePath, String time, String imageId) {
		this.imagePath = imagePath;
		this.time = time;
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getTime() {
		return time;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}
}
