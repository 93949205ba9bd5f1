/*
 * Shows the conversation list with a custom row adapter and a top-bar "ignore unread" button.
 * onCreate wires that button to clear the unread status of every conversation. Each onResume
 * installs a new ConversationListAdapterEx and a list URI into the layout's
 * ConversationListFragment, but only while IMHelper reports the IM connected. Row taps open the
 * interact list for IMHelper.INTERACT_ID and start a RongIM conversation for every other id.
 */
package com.torbetra.longtutu.ui.im;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.rongClouds.IMHelper;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

@SuppressLint("NewApi")
public class ConversationListActivity extends TopBarBaseActivity {
	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	     TextView mRight = (TextView) findViewById(R.id.btn_right);
	     mRight.setVisibility(View.VISIBLE);
	     mRight.setText("忽略未读");
	     // OnClickLimitListener is used for the click; the work is posted to a Handler, so it runs
	     // after the current click event returns.
	     mRight.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				
				new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						ClearUnRead();
					}
				});
			}
		});
	}
	@Override
	public void onResume(){
		super.onResume();
		
		isReconnect();
	}
	private void ClearUnRead() {

		// The check passes whenever the total is zero or more, so the loop also runs when nothing
		// is unread.
		if (RongIM.getInstance().getRongIMClient().getTotalUnreadCount() >= 0) {
			List<Conversation> conversataions = RongIM.getInstance().getRongIMClient()
					.getConversationList();
			if (conversataions != null) {
				for (int i = 0; i < conversataions.size(); i++) {
					final Conversation conv = conversataions.get(i);
					
					// One asynchronous clear per conversation; both results are ignored, so a
					// failed clear stays unread without notice.
					RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(
						conv.getConversationType(), conv.getTargetId(),
						new RongIMClient.ResultCallback<Boolean>() {

							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {
								
							}

							@Override
							public void onSuccess(Boolean result) {
								
							}
						});
				}
			}
		}
	}
	private void enterFragment() {
	       // The fragment is declared in the layout; every resume replaces its adapter with a new
	       // one.
	       ConversationListFragment fragment = (ConversationListFragment)getSupportFragmentManager().findFragmentById(R.id.conversationlist);
	       ConversationListAdapterEx mConversationListAdapterEx = new ConversationListAdapterEx(
					RongContext.getInstance(),new ConversationListAdapterEx.OnItemClickListener() {
						
						@Override
						public void OnItemClick(Conversation.ConversationType type, String userid,
								String nickName) {
							// The interact id opens its own list screen and clears that
							// conversation's unread status instead of opening a chat.
							if(userid.equals(IMHelper.INTERACT_ID)){
								PublicUtils.goInteractListActivity(mActivity);
								PublicUtils.clearMessagesUnreadStatus(type, userid);
							}else{
							RongIM.getInstance().startConversation(mActivity,
									type, userid , nickName);
							}
						}
					});
	       fragment.setAdapter(mConversationListAdapterEx);
	       // Lists PRIVATE and SYSTEM conversations, each added as a query parameter with the
	       // value "false".
	       Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
	    		   .appendPath("conversationlist")
	    		   .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
	    		   .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
	    		   .build();
	       fragment.setUri(uri);
	    }
	private void isReconnect() {

	        //IM 已连接时加载会话列表
	        if (IMHelper.getInstance(mActivity).isImConnected()) {
	        	enterFragment();
	        }
	    }

	@Override
	protected int getLayoutId() {
		return R.layout.act_conversationlist;
	}

	@Override
	protected String getViewTitle() {
		return getResources().getString(R.string.msg_title);
	}



	
}
