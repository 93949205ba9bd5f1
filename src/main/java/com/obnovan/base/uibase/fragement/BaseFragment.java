/*
 * Abstract fragment base that builds its view in onCreateView from getLayoutId. It looks up
 * container_view, starts the wait_pb frame animation, fills the top bar unless NoTopBar was
 * called, then runs the initTopBarContent and initOther hooks in that order. It keeps one progress
 * dialog that is created on the first show and reused until hideProgressDialog dismisses it and
 * clears the field. The loadData overloads post a RequestWrap bound to the host activity.
 * mActivity comes from UMFragment and is reassigned from getActivity() in onCreateView.
 */
package com.obnovan.base.uibase.fragement;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.uibase.activity.UMFragment;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestProgressDialogWrap;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;

import java.util.HashMap;

/***
 * 
 * 模块的基fragement
 * 
 *
 */
public abstract class BaseFragment extends UMFragment {
	protected ProgressDialog progressDialog;

	public ImageButton btn_right;
	// 标题
	public TextView title;
	public ImageButton btn_left;
	protected boolean isInitTopbar = true;
	private UserInfoPreUtil userInfoUtil;

	protected ViewGroup containerView;
	protected LayoutInflater inflater;
	protected int screenWidth, screenHeight;

	/**
	 * 检查当前Activity是否处于栈顶
	 * 
	 * @return
	 */
	protected boolean isTopActivity() {
		// Asks for only the single foreground task and compares its top activity's class name with
		// the host activity's full class name.
		boolean isTop = false;
		ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		if (cn.getClassName().equals(mActivity.getClass().getName())) {
			isTop = true;
		}
		LogApp.d("BaseFragment", "is Top Activity:" + isTop);
		return isTop;
	}

