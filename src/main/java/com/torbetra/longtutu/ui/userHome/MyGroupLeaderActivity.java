/*
 * Shows one contact person's photo, nickname, QQ and WeChat ids, with buttons to message and to
 * call them. The intent extra "type" picks the variant: 1 loads request F00.35 and hides the
 * message button, while any other value loads F00.34 and shows it. The title also depends on type.
 * onCreate sizes the photo, then loadUserData fetches the user; on success with a non-null body,
 * updateView fills the screen.
 */
package com.torbetra.longtutu.ui.userHome;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.user_vo.UserBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.HashMap;

/**
 * 我的组长
 * 
 *
 */
public class MyGroupLeaderActivity extends TopBarBaseActivity {
	
	/**
	 * Variant selector taken from the intent; it is 0 when the extra is missing.
	 */
	private int type;
	
	/**
	 * Set when the request succeeds; until then the message button does nothing.
	 */
	UserVo userVo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so getViewTitle already sees the intent's value if the base
		// class asks for the title during creation.
		type = getIntent().getIntExtra("type", 0);
		super.onCreate(savedInstanceState);
		initView();
		loadUserData();
	}

	private void initView() {
		SimpleImageView user_photo = (SimpleImageView) findViewById(R.id.user_photo);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)user_photo.getLayoutParams();
		// The photo is as tall as the screen width minus three dp_10 gaps, e.g. 720 - 3*20 = 660
		// px when dp_10 is 20 px.
		layoutParams.height = screenWidth-getResources().getDimensionPixelSize(R.dimen.dp_10)*3;
	}
	
	private void updateView(final UserVo vo) {
		TextView tv_name = (TextView)findViewById(R.id.tv_name);
		tv_name.setText(vo.getNickname());
		
		TextView tv_qq = (TextView)findViewById(R.id.tv_qq);
		tv_qq.setText("QQ:"+vo.getQq());
		
		TextView tv_wechat = (TextView)findViewById(R.id.tv_wechat);
		tv_wechat.setText("微信:"+vo.getWebchat());
		
		LinearLayout ll_message_him = (LinearLayout) findViewById(R.id.ll_message_him);
		if(type==1){
			ll_message_him.setVisibility(View.GONE);
		}else{
			ll_message_him.setVisibility(View.VISIBLE);
		}
		ll_message_him.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(userVo!=null){
					PublicUtils.goConversation(mActivity, userVo);
				}
			}
		});
		
		LinearLayout ll_call_him = (LinearLayout) findViewById(R.id.ll_call_him);
		ll_call_him.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials the mobile number of the user passed to updateView.
				PublicUtils.call(mActivity, vo.getMobile());
			}
		});
	}
	
	private void loadUserData() {
		String requestUrl;
		// Both request variants send an empty body.
		HashMap<String, String> bodyMap=new HashMap<String, String>();
		if(type==1){
			requestUrl = "F00.35";
		}else{
			requestUrl = "F00.34";
		}
		loadData(requestUrl, bodyMap, new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// The cast relies on the response body for these requests being a UserBody; a null
				// body leaves the screen unfilled.
				userVo=((UserBody)resultBody).getBody();
				if(userVo!=null){
					updateView(userVo);
				}
			}
		});
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected String getViewTitle() {
		return type==1?"贴身管家":"我的组长";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_my_group_leader;
	}
	
}
