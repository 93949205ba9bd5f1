/*
 * Account summary payload holding balances, coin counts and link and image addresses as strings,
 * plus two lists of MineQudianVo rows. detail1 and detail share the row type but are separate
 * lists. Only detail is handed to the generic list base through getDataList, so code working
 * through the base type sees detail and never detail1. Every field is private and only read here.
 */
package com.torbetra.longtutu.vo.mine_qudian;

import com.torbetra.longtutu.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class MineQudianListVo extends CommonResultList {

	
	/**
     * money：剩余旅途币
    comment:钻石赠送数量
	todaynums：旅图币今日收益
	diamondquarl：钻石获取获取地址
	quarl：旅途币获取地址
	showcoin：兑换旅图币数
	detail1,头部四个旅图币收益
    logourl,微信昵称，图标地址
    shareurl,转发图片地址
    codeimg,转发二维码地址
	account：账户
    balance：余额
    limit：限额
    freeze：冻结金额
	qaurl：去赚钱的活动
	detail：明细
	benefitnums：收益币
	giftcoin
	first
	 */
	private String money;
	private String comment;
	private String todaynums;
	private String diamondquarl;
	private String quarl;
	private String showcoin;
	/**
	 * Kept apart from detail below; getDataList never returns this list.
	 */
	private ArrayList<MineQudianVo> detail1;
	private String logourl;
	private String shareurl;
	private String codeimg;
	
	private String account;
	/**
	 * Money values such as balance, limit and freeze are text, so parse them before any
	 * arithmetic.
	 */
	private String balance;
	private String limit;
	private String freeze;
	private String qaurl;
	private ArrayList<MineQudianVo> detail;
	
	private String first;
	private String benefitnums;
	private String giftcoin;
	
	public String getMoney() {
		return money;
	}
	public String getComment() {
		return comment;
	}
	public String getTodaynums() {
		return todaynums;
	}
	public String getDiamondquarl() {
		return diamondquarl;
	}
	public String getQuarl() {
		return quarl;
	}
	public String getShowcoin() {
		return showcoin;
	}
	public ArrayList<MineQudianVo> getDetail1() {
		return detail1;
	}
	public String getLogourl() {
		return logourl;
	}
	public String getShareurl() {
		return shareurl;
	}
	public String getCodeimg() {
		return codeimg;
	}
	public ArrayList<MineQudianVo> getDetail(){
		return detail;
	}
	public String getAccount() {
		return account;
	}
	public String getBalance() {
		return balance;
	}
	public String getLimit() {
		return limit;
	}
	public String getFreeze() {
		return freeze;
	}
	public String getQaurl() {
		return qaurl;
	}
	/**
	 * Raw List view of detail, the same reference that getDetail returns.
	 */
	@Override
	public List getDataList() {
		return detail;
	}

	public String getFirst() {
		return first;
	}
	public String getBenefitnums() {
		return benefitnums;
	}
	public String getGiftcoin() {
		return giftcoin;
	}
	/**
	 * Declared apart from the other fields but read the same way, only through its getter.
	 */
	private String travelcoin;
	public String getTravelcoin(){
		return travelcoin;
	}
	
}
