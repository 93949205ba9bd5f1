/*
 * Opens a video after a tap: it checks connectivity, asks for confirmation when the device is not
 * on Wi-Fi, posts an "F00.38" request and then starts the live or recording watch screen according
 * to the returned video type. The enterVideo overloads gate taps, the clickVideoEnter overloads
 * check the network, the enterRequest overloads post the request and handle its callbacks, and
 * VideoEnter launches the activity. All of them share the static instance, the last Activity
 * passed to getInstance, the delegates and the busy flag, so each path that ends an attempt resets
 * the flag and hides the dialog. enterWatchVideo and ExitOrPauseLive are separate request helpers
 * that hand results to caller-supplied callbacks.
 */
package com.torbetra.longtutu.ui.live.wrap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.ToolUtils;
import com.obnovan.base.widgets.DialogCustom;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestProgressDialogWrap;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.ui.live.LiveWatchActivity;
import com.torbetra.longtutu.ui.live.RecordWatchActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoBody;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.HashMap;

public class LiveEnter {

	/**
	 * Static and replaced on every getInstance call, so dialogs, toasts and launches in the enter
	 * flow all use the Activity of the most recent caller.
	 */
	private static Activity mActivity;
	public static final String TYPE_ENTER = "1";
	public static final String TYPE_QUIT = "0";
	public static final String TYPE_DETECTION = "2";

	/**
	 * In ExitOrPauseLive, STATEPAUSE sends type "0" and any other flag, STATEEXIT included, sends
	 * type "1".
	 */
	public static final int STATEEXIT = 0;
	public static final int STATEPAUSE = 1; // 直播状态管理 退出or暂停

	/**
	 * Busy flag: set to false when an attempt starts and set back to true on every cancel,
	 * failure, finish or delayed reset, so a second tap is ignored while one attempt is pending.
	 */
	boolean isClickToWatchRecord = true;

	static LiveEnter instance;

	/**
	 * Lazily creates one shared instance. The field assignment runs before the null check, so the
	 * Activity is swapped even when the instance already exists, while the flag and delegates
	 * carry over from earlier callers.
	 */
	public static LiveEnter getInstance(Activity context) {
		mActivity = context;
		if (instance == null)
			instance = new LiveEnter();
		return instance;
	}

	public LiveEnter() {
		super();
	}

	private RequestAbstraceCallBack requestListening;
	private Context context;

	/**
	 * Only enterWatchVideo reads context and requestListening; on the instance built by
	 * getInstance both stay null.
	 */
	public LiveEnter(Context context, RequestAbstraceCallBack mCallBack) {
		this.context = context;
		this.requestListening = mCallBack;
	}

	/**
	 * Clears the busy flag and any leftover dialog when the caller's screen comes back, for
	 * example after the watch activity closes.
	 */
	public void resume() {
		isClickToWatchRecord = true;
		hideProgressDialog();
	}

	protected ProgressDialog progressDialog;

	/**
	 * The dialog is built with the current mActivity on first use and reused until
	 * hideProgressDialog drops it.
	 */
	protected void showProgressDialog(int message) {
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, message, false);
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	/**
	 * Nulling the field makes the next showProgressDialog build a new dialog against whichever
	 * Activity is current then.
	 */
	protected void hideProgressDialog() {
		RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
		progressDialog = null;
	}

	public static final int FOR_UPLOAD_NUMBERS = 1;

	DeleteDelegate deleteDelegate;
	FinishCurVideoDelegate mFinishCurVideoPageDelegate;

	/**
	 * The finish delegate is stored on the shared instance and stays there, so later calls that
	 * pass none still use it.
	 */
	public void enterVideo(VideoVo v, DeleteDelegate deleteDelegate, FinishCurVideoDelegate mEnterNewVideoFinishCur) {
		mFinishCurVideoPageDelegate = mEnterNewVideoFinishCur;
		enterVideo(v, deleteDelegate);
	}

