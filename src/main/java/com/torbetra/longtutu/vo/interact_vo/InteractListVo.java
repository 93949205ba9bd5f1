/*
 * List payload of InteractVo items; getDataList returns the detail list as a raw List for the
 * generic base.
 */
package com.torbetra.longtutu.vo.interact_vo;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class InteractListVo extends CommonResultList {
	
	private ArrayList<InteractVo> detail;

	public ArrayList<InteractVo> getDetail() {
		return detail;
	}

	@Override
	public List getDataList() {
		return detail;
	}

}
