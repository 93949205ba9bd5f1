/*
 * Static helpers that screens share. They open other screens with intent extras, run the checks
 * before live or video publishing, map level strings to drawables or image levels, and fill
 * TextViews using visibility rules for empty values. They also open RongIM conversations after a
 * login check and post two server requests through RequestWrap. The publish entry points check, in
 * order: phone binding, network availability, for live a user photo, then network type, and only
 * then enter the publish screen. The only static state is the four drawable tables and the mutable
 * login request code.
 */
package com.torbetra.longtutu.pubUse;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.ToolUtils;
import com.obnovan.base.widgets.DialogCustom;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.database.UserDataManager;
import com.torbetra.longtutu.global.Global;
import com.torbetra.longtutu.rongClouds.IMHelper;
import com.torbetra.longtutu.ui.destination.DestinationListActivity;
import com.torbetra.longtutu.ui.dream.DreamDetailActivity;
import com.torbetra.longtutu.ui.interact.InteractListActivity;
import com.torbetra.longtutu.ui.live.LivePublishActivity;
import com.torbetra.longtutu.ui.live.Mp4PlayerActivity;
import com.torbetra.longtutu.ui.live.UploadPublishImageActivity;
import com.torbetra.longtutu.ui.live.baby.BabyVideoActivity;
import com.torbetra.longtutu.ui.publish.RecordVideoActivity;
import com.torbetra.longtutu.ui.service.ServiceDetailActivity;
import com.torbetra.longtutu.ui.service.ServiceDetailBuyActivity;
import com.torbetra.longtutu.ui.service.ServiceDetailBuySecondActivity;
import com.torbetra.longtutu.ui.userHome.OthersUserHomePageActivity;
import com.torbetra.longtutu.ui.userHome.dynamic.DynamicDetailActivity;
import com.torbetra.longtutu.ui.userguide.UserBindPhoneActivity;
import com.torbetra.longtutu.ui.userguide.UserLoginActivity;
import com.torbetra.longtutu.vo.banner.BannerVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

/**
 * 描述：公共类
 */
public class PublicUtils {

	/**
	 * ACTION_CALL dials at once without showing the dialer, so the app needs the CALL_PHONE
	 * permission or startActivity throws a SecurityException. The number is appended to "tel:" as
	 * given, with no encoding.
	 */
	public static void call(Activity mact, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		mact.startActivity(intent);
	}

