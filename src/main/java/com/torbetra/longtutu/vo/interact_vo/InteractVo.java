/*
 * Record of one interactive item, such as a guessing game or a red packet, with status and type
 * held as string codes. Only bonus, id and type can be changed after creation.
 */
package com.torbetra.longtutu.vo.interact_vo;

import java.util.ArrayList;

public class InteractVo {

	private String answer;
	private String bonus;
	private String cluenums;
	private String date;
	private String endtime;
	private String id;
	private String img;
	private String money;
	private String pic;
	private String productid;
	private String status; // 1进行中，2已过期，3已中奖
	private String title;
	private String type; // 1看图猜，2文字猜，3红包，4图片，5视频
	private String url;
	private ArrayList<Clue> detail; // 线索

	public String getAnswer() {
		return answer;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getCluenums() {
		return cluenums;
	}

	public String getDate() {
		return date;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public String getMoney() {
		return money;
	}

	public String getPic() {
		return pic;
	}

	public String getProductid() {
		return productid;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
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

	/**
	 * Returns the list itself, not a copy, and may be null.
	 */
	public ArrayList<Clue> getDetail() {
		return detail;
	}
}
