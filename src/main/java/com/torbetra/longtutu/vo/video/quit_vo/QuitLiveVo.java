/*
 * Payload of the quit reply: three read-only strings, showcoin, addfansnums and account. All are
 * kept as String, so callers must parse any numeric use.
 */
package com.torbetra.longtutu.vo.video.quit_vo;

/**
 * Tag: 返回数据实体类
 * 
 */
public class QuitLiveVo {
	private String showcoin;
	private String addfansnums;
	private String account;

	public String getShowcoin() {
		return showcoin;
	}

	public String getAddfansnums() {
		return addfansnums;
	}

	public String getAccount() {
		return account;
	}

}
