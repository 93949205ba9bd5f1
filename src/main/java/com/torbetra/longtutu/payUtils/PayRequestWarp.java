/*
 * Takes a paid order from creation to server confirmation. requestPayItemOrder posts an order
 * request and stores the returned PayVo. startPay then passes its sign to AliPay or WeixinPay,
 * according to mPayType. When the SDK reports success, QueryRequestState asks the server, through
 * "F00.50", whether the service is open. If not, it retries once after five seconds and then sends
 * the user to the result dialog. One shared instance holds the pay type, pay id, order data and
 * query counter, while the activity and callback are static and are replaced by each getInstance
 * call. UserLeftMoneyBuyTicket is a separate path that pays from the account balance.
 */
package com.torbetra.longtutu.payUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.payUtils.dialogs.DialogPayzState;
import com.torbetra.longtutu.payUtils.pay.WexinAliPayRsultCallBack;
import com.torbetra.longtutu.payUtils.pay.payali.AliPay;
import com.torbetra.longtutu.payUtils.pay.payweixin.WeixinPay;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.pay_vo.PayBody;
import com.torbetra.longtutu.vo.pay_vo.PayVo;

import java.util.HashMap;

public class PayRequestWarp implements PayConstant {

	/**
	 * Static and overwritten by every getInstance call, so dialogs, toasts and requests all use
	 * the activity passed most recently.
	 */
	static Activity mActivity;
	/**
	 * Only the two-argument getInstance sets this; the one-argument form keeps whatever callback
	 * was stored before.
	 */
	static PayResultCallBack mPayRsultCallBack;

	private static PayRequestWarp instance = null;
	private int mPayType = PAY_TYPE_ALI;
	/**
	 * Replaced only by the first requestPayItemOrder overload; it is passed on to showPayResults
	 * when confirmation fails.
	 */
	private String mPayId = "1";
	/**
	 * Set when the order request succeeds; startPay reads its sign, and the SDK success callback
	 * reads its orderid.
	 */
	PayVo mPayVo;

	// 获取实例
	public static PayRequestWarp getInstance(Activity activity,
			PayResultCallBack payRsultCallBack) {
		mActivity = activity;
		mPayRsultCallBack = payRsultCallBack;
		if (instance == null) {
			instance = new PayRequestWarp();
		}
		return instance;
	}

	public static PayRequestWarp getInstance(Activity activity) {
		mActivity = activity;
		if (instance == null) {
			instance = new PayRequestWarp();
		}
		return instance;
	}

	UserInfoPreUtil infoPreUtil;

	/**
	 * Created lazily from the activity that is current at the first call, and reused afterwards
	 * even if mActivity changes.
	 */
	public UserInfoPreUtil getInfoPreUtil() {

		if (infoPreUtil == null) {
			infoPreUtil = UserInfoPreUtil.getInstance(mActivity);
		}
		return infoPreUtil;
	}

	/** 支付状态弹窗 */
	private DialogPayzState payRequest;

	/**
	 * Any dialog already showing is dismissed first, so only one state dialog is visible. Type 0
	 * is used while the order is created and type 1 while payment is confirmed.
	 */
	private void showPayStateDialog(int type) {
		hidePayStateDialog();
		payRequest = new DialogPayzState(mActivity);
		if (!mActivity.isFinishing()) {
			payRequest.showDialog(type);
		}
	}

	private void hidePayStateDialog() {
		if (payRequest != null && payRequest.isShowing()) {
			payRequest.dialogDismiss();
		}
	}

	/**
	 * The sign is checked again before an SDK is chosen. A pay type other than the two constants
	 * does nothing after the state dialog is hidden.
	 */
	private void startPay() {

		hidePayStateDialog();
		if (mPayVo == null || TextUtils.isEmpty(mPayVo.getSign())) {
			ToastTools.showToast(mActivity, "订单数据异常");
			return;
		}
		switch (mPayType) {
		case PAY_TYPE_ALI:
			AliPay aliPay = new AliPay(mActivity, mWexinAliPayRsultCallBack);
			aliPay.pay(mPayVo.getSign());
			break;

		case PAY_TYPE_WEIXIN:
			WeixinPay weixinPay = new WeixinPay(mWexinAliPayRsultCallBack);
			weixinPay.sendPayReq(mPayVo.getSign(), mActivity);
			break;

		default:
			break;
		}
	}

