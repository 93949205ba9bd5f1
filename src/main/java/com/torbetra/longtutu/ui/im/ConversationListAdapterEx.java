/*
 * Binds each row of the RongIM conversation list to the app's item_person_chat layout. Avatar,
 * nickname, remark and level come from the locally stored user record; unread count, time and last
 * content come from the UIConversation. A missing record starts a posted network load and the row
 * shows a placeholder with only the id. The shared callback then calls notifyDataSetChanged so
 * rows rebind from the stored record. Row taps go to the supplied OnItemClickListener, and the
 * row's right-side view removes the conversation from RongIM.
 */
package com.torbetra.longtutu.ui.im;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.database.UserDataManager;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListAdapterEx extends ConversationListAdapter {
	Context mContext;
	/**
	 * May be null; the row click then does nothing.
	 */
	OnItemClickListener mOnItemClickListener;

	public ConversationListAdapterEx(Context context,OnItemClickListener mOnItemClickListener) {
		super(context);
		mContext =context;
		this.mOnItemClickListener =mOnItemClickListener;
		
	}

	/**
	 * Created with the adapter on the thread that builds it; loads are posted so they start after
	 * bindView returns.
	 */
	Handler mHandler = new Handler();
	@Override
	protected View newView(Context context, int position, ViewGroup group) {
		// Inflated with no parent, so the layout's root layout parameters are not applied from a
		// parent.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_person_chat,
        		null);
		return view;
	}

	@Override
	public int getCount() {
		
		return super.getCount();
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	
	
	@Override
	protected void bindView(View v, final int position,final UIConversation data) {
		final String userid = data.getConversationTargetId();
		UserVo mUservo = UserDataManager.getInstance(mContext)
				.getUserInfosByUserId(data.getConversationTargetId());
		// If a row is rebound while its record is still missing, it posts another load.
		if(mUservo==null){
			//如果本地存储中若没有该对象，则需要网络请求
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					UserDataManager	.getInstance(mContext).loadUserInfo(
							userid,mUserInfoCallBack);
				}
			});
			
			// Placeholder holds only the id, so the other fields come from a fresh UserVo until
			// the reload.
			mUservo= new UserVo();
			mUservo.setUserid(userid);
			
		}
		// Captured at bind time, so a tap before the reload passes the placeholder's nickname.
		final String nickName = mUservo
				.getNickname();
		v.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				if(mOnItemClickListener!=null){
				mOnItemClickListener
						.OnItemClick(data.getConversationType(),
								userid, nickName);
				}
			}
		});
		SimpleImageView user_operator_photo = (SimpleImageView) v
				.findViewById(R.id.user_operator_photo);
		user_operator_photo.setImageURI(mUservo
				.getPhoto(), 300);

		TextView user_nickname = (TextView) v
				.findViewById(R.id.user_nickname);
		PublicUtils.setNickName(user_nickname, mUservo.getNickname());
		TextView user_remark = (TextView) v
				.findViewById(R.id.user_remark);
		PublicUtils.setNickName(user_remark, mUservo.getRemark());
		ImageView iv_level = (ImageView) v
				.findViewById(R.id.iv_level);
		PublicUtils.setLevelLable(iv_level, mUservo.getLevel());
		TextView unread_number = (TextView) v
				.findViewById(R.id.unread_number);
		PublicUtils.setUnReadNumber(unread_number,
				data.getUnReadMessageCount());
		TextView chat_time = (TextView) v
				.findViewById(R.id.chat_time);

		PublicUtils.setTime1(chat_time,
				data.getUIConversationTime());
		TextView msg_contant = (TextView) v
				.findViewById(R.id.msg_contant);
		msg_contant.setText(data.getConversationContent());
      View item_right=    v
		.findViewById(R.id.item_right);
		item_right.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Removes the conversation by type and target id, then shows a toast for success
				// or failure.
				RongIM.getInstance().getRongIMClient().removeConversation(
						data.getConversationType(), userid,
						new RongIMClient.ResultCallback<Boolean>() {

							@Override
							public void onSuccess(Boolean arg0) {
								ToastTools.showToast(mContext, R.string.delete_sucessed);
							}

							@Override
							public void onError(RongIMClient.ErrorCode arg0) {
								ToastTools.showToast(mContext,
										R.string.delete_failed);
							}
						});
			}
		});
	
	}
	
	/**
	 * Shared by all rows: any successful load refreshes the whole list; failures leave the
	 * placeholder.
	 */
	UserDataManager.UserInfoCallBack mUserInfoCallBack=new UserDataManager.UserInfoCallBack() {
		
		@Override
		public void getUserInfoSucessed(UserVo uservo) {
			notifyDataSetChanged();
		}
		
		@Override
		public void getUserInfoFailed() {
			
		}
	};
	
	
	public interface OnItemClickListener{
		/**
		 * cvstId receives the conversation's target id.
		 */
		public void OnItemClick(Conversation.ConversationType type,String cvstId,String nickName);
	}
}
