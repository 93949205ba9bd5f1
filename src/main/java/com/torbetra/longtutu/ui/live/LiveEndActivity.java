/*
 * Shows the end-of-live screen, filled from a VideoVo passed in the launching Intent, with the
 * panel chosen by the "live_state" extra. A value of 0 shows the broadcaster panel with viewer,
 * coin and new-follower counts and a delete link. Any other value shows the viewer panel with the
 * viewer count and, in some cases, a follow button. Every clickable view shares one listener that
 * routes by view id to closing, following, deleting or one of five share targets. Each share
 * stores its helper in a field so onActivityResult can forward results to it, and every share
 * outcome closes the activity.
 */
package com.torbetra.longtutu.ui.live;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.fresco.SimpleImageView;
import com.obnovan.umShareUtils.ShareUtilCallBack;
import com.obnovan.umShareUtils.UMShareUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.VideoDeleteWrap;
import com.torbetra.longtutu.pubUse.focus.FocusPersonWrap;
import com.torbetra.longtutu.pubUse.focus.WrapParams;
import com.torbetra.longtutu.ui.live.wrap.LiveConstants;
import com.torbetra.longtutu.vo.focus.FocusActionVo;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 直播结束Activity
 * 主播(live_state为0)：删除，查看观众数 粉丝数 机币数
 * 观众：关注+，查看观众数
 * 双方均可分享
 */
public class LiveEndActivity extends TopBarBaseActivity implements LiveConstants, ShareUtilCallBack {
	
	/**
	 * Holds the most recently built share helper. It is null until a share button is pressed,
	 * which is why onActivityResult checks it first.
	 */
	UMShareUtil umShareUtil;
	protected VideoVo mVideoVo;
	/**
	 * Defaults to 1, the viewer layout. Only an exact 0 selects the broadcaster layout.
	 */
	protected int STATE_VIDEO = 1;
	