	/**
	 * 进入发表直播
	 *
	 * @param mActivity
     */
	public static void startPublishLive(final Activity mActivity, final UserInfoPreUtil userInfoUtil) {

		// Only the exact string "1" counts as bound; null or any other value falls to the else
		// branch and opens UserBindPhoneActivity.
		if ("1".equals(userInfoUtil.getSpUserIsBindMobile())) {
			if (DeviceInfoUtil.isNetworkAvailable(mActivity)) {

				// A null or empty photo sends the user to UploadPublishImageActivity first, so the
				// network-type dialogs only appear once a photo is set.
				if (TextUtils.isEmpty(userInfoUtil.getSpUserPhoto())) {
					Intent intent = new Intent();
					intent.setClass(mActivity, UploadPublishImageActivity.class);
					mActivity.startActivity(intent);
				} else {
					// The value from getNetType picks the flow. 1 shows a one-button warning with
					// no listener, so it never proceeds; 2 and 3 ask for confirmation; 4 enters
					// directly; any other value does nothing.
					switch (DeviceInfoUtil.getNetType(mActivity)) {
						case 1:
							// Skips the dialog when the activity is finishing, because a dialog
							// cannot attach a window to an activity that is going away.
							if (!mActivity.isFinishing()) {
							DialogCustom.showAlignCenterSingleDialog(mActivity,
									mActivity.getResources().getString(R.string.direct_broadcast_2G_warmming), "确定",
									null);
							}
							break;
						case 2:
						case 3:
							if (!mActivity.isFinishing()) {
								DialogCustom.showAlignCenterDoubleDialog(mActivity,
										mActivity.getResources().getString(R.string.direct_broadcast_wift_warmming),
										mActivity.getResources().getString(R.string.sure),
										mActivity.getResources().getString(R.string.cancel), new DialogCustom.CustomDialogDouble() {

											// Only the right button continues into enterPublish;
											// the left button just closes the dialog.
											@Override
											public void rightButtonClicked() {
												enterPublish(mActivity, userInfoUtil);

											}

											@Override
											public void leftButtonClicked() {
											}
										});
							}
							break;
						case 4:
							enterPublish(mActivity, userInfoUtil);
							break;
						default:
							break;
					}
				}

			} else {
				// With no network, nothing is launched and only a toast is shown.
				ToastTools.showToast(mActivity, mActivity.getResources().getString(R.string.network_failure));
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(mActivity, UserBindPhoneActivity.class);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * 启动发表视频页面
	 * @param mActivity
	 * @param userInfoUtil
     */
	public static void startPublishVideo(final Activity mActivity, final UserInfoPreUtil userInfoUtil) {

		// Same gating as startPublishLive except that there is no photo check, and each path ends
		// in enterPublishVideo instead of enterPublish.
		if ("1".equals(userInfoUtil.getSpUserIsBindMobile())) {
			if (DeviceInfoUtil.isNetworkAvailable(mActivity)) {

				switch (DeviceInfoUtil.getNetType(mActivity)) {
					case 1:
						if (!mActivity.isFinishing()) {
							DialogCustom.showAlignCenterSingleDialog(mActivity,
									mActivity.getResources().getString(R.string.direct_broadcast_2G_warmming), "确定",
									null);
						}
						break;
					case 2:
					case 3:
						if (!mActivity.isFinishing()) {
							DialogCustom.showAlignCenterDoubleDialog(mActivity,
									mActivity.getResources().getString(R.string.direct_broadcast_wift_warmming),
									mActivity.getResources().getString(R.string.sure),
									mActivity.getResources().getString(R.string.cancel), new DialogCustom.CustomDialogDouble() {

										@Override
										public void rightButtonClicked() {
											enterPublishVideo(mActivity, userInfoUtil);

										}

										@Override
										public void leftButtonClicked() {
										}
									});
						}
						break;
					case 4:
						enterPublishVideo(mActivity, userInfoUtil);
						break;
					default:
						break;
				}

			} else {
				ToastTools.showToast(mActivity, mActivity.getResources().getString(R.string.network_failure));
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(mActivity, UserBindPhoneActivity.class);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * 跳转到视频播放页面
	 * @param mActivity
	 * @param url
     */
	public static void goVideoPlay(Activity mActivity, String url){
		Intent intent = new Intent();
		intent.setClass(mActivity, Mp4PlayerActivity.class);
		// The URL is passed under the key "url" unchanged; Mp4PlayerActivity must read that same
		// key.
		intent.putExtra("url",url);
		mActivity.startActivity(intent);
	}

	/**
	 * 跳转到梦想详情页面
	 * @param mActivity
	 * @param dreamid
     */
	public static void goDreamDetail(Activity mActivity, String dreamid){
		Intent intent = new Intent();
		intent.setClass(mActivity, DreamDetailActivity.class);
		intent.putExtra("dreamid",dreamid);
		mActivity.startActivity(intent);
	}

	public static void goDestinationList(Activity mActivity, String userid){
		Intent intent = new Intent();
		intent.setClass(mActivity, DestinationListActivity.class);
		// The extra key is "USERUD" as written; the receiving screen has to use the identical key.
		intent.putExtra("USERUD", userid);
		mActivity.startActivity(intent);
	}

	public static void goBabyVideo(Activity mActivity, String type, String id){
		Intent intent = new Intent();
		intent.setClass(mActivity, BabyVideoActivity.class);
		// The type and id go under "str_type" and "str_id", and BabyVideoActivity reads those
		// keys.
		intent.putExtra("str_type",type);
		intent.putExtra("str_id",id);
		mActivity.startActivity(intent);
	}

	/**
	 * 进入直播
	 *
	 * @param context
	 */
	private static void enterPublish(Context context, UserInfoPreUtil userInfoUtil) {

		// Live publishing also needs the login flag to be exactly "1"; otherwise the login screen
		// opens instead of the camera check.
		if ("1".equals(userInfoUtil.getSpUserIsLoginAccount())) {

			if (!ToolUtils.isCameraCanUse()) {
				// The cast means callers must pass an Activity, which both public entry points do.
				if (!((Activity) context).isFinishing()) {
				DialogCustom.showAlignCenterSingleDialog(context,
						context.getResources().getString(R.string.direct_broadcast_cant_user_carmera), "确定", null);
			}
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LivePublishActivity.class);
				context.startActivity(intent);
			}

		} else {
			Intent intent = new Intent();
			intent.setClass(context, UserLoginActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 发表视频
	 * @param context
	 * @param userInfoUtil
     */
	private static void enterPublishVideo(Context context, UserInfoPreUtil userInfoUtil) {

		// Unlike enterPublish, this has no login-flag check; only camera availability decides
		// between the warning dialog and RecordVideoActivity.
		if (!ToolUtils.isCameraCanUse()) {
			if (!((Activity) context).isFinishing()) {
			DialogCustom.showAlignCenterSingleDialog(context,
					context.getResources().getString(R.string.direct_broadcast_cant_user_carmera), "确定", null);
		}
		} else {
			Intent intent = new Intent();
			intent.setClass(context, RecordVideoActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Each table holds five drawables for levels 1 to 5, indexed by level minus 1;
	 * getResourceLevel clamps to the table length before indexing.
	 */
	static int[] LevelMaleBuildIDs = { R.drawable.ic_user_male_build_level1,
			R.drawable.ic_user_male_build_level2, R.drawable.ic_user_male_build_level3,
			R.drawable.ic_user_male_build_level4, R.drawable.ic_user_male_build_level5 };
	static int[] LevelFeMaleBuildIDs = { R.drawable.ic_user_female_build_level1,
			R.drawable.ic_user_female_build_level2, R.drawable.ic_user_female_build_level3,
			R.drawable.ic_user_female_build_level4, R.drawable.ic_user_female_build_level5 };

	static int[] LevelMaleChaseIDs = { R.drawable.ic_user_male_chase_level1,
			R.drawable.ic_user_male_chase_level2, R.drawable.ic_user_male_chase_level3,
			R.drawable.ic_user_male_chase_level4, R.drawable.ic_user_male_chase_level5 };
	static int[] LevelFeMaleChaseIDs = { R.drawable.ic_user_female_chase_level1,
			R.drawable.ic_user_female_chase_level2, R.drawable.ic_user_female_chase_level3,
			R.drawable.ic_user_female_chase_level4, R.drawable.ic_user_female_chase_level5 };
	
	/**
	 * Parses levels, turns a parsed 0 into 1, clamps anything above the table length, and returns
	 * the drawable id. sex "2" selects the male tables and any other value the female ones; type
	 * "2" selects chase, anything else build. Example: type "1", sex "2", levels "7" clamps 7 to 5
	 * and returns LevelMaleBuildIDs[4].
	 */
	public static int getResourceLevel(String type, String sex, String levels) {
		int level = StringUtil.string2int(levels);
		int levelId = 1;
		if (level == 0) {
			level = 1;
		}
		if ("2".equals(sex)) {
			if ("2".equals(type)) {

				if (level > LevelMaleChaseIDs.length) {
					level = LevelMaleChaseIDs.length;
				}
				levelId = LevelMaleChaseIDs[level - 1];

			} else {

				if (level > LevelMaleBuildIDs.length) {
					level = LevelMaleBuildIDs.length;
				}
				levelId = LevelMaleBuildIDs[level - 1];
			}

		} else {
			if ("2".equals(type)) {
												
				if (level > LevelFeMaleChaseIDs.length) {
					level = LevelFeMaleChaseIDs.length;
				}
				levelId = LevelFeMaleChaseIDs[level - 1];

			} else {
				if (level > LevelFeMaleBuildIDs.length) {
					level = LevelFeMaleBuildIDs.length;
				}
				levelId = LevelFeMaleBuildIDs[level - 1];

			}
		}
		return levelId;
	}

	/**
	 * Returns early on a null view or empty levels and leaves visibility untouched. Here sex "1"
	 * picks the female drawables and every other value the male ones. So a sex value that is
	 * neither "1" nor "2" maps to female in getResourceLevel but to male here.
	 */
	public static void setLevelLable(ImageView view, String type, String sex, String levels) {
		if (view == null || TextUtils.isEmpty(levels)) {
			return;
		}
		if (TextUtils.isEmpty(levels)) {
			view.setVisibility(View.GONE);
		} else {

			int level = StringUtil.string2int(levels);
			// A parsed level of 0 or below hides the view rather than defaulting to 1 as
			// getResourceLevel does.
			if (level <= 0) {
				view.setVisibility(View.GONE);
			} else {
				if (level > 5) {
					level = 5;
				}
				if ("1".equals(sex)) {
					if ("2".equals(type)) {

						view.setImageResource(R.drawable.ic_user_female_chase_level);
					} else {

						view.setImageResource(R.drawable.ic_user_female_build_level);
					}
				} else {
					if ("2".equals(type)) {

						view.setImageResource(R.drawable.ic_user_male_chase_level);

					} else {
						view.setImageResource(R.drawable.ic_user_male_build_level);

					}
				}// end for else
				// One level-list drawable serves all levels; setImageLevel selects the item for
				// the clamped level, so levels "8" shows item 5.
				view.setImageLevel(level);
				view.setVisibility(View.VISIBLE);
			}//end for else 
		}

	}
	
	/**
	 * Same rules as the four-argument version, but with a single level-list drawable regardless of
	 * type or sex.
	 */
	public static void setLevelLable(ImageView view,  String levels) {
		if (view == null || TextUtils.isEmpty(levels)) {
			return;
		}
		
		int level = StringUtil.string2int(levels);
		if (level <= 0) {
			view.setVisibility(View.GONE);
		} else {
			if (level > 5) {
				level = 5;
			}
			view.setImageResource(R.drawable.ic_user_level);

		
			view.setImageLevel(level);
			view.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Hides the badge for zero or negative counts and caps the display. For example, 42 shows
	 * "42", 99 shows "99" and 150 shows "99+".
	 */
	public static void setUnReadNumber(TextView view, int numbs){
		if(view==null){
			return;
		}
		if(numbs<=0){
			view.setVisibility(View.GONE);
		}else{
			if(numbs>=100){
				view.setText("99+");
				view.setVisibility(View.VISIBLE);
			}
			else{
				view.setText(String.valueOf(numbs));
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A time of zero or below makes the view INVISIBLE, so it keeps its layout space. Otherwise
	 * DateUtil formats the value with the pattern "HH:mm".
	 */
	public static void setTime1(TextView view, long numbs){
		if(view==null){
			return;
		}
		if(numbs<=0){
			view.setVisibility(View.INVISIBLE);
		}else{
			view.setVisibility(View.VISIBLE);
			view.setText(DateUtil.getTimeFromFromat(numbs, "HH:mm"));
		}

	}

	/**
	 * Empty means null or zero length (TextUtils.isEmpty); the view then turns INVISIBLE and keeps
	 * its old text.
	 */
	public static void setRemark(TextView view, String remark){
		if(view==null){
			return;
		}
		if(TextUtils.isEmpty(remark)){
			view.setVisibility(View.INVISIBLE);
		}else{
			view.setVisibility(View.VISIBLE);
			view.setText(remark);
		}
	}

	public static void setNickName(TextView view, String name){
		if(view==null){
			return;
		}
		if(TextUtils.isEmpty(name)){
			view.setVisibility(View.INVISIBLE);
		}else{
			view.setVisibility(View.VISIBLE);
			view.setText(name);
		}
	}

	/**
	 * GONE collapses the view's space when the text is empty, unlike the INVISIBLE variants below.
	 */
	public static void setTextWithEmptyGone(TextView view, String name){
		if(view==null){
			return;
		}
		if(TextUtils.isEmpty(name)){
			view.setVisibility(View.GONE);
		}else{
			view.setVisibility(View.VISIBLE);
			view.setText(name);
		}
	}

	/**
	 * Only center is tested; pre and end are glued on around it. For example, "(", "20", ")" shows
	 * "(20)", while an empty center hides the view even when pre and end have text.
	 */
	public static void setTextWithEmptyGone(TextView view, String pre, String center, String end){
		if(view==null){
			return;
		}
		if(TextUtils.isEmpty(center)){
			view.setVisibility(View.GONE);
		}else{
			view.setVisibility(View.VISIBLE);
			view.setText(pre+center+end);
		}
	}

	public static void setTextWithEmptyGone(TextView view, String pre, String name){
		if(view==null){
			return;
		}
		if(TextUtils.isEmpty(name)){
			view.setVisibility(View.GONE);
		}else{
			view.setVisibility(View.VISIBLE);
			view.setText(pre + name);
		}
	}

	/**
	 * INVISIBLE variants keep the view's space when empty, so neighbouring views do not shift.
	 */
	public static void setTextWithEmptyInvisable(TextView view,String name){

		if(view==null){
			return;
		}
		if(TextUtils.isEmpty(name)){
			view.setVisibility(View.INVISIBLE);
		}else{
			view.setVisibility(View.VISIBLE);
			view.setText(name);
		}
	}

	/**
	 * Only name is tested; last is appended after it.
	 */
	public static void setTextWithEmptyInvisable(TextView view,String name,String last){

		if(view==null){
			return;
		}
		if(TextUtils.isEmpty(name)){
			view.setVisibility(View.INVISIBLE);
		}else{
			view.setVisibility(View.VISIBLE);
			view.setText(name+last);
		}
	}

	public static void setTextWithEmptyInvisable(TextView view, String pre ,String name,String last){

		if(view==null){
			return;
		}
		if(TextUtils.isEmpty(name)){
			view.setVisibility(View.INVISIBLE);
		}else{
			view.setVisibility(View.VISIBLE);
			view.setText(pre+name+last);
		}
	}

	/**
	 * An empty value shows "0" instead of hiding; visibility is never changed here.
	 */
	public static void setTextWithEmpty0(TextView view, String name){

		if(view==null){
			return;
		}
		if(TextUtils.isEmpty(name)){
			view.setText("0");
		}else{

			view.setText(name);
		}
	}

	/**
	 * Only name is replaced by "0". For example, pre "Fans ", name "", last "" shows "Fans 0".
	 */
	public static void setTextWithEmpty0(TextView view, String pre, String name, String last){

		if(view==null){
			return;
		}


		if(TextUtils.isEmpty(name)){
			view.setText(pre+"0"+last);
		}else{

			view.setText(pre+name+last);
		}
	}

	/**
	 * Same rule as setNumberDefault0: an empty balance displays "0" and any other value is shown
	 * as given.
	 */
	public static void setUserBlances(TextView view, String bl){
		if(view==null){
			return;
		}

		if(TextUtils.isEmpty(bl)){
			view.setText("0");
		}else{

			view.setText(bl);
		}
	}

	public static void setNumberDefault0(TextView view, String number){
		if(view==null){
			return;
		}

		if(TextUtils.isEmpty(number)){
			view.setText("0");
		}else{

			view.setText(number);
		}
	}

	/**
	 * Animates the view's "y" property between top-25 and top+25, bouncing back and forth forever
	 * with 1000 ms per pass. For example, top 100 moves between 75 and 125. The animator is
	 * returned unstarted, so the caller must start it and cancel it.
	 */
	public static ValueAnimator setValuenimator(View v, int top){
		ValueAnimator animator = ObjectAnimator.ofFloat(v,"y",top-25, top+25);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.setDuration(1000);
		return animator;
	}
	
	
	/**
	 * Request code that goLoginActivity passes to startActivityForResult; callers match it in
	 * onActivityResult. The field is not final, so assigning it changes the code every later call
	 * uses.
	 */
	public static int	RQUEST_FOR_LOGIN = 234;

	/**
	 * Does nothing for an empty id or for the signed-in user's own id. Otherwise it opens the
	 * profile with CLEAR_TOP and request code 111, so the caller can react in onActivityResult.
	 */
	public static void goUserHome(Activity context, String fuid) {
		final UserInfoPreUtil	userInfoUtil = UserInfoPreUtil.getInstance(context);
		if(!StringUtil.isEmpty(fuid)&&!fuid.equals(userInfoUtil.getSpUserId())){
			Intent intent = new Intent(context, OthersUserHomePageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("userid", fuid);
			context.startActivityForResult(intent, 111);
		}
	}

	/**
	 * Context overload with the same checks, but it uses plain startActivity, so no result comes
	 * back.
	 */
	public static void goUserHome(Context context, String fuid) {
		final UserInfoPreUtil	userInfoUtil = UserInfoPreUtil.getInstance(context);
		if(!StringUtil.isEmpty(fuid)&&!fuid.equals(userInfoUtil.getSpUserId())){
			Intent intent = new Intent(context, OthersUserHomePageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("userid", fuid);
			context.startActivity(intent);
		}
	}

	public static void goConversationActivity(Activity context){
		UserInfoPreUtil	userInfoPreUtil = UserInfoPreUtil.getInstance(context);
		// The conversation list opens only for a phone login; otherwise the login screen opens for
		// a result with RQUEST_FOR_LOGIN.
		if(userInfoPreUtil.isLoginWithPhone()){
			RongIM.getInstance().startConversationList(context);

		}else{
			PublicUtils.goLoginActivity(context);
		}
	}

	/**
	 * Returns false and shows a toast only when the target is the current user. Any other target
	 * returns true, even when the user is sent to login or startConversation throws. The user
	 * record is cached locally only when both nickname and photo are non-null.
	 */
	public static boolean goConversation(Activity context,UserVo mUsero) {
		final UserInfoPreUtil	userInfoUtil = UserInfoPreUtil.getInstance(context);
		if(!userInfoUtil.getSpUserId().equals(mUsero.getUserid())){

			if(mUsero.getNickname()!=null&&mUsero.getPhoto()!=null){
				UserDataManager userDataManager = UserDataManager.getInstance(context);
				userDataManager.insertOrReplaceUserInfos(mUsero);
			}
			if(userInfoUtil.isLoginWithPhone()){
				// Exceptions from starting the conversation are printed and swallowed, so the
				// caller still receives true.
				try {
					IMHelper.getInstance(context).startConversation(context,
							Conversation.ConversationType.PRIVATE, mUsero.getUserid(), mUsero.getNickname(),mUsero.getLevel());
				}catch (Exception e){
					e.printStackTrace();
				}
			}else{
				PublicUtils.goLoginActivity(context);
			}
			return true;
		}else{
			ToastTools.showToast(context, "去私信别人吧！");
			return false;
		}
	}

	/**
	 * Same flow as the two-argument version, but the caller decides through isInsert whether the
	 * user record is cached, with no nickname or photo check.
	 */
	public static boolean goConversation(Activity context,UserVo mUsero, boolean isInsert) {
		final UserInfoPreUtil userInfoUtil = UserInfoPreUtil.getInstance(context);
		if(!userInfoUtil.getSpUserId().equals(mUsero.getUserid())){

			if(isInsert){
				UserDataManager userDataManager = UserDataManager.getInstance(context);
				userDataManager.insertOrReplaceUserInfos(mUsero);
			}
			if(userInfoUtil.isLoginWithPhone()){
				try {
					IMHelper.getInstance(context).startConversation(context,
							Conversation.ConversationType.PRIVATE, mUsero.getUserid(), mUsero.getNickname(),mUsero.getLevel());
				}catch (Exception e){
					e.printStackTrace();
				}
			}else{
				PublicUtils.goLoginActivity(context);
			}
			return true;
		}else{
			ToastTools.showToast(context, "去私信别人吧！");
			return false;
		}
	}

	public static void goLoginActivity(Activity activity){
		Intent intent = new Intent(activity, UserLoginActivity.class);
		activity.startActivityForResult(intent, RQUEST_FOR_LOGIN);

	}

	public static void goBindPhoneActivity(Activity mActivity) {
		Intent intent = new Intent();
		intent.setClass(mActivity, UserBindPhoneActivity.class);
		mActivity.startActivity(intent);
	}

	/**
	 * Returns false for an empty curString even when equalString is also empty; otherwise it calls
	 * equals on equalString, so that argument must be non-null.
	 */
	public static boolean isEuqle(String curString, String equalString){
		if(StringUtil.isEmpty(curString)){
			return false;
		}
		if(equalString.equals(curString)){
			return true;
		}
		return false;
	}

	/**
	 * ACTION_VIEW leaves the choice of app to the system; if nothing can handle the URI,
	 * startActivity throws ActivityNotFoundException.
	 */
	public static void goWebBrowser(Activity mAct, String url){
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW,  uri);
		mAct.startActivity(intent);
	}

	/**
	 * The whole BannerVo travels as one extra under Global.WEB_BANNER_VO, and CLEAR_TOP reuses an
	 * existing QaWebViewActivity in the task.
	 */
	public static void goWebViewPage(Activity mAct, BannerVo vo){
		Intent intent = new Intent(mAct, QaWebViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(Global.WEB_BANNER_VO, vo);
		mAct.startActivity(intent);
	}

	/**
	 * Posts fuid and black "1" under request code "F00.79"; the outcome reaches the caller only
	 * through the supplied callback.
	 */
	public static void BlackUser(Activity mActivity, String userid, RequestAbstraceCallBack mRequestAbstraceCallBack){
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("fuid", userid);
		bodyMap.put("black", "1");
		RequestWrap mRequestWrap = new RequestWrap(mActivity, "F00.79", bodyMap,
				mRequestAbstraceCallBack);
		mRequestWrap.postCommonRequest();
	}

	public static void goDynamicDetailActivity(Activity mActivity, String id, String userid){
		Intent intent = new Intent(mActivity, DynamicDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("userid", userid);
		// Uses DynamicDetailActivity.ACTIVITY_REQUEST_CODE, so callers can recognise its result in
		// onActivityResult.
		mActivity.startActivityForResult(intent, DynamicDetailActivity.ACTIVITY_REQUEST_CODE);
	}

	/**
	 * Posts type and key under request code "F00.88" through the same RequestWrap path as
	 * BlackUser; results arrive through the callback.
	 */
	public static void CallServerUPloadFile(Activity mAct,String type, String key, RequestAbstraceCallBack mRequestAbstraceCallBack) {

		HashMap<String, String> bodymap = new HashMap<String, String>();
		bodymap.put("type", type);
		bodymap.put("key", key);
		RequestWrap mRequestWrap = new RequestWrap(mAct, "F00.88", bodymap, mRequestAbstraceCallBack);
		mRequestWrap.postCommonRequest();
	}

	public static void goInteractListActivity(Context context) {
		Intent intent = new Intent(context, InteractListActivity.class);
		context.startActivity(intent);
	}

	public static void clearMessagesUnreadStatus(Conversation.ConversationType type, String userid) {
		// The callback only logs success or failure; the caller gets no result and cannot tell
		// whether the unread state was cleared.
		RongIM.getInstance().clearMessagesUnreadStatus(type, userid, new RongIMClient.ResultCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean aBoolean) {
				LogApp.i("test", "clear onSuccess");
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				LogApp.i("test", "clear onError");
			}
		});
	}

	public static void goServiceDetailBuy(Activity context, String userid, String id){

		// Both ids must be non-empty; otherwise the call does nothing at all.
		if(!StringUtil.isEmpty(userid)&&!StringUtil.isEmpty(id)) {
			Intent intent = new Intent(context, ServiceDetailBuyActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("id", id);
			intent.putExtra("userid", userid);
			context.startActivity(intent);
		}
	}

	/**
	 * Despite sharing a name with the three-argument version, this opens
	 * ServiceDetailBuySecondActivity and sets no CLEAR_TOP flag.
	 */
	public static void goServiceDetailBuy(Activity context,  String id){

		if(!StringUtil.isEmpty(id)) {
			Intent intent = new Intent(context, ServiceDetailBuySecondActivity.class);
			intent.putExtra("id", id);
			context.startActivity(intent);
		}
	}

	public static void goServiceDetail(Activity context,  String id, String orderid){

		// Opens ServiceDetailActivity only when both the service id and the order id are
		// non-empty.
		if(!StringUtil.isEmpty(id)&&!StringUtil.isEmpty(orderid)) {
			Intent intent = new Intent(context, ServiceDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("orderid", orderid);
			context.startActivity(intent);
		}
	}

}