	/**
	 * Unlike the VideoVo overload, this path does no local video-type check; the decision comes
	 * only from the server response.
	 */
	public void enterVideo(String id, String fuid, DeleteDelegate deleteDelegate) {
		this.deleteDelegate = deleteDelegate;
		// Calls that arrive while ToolUtils.isRunMultiInTime(1.0) reports true, or while an
		// attempt is still pending, are dropped with no feedback.
		if (!ToolUtils.isRunMultiInTime(1.0)) {
			if (isClickToWatchRecord) {
				isClickToWatchRecord = false;
				showProgressDialog(R.string.watting_enter);
				clickVideoEnter(id, fuid);
			}

		}
	}

	public void enterVideo(VideoVo v, DeleteDelegate deleteDelegate) {
		this.deleteDelegate = deleteDelegate;
		if (!ToolUtils.isRunMultiInTime(1.0)) {
			if (isClickToWatchRecord) {
				isClickToWatchRecord = false;
				showProgressDialog(R.string.watting_enter);
				if (v != null) {
					// The list item's own type is checked before any request: "0" (the paused
					// case) and "3" stop here with a toast. Any other value, including null, goes
					// on to the network check.
					if ("0".equals(v.getVideotype())) {
						isClickToWatchRecord = true;
						hideProgressDialog();

						ToastTools.showToast(LiveEnter.mActivity, "暂停中，请选择其他观看");
						if (mFinishCurVideoPageDelegate != null) {
							mFinishCurVideoPageDelegate.finishCurVideo();
						}
					} else if ("3".equals(v.getVideotype())) {
						isClickToWatchRecord = true;
						hideProgressDialog();
						ToastTools.showToast(LiveEnter.mActivity, "视频已经过期,小主请移步");
						if (mFinishCurVideoPageDelegate != null) {
							mFinishCurVideoPageDelegate.finishCurVideo();
						}
					} else {
						clickVideoEnter(v);
					}
				} else {
					// A null item ends the attempt; the toast text depends on whether a finish
					// delegate is set.
					isClickToWatchRecord = true;
					hideProgressDialog();
					if (mFinishCurVideoPageDelegate != null) {
						ToastTools.showToast(LiveEnter.mActivity, "数据失效，选择其他视频观看");
						mFinishCurVideoPageDelegate.finishCurVideo();
					} else {
						ToastTools.showToast(LiveEnter.mActivity, "数据失效,小主请移步");
					}
				}
			}
		}
	}

