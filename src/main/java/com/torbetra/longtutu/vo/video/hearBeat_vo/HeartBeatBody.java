/*
 * Carries a heartbeat reply as a CommonResultBody, returning its HeartBeatVo payload from the
 * overridden getBody.
 */
package com.torbetra.longtutu.vo.video.hearBeat_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

/**
 * Tag: json解析用父类
 * 
 */
public class HeartBeatBody extends CommonResultBody {
	/** 从服务器返回的实体类对应的父类（通用） */
	private HeartBeatVo body;

	@Override
	public HeartBeatVo getBody() {
		return body;
	}
}
