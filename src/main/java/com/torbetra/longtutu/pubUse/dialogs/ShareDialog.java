/*
 * Shows a bottom-anchored share sheet over an Activity and turns a tapped platform button into a
 * share through UMShareUtil. A showDiglog overload stores the share data and type, creates and
 * shows an AlertDialog, then sizes its window and installs the inflated button layout. A click
 * dismisses the sheet, builds the title and content text from the stored type, and hands them with
 * the URLs to a new UMShareUtil whose callbacks come back here and are forwarded to the optional
 * ShareUtilCallBack. Activity results must be routed through initActivityResultSsoHandler so the
 * single-sign-on step of the last share can finish.
 */
package com.torbetra.longtutu.pubUse.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnovan.umShareUtils.ShareUtilCallBack;
import com.obnovan.umShareUtils.UMShareUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog implements ShareUtilCallBack {

	private Activity mAct;
	private AlertDialog dialog;

	private View share_weixin;
	private View share_weixin_quan;
	private View share_sina;
	private View share_qq;
	private View share_qzone;
	private TextView tv_titile;

	private String shareImgUrl;
	private String contentUrl;
	private String nickname;
	private String userid;
	public int type = 0;// 分享类型，取值见 TYPE_* 常量
	private String stitle;
	private String sContent;
	private String addr;// 分享梦想之地时的地址
	public static final String SHARE_TITLE_PUBLIC = "奔奔兔旅行—手机直播";
	public static final String SHARE_TITLE_PERSON = "奔奔兔旅行，有品质的互动直播!";

	public static final int TYPE_APP = 0;
	public static final int TYPE_OTHER_USER = 2;
	public static final int TYPE_VIDEO = 3;
	public static final int TYPE_DREAM = 4;
	public static final int TYPE_H5 = 5;

	/**
	 * Set only in shareFromPlatfrom; a type outside the switch, such as 1, keeps whatever the
	 * previous share on this instance left, empty strings at first.
	 */
	private String title = "";
	private String content = "";
	/**
	 * Static, so one instance is shared by every ShareDialog: initActivityResultSsoHandler on any
	 * of them forwards to whichever share was started last, and it stays null until the first
	 * share.
	 */
	static UMShareUtil umShareUtil;
	private ShareUtilCallBack callback;
	boolean isShowToast = true;

	public ShareDialog(Activity context) {
		mAct = context;
	}

	public ShareDialog(Activity context, ShareUtilCallBack callback) {
		mAct = context;
		this.callback = callback;
	}

	public ShareDialog(Activity context, boolean ishowToast, ShareUtilCallBack callback) {
		mAct = context;
		this.callback = callback;
		this.isShowToast = ishowToast;
	}

	private AlertDialog generateLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
		return builder.create();
	}

	@SuppressWarnings("deprecation")
	private void setDialogLayout() {
		WindowManager windowManager = mAct.getWindowManager();
		Display display = windowManager.getDefaultDisplay();// 为获取屏幕宽、高

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Full screen width together with the BOTTOM gravity set below makes the sheet span the
		// screen edge to edge at its foot.
		lp.width = display.getWidth(); // 设置宽度

		// Assigning rather than OR-ing replaces every flag the window had with dim-behind alone,
		// darkening the activity behind by 0.4.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.4f;

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setAttributes(lp);

		dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
	}

	private void setDialogContentView() {

		View view = View.inflate(mAct, R.layout.dialog_um_share_window, null);
		share_weixin = view.findViewById(R.id.share_weixin);
		share_weixin_quan = view.findViewById(R.id.share_weixin_quan);
		share_sina = view.findViewById(R.id.share_sina);
		share_qq = view.findViewById(R.id.share_qq);
		share_qzone = view.findViewById(R.id.share_qzone);
		tv_titile = (TextView) view.findViewById(R.id.tv_title);

		// Only the app-invite type shows the user's ID in the header; every other type shows a
		// generic prompt.
		if (type == TYPE_APP) {
			tv_titile.setText("分享好友，注册时输入您的ID：" + userid);
		} else {
			tv_titile.setText("分享至：");
		}

		View cancelBtn = view.findViewById(R.id.share_cancel_btn);

		ShareButtOnClickLimitListener shareButtOnClickLimitListener = new ShareButtOnClickLimitListener();
		share_weixin.setOnClickListener(shareButtOnClickLimitListener);
		share_weixin_quan.setOnClickListener(shareButtOnClickLimitListener);
		share_sina.setOnClickListener(shareButtOnClickLimitListener);
		share_qq.setOnClickListener(shareButtOnClickLimitListener);
		share_qzone.setOnClickListener(shareButtOnClickLimitListener);
		cancelBtn.setOnClickListener(shareButtOnClickLimitListener);

		// Replaces the shared listener set just above, so cancel only dismisses and never reaches
		// the platform switch.
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});
		dialog.getWindow().setContentView(view);
	}

	public void showDiglog(String contentUrl, String userid,
			String nickname, String shareImgUrl,int type,String stitle) {
		this.contentUrl = contentUrl;
		this.userid = userid;
		this.nickname = nickname;
		this.shareImgUrl = shareImgUrl;
		this.stitle = stitle;
		this.type = type;
		dialog = generateLoginDialog();
		// Showing first matters: AlertDialog builds its window content when shown, so the layout
		// and content view set by the next two calls would otherwise be overwritten.
		dialog.show();
		setDialogLayout();
		setDialogContentView();
	}
	public void showDiglog(String contentUrl, String userid,
			String nickname, String shareImgUrl,int type,String stitle,String scontent) {
		this.contentUrl = contentUrl;
		this.userid = userid;
		this.nickname = nickname;
		this.shareImgUrl = shareImgUrl;
		this.stitle = stitle;
		this.sContent = scontent;
		this.type = type;
		dialog = generateLoginDialog();
		dialog.show();
		setDialogLayout();
		setDialogContentView();
	}
	public void showDiglog(String contentUrl, String userid,
			String nickname, String shareImgUrl,int type,String stitle,String scontent,String dreamAddr) {
		this.contentUrl = contentUrl;
		this.userid = userid;
		this.nickname = nickname;
		this.shareImgUrl = shareImgUrl;
		this.stitle = stitle;
		this.sContent = scontent;
		this.type = type;
		this.addr = dreamAddr;
		dialog = generateLoginDialog();
		dialog.show();
		setDialogLayout();
		setDialogContentView();
	}

	/**
	 * Dismisses first in every case, then maps the tapped view's id to a platform; an id matching
	 * none of them only closes the sheet.
	 */
	class ShareButtOnClickLimitListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dialogDismiss();
			if (v.getId() == R.id.share_weixin) {
				shareFromPlatfrom(SHARE_MEDIA.WEIXIN);
			} else if (v.getId() == R.id.share_weixin_quan) {
				shareFromPlatfrom(SHARE_MEDIA.WEIXIN_CIRCLE);
			} else if (v.getId() == R.id.share_sina) {
				shareFromPlatfrom(SHARE_MEDIA.SINA);
			} else if (v.getId() == R.id.share_qq) {
				shareFromPlatfrom(SHARE_MEDIA.QQ);
			} else if (v.getId() == R.id.share_qzone) {
				shareFromPlatfrom(SHARE_MEDIA.QZONE);
			}
		}
	}

	private void shareFromPlatfrom(SHARE_MEDIA mShareMedia) {
		
		switch (type) {
		case TYPE_APP:
			title = "我已入住奔奔兔旅行玩直播求捧场";
			content = "下载奔奔兔旅行搜" + nickname + "关注我呦";
			break;
		case TYPE_OTHER_USER:
			title = nickname + "的直播名片";
			content = "奔奔兔旅行-美女型男带你直播带你奔";
			break;
		case TYPE_VIDEO:
			// Compares the stored user id with the logged-in one: a match gives the wording for
			// the user's own room, any other id gives an invitation naming the broadcaster's
			// nickname.
			if (userid.equals(UserInfoPreUtil.getInstance(mAct).getSpUserId())){
				title = "你行你得瑟，不行看直播~来我的直播间";
			}else {
				title = "不想单调？这里有料！"+nickname+"正在直播，进来";
			}
			content = "奔奔兔旅行-美女型男带你直播带你奔";
			break;
		case TYPE_DREAM:
			// Uses addr, which only the eight-argument showDiglog sets; after a shorter overload
			// it holds an earlier call's value, or null at first, which string concatenation
			// renders as "null".
			title = nickname+"想去梦想之地"+addr+"，诚意邀请你一起";
			content = "奔奔兔旅行-美女型男带你直播带你奔";
			break;
		case TYPE_H5:
			title = stitle;
			content = sContent;
			break;
		default:
			break;
		}
		// Passes this as the callback, so the outcome returns to shareSuccess, shareFailed or
		// shareCancel below.
		umShareUtil = new UMShareUtil(this, mAct, contentUrl, title,
				content, shareImgUrl);
		umShareUtil.shareDialogClick(mShareMedia);
	}

	public void initActivityResultSsoHandler(int requestCode, int resultCode,
			Intent data) {
		if (umShareUtil != null) {
			umShareUtil.initActivityResultSsoHandler(requestCode, resultCode,
					data);
		}
	}

	@Override
	public void shareSuccess() {
		// Each outcome is forwarded only when a callback was given; the one-argument constructor
		// leaves it null, so the result is dropped.
		if (callback != null) {
			callback.shareSuccess();
		}
	}

	@Override
	public void shareFailed() {
		if (callback != null) {
			callback.shareFailed();
		}
	}

	@Override
	public void shareCancel() {
		if (callback != null) {
			callback.shareCancel();
		}
	}

	public void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Cleared so isShowing reports false and a second call does nothing; each showDiglog
			// builds a fresh dialog rather than reusing this one.
			dialog = null;
		}
	}
	
	public boolean isShowing(){
		if (dialog == null) {
			return false;
		}else{
			return dialog.isShowing();
		}
	}

}
