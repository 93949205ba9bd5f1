/*
 * Drives the setup panel shown before a live broadcast starts. The constructor binds the cover
 * image, location, title field, camera and close buttons and five share-platform checkboxes, and
 * restores the last platform choice from user preferences. After initClickEvent, the start button
 * either shares to the chosen platform first or uploads the picked cover to Qiniu and then posts
 * the publish request. A successful share comes back through shareSuccess into that same upload
 * path. On a successful response the panel is removed and the host gets the filled VideoVo;
 * mShareCheckedid, isOperateShare, mImgPath and publish_title carry state between these steps.
 */
package com.torbetra.longtutu.ui.live.wrap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.SoftInputUtils;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuDelegate;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuUtil;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.fresco.ImageLoader;
import com.obnovan.fresco.SimpleImageView;
import com.obnovan.umShareUtils.ShareUtilCallBack;
import com.obnovan.umShareUtils.UMShareUtil;
import com.torbetra.longtutu.LocalStorageUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParserBase;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestProgressDialogWrap;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.base.prefUser.UserInfoTrasformUtil;
import com.torbetra.longtutu.pubUse.dialogs.DialogPictureSelectFrom;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoBody;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class StartPublishLiveWarp implements ShareUtilCallBack{
	/**
	 * Static, so every instance shares these and each constructor overwrites them with the current
	 * screen size.
	 */
	protected static int screenWidth = 0;
	protected static int screenHeigth = 0;
	
	/**
	 * Means no platform is selected; it is also what getSaveIdWithResId returns for an unknown
	 * view id.
	 */
	public static final int SHARE_TYPE_SAVE_NOME = 0;
	
	public static final int SHARE_TYPE_SAVE_WECHAT = 1;
	public static final int SHARE_TYPE_SAVE_WECHAT_CIRCLE = 2;
	public static final int SHARE_TYPE_SAVE_SINA = 3;

	public static final int SHARE_TYPE_SAVE_QQ = 4;
	public static final int SHARE_TYPE_SAVE_QQ_ZONE = 5;
	
	/**
	 * Maps a checkbox view id to its share type, for example R.id.radio_button_share_qq gives 4.
	 * Any other id falls through to 0. The result is stored as a string in preferences and
	 * compared against mShareCheckedid.
	 */
	public int getSaveIdWithResId(int resid){
		int shareType = 0;
		switch (resid) {
		case R.id.radio_button_share_wechat:
			shareType = SHARE_TYPE_SAVE_WECHAT;
			break;
		case R.id.radio_button_share_wxcircle:
			shareType = SHARE_TYPE_SAVE_WECHAT_CIRCLE;
			break;
		case R.id.radio_button_share_sina:
			shareType = SHARE_TYPE_SAVE_SINA;
			break;
		case R.id.radio_button_share_qq:
			shareType = SHARE_TYPE_SAVE_QQ;
			break;
		case R.id.radio_button_share_qzone:
			shareType = SHARE_TYPE_SAVE_QQ_ZONE;
			break;
		}
		return shareType;
	}
	
	/**
	 * Set only by a Sina share in startShare. Cleared by shareCancel, by requestFinish, and five
	 * seconds after onResume; isUploadingPhotoOrShare reports it.
	 */
	boolean isSharingListenAndUploadPhoto = false;
	String TAG = "StartPublishLiveWarp";
	
	ViewGroup mRootView;
	StartPublishCallBack mStartPublishCallBack;
	protected ProgressDialog progressDialog;

	private LinearLayout live_layout_start;
	
	private SimpleImageView live_start_pic;
	
	private EditText edit_publish_title;
	private TextView start_publish_location;
	
	private TextView start_publish_state;
	
	private String publish_title = "";
	UMShareUtil umShareUtil;
	
	/**
	 * Parallel arrays: mCheckBoxs[i] is the view found by mCheckBoxIDs[i].
	 */
	int[] mCheckBoxIDs;
	CheckBox[] mCheckBoxs;
	
	/**
	 * Once a share has been started for the current platform, the next start click skips sharing
	 * and publishes. Checking a different platform resets it.
	 */
	boolean isOperateShare = false;
	/**
	 * Share type currently selected, 0 for none. Rewritten and persisted by the checkbox listener.
	 */
	int mShareCheckedid = 0 ;
	
	public StartPublishLiveWarp(Activity activity , ViewGroup rootview, StartPublishCallBack callback){
		mCheckBoxIDs = new int[]{ R.id.radio_button_share_wechat, R.id.radio_button_share_wxcircle, R.id.radio_button_share_sina ,R.id.radio_button_share_qq ,R.id.radio_button_share_qzone}; 
		mRootView = rootview;
		mActivity = activity;
		mStartPublishCallBack = callback;
		isOperateShare = false;//每次初始化的时候都要恢复
		screenWidth = DeviceInfoUtil.getScreenWidth(mActivity);
		screenHeigth = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mActivity);
		
		live_layout_start = (LinearLayout)rootview.findViewById(R.id.live_layout_start);
		live_layout_start.setVisibility(View.VISIBLE);
		live_start_pic = (SimpleImageView) live_layout_start.findViewById(R.id.live_start_pic);
		// The cover shows the user's avatar until a picture is picked.
		live_start_pic.setImageURI(getUserInfoUtil().getSpUserPhoto());
		
		live_start_pic.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				showPickImage();
			}
		});
		start_publish_location = (TextView) live_layout_start.findViewById(R.id.start_publish_location);
		start_publish_location.setText(UserInfoTrasformUtil.getTrasformCityDefault1(getUserInfoUtil().getSpUserCity_1(),getUserInfoUtil().getSpUserCity_2()));
		edit_publish_title = (EditText) live_layout_start.findViewById(R.id.start_publish_title);
		edit_publish_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// setText re-enters this watcher, but the second pass finds nothing left to strip,
				// so it stops. Blanks are removed before emoji, and the cursor is moved to the end
				// after each rewrite. publish_title keeps the cleaned text that sharing and the
				// request use.
				try {
					if(StringUtil.isContainBlank(edit_publish_title.getText().toString())){
						edit_publish_title.setText(StringUtil.replaceBlank(edit_publish_title.getText().toString()));
			    		edit_publish_title.setSelection(edit_publish_title.getText().toString().length());
			    	}
					if(StringUtil.isContainEmoji(mActivity,edit_publish_title.getText().toString())){
						edit_publish_title.setText(StringUtil.replaceEmoji(edit_publish_title.getText().toString()));
			    		edit_publish_title.setSelection(edit_publish_title.getText().toString().length());
			    	}
					publish_title = edit_publish_title.getText().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		start_publish_state = (TextView) rootview.findViewById(R.id.start_publish_state);
		start_publish_state.setBackgroundResource(R.drawable.shape_r5_d4be68);
		start_publish_state.setText(R.string.sure_to_start_publish);

		ImageView live_start_carmera = (ImageView)rootview.findViewById(R.id.live_start_carmera);
		live_start_carmera.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if(mStartPublishCallBack != null){
					mStartPublishCallBack.ChangeCamera(v);
				}
			}
		});
		
		ImageView live_start_close= (ImageView)rootview.findViewById(R.id.live_start_close);
		live_start_close.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if(mStartPublishCallBack != null){
					mStartPublishCallBack.ExitWarmming(0);
				}
			}
		});
		
		
		
		// Each box's Boolean tag marks the selected platform. Tags are always set false before a
		// programmatic uncheck, so the listener can tell a user unchecking the selected box (tag
		// true, selection reset to none) from clearCheck unchecking the others.
		mCheckBoxs = new CheckBox[mCheckBoxIDs.length];
		for(int i = 0;i <mCheckBoxIDs.length;i++){
			
			mCheckBoxs[i] = (CheckBox)rootview.findViewById(mCheckBoxIDs[i]);
			mCheckBoxs[i].setTag(false);
			mCheckBoxs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Makes the boxes act as a single-select group. Example: with WeChat circle
					// (2) selected, checking QQ gives 4, which differs from 2, so isOperateShare
					// resets, mShareCheckedid becomes 4, and clearCheck unchecks the rest.
					if(isChecked){
						if(mShareCheckedid != getSaveIdWithResId(buttonView.getId())){
							isOperateShare = false;
						}
						//每次选中新的分享平台，都要把之前的标志位变为false
						mShareCheckedid = getSaveIdWithResId(buttonView.getId());
						buttonView.setTag(true);
						clearCheck();
					}else{
						if((Boolean)buttonView.getTag()){
							buttonView.setTag(false);
							mShareCheckedid = SHARE_TYPE_SAVE_NOME;
						}
					}
					
					// Runs on every change, checked or not, so the stored index always follows the
					// last listener call, for example "4" or "0".
					getUserInfoUtil().setStartPublishShareIndex(mShareCheckedid + "");
					
				}
			});
		}
		
		
		// With nothing stored, the default is WeChat circle (2). Otherwise the stored string is
		// parsed back to a share type.
		if(TextUtils.isEmpty(getUserInfoUtil().getStartPublishShareIndex()))
			mShareCheckedid = getSaveIdWithResId(R.id.radio_button_share_wxcircle);
		else
			mShareCheckedid = StringUtil.string2int(getUserInfoUtil().getStartPublishShareIndex());
		// setChecked here fires the listeners above. Re-checking the stored platform keeps the
		// same id and persists it again.
		UpdateCheck();
		
		
	}
	
	Activity mActivity;
	public UserInfoPreUtil getUserInfoUtil(){
		return (UserInfoPreUtil.getInstance(mActivity));
	}

	/**
	 * Tags are written before setChecked so the listener sees the intended tag while it runs.
	 */
	public void UpdateCheck(){
		if(mCheckBoxs != null){
			for(int i = 0;i <mCheckBoxIDs.length;i++){
				if(mCheckBoxs[i] != null){
					if(mShareCheckedid == getSaveIdWithResId(mCheckBoxs[i].getId())){
						mCheckBoxs[i].setTag(true);
						mCheckBoxs[i].setChecked(true);
					}else{
						mCheckBoxs[i].setTag(false);
						mCheckBoxs[i].setChecked(false);
					}
				}
			}
		}
	}
	
	/**
	 * Unchecks every box except the selected one. With mShareCheckedid at 0 no box matches, so all
	 * are unchecked.
	 */
	public void clearCheck(){
		if(mCheckBoxs != null){
			for(int i = 0;i <mCheckBoxIDs.length;i++){
				if(mCheckBoxs[i] != null){
					if(mShareCheckedid != getSaveIdWithResId(mCheckBoxs[i].getId())){
						mCheckBoxs[i].setTag(false);
						mCheckBoxs[i].setChecked(false);
					}
				}
			}
		}
	}
	
	/**
	 * The host must call this to make the start button act; the constructor does not attach its
	 * click handler. The button is set clickable again one second later.
	 */
	public void initClickEvent(){
		if(start_publish_state != null) {
			start_publish_state.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					// Disabled so repeat taps are ignored while sharing or uploading;
					// updateStartPublisButtonState re-enables it.
					start_publish_state.setClickable(false);
					start_publish_state.setEnabled(false);
					SoftInputUtils.closeInput(mActivity, edit_publish_title);
					
					// The first click with a platform selected shares. With no platform, or after
					// a share has already been started, it shows the uploading state and
					// publishes.
					if(mShareCheckedid != SHARE_TYPE_SAVE_NOME && !isOperateShare){
						isOperateShare = true;
						startShare(mShareCheckedid);
					}else{
						start_publish_state.setBackgroundResource(R.drawable.shape_r5_ff7a7979);
						start_publish_state.setText(R.string.sure_to_upload_image);
						UploadImage(mImgPath);
					}
				}
			});
			
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(start_publish_state != null) {
						start_publish_state.setClickable(true);
						start_publish_state.setEnabled(true);
					}
				}
			}, 1000);
		}
		
	}
	
	/**
	 * Puts the button back to its clickable start state. Called after share failure or cancel,
	 * upload failure, request finish and onResume.
	 */
	public void updateStartPublisButtonState(){
		if(start_publish_state != null){
			start_publish_state.setClickable(true);
			start_publish_state.setEnabled(true);
			start_publish_state.setBackgroundResource(R.drawable.shape_r5_d4be68);
			start_publish_state.setText(R.string.sure_to_start_publish);
		}
	}
	
	/**
	 * Posted to a Handler, so the panel is removed on a later pass of the current looper. Nulling
	 * the field makes repeated calls do nothing.
	 */
	public void releaseStartPublishView(){
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if(live_layout_start != null){
					live_layout_start.clearAnimation();
					live_layout_start.setVisibility(View.GONE);
					live_layout_start.destroyDrawingCache();
					mRootView.removeView(live_layout_start);
					live_layout_start = null;
				}
			}
		});
	}
	
	/**
	 * Acts only once a share has been started: it restores the button so the next click publishes,
	 * and clears the Sina flag after five seconds.
	 */
	public void onResume(){
		if(isOperateShare){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isSharingListenAndUploadPhoto = false;
				}
			}, 5*1000);
			updateStartPublisButtonState();
		}
	}
	
	/**
	 * The host activity must forward its results here so the share SSO handler and the picture
	 * dialog receive them.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(umShareUtil != null)
			umShareUtil.initActivityResultSsoHandler(requestCode,resultCode,data);
		
		if(mDialogPictureSelectFrom != null)
			mDialogPictureSelectFrom.onActivityResult(requestCode,resultCode,data);
	}
	
	/**
	 * Builds a share link with the user id as a query parameter and picks the share image. It
	 * builds title and content from the nickname and publish_title, then opens the share for one
	 * platform. Results return through shareSuccess, shareFailed and shareCancel because this
	 * object is the callback. An id matching no case does nothing.
	 */
	public void startShare(int id){
		String userid = getUserInfoUtil().getSpUserId();
		String nickname = getUserInfoUtil().getSpUserName();
		String uid = "?userid=" + userid;
		String _url = uid;
		
		String shareMainUrl = "http://share.example";
		String url = shareMainUrl + "/user.do" + _url;
		String title = "";
		String content = "";
		String picid;
		// When a cover was picked, the image comes from the local share-photo path, not from
		// mImgPath. Otherwise the avatar URL is used.
		if(!TextUtils.isEmpty(mImgPath)){
			picid = "file://" + LocalStorageUtil.getInstance(mActivity).getUploadUserPhotoSharePath();
		}else{
			picid = getUserInfoUtil().getSpUserPhoto();
		}
		switch (id) {
		case SHARE_TYPE_SAVE_WECHAT:
			title = nickname + "的直播，好high！";
			if(TextUtils.isEmpty(publish_title.trim()))
				content = "示例应用-手机直播，来自" + nickname;
			else{
				content = "示例应用-手机直播：" + publish_title.trim() + "，来自" + nickname;
			}
			umShareUtil = new UMShareUtil(this, mActivity, url, title, content, picid);
			umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN);
			break;
		case SHARE_TYPE_SAVE_WECHAT_CIRCLE:
			title = "示例应用-手机直播";
			// Example: with title "abc" the text becomes the app caption, then "：【abc】", then
			// ",来自发布者" and the nickname.
			if(!TextUtils.isEmpty(publish_title.trim()))
				title = title + "：【" + publish_title.trim() + "】";
			title = title + ",来自发布者" + nickname;
			content = "";
			umShareUtil = new UMShareUtil(this, mActivity, url, title, content, picid);
			umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case SHARE_TYPE_SAVE_SINA:
			if(!TextUtils.isEmpty(publish_title.trim()))
				title = title + "【" + publish_title.trim() + "】,";
			title = title + "这个直播太赞了！越来越喜欢 示例应用app了，大家快来看：" + url ;
			content = "";
			umShareUtil = new UMShareUtil(this, mActivity, url, title, content, picid);
			umShareUtil.shareDialogClick(SHARE_MEDIA.SINA);
			// Only the Sina case raises this flag.
			isSharingListenAndUploadPhoto = true;
			break;
		case SHARE_TYPE_SAVE_QQ:
			title = nickname + "的直播，好high！";
			content = "示例应用-手机直播：" + publish_title.trim() + "，来自" + nickname;
			umShareUtil = new UMShareUtil(this, mActivity, url, title, content, picid);
			umShareUtil.shareDialogClick(SHARE_MEDIA.QQ);
			break;
		case SHARE_TYPE_SAVE_QQ_ZONE:
			if(TextUtils.isEmpty(publish_title.trim()))
				title = "示例应用-手机直播，来自" + nickname;
			else
				title = "示例应用-手机直播：" + publish_title.trim() + "，来自" + nickname;
			content = "";
			umShareUtil = new UMShareUtil(this, mActivity, url, title, content, picid);
			umShareUtil.shareDialogClick(SHARE_MEDIA.QZONE);
			break;
		}
	}
	
	/**
	 * mImgPath stays empty until a picture is picked. mQiniuKey stays empty until an upload
	 * succeeds.
	 */
	String mImgPath = "";
	String mQiniuKey = "";
	DialogPictureSelectFrom mDialogPictureSelectFrom;
	/**
	 * Only pickPictureFinish acts: it stores the path and reloads the cover from the local file.
	 */
	DialogPictureSelectFrom.PictureSelectLinsten mPictureSelectLinsten = new DialogPictureSelectFrom.PictureSelectLinsten() {
		@Override
		public void pickPictureFinish(String imgpath) {
			mImgPath = imgpath;
			ImageLoader.reLoadImageWithSize(live_start_pic, "file://"+imgpath);
		}
		
		@Override
		public void picSelectedFinish(Intent data) {
			
		}
		
		@Override
		public void videoSelectedFinish() {
			
		}
	};
	
	/**
	 * The dialog is created once and reused; onActivityResult also forwards to it.
	 */
	private void showPickImage() {
		if(mDialogPictureSelectFrom == null) {
			mDialogPictureSelectFrom = new DialogPictureSelectFrom(mActivity, mPictureSelectLinsten);
		}
		mDialogPictureSelectFrom.showDialog();
	}
	
	/**
	 * Builds a dialog only when none exists. hideProgressDialog nulls it, so the next call creates
	 * a fresh one.
	 */
	protected void showProgressDialog(int msg) {
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, msg, false);
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}
	
	/**
	 * Cancel options apply only when a new dialog is created here. An existing dialog keeps its
	 * earlier settings.
	 */
	protected void showProgressDialog(int msg, boolean isCancelable, boolean touchOutSideCancle, DialogInterface.OnCancelListener mOnCancelListener){
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, msg, isCancelable);
			if(progressDialog != null){
				progressDialog.setCanceledOnTouchOutside(touchOutSideCancle);
				progressDialog.setOnCancelListener(mOnCancelListener);
			}
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}
	
	protected void hideProgressDialog() {
		if (progressDialog != null) {
			RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
			progressDialog = null;
		}
	}
	
	/**
	 * The progress dialog and uploading flag stay up until requestFinish or uploadFailed. With a
	 * path, the picture is uploaded first and its key is posted. With an empty path, the request
	 * is posted straight away with mQiniuKey.
	 */
	private void UploadImage(String imgPath){
		showProgressDialog(R.string.upload_theme);
		setUploadingPhoto(true);
		if(!TextUtils.isEmpty(imgPath)){
			UploadSingleQiniuUtil mUploadPhotoDelegate = new UploadSingleQiniuUtil(mActivity, new UploadSingleQiniuDelegate() {
				@Override
				public void uploadPhotoProgress(double precent) {}
				
				@Override
				public void uploadPhotoSuccess(String key) {
					/*save to net*/
					mQiniuKey = key;
					StartPublishRequest(mQiniuKey);
				}
				
				@Override
				public void uploadFailed() {
					hideProgressDialog();
					setUploadingPhoto(false);
					updateStartPublisButtonState();
				}
			});
			mUploadPhotoDelegate.upLoadFileRequest(imgPath,"3");
		}else{
			/*直接提交json串*/
			StartPublishRequest(mQiniuKey);
		}
	}
	
	/**
	 * The body always carries the trimmed title as "text", even when empty. "keys" is added only
	 * for a non-empty key.
	 */
	public void StartPublishRequest(String keys){
		HashMap<String,String> bodymap = new HashMap<String,String>();
		bodymap.put("text",publish_title.trim().toString());
		if(!TextUtils.isEmpty(keys)) bodymap.put("keys", keys);
		
		RequestWrap mRequestWrap = new RequestWrap(mActivity,"F00.37",bodymap,new RequestAbstraceCallBack(){
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// Casts to VideoBody and fills in the local user fields and videotype "1".
				// Expiration, expression and account from the reply are written back to
				// preferences.
				VideoBody body = (VideoBody)resultBody;
				VideoVo videovo = body.getBody();
				videovo.setVideotype("1");
				videovo.setSex(getUserInfoUtil().getSpUserSex());
				videovo.setPhoto(getUserInfoUtil().getSpUserPhoto());
				videovo.setUserid(getUserInfoUtil().getSpUserId());
				videovo.setNickname(getUserInfoUtil().getSpUserName());
				
				getUserInfoUtil().setSpUserExpirationt(videovo.getExpiration());
				getUserInfoUtil().setSpUserExpression(videovo.getExpression());
				getUserInfoUtil().setSpUserAccount(videovo.getAccount());
				
				// The server's title is replaced only when the user typed one.
				if(!TextUtils.isEmpty(publish_title)){
					videovo.setTitle(publish_title);
				}
				// The panel is removed before the host is notified.
				releaseStartPublishView();
				if(mStartPublishCallBack != null){
					mStartPublishCallBack.UploadLiveTopicSuccess(videovo);
				}
			}
			@Override
			public void requestServerResponseFailure(Context context,ResultHeaderVo resultvo, CommonResultBody resultBody) {
				// "-19" shows the server's info, and confirming finishes the activity. "-18" or
				// "-199" show a fixed message, unless the activity is finishing, and confirming
				// goes back to login selection. Any other code gets the default handling.
				if("-19".equals(resultvo.getResult())){
					DialogCustom.showAlignCenterSingleDialog(mActivity, resultvo.getInfo(),mActivity.getResources().getString(R.string.return_close), new DialogCustom.CustomDialogSingle() {
						@Override
						public void confirm() {
							mActivity.finish();
						}
					});
				}else if ("-18".equals(resultvo.getResult()) || "-199".equals(resultvo.getResult())) {
					if (!StartPublishLiveWarp.this.mActivity.isFinishing()) {
						DialogCustom.showAlignCenterSingleDialog(mActivity, "您的帐号已在其他设备登录，请重新登录", mActivity.getResources().getString(R.string.return_close),
								new DialogCustom.CustomDialogSingle() {
									@Override
									public void confirm() {
										InterfaceResultParserBase.BackToLoginSelect(mActivity);
									}
								});
					}
				}else{
					super.requestServerResponseFailure(context,resultvo, resultBody);
				}
			}
			@Override
			public void requestFinish() {
				super.requestFinish();
				hideProgressDialog();
				setUploadingPhoto(false);
				isSharingListenAndUploadPhoto = false;
				updateStartPublisButtonState();
				LogApp.i(TAG, "uploadPhotoFinish");
			}
		});
		mRequestWrap.postCommonRequest();
	}
	
	
	/**
	 * Implemented by the host: ChangeCamera comes from the camera button, ExitWarmming(0) from the
	 * close button, and UploadLiveTopicSuccess after a successful publish.
	 */
	public interface StartPublishCallBack{
		void ChangeCamera(View view);
		void UploadLiveTopicSuccess(VideoVo vo);
		void ExitWarmming(int type);
	}
	
	/**
	 * Unchecking through clearCheck with the selection at 0 fires the listener. That persists "0",
	 * so the next panel starts with no platform checked.
	 */
	public void logictPublishAfterShare(){
		if(start_publish_state != null) {
			start_publish_state.setClickable(false);
			start_publish_state.setEnabled(false);
		start_publish_state.setBackgroundResource(R.drawable.shape_r5_ff7a7979);
		start_publish_state.setText(R.string.sure_to_upload_image);
		}
		//执行发布
		mShareCheckedid = SHARE_TYPE_SAVE_NOME;
		clearCheck();
		UploadImage(mImgPath);
	}
	@Override
	public void shareSuccess() {
		logictPublishAfterShare();
	}
	@Override
	public void shareFailed() {
		updateStartPublisButtonState();
	}
	@Override
	public void shareCancel() {
		updateStartPublisButtonState();
		isSharingListenAndUploadPhoto = false;
	}
	/**
	 * Lets the host know whether an upload, publish or Sina share is still in progress.
	 */
	public boolean isUploadingPhotoOrShare(){
		return isUploadingPhoto() || isSharingListenAndUploadPhoto;
	}
	
	/**
	 * Set true when UploadImage starts. Cleared on upload failure and in requestFinish.
	 */
	private boolean isUploadingPhoto = false;
	public boolean isUploadingPhoto() {
		return isUploadingPhoto;
	}
	public void setUploadingPhoto(boolean isUploadingPhoto) {
		this.isUploadingPhoto = isUploadingPhoto;
	}
	
}