	@Override
	protected int getLayoutId() {
		return R.layout.live_layout_end;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the cast of the extra throws, the catch replaces mVideoVo with an empty object and
		// STATE_VIDEO keeps its default of 1, so the viewer layout is shown.
		try {
			mVideoVo = (VideoVo) getIntent().getSerializableExtra("DynamicVo");
			STATE_VIDEO = getIntent().getIntExtra("live_state", 1);
		} catch (Exception e) {
			mVideoVo = new VideoVo();
		}
		// A missing extra returns null without throwing. The empty VideoVo keeps the getter calls
		// below from failing on a null object.
		if (mVideoVo == null) {
			mVideoVo = new VideoVo();
		}
		
		SimpleImageView user_operator_photo = (SimpleImageView)findViewById(R.id.user_operator_photo);
		user_operator_photo.setImageURI(mVideoVo.getPhoto(), 300);
		ImageView user_v = (ImageView)findViewById(R.id.user_v);
		PublicUtils.setLevelLable(user_v, mVideoVo.getLevel());
		
		TextView user_nickname = (TextView)findViewById(R.id.user_nickname);
		PublicUtils.setNickName(user_nickname, mVideoVo.getNickname());
		
		ImageView iv_level = (ImageView)findViewById(R.id.iv_level);
		PublicUtils.setLevelLable(iv_level, mVideoVo.getUsertype(), mVideoVo.getSex(), mVideoVo.getLevel());
		
		TextView live_userid = (TextView) findViewById(R.id.live_userid);
		if(!TextUtils.isEmpty(mVideoVo.getUserid())){
			live_userid.setVisibility(View.VISIBLE);
			live_userid.setText("ID:"+mVideoVo.getUserid());
		}else{
			// INVISIBLE rather than GONE keeps the label's space in the layout, so the views
			// around it do not shift.
			live_userid.setVisibility(View.INVISIBLE);
		}
		
		View live_back_homepage = (View)findViewById(R.id.live_back_homepage);
		View live_end_push = (View)findViewById(R.id.live_end_push);
		View live_end_watch = (View)findViewById(R.id.live_end_watch);
		
		if(STATE_VIDEO == 0){
			live_end_push.setVisibility(View.VISIBLE);
			live_end_watch.setVisibility(View.GONE);
			
			TextView live_person_numbers = (TextView)findViewById(R.id.live_person_numbers);
			PublicUtils.setNumberDefault0(live_person_numbers, mVideoVo.getOpt4());
			TextView user_addm_numbers = (TextView) findViewById(R.id.user_addm_numbers);
			PublicUtils.setNumberDefault0(user_addm_numbers, mVideoVo.getShowcoin());
			TextView user_addfans_numbers = (TextView)findViewById(R.id.user_addfans_numbers);
			PublicUtils.setNumberDefault0(user_addfans_numbers,mVideoVo.getAddfansnums());
			
			TextView live_delete = (TextView)findViewById(R.id.live_delete);
			live_delete.setVisibility(View.VISIBLE);
			// setFlags replaces all paint flags with only the underline flag, so anti-aliasing is
			// turned back on in the next line.
			live_delete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			live_delete.getPaint().setAntiAlias(true);
			live_delete.setOnClickListener(mOnClickLimitListener);
			
		}else{
			View live_end_add_focus = (View)findViewById(R.id.live_end_add_focus);
			// The follow button is shown only when contact is exactly the string "0". A null or
			// any other value hides it.
			if("0".equals(mVideoVo.getContact())){
				live_end_add_focus.setVisibility(View.VISIBLE);
				live_end_add_focus.setOnClickListener(mOnClickLimitListener);	
			}else{
				live_end_add_focus.setVisibility(View.GONE);
			}
			live_end_push.setVisibility(View.GONE);
			live_end_watch.setVisibility(View.VISIBLE);
			
			TextView live_person_number = (TextView)findViewById(R.id.live_person_number);
			// Unlike the broadcaster branch, the value is set as raw text with no default-to-0
			// helper.
			live_person_number.setText(mVideoVo.getOpt4());
		}
		
		live_back_homepage.setOnClickListener(mOnClickLimitListener);
		
		findViewById(R.id.live_end_share_wechat).setOnClickListener(mOnClickLimitListener);
		findViewById(R.id.live_end_share_wechat_circle).setOnClickListener(mOnClickLimitListener);
		findViewById(R.id.live_end_share_sina).setOnClickListener(mOnClickLimitListener);
		findViewById(R.id.live_end_share_qq).setOnClickListener(mOnClickLimitListener);
		findViewById(R.id.live_end_share_qzone).setOnClickListener(mOnClickLimitListener);
		
	}
	
