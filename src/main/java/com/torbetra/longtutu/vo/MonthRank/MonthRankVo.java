/*
 * Serializable row of a monthly ranking: string fields plus a list of UserVo, exposed through
 * getters only, with no setters or logic.
 */
package com.torbetra.longtutu.vo.MonthRank;

import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.io.Serializable;
import java.util.ArrayList;

public class MonthRankVo implements Serializable{

	/**
	 * Fixed so serialized rows stay readable while the field layout stays compatible; changing it
	 * rejects previously serialized data.
	 */
	static final long serialVersionUID = 1180984587903488010L;
	
	String index;
	String mark;
	String fans;
	String money;
	String status;
	ArrayList<UserVo> users;
	
	/**本月收益（整数）*/
	String integral;
	String bonus;
	String date;
	
	
	public String getIndex() {
		return index;
	}
	public String getMark() {
		return mark;
	}
	public String getFans() {
		return fans;
	}
	public String getMoney() {
		return money;
	}
	public String getStatus() {
		return status;
	}
	public ArrayList<UserVo> getUsers() {
		return users;
	}
	public String getIntegral() {
		return integral;
	}
	public String getBonus() {
		return bonus;
	}
	public String getDate() {
		return date;
	}
	
	
}
