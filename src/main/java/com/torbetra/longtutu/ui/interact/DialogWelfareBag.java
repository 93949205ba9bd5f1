/*
 * Shows a welfare red-packet popup and, when the user taps the grab button, posts a request with
 * the stored interaction id and reports the outcome. The outcome goes to the WelfareBagCallBack
 * given at construction, as a success flag plus the returned InteractVo. Unlike the other popups,
 * dialogDismiss here does not advance InteractDataWrap. The close button, a missing body and both
 * server-failure paths advance the queue themselves through dismissAndShowNext or the same two
 * steps. After a grab that returned a body, moving on is left to the callback.
 */
package com.torbetra.longtutu.ui.interact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.interact_vo.InteractBody;
import com.torbetra.longtutu.vo.interact_vo.InteractVo;

import java.util.HashMap;

/**
 * 福利红包
 */
public class DialogWelfareBag {
	private Activity mActivity;
	private AlertDialog dialog;
	/**
	 * May be null; callBack then drops the result silently.
	 */
	private WelfareBagCallBack wbCallBack;
	/**
	 * Starts as an empty string and keeps the last non-empty id passed to showDialog.
	 */
	private String interactId = "";

	public DialogWelfareBag(Activity mActivity, WelfareBagCallBack wbCallBack) {
		super();
		this.mActivity = mActivity;
		this.wbCallBack = wbCallBack;
	}

	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new Builder(mActivity);

		return builder.create();
	}

	private void setDialoglayout() {
		WindowManager manager = mActivity.getWindowManager();
		Display display = manager.getDefaultDisplay();
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		int flag = LayoutParams.FLAG_DIM_BEHIND;
		lp.flags = flag;
		lp.dimAmount = 0.4f;
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.scale_in_out);
	}

	public void showDialog(String id) {
		// An empty id keeps the previous interactId, so a later grab posts the earlier id, or ""
		// if none was ever set.
		if (!StringUtil.isEmpty(id)) {
			interactId = id;
		}
		dialog = generateLoginDialog();
		dialog.show();
		// Window attributes and content are applied after show(), so the layout replaces the
		// AlertDialog's own content.
		setDialoglayout();
		setDialogContentView();
	}

	private void setDialogContentView() {
		View view = View.inflate(mActivity, R.layout.dialog_interact_welfare_bag, null);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// dialogDismiss only closes the window here, so the queue is advanced explicitly;
				// it advances even when the dialog was already gone.
				dialogDismiss();
				InteractDataWrap.isShowNext = true;
				InteractDataWrap.getInstance(mActivity).showNextInteract();

			}
		});
		TextView tvRob = (TextView) view.findViewById(R.id.tv_rob);
		tvRob.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap posts a new request; the dialog stays open until a response arrives.
				loadData();

			}
		});

		dialog.getWindow().setContentView(view);
	}

	private void loadData() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// The server receives the stored interaction id under the key "id".
		bodyMap.put("id", interactId);
		RequestWrap requestWrap = new RequestWrap(mActivity, "F00.108", bodyMap, R.string.progress_dialog_tip_type1,
				new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						InteractBody body = (InteractBody) resultBody;
						final InteractVo vo = body.getBody();
						if (vo != null) {
							if (!TextUtils.isEmpty(vo.getBonus())) {
								// The bonus string becomes an int; for example "5" gives 5 and a
								// success report, while "0" gives 0 and a failure report.
								int money = StringUtil.string2int(vo.getBonus());
								if (money > 0) {
									// The callback runs before the window closes, so the receiver
									// sees the result while this dialog is still showing.
									callBack(true, vo);
								} else {
									callBack(false, vo);
								}
								dialogDismiss();
							} else {
								// An empty bonus is reported as a failed grab, with the body still
								// passed along.
								callBack(false, vo);
								dialogDismiss();
							}
						} else {
							// Without a body there is only a toast, and the queue goes on.
							ToastTools.showToast(mActivity, "没抢到");
							dismissAndShowNext();
						}


					}

					@Override
					public void requestServerFailure(Context cxt) {
						super.requestServerFailure(cxt);
						// Server failures close the dialog with no callback; the queue goes on.
						dismissAndShowNext();
					}

					@Override
					public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
						super.requestServerResponseFailure(cxt, resultvo, resultBody);
						dismissAndShowNext();
					}

				});
		requestWrap.postCommonRequest();
	}

	/**
	 * 抢红包结果回调
	 */
	private void callBack(boolean isSuccess, InteractVo vo) {
		// Null-guarded because the constructor accepts a null callback.
		if (wbCallBack != null) {
			wbCallBack.welfarebagBack(isSuccess, vo);
		}
	}

	private void dismissAndShowNext() {
		// The window is closed before the queue is advanced, so the next interaction is requested
		// only after this popup is gone.
		dialogDismiss();
		InteractDataWrap.isShowNext = true;
		InteractDataWrap.getInstance(mActivity).showNextInteract();
	}

	/**
	 * This only closes the window. Moving on is left to the callback, the close button or a
	 * failed grab.
	 */
	public void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;

		}

	}

	public interface WelfareBagCallBack {
		/**
		 * 抢红包结果回调
		 */
		public void welfarebagBack(boolean isSuccess, InteractVo vo);
	}

	public boolean isShowing() {
		// Returns false once dialogDismiss has cleared the field.
		return dialog == null ? false : dialog.isShowing();
	}
}
