/*
 * List payload of MsgVo messages; setDetail swaps the list, and getDetail and getDataList both
 * return whatever list was last set.
 */
package com.torbetra.longtutu.vo.msg_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class MsgListVo extends CommonResultList {

	private ArrayList<MsgVo> detail;

	public ArrayList<MsgVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<MsgVo> detail) {
		this.detail = detail;
	}

	@Override
	public List getDataList() {
		return detail;
	}
	
}