	/**
	 * Bridges the SDK result back into this class. Success here only means the SDK reported
	 * success; the server is queried next to confirm it.
	 */
	WexinAliPayRsultCallBack mWexinAliPayRsultCallBack = new WexinAliPayRsultCallBack() {

		@Override
		public void onSucceed() {
			showPayStateDialog(1);
			QueryRequestState(mPayVo.getOrderid());
		}

		@Override
		public void onFailure() {
			hidePayStateDialog();
			ToastTools.showToast(mActivity, R.string.pay_failed);
		}

		@Override
		public void onCancel() {
			hidePayStateDialog();
			ToastTools.showToast(mActivity, R.string.pay_cancel);
		}

	};

	public void requestPayItemOrder(String payid,
			HashMap<String, String> bodyMap, int PayType) {
		// Each new order resets the counter, which lets the confirmation query retry once.
		RequestQueryNumber = 0;// 重新支付调用此方法 ，请求次数置零
		mPayType = PayType;
		mPayId = payid;
		showPayStateDialog(0);

		RequestWrap commonRequestWrap = new RequestWrap(mActivity,
				"F00.48", bodyMap, new RequestAbstraceCallBack() {

					@Override
					public void requestServerFailure(Context cxt) {
						super.requestServerFailure(cxt);
						hidePayStateDialog();

					}

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						// The cast assumes this request type always returns a PayBody.
						PayVo payVo = ((PayBody) resultBody).getBody();
						mPayVo = payVo;
						if (mPayVo == null
								|| StringUtil.isEmpty(mPayVo.getSign())) {
							ToastTools.showToast(mActivity,
									R.string.request_order_failed);
							hidePayStateDialog();
						} else {
							startPay();
						}
					}

					@Override
					public void requestServerResponseFailure(Context cxt,
							ResultHeaderVo resultvo, CommonResultBody resultBody) {
						hidePayStateDialog();
						// -18、-199 不提示错误
						if (!"-18".equals(resultvo.getResult())
								&& !"-199".equals(resultvo.getResult())) {
							super.requestServerResponseFailure(cxt, resultvo,
									resultBody);
						}
					}

					@Override
					public void requestFinish() {
						super.requestFinish();
					}

				});

