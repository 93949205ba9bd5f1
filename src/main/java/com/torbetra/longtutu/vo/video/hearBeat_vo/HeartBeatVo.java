/*
 * Heartbeat payload holding one read-only string, detail, with no setter.
 */
package com.torbetra.longtutu.vo.video.hearBeat_vo;

/**
 * Tag: 返回数据实体类
 * 
 */
public class HeartBeatVo {
	private String detail;

	public String getDetail() {
		return detail;
	}

}