	/**
	 * Shared by every clickable view on this screen. It dispatches on the id of the view that was
	 * clicked.
	 */
	OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
		@Override
		public void onClickLimit(View v) {
			switch (v.getId()) {
			case R.id.live_back_homepage:
				finish();
				break;
			case R.id.live_end_share_wechat:
			case R.id.live_end_share_wechat_circle:
			case R.id.live_end_share_sina:
			case R.id.live_end_share_qq:
			case R.id.live_end_share_qzone:
				startShare(v.getId());
				break;
			case R.id.live_end_add_focus:
				// The callback is empty, so the result of the follow request is ignored. The
				// activity finishes right after sending the request.
				FocusPersonWrap focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
					@Override
					public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
					}
				});
				focusPersonWrap.focusAction(new WrapParams(mVideoVo.getUserid(), -1, 1),
						mActivity);
				finish();
				break;
			case R.id.live_delete:
				// The screen closes only when the delete-success callback fires. Otherwise it
				// stays open.
				VideoDeleteWrap mVideoDeleteWrap = new VideoDeleteWrap(new VideoDeleteWrap.VideoDeleteInterface() {
					@Override
					public void DeleteSucesed() {
						ToastTools.showToast(mActivity, R.string.live_delete_sucessed);
						finish();
					}
				});
				mVideoDeleteWrap.operaterAction(mActivity, mVideoVo.getId());
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes activity results on to the share helper. It is skipped when no share has been
		// started yet.
		if (umShareUtil != null) {
			umShareUtil.initActivityResultSsoHandler(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Builds a title and content for each platform from the logged-in user name and the video
	 * title, then creates a fresh UMShareUtil with this activity as callback and opens it for that
	 * platform. Example: user name "Tom" and title "Beach" give the WeChat content
	 * "奔奔兔旅行-手机直播：Beach，来自Tom".
	 */
	public void startShare(int id) {
		String share = getUserInfoUtil().getSpUserName();
		String shareUrl = mVideoVo.getShareurl();
		String shareImgUrl = mVideoVo.getImgurl();
		String title = "";
		String content = "";
		switch (id) {
		case R.id.live_end_share_wechat:
			title = share + "的直播，好high！";
			if (TextUtils.isEmpty(mVideoVo.getTitle())) {
				content = "奔奔兔旅行-手机直播，来自" + share;
			} else {
				content = "奔奔兔旅行-手机直播：" + mVideoVo.getTitle() + "，来自" + share;
			}
			umShareUtil = new UMShareUtil(this,mActivity, shareUrl, title, content, shareImgUrl);
			umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN);
			break;
		// For Moments the whole message goes into the title, and the content stays empty.
		case R.id.live_end_share_wechat_circle:
			title = "奔奔兔旅行-手机直播";
			if (!TextUtils.isEmpty(mVideoVo.getTitle())) {
				title += "：【" + mVideoVo.getTitle() + "】";
			}
			title += ",来自发布者" + share;
			
			content = "";
			umShareUtil = new UMShareUtil(this,mActivity, shareUrl, title, content, shareImgUrl);
			umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.live_end_share_sina:
			// The Weibo title starts empty, gets an optional bracketed video title followed by a
			// comma, then fixed text ending with the share URL. Example: title "Beach" yields
			// "【Beach】," followed by the text and the URL.
			if (!TextUtils.isEmpty(mVideoVo.getTitle())) {
				title += "【" + mVideoVo.getTitle() + "】,";
			}
			title += "这个直播太赞了！越来越喜欢 奔奔兔旅行app了，大家快来看：" + shareUrl;
			content = "";
			umShareUtil = new UMShareUtil(this,mActivity, shareUrl, title, content, shareImgUrl);
			umShareUtil.shareDialogClick(SHARE_MEDIA.SINA);
			break;
		case R.id.live_end_share_qq:
			title = share + "的直播，好high！";
			if (TextUtils.isEmpty(mVideoVo.getTitle())) {
				content = "奔奔兔旅行-手机直播 ，来自" + share;
			} else {
				content = "奔奔兔旅行-手机直播：" + mVideoVo.getTitle() + "，来自" + share;
			}
			umShareUtil = new UMShareUtil(this,mActivity, shareUrl, title, content, shareImgUrl);
			umShareUtil.shareDialogClick(SHARE_MEDIA.QQ);
			
			break;
		case R.id.live_end_share_qzone:
			
			// For Qzone the message also goes into the title only. It uses the same wording as the
			// WeChat content, without the "好high" title line.
			if (TextUtils.isEmpty(mVideoVo.getTitle())) {
				title = "奔奔兔旅行-手机直播，来自" + share;
			} else {
				title = "奔奔兔旅行-手机直播：" + mVideoVo.getTitle() + "，来自" + share;
			}
			
			content = "";
			umShareUtil = new UMShareUtil(this,mActivity, shareUrl, title, content, shareImgUrl);
			umShareUtil.shareDialogClick(SHARE_MEDIA.QZONE);
			
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Success, failure and cancel all close the screen, so any share attempt ends this activity.
	 */
	@Override
	public void shareSuccess() {
		finish();		
	}
	
	@Override
	public void shareFailed() {
		finish();		
	}
	
	@Override
	public void shareCancel() {
		finish();
	}
}
