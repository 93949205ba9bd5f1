/*
 * Base activity that sets the layout from getLayoutId, wires the shared top bar's back button and
 * title, and offers helpers for progress dialogs, server requests, keyboard hiding and clipboard
 * copy. onCreate sets the content view before looking up the top bar, so getLayoutId and
 * getViewTitle must already work when super.onCreate is called. A single progressDialog field is
 * shared by the show and hide methods.
 */
package com.obnovan.base.uibase.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestProgressDialogWrap;
import com.torbetra.longtutu.base.loopj.RequestWrap;

import java.util.HashMap;

public abstract class TopBarBaseActivity extends UMActivity {

	/** 返回 */
	protected ImageButton back;

	/** 下一步 */
	protected ImageButton next;

	/** 标题 */
	protected TextView title;

	/** 等待弹框 */
	protected ProgressDialog progressDialog;

	/** inflater */
	public LayoutInflater inflater;

	/**
	 * Compares the stored user id with userid: a null userid gives false, and the stored id must
	 * be non-null.
	 */
	protected boolean isSelf(String  userid) {
		return getUserInfoUtil().getSpUserId().equals(userid);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId(), getSwipeAble());

		// The wait_pb image is optional. When present, its drawable must be an AnimationDrawable,
		// which is started here.
		ImageView imageView = (ImageView) findViewById(R.id.wait_pb);
		if (imageView != null) {
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
			if (animationDrawable != null) {
				animationDrawable.start();
			}
		}

		inflater = LayoutInflater.from(this);
		initTopBar();

	}

	protected void clickEnvent(View v) {

	}

	/**
	 * Listener that subclasses can attach to views; its onClickLimit passes the clicked view to
	 * the clickEnvent hook.
	 */
	public OnClickLimitListener clickLister = new OnClickLimitListener() {

		@Override
		public void onClickLimit(View v) {
			clickEnvent(v);

		}
	};

	protected boolean getSwipeAble() {
		return false;
	}

	protected abstract int getLayoutId();

	private void initTopBar() {
		// top_bar
		back = (ImageButton) findViewById(R.id.btn_left);
		title = (TextView) findViewById(R.id.title);

		if (back != null) {
			// Back sets RESULT_OK before finishing, so a caller that started this activity for a
			// result sees OK even on a plain back.
			back.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					setResult(RESULT_OK);
					finish();

				}
			});

		}

		if (title != null) {
			title.setText(getViewTitle());
		}

		// Stays null when the layout has no ll_top_bar view.
		llTopBar = findViewById(R.id.ll_top_bar);

	}

	protected String getViewTitle() {
		return "";
	}

	protected View llTopBar;

	public void jumpEnvent(Class cls) {
		Intent intent = new Intent(mActivity, cls);
		startActivity(intent);
	}

	/**
	 * 显示progressDialog
	 */
	protected void showProgressDialog(int msg) {

		// An existing dialog is reused as it is. After showProgressDialog(A) with no
		// hideProgressDialog, a later showProgressDialog(B) shows the dialog built with message A.
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap
					.createProgressDialog(mActivity, msg, false);

		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	/**
	 * The cancel options apply only when the dialog is created; a dialog that already exists keeps
	 * its earlier settings.
	 */
	protected void showProgressDialog(int msg, boolean isCancelable, boolean touchOutSideCancle) {
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, msg,
					isCancelable);
			if (progressDialog != null) {
				progressDialog.setCanceledOnTouchOutside(touchOutSideCancle);
			}

		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	protected void showProgressDialog(int msg, boolean isCancelable, boolean touchOutSideCancle,
			final DialogInterface.OnCancelListener mOnCancelListener) {
		// The cancel listener is attached only to a newly created dialog, so a listener passed
		// while a dialog already exists is not set.
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, msg,
					isCancelable);
			if (progressDialog != null) {
				progressDialog.setCanceledOnTouchOutside(touchOutSideCancle);
				progressDialog.setOnCancelListener(mOnCancelListener);
			}

		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	/**
	 * 取消progressDialog
	 */
	protected void hideProgressDialog() {
		// Clearing the field makes the next show call create a fresh dialog with its own message
		// and options.
		if (progressDialog != null) {
			RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
			progressDialog = null;
		}
	}

	/**
	 * 接口通用调用
	 * 
	 * @param requestType
	 * @param params
	 * @param abstractImpl
	 */
	public void loadData(String requestType, HashMap<String, String> params, int promptId,
			RequestAbstraceCallBack abstractImpl) {
		// Each overload builds a new RequestWrap and posts it at once. The overloads without
		// params pass null, and the two without promptId use RequestWrap's shorter constructor.
		RequestWrap commonRequestWrap = new RequestWrap(this, requestType, params, promptId,
				abstractImpl);
		commonRequestWrap.postCommonRequest();
	}

	public void loadData(String requestType, int promptId, RequestAbstraceCallBack abstractImpl) {
		RequestWrap commonRequestWrap = new RequestWrap(this, requestType, null, promptId,
				abstractImpl);
		commonRequestWrap.postCommonRequest();
	}

	public void loadData(String requestType, RequestAbstraceCallBack abstractImpl) {
		RequestWrap commonRequestWrap = new RequestWrap(this, requestType, null, abstractImpl);
		commonRequestWrap.postCommonRequest();
	}

	public void loadData(String requestType, HashMap<String, String> params,
			RequestAbstraceCallBack abstractImpl) {
		RequestWrap commonRequestWrap = new RequestWrap(this, requestType, params, abstractImpl);
		commonRequestWrap.postCommonRequest();
	}

	protected boolean isTopActivity() {
		boolean isTop = false;
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Checks only the single top task. The match is by this class's full name.
		ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;// 获取正在运行的最上面的activity
		if (cn.getClassName().equals(getClass().getName()))
			isTop = true;
		return isTop;
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideMsgIputKeyboard() {
		// Skips hiding when the window's soft input mode is already SOFT_INPUT_STATE_HIDDEN or no
		// view has focus, since hideSoftInputFromWindow needs a focused view's window token.
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (this.getCurrentFocus() != null) {
				InputMethodManager inputKeyBoard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputKeyBoard.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}
	}

	/**
	 * 复制到剪切板
	 * 
	 * @param charSequence
	 */
	protected void copy(CharSequence charSequence) {
		// Null or empty text shows a toast instead of touching the clipboard.
		if (TextUtils.isEmpty(charSequence)) {
			ToastTools.showToast(mActivity, "复制数据为空");

		} else {
			ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			c.setText(charSequence);
			ToastTools.showToast(mActivity, "已复制");
		}
	}
}