	private void clickVideoEnter(final VideoVo v) {
		if (DeviceInfoUtil.isNetworkAvailable(mActivity)) {
			// The network is reachable, so the Wi-Fi check decides between sending the request at
			// once and asking the user first on a non-Wi-Fi connection.
			ConnectivityManager connectivityManager = (ConnectivityManager) mActivity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (!networkInfo.isConnected()) {
				if (!mActivity.isFinishing()) {
					DialogCustom.showAlignCenterDoubleDialog(mActivity,
							mActivity.getResources().getString(R.string.direct_broadcast_wift_warmming), "任性就要看！",
							"不看", new DialogCustom.CustomDialogDouble() {

								// Right button goes ahead over the current network. The progress
								// dialog is still showing and the flag stays false until the
								// request callbacks reset them.
								@Override
								public void rightButtonClicked() {
									enterRequest(v);
								}

								@Override
								public void leftButtonClicked() {
									// Left button declines: ends the attempt and closes the
									// current page through the delegate if one is set.
									hideProgressDialog();
									isClickToWatchRecord = true;
									if (mFinishCurVideoPageDelegate != null) {
										mFinishCurVideoPageDelegate.finishCurVideo();
									}
								}
							});
				} else {
					// With the Activity finishing no dialog can be shown, so the attempt is ended
					// silently.
					isClickToWatchRecord = true;
					hideProgressDialog();
				}
			} else {
				enterRequest(v);
			}
		} else {
			// No network at all: toast, reset, and close the current page if a delegate is set.
			isClickToWatchRecord = true;
			hideProgressDialog();
			ToastTools.showToast(mActivity, R.string.network_failure);
			if (mFinishCurVideoPageDelegate != null) {
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		}
	}

	private void clickVideoEnter(final String showid, final String userid) {
		if (DeviceInfoUtil.isNetworkAvailable(mActivity)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) mActivity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (!networkInfo.isConnected()) {
				if (!mActivity.isFinishing()) {
					DialogCustom.showAlignCenterDoubleDialog(mActivity,
							mActivity.getResources().getString(R.string.direct_broadcast_wift_warmming), "任性就要看！",
							"不看", new DialogCustom.CustomDialogDouble() {

								@Override
								public void rightButtonClicked() {
									enterRequest(showid, userid);
								}

								@Override
								public void leftButtonClicked() {
									hideProgressDialog();
									isClickToWatchRecord = true;
									if (mFinishCurVideoPageDelegate != null) {
										mFinishCurVideoPageDelegate.finishCurVideo();
									}
								}
							});
				} else {
					isClickToWatchRecord = true;
					hideProgressDialog();
				}
			} else {
				enterRequest(showid, userid);
			}
		} else {
			isClickToWatchRecord = true;
			hideProgressDialog();
			ToastTools.showToast(mActivity, R.string.network_failure);
			if (mFinishCurVideoPageDelegate != null) {
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		}
	}

	/**
	 * Posts the enter request with join fixed to "1" and the current network type as a string. All
	 * outcomes come back through the callback below.
	 */
	private void enterRequest(final String showid, final String userid) {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", showid);
		bodyMap.put("join", "1");
		bodyMap.put("fuid", userid);
		bodyMap.put("network", DeviceInfoUtil.getNetType(mActivity) + "");

		RequestAbstraceCallBack commonrequestwarpdelegateimpl = new RequestAbstraceCallBack() {

			@Override
			public void requestServerFailure(Context cxt) {
				super.requestServerFailure(cxt);
				// On a server failure the flag and dialog are reset first, then the current page
				// is closed through the delegate.
				isClickToWatchRecord = true;
				hideProgressDialog();

				if (mFinishCurVideoPageDelegate != null) {
					mFinishCurVideoPageDelegate.finishCurVideo();
				}
			}

			@Override
			public void requestFinish() {
				super.requestFinish();
				isClickToWatchRecord = true;
				hideProgressDialog();
			}

			@Override
			public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo,
					CommonResultBody resultBody) {

				// Resets state before handing the error to the base class's handling.
				isClickToWatchRecord = true;
				hideProgressDialog();

				super.requestServerResponseFailure(cxt, resultvo, resultBody);
			}

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// The response is cast to VideoBody. A null body takes no action here and leaves
				// the reset to requestFinish.
				VideoVo videovo = ((VideoBody) resultBody).getBody();
				if (videovo != null) {
					if ("0".equals(videovo.getVideotype())) {
						isClickToWatchRecord = true;
						hideProgressDialog();

						if (mFinishCurVideoPageDelegate != null) {
							ToastTools.showToast(LiveEnter.mActivity, "暂停中，请选择其他观看");
							mFinishCurVideoPageDelegate.finishCurVideo();
						} else {
							ToastTools.showToast(LiveEnter.mActivity, "直播暂停中，小主请移步");
						}
					} else if ("3".equals(videovo.getVideotype())) {
						isClickToWatchRecord = true;
						hideProgressDialog();

						if (mFinishCurVideoPageDelegate != null) {
							ToastTools.showToast(LiveEnter.mActivity, "直播已结束,小主请移步");
							mFinishCurVideoPageDelegate.finishCurVideo();
						} else {
							ToastTools.showToast(LiveEnter.mActivity, "直播已结束,小主请移步");
						}
					} else {
						// The id and user id sent in the request are written onto the response
						// object before it is passed to the watch screen.
						videovo.setId(showid);
						videovo.setUserid(userid);

						// Expiration, expression and account from the response are stored in the
						// user preferences before the watch screen starts.
						UserInfoPreUtil userInfoUtil = UserInfoPreUtil.getInstance(LiveEnter.mActivity);
						userInfoUtil.setSpUserExpirationt(videovo.getExpiration());
						userInfoUtil.setSpUserExpression(videovo.getExpression());
						userInfoUtil.setSpUserAccount(videovo.getAccount());
						if (!mActivity.isFinishing()) {
							VideoEnter(videovo);
						} else {
							isClickToWatchRecord = true;
							hideProgressDialog();
						}
					}

				}

			}
		};