		commonRequestWrap.postCommonRequest();
	}

	/**
	 * Same flow as the first overload, but the caller chooses the request type, and mPayId is left
	 * unchanged.
	 */
	public void requestPayItemOrder(HashMap<String, String> bodyMap,
			String requedtType, int PayType) {

		RequestQueryNumber = 0;// 重新支付调用此方法 ，请求次数置零
		mPayType = PayType;
		showPayStateDialog(0);

		RequestWrap commonRequestWrap = new RequestWrap(mActivity,
				requedtType, bodyMap, new RequestAbstraceCallBack() {

					@Override
					public void requestServerFailure(Context cxt) {
						super.requestServerFailure(cxt);
						hidePayStateDialog();

					}

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						PayVo payVo = ((PayBody) resultBody).getBody();
						mPayVo = payVo;
						if (mPayVo == null
								|| StringUtil.isEmpty(mPayVo.getSign())) {
							ToastTools.showToast(mActivity,
									R.string.request_order_failed);
							hidePayStateDialog();
						} else {
							startPay();
						}
					}

					@Override
					public void requestServerResponseFailure(Context cxt,
							ResultHeaderVo resultvo, CommonResultBody resultBody) {
						hidePayStateDialog();
						// -18、-199 不提示错误
						if (!"-18".equals(resultvo.getResult())
								&& !"-199".equals(resultvo.getResult())) {
							super.requestServerResponseFailure(cxt, resultvo,
									resultBody);
						}
					}

					@Override
					public void requestFinish() {
						super.requestFinish();
					}

				});

		commonRequestWrap.postCommonRequest();
	}

	/**
	 * Starts at 1, so a QueryRequestState call made before any requestPayItemOrder shows the
	 * result dialog without retrying.
	 */
	int RequestQueryNumber = 1;

	/**
	 * Each call posts one "F00.50" query for the order. Openservice "1" is success; "0" and any
	 * other value take the same retry-or-give-up path.
	 */
	public void QueryRequestState(final String orderid) {

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("orderid", orderid);
		RequestWrap commonRequestWrap = new RequestWrap(mActivity,
				"F00.50", bodyMap, R.string.progress_dialog_tip_type1,
				new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						PayVo payVo = ((PayBody) resultBody).getBody();
						if (payVo == null || mPayRsultCallBack == null) {
							return;
						}

						// The stored account is updated before onSucceed runs, so the callback
						// sees the new value.
						if ("1".equals(payVo.getOpenservice())) {
							hidePayStateDialog();
							if (!TextUtils.isEmpty(payVo.getAccount())) {
								getInfoPreUtil().setSpUserAccount(
										payVo.getAccount());
							}
							mPayRsultCallBack.onSucceed(payVo);
						} else if ("0".equals(payVo.getOpenservice())) {
							// Trace: a new order sets the counter to 0, so the first unopened
							// reply calls reQueryState, which raises it to 1 and queries again. If
							// the second reply is also unopened, the result dialog is shown. That
							// makes two queries in all.
							if (RequestQueryNumber < 1) {
								reQueryState(orderid);
							} else {
								hidePayStateDialog();
								PayResultDialogUtils.showPayResults(mActivity,
										mPayId);
							}
						} else {
							if (RequestQueryNumber < 1) {
								reQueryState(orderid);
							} else {
								hidePayStateDialog();
								PayResultDialogUtils.showPayResults(mActivity,
										mPayId);
							}
						}

					}

					@Override
					public void requestServerFailure(Context cxt) {

						// A network failure uses the same counter, so it also gets one delayed
						// retry.
						if (RequestQueryNumber < 1) {
							reQueryState(orderid);
						} else {
							hidePayStateDialog();
							PayResultDialogUtils.showPayResults(mActivity,
									mPayId);
						}

					}

					@Override
					public void requestServerResponseFailure(Context cxt,
							ResultHeaderVo resultvo, CommonResultBody resultBody) {

						// -18、-199 不再查询
						if (!"-18".equals(resultvo.getResult())
								&& !"-199".equals(resultvo.getResult())) {

							// For any other error code, the query retries once. After that, the
							// base error handling runs and the result dialog is shown.
							if (RequestQueryNumber < 1) {
								reQueryState(orderid);
							} else {
								hidePayStateDialog();
								super.requestServerResponseFailure(cxt,
										resultvo, resultBody);
								PayResultDialogUtils.showPayResults(mActivity,
										mPayId);
							}
						}

					}

				});

		commonRequestWrap.postCommonRequest();
	}

	/** 用户余额购票 */
	public void UserLeftMoneyBuyTicket(HashMap bodyMap, boolean isShow,
			final PayResultCallBack mPayTicketRsultCallBack) {

		// Posts "F00.51" with no state dialog. On success, the stored account and level are
		// updated when they are present, and then the caller's callback is invoked. The callback
		// may be null.
		RequestAbstraceCallBack mRequestAbstraceCallBack = new RequestAbstraceCallBack() {

			@Override
			public void requestServerFailure(Context cxt) {
				super.requestServerFailure(cxt);

				if (null != mPayTicketRsultCallBack) {
					mPayTicketRsultCallBack.onFailure();
				}

			}

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				PayVo payVo = ((PayBody) resultBody).getBody();
				// A null body fires neither onSucceed nor onFailure.
				if (null != payVo) {
					if (!TextUtils.isEmpty(payVo.getAccount())) {
						getInfoPreUtil().setSpUserAccount(payVo.getAccount());
					}
					if (!TextUtils.isEmpty(payVo.getLevel())) {
						getInfoPreUtil().setSpUserLevel(payVo.getLevel());
					}
					if (null != mPayTicketRsultCallBack) {
						mPayTicketRsultCallBack.onSucceed(payVo);
					}
				}
			}

			@Override
			public void requestServerResponseFailure(Context cxt,
					ResultHeaderVo resultvo, CommonResultBody resultBody) {

				// -18、-199 不提示错误
				if (!"-18".equals(resultvo.getResult())
						&& !"-199".equals(resultvo.getResult())) {
					super.requestServerResponseFailure(cxt, resultvo, resultBody);
					if (null != mPayTicketRsultCallBack) {
						mPayTicketRsultCallBack.onFailure();
					}
				}

			}

		};

		RequestWrap commonRequestWrap;
		// isShow only chooses the RequestWrap constructor that takes the progress-tip string.
		if (isShow) {
			commonRequestWrap = new RequestWrap(mActivity, "F00.51",
					bodyMap, R.string.progress_dialog_tip_type1,
					mRequestAbstraceCallBack);
		} else {
			commonRequestWrap = new RequestWrap(mActivity, "F00.51",
					bodyMap, mRequestAbstraceCallBack);
		}
		commonRequestWrap.postCommonRequest();

	}

	private void reQueryState(final String orderid) {

		// new Handler() binds to the calling thread's Looper, so this must run on a looper thread.
		// The counter is raised inside run, just before the repeated query starts.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				RequestQueryNumber++;
				QueryRequestState(orderid);
			}
		}, 5000);

	}
}
