package com.torbetra.longtutu.ui.im;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.database.UserDataManager;
import com.torbetra.longtutu.rongClouds.IMHelper;
import com.torbetra.longtutu.rongClouds.RongCloudEvent;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

/**
 * conversation 页
 */
public class ConversationActivity extends TopBarBaseActivity {
	/**
	 * Peer id from the "targetId" query parameter; used for the cache entries, the fragment URI
	 * and the fallback title.
	 */
	private String mTargetId;
	private String mTitle;
	/**
	 * Parsed from the URI's last path segment, so ".../conversation/private" becomes PRIVATE.
	 */
	private Conversation.ConversationType mConversationType;
	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		 final Intent intent = getIntent();
		 // Runs before super.onCreate so the fields are filled before the base class's setup.
		 getIntentDate(intent);
		 super.onCreate(savedInstanceState);
		 
		 UserVo mTargetUservo = UserDataManager.getInstance(mActivity)
					.getUserInfosByUserId(mTargetId);
		 if(mTargetUservo ==null){
		 	// Peer is not stored locally: load it asynchronously; the RongIM cache entry and level
		 	// are set only on success, and failure changes nothing.
		 	UserDataManager	.getInstance(this).loadUserInfo(
		 			mTargetId,new UserDataManager.UserInfoCallBack() {
						
						@Override
						public void getUserInfoSucessed(UserVo uservo) {
							RongIM.getInstance().refreshUserInfoCache(
									new UserInfo(mTargetId, uservo.getNickname(),
											Uri.parse(uservo.getPhoto())));
							// A level set here reaches the fragment only if enterFragment runs
							// afterwards, because that is where the arguments bundle is built.
							if(!StringUtil.isEmpty(uservo.getLevel())){
								level=uservo.getLevel();
							}
						}
						
						@Override
						public void getUserInfoFailed() {
							
						}
					});
				}else{
					
					if(!StringUtil.isEmpty(mTargetUservo.getLevel())){
						level= mTargetUservo.getLevel();
					}
					// For a stored peer, the display name comes from the intent's title, not the
					// stored nickname.
					RongIM.getInstance().refreshUserInfoCache(
							new UserInfo(mTargetId, mTitle,
									Uri.parse(mTargetUservo.getPhoto())));
				}
				
			// The signed-in user's own entry comes from stored preferences, so their name and
			// avatar show in the chat.
			UserVo mSelfUservo = getUserInfoUtil().getSpUserInfo();
			RongIM.getInstance().refreshUserInfoCache(
					new UserInfo(mSelfUservo.getUserid(), mSelfUservo.getNickname(),
							Uri.parse(mSelfUservo.getPhoto())));
		

		isReconnect(intent);
	}
	private void getIntentDate(Intent intent) {
       // Needs a data URI on the intent; getIntentDate reads every value from it.
       mTargetId = intent.getData().getQueryParameter("targetId");
       mTitle = intent.getData().getQueryParameter("title");
       if(!StringUtil.isEmpty(intent.getData().getQueryParameter("level"))){
    	    level = intent.getData().getQueryParameter("level");
	   }

       // valueOf throws IllegalArgumentException if the uppercased segment does not match a
       // conversation type.
       mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
    }
	@SuppressLint("NewApi")
	private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

	       // Each call creates and adds a new fragment, and level is copied into its arguments at
	       // this moment.
	       ConversationFragmentEx fragment = new ConversationFragmentEx();

	       Bundle bundle = new Bundle();
	       bundle.putString("level", level);
	       Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
	               .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
	               .appendQueryParameter("targetId", mTargetId).build();
	       fragment.setArguments(bundle);
	       fragment.setUri(uri);
	       FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	       if(!fragment.isAdded()){
	       transaction.add(R.id.fl_conversation, fragment);
	       transaction.show(fragment);
	       }
	       transaction.commit();
	    }
	/**
	 * Acts only for rong-scheme URIs. push=true always reconnects; otherwise the fragment is
	 * attached directly when a RongIM client exists, and a connection is made first when it does
	 * not. Any other scheme leaves the screen without a fragment.
	 */
	private void isReconnect(Intent intent) {

        // The stored user sign is the token passed to RongIM.connect.
        String token =  getUserInfoUtil().getSpUserSign();

        if (intent != null 
        		&& intent.getData() !=null 
        		&& intent.getData().getScheme().equals("rong")) { 
        	// 从通知栏进入时需重新连接
        	if(intent.getData().getQueryParameter("push")!=null 
        			&& intent.getData().getQueryParameter("push").equals("true")){
        		reconnect(token);
        	}else {
        		if(RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null ){

                    enterFragment(mConversationType, mTargetId);

                }else{
                    reconnect(token);
                }
        		
        	}
        }
    }
	
	@SuppressLint("NewApi")
	private void reconnect(String token) {
		
		// Connects only when the current process name equals the package name, so no other process
		// of the app connects.
		if(getApplicationInfo().packageName.equals(IMHelper.getCurProcessName(getApplicationContext()))){
			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				
				@Override
				public void onTokenIncorrect() {
				}
				
				@Override
				public void onSuccess(String arg0) {
					// After connecting, re-registers the event listeners before attaching the
					// fragment; on token or other errors nothing is attached.
					if (RongCloudEvent.getInstance()!=null) {
						RongCloudEvent.getInstance().setOtherListener();
					}
					enterFragment(mConversationType, mTargetId);
				}
				
				@Override
				public void onError(RongIMClient.ErrorCode arg0) {
					
				}
			});
			
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_conversation;
	}

	@Override
	protected String getViewTitle() {
		// Without a title the bar shows the id, for example "ID:42".
		return !TextUtils.isEmpty(mTitle) ? mTitle
				: "ID:" + mTargetId;
	}
	/**
	 * Empty until the intent or the peer's record supplies a value.
	 */
	private String level = "";
		

}