		RequestWrap commonRequestWrap = new RequestWrap(mActivity, "F00.38", bodyMap, commonrequestwarpdelegateimpl);
		commonRequestWrap.postCommonRequest();
	}

	/**
	 * Same request as the id/fuid overload, but the list item v also supplies the display fields
	 * and drives the handling of error result "-36".
	 */
	private void enterRequest(final VideoVo v) {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", v.getId() + "");
		bodyMap.put("join", "1");
		bodyMap.put("fuid", v.getUserid());
		bodyMap.put("network", DeviceInfoUtil.getNetType(mActivity) + "");

		RequestAbstraceCallBack commonrequestwarpdelegateimpl = new RequestAbstraceCallBack() {
			@Override
			public void requestServerFailure(Context cxt) {
				super.requestServerFailure(cxt);
				isClickToWatchRecord = true;
				hideProgressDialog();

				if (mFinishCurVideoPageDelegate != null) {
					mFinishCurVideoPageDelegate.finishCurVideo();
				}

			}

			@Override
			public void requestFinish() {
				super.requestFinish();

				isClickToWatchRecord = true;
				hideProgressDialog();
			}

			@Override
			public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo,
					CommonResultBody resultBody) {
				isClickToWatchRecord = true;
				hideProgressDialog();

				// Result "-36" shows a one-button dialog chosen by the local item's type.
				// Confirming calls deleteDelegate.videoDeleted(v) so the caller can drop the item.
				// Any other result goes to the base handling.
				if ("-36".equals(resultvo.getResult())) {
					if ("0".equals(v.getVideotype())) { // 暂停
						if (!mActivity.isFinishing()) {
							DialogCustom.showAlignCenterSingleDialog(mActivity, "该直播暂停中\n请选择其他直播", "我知道了",
									new DialogCustom.CustomDialogSingle() {

										@Override
										public void confirm() {

											if (deleteDelegate != null) {
												deleteDelegate.videoDeleted(v);
											}
										}
									});
						}
					} else if ("1".equals(v.getVideotype())) { // 直播
						if (!mActivity.isFinishing()) {
							DialogCustom.showAlignCenterSingleDialog(mActivity, "该直播已经被删除\n请选择其他直播", "我知道了",
									new DialogCustom.CustomDialogSingle() {

										@Override
										public void confirm() {

											if (deleteDelegate != null) {
												deleteDelegate.videoDeleted(v);
											}
										}
									});
						}
					} else { // 录像
						if (!mActivity.isFinishing()) {
							DialogCustom.showAlignCenterSingleDialog(mActivity, "该视频已经被删除\n请选择其他视频", "我知道了",
									new DialogCustom.CustomDialogSingle() {

										@Override
										public void confirm() {
											if (deleteDelegate != null) {
												deleteDelegate.videoDeleted(v);
											}
										}
									});
						}
					}
				} else {
					super.requestServerResponseFailure(cxt, resultvo, resultBody);
				}

			}

			@Override
			public void requestSuccess(CommonResultBody resultBody) {// 直播
																		// 或者
																		// 观看
																		// 录像
				VideoVo videovo = ((VideoBody) resultBody).getBody();
				if (videovo != null) {
					if ("0".equals(videovo.getVideotype())) {
						isClickToWatchRecord = true;
						hideProgressDialog();

						if (mFinishCurVideoPageDelegate != null) {
							ToastTools.showToast(LiveEnter.mActivity, "直播暂停中，请选择其他视频观看");
							mFinishCurVideoPageDelegate.finishCurVideo();
						} else {
							ToastTools.showToast(LiveEnter.mActivity, "直播暂停中，下拉即可刷新直播列表");
						}

					} else if ("3".equals(videovo.getVideotype())) {
						isClickToWatchRecord = true;
						hideProgressDialog();

						if (mFinishCurVideoPageDelegate != null) {
							ToastTools.showToast(LiveEnter.mActivity, "直播已结束，请选择其他视频观看");
							mFinishCurVideoPageDelegate.finishCurVideo();
						} else {
							ToastTools.showToast(LiveEnter.mActivity, "直播已结束，下拉即可刷新直播列表");
						}
					} else {
						// Display fields from the list item are copied onto the response object;
						// the image URL is taken from v.getUrl().
						videovo.setId(v.getId());
						videovo.setUserid(v.getUserid());
						videovo.setNickname(v.getNickname());
						videovo.setTitle(v.getTitle());
						videovo.setPhoto(v.getPhoto());
						videovo.setImgurl(v.getUrl());
						videovo.setCity1(v.getCity1());
						videovo.setCity2(v.getCity2());
						videovo.setLevel(v.getLevel());
						videovo.setSex(v.getSex());
						videovo.setBegintime(v.getBegintime());
						videovo.setRemark(v.getRemark());
						videovo.setReason(v.getReason());

						UserInfoPreUtil userInfoUtil = UserInfoPreUtil.getInstance(LiveEnter.mActivity);
						userInfoUtil.setSpUserExpirationt(videovo.getExpiration());
						userInfoUtil.setSpUserExpression(videovo.getExpression());
						userInfoUtil.setSpUserAccount(videovo.getAccount());
						if (!mActivity.isFinishing()) {
							VideoEnter(videovo);
						} else {
							isClickToWatchRecord = true;
							hideProgressDialog();
						}

					}

				}

			}
		};
		RequestWrap commonRequestWrap = new RequestWrap(mActivity, "F00.38", bodyMap, commonrequestwarpdelegateimpl);
		commonRequestWrap.postCommonRequest();
	}

	/**
	 * Routes by type: "1" opens LiveWatchActivity and "2" opens RecordWatchActivity, both with
	 * request code 1. "0" and any other value only show a toast. Every branch calls the finish
	 * delegate, so the current page closes even when nothing is launched.
	 */
	private void VideoEnter(VideoVo videovo) {
		Intent intent = new Intent();
		intent.putExtra("DynamicVo", videovo);
		if ("0".equals(videovo.getVideotype())) {
			ToastTools.showToast(mActivity, "视频暂停中，请选择其他观看！");
			if (mFinishCurVideoPageDelegate != null) {
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		} else if ("1".equals(videovo.getVideotype())) {
			intent.setClass(mActivity, LiveWatchActivity.class);
			mActivity.startActivityForResult(intent, 1);
			if (mFinishCurVideoPageDelegate != null) {
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		} else if ("2".equals(videovo.getVideotype())) {
			intent.setClass(mActivity, RecordWatchActivity.class);
			mActivity.startActivityForResult(intent, 1);
			if (mFinishCurVideoPageDelegate != null) {
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		} else {
			ToastTools.showToast(mActivity, "视频已经过期,小主请移步");
			if (mFinishCurVideoPageDelegate != null) {
				mFinishCurVideoPageDelegate.finishCurVideo();
			}
		}

		// 1s后 重置点击状态并关闭进度框
		new Handler().postDelayed(new Runnable() {

			// Because this reset is delayed, the tap gate stays closed for about one second after
			// the launch instead of reopening at once.
			@Override
			public void run() {
				isClickToWatchRecord = true;
				hideProgressDialog();
			}
		}, 1000);
	}

	/**
	 * Uses the constructor's context and listener, not the static Activity, and sends the caller's
	 * type as join. A downlodhandnumber above zero, such as FOR_UPLOAD_NUMBERS = 1, selects the
	 * RequestWrap constructor that takes that number; zero or less selects the plain one.
	 */
	public void enterWatchVideo(String id, String fuid, String type, int downlodhandnumber) {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", id);
		bodyMap.put("join", type);
		bodyMap.put("fuid", fuid);
		bodyMap.put("network", DeviceInfoUtil.getNetType(context) + "");

		// Each override forwards only to requestListening without calling super, so the base
		// class's default handling never runs, and with no listener every callback is ignored.
		RequestAbstraceCallBack commonrequestwarpdelegateimpl = new RequestAbstraceCallBack() {

			@Override
			public void DismissProgressDialog(ProgressDialog dialog) {
				if (requestListening != null) {
					requestListening.DismissProgressDialog(dialog);
				}
			}

			@Override
			public void requestFinish() {
				if (requestListening != null) {
					requestListening.requestFinish();
				}
			}

			@Override
			public void requestStart(ProgressDialog mProgressDialog) {
				if (requestListening != null) {
					requestListening.requestStart(mProgressDialog);
				}

			}

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				if (requestListening != null) {
					requestListening.requestSuccess(resultBody);
				}

			}

			@Override
			public void requestServerFailure(Context cxt) {
				if (requestListening != null) {
					requestListening.requestServerFailure(cxt);
				}

			}

			@Override
			public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo,
					CommonResultBody resultBody) {

				if (requestListening != null) {
					requestListening.requestServerResponseFailure(cxt, resultvo, resultBody);
				}
			}
		};
		RequestWrap commonRequestWrap;
		if (downlodhandnumber <= 0) {
			commonRequestWrap = new RequestWrap(context, "F00.38", bodyMap, commonrequestwarpdelegateimpl);
		} else {
			commonRequestWrap = new RequestWrap(context, "F00.38", bodyMap, downlodhandnumber,
					commonrequestwarpdelegateimpl);
		}

		commonRequestWrap.postCommonRequest();
	}

	/**
	 * Posts "F00.40" for the given id. Example: STATEPAUSE sends type "0" with no progress-message
	 * resource, and STATEEXIT sends type "1" with progress_dialog_tip_type1. Results go only to
	 * the supplied callback.
	 */
	public void ExitOrPauseLive(Activity mActivity2, String id, int exitOrPauseFlag,
			RequestAbstraceCallBack mCommonRequestWrapDelegateAbstractImpl) {

		/**
		 * 直播状态管理 退出or暂停
		 */
		HashMap<String, String> bodyMap = new HashMap<String, String>();

		bodyMap.put("id", id);
		if (exitOrPauseFlag == STATEPAUSE) {
			bodyMap.put("type", "0");
		} else {
			bodyMap.put("type", "1");
		}

		RequestWrap commonRequestWrap;
		switch (exitOrPauseFlag) {
		case STATEPAUSE:
			commonRequestWrap = new RequestWrap(mActivity2, "F00.40", bodyMap,
					mCommonRequestWrapDelegateAbstractImpl);
			break;
		default:
			commonRequestWrap = new RequestWrap(mActivity2, "F00.40", bodyMap, R.string.progress_dialog_tip_type1,
					mCommonRequestWrapDelegateAbstractImpl);
			break;
		}
		commonRequestWrap.postCommonRequest();
	}

	/**
	 * Called from the "-36" dialog's confirm button with the list item the request was made for.
	 */
	public interface DeleteDelegate {
		public void videoDeleted(VideoVo v);
	}

	/**
	 * Called after the flow either launches a watch screen or gives up, so the page that started
	 * it can close itself.
	 */
	public interface FinishCurVideoDelegate {
		public void finishCurVideo();
	}
}