	/**
	 * 不设置标题
	 */
	protected void NoTopBar() {
		// The flag is only read in onCreateView, so this has to be called before the view is
		// created.
		isInitTopbar = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both onCreate and onAttach create the inflater lazily from mActivity; whichever runs
		// first sets it and the other leaves it.
		if (inflater == null) {
			inflater = LayoutInflater.from(mActivity);

		}

		screenWidth = DeviceInfoUtil.getScreenWidth(mActivity);
		screenHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mActivity);

	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (inflater == null) {
			inflater = LayoutInflater.from(mActivity);

		}
	}

	/**
	 * 显示一个等待旋转框
	 * 
	 */
	protected void showProgressDialog(int msg) {
		// The dialog is created only once, so a second call with a different msg reuses the
		// existing dialog and keeps its first message.
		if (null == progressDialog) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, msg, false);
		}

		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	/**
	 * 显示一个等待旋转框
	 * 
	 */
	protected void showProgressDialog(int msg, boolean isCancelable, boolean touchOutSideCancle, DialogInterface.OnCancelListener mOnCancelListener) {

		// The cancel settings and listener apply only when a new dialog is created; if one already
		// exists, these arguments are ignored.
		if (null == progressDialog) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, msg, isCancelable);
			if (null != progressDialog) {
				progressDialog.setCanceledOnTouchOutside(touchOutSideCancle);
				progressDialog.setOnCancelListener(mOnCancelListener);
			}

		}

		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	/**
	 * 显示一个等待旋转框
	 * 
	 */
	protected void showProgressDialog(int msg, boolean isCancelable, boolean touchOutSideCancle) {
		if (null == progressDialog) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, msg, isCancelable);

			if (null != progressDialog) {
				progressDialog.setCanceledOnTouchOutside(touchOutSideCancle);
			}

		}

		RequestProgressDialogWrap.showProgressDialog(progressDialog);

	}

	/**
	 * 隐藏 进度条对话框
	 * 
	 */
	protected void hideProgressDialog() {
		if (progressDialog != null) {
			RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
			// Clearing the field makes the next show build a new dialog with the new message and
			// options.
			progressDialog = null;
		}
	}

	protected View fragmentView;

	public View onCreateView(android.view.LayoutInflater minflater, android.view.ViewGroup container, Bundle savedInstanceState) {
		mActivity = this.getActivity();
		screenWidth = DeviceInfoUtil.getScreenWidth(mActivity);
		screenHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mActivity);
		if (inflater == null) {
			inflater = LayoutInflater.from(mActivity);

		}
		if (userInfoUtil == null)
			userInfoUtil = UserInfoPreUtil.getInstance(mActivity);

		// Inflated with a null parent, so the root element's layout_ attributes are not applied
		// against any container.
		fragmentView = inflater.inflate(getLayoutId(), null);
		// Null when the layout has no container_view.
		containerView = (ViewGroup) fragmentView.findViewById(R.id.container_view);
		ImageView img = (ImageView) fragmentView.findViewById(R.id.wait_pb);
		if (img != null) {
			// Assumes the wait_pb image holds an AnimationDrawable; any other drawable type makes
			// this cast throw.
			AnimationDrawable drawable = (AnimationDrawable) img.getDrawable();
			if (drawable != null)
				drawable.start();
		}
		// The top bar is set up before the two hooks run, so btn_left and title are already looked
		// up when subclasses use them there.
		if (isInitTopbar) {
			initTopBar();
		}
		initTopBarContent(fragmentView);

		initOther();

		return fragmentView;
	}

	public abstract int getLayoutId();

	public void initView() {

	}

	protected void initTopBar() {
		// btn_right is never assigned here; subclasses must find it themselves.
		btn_left = (ImageButton) fragmentView.findViewById(R.id.btn_left);
		title = (TextView) fragmentView.findViewById(R.id.title);
		// The title text comes from getViewTitle, which is empty unless overridden.
		if (title != null)
			title.setText(getViewTitle());
	}

	public void initTopBarContent(View fragmentView) {
	}

	protected String getViewTitle() {
		return "";
	}

	/**
	 * 初始化其他数据
	 */
	public void initOther() {

	}

	public UserInfoPreUtil getUserInfoUtil() {
		// Lazily fetched from the host activity and cached after the first call.
		if (userInfoUtil == null)
			userInfoUtil = UserInfoPreUtil.getInstance(mActivity);

		return userInfoUtil;
	}

	/**
	 * 含有进度滚动条，适用于不经常使用的提交数据的请求
	 * 
	 * @param requestType
	 * @param bodyMap
	 * @param promptId
	 * @param abstractImpl
	 */
	public void loadData(final String requestType, HashMap<String, String> bodyMap, int promptId, final RequestAbstraceCallBack abstractImpl) {
		// Uses mActivity as the request context, so it needs onCreateView to have set it.
		RequestWrap commonRequestWrap = new RequestWrap(mActivity, requestType, bodyMap, promptId, abstractImpl);
		commonRequestWrap.postCommonRequest();
	}

	/**
	 * 含有进度滚动条，适用于不经常使用的提交数据的请求
	 * @param requestType
	 * @param promptId
	 * @param abstractImpl
	 */
	public void loadData(String requestType, int promptId, final RequestAbstraceCallBack abstractImpl) {
		// Same as the four-argument form with a null body map.
		RequestWrap commonRequestWrap = new RequestWrap(mActivity, requestType, null, promptId, abstractImpl);
		commonRequestWrap.postCommonRequest();
	}

	
	/**
	 * 无进度滚动条，适用于常使用的提交数据的请求
	 * @param requestType
	 * @param abstractImpl
	 */
	public void loadData(String requestType, final RequestAbstraceCallBack abstractImpl) {
		// No prompt id is passed, so RequestWrap is built through its four-argument constructor.
		RequestWrap commonRequestWrap = new RequestWrap(mActivity, requestType, null, abstractImpl);
		commonRequestWrap.postCommonRequest();
	}
	
	/**
	 * 不提示，适用于常使用的提交数据的请求
	 * @param requestType
	 * @param bodyMap
	 * @param abstractImpl
	 */
	public void loadData(String requestType, HashMap<String, String> bodyMap, final RequestAbstraceCallBack abstractImpl) {
		// Sends the body map without a prompt id, unlike the first overload.
		RequestWrap commonRequestWrap = new RequestWrap(mActivity, requestType, bodyMap, abstractImpl);
		commonRequestWrap.postCommonRequest();
	}
}
