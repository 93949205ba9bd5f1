/*
 * Builds an order request from the user and the VIP offer once the user taps a payment method in
 * the base dialog. It then hands that request and the chosen pay type to the shared pay request
 * helper. The callback given to the constructor is passed along so the payment outcome reaches the
 * caller.
 */
package com.torbetra.longtutu.payUtils.dialogs;

import android.app.Activity;

import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.payUtils.PayConstant;
import com.torbetra.longtutu.payUtils.PayRequestWarp;
import com.torbetra.longtutu.payUtils.PayResultCallBack;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.vip_privce_vo.VipProviceVo;

import java.util.HashMap;

public class DialogPay extends DialogPayBase implements PayConstant{
	int mCenterType= 1;
	UserVo mUserVo;
	VipProviceVo mVipProviceVo;
	
	PayResultCallBack mPayRsultCallBack;
	
	public DialogPay(Activity mActivity,UserVo userVo,VipProviceVo vipProviceVo,PayResultCallBack rsultCallBack) {
		super(mActivity);
		this.mUserVo = userVo;
		this.mVipProviceVo = vipProviceVo;
		this.mPayRsultCallBack = rsultCallBack;
	}

	@Override
	protected void initSubView() {
		
	}
	@Override
	protected int getDialogContentView() {
		return R.layout.dialog_pay;
	}

	@Override
	protected void payAction() {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		bodymap.put("paytype", String.valueOf(mPayType));
		// Type "1" orders for a friend and sends the user id, pid, one unit and the game id if it
		// is present. Any other type sends type "2" with the optional name and the money amount.
		// For example, getType() "1" with an empty gameid gives paytype, friend, pid, nums=1 and
		// type=1.
		if ("1".equals(mVipProviceVo.getType())) {
			bodymap.put("friend", mUserVo.getUserid());
			bodymap.put("pid", mVipProviceVo.getPid());
			bodymap.put("nums", "1");
			bodymap.put("type", "1");
			if (!StringUtil.isEmpty(mVipProviceVo.getGameid())) {
				bodymap.put("gameid", mVipProviceVo.getGameid());
			}
		} else {
			bodymap.put("type", "2");
			if (!StringUtil.isEmpty(mVipProviceVo.getName())) {
				bodymap.put("name", mVipProviceVo.getName());
			}
			bodymap.put("money", mVipProviceVo.getMoney());
		}
		// The base click handler sets mPayType before it calls payAction, so the value here
		// matches the row the user tapped.
		PayRequestWarp.getInstance(mActivity, mPayRsultCallBack).requestPayItemOrder(mVipProviceVo.getPid(), bodymap,mPayType);
	}

	
	
}
