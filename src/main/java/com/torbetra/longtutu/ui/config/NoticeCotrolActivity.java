/*
 * Manages push notifications with a header row holding a master switch and a list of users, loaded
 * by request "F00.31" with the current user id as "fuid", each row with its own switch. onCreate
 * builds the views, starts the list load and asks "F00.56" for the master setting. The header
 * joins the list each time loading ends. Toggles only change local state: isOpen for the master
 * switch, and each user's push value plus userPushMap for rows. Saving sends "F00.55" with the
 * push flag and, when the master switch is on, the changed user ids and their values.
 */
package com.torbetra.longtutu.ui.config;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.msg_vo.MsgNotificationSetBody;
import com.torbetra.longtutu.vo.msg_vo.MsgNotificationSetVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送管理
 * 
 * **/
public class NoticeCotrolActivity extends RefreshingListBaseActivity {

	View mHeadView;
	/**
	 * Master switch state. It is true until "F00.56" answers, controls how every row switch is
	 * drawn, and decides whether row toggles are accepted.
	 */
	boolean isOpen = true;
	/**
	 * Per-user values changed on this screen, keyed by user id with "1" or "0"; a second toggle of
	 * the same user replaces the earlier value.
	 */
	private Map<String, String> userPushMap = new HashMap<String, String>();
	/**
	 * Row data, handed to the base list through getViewListData and read by position in
	 * initCustomCovertView.
	 */
	private ArrayList<UserVo> voList = new ArrayList<UserVo>();

	/**
	 * Comma-joined ids and push values, rebuilt from userPushMap on every submitNotifySet call.
	 */
	private String userid = "";
	private String userpush = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView sets containerView before the list is loaded. initHeadVeiew sets follow_switch
		// before queryNotifySet, whose success callback draws that switch.
		initView();
		initHeadVeiew();
		loadListData();
		queryNotifySet();
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	private void queryNotifySet() {
		loadData("F00.56", new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				MsgNotificationSetVo mnsv = ((MsgNotificationSetBody) resultBody).getBody();
				if (mnsv != null) {
					String pushopen = mnsv.getPush();
					// Only "0" turns the master switch off; null or any other value counts as on.
					if ("0".equals(pushopen)) {
						isOpen = false;
					} else {
						isOpen = true;
					}

					updatFollow_switch();
					// The server value is stored so closeLogic can later tell whether the user
					// changed the master switch.
					getUserInfoUtil().setSpChatNotificationOpen(isOpen);
					updateListView();
				}
			}

			@Override
			public void requestFinish() {
				super.requestFinish();
			}
		});

	}

	@Override
	public void notifyLoadListEnd() {
		super.notifyLoadListEnd();
		// Runs after each list load. addHeadView checks for an existing header, so repeated loads
		// do not stack copies.
		addHeadView();
	}

	private void initView() {
		containerView = (ViewGroup) findViewById(R.id.container_view);
		back.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				closeLogic();
			}
		});
		TextView btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("保存");
		btn_right.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				submitNotifySet();
			}
		});

	}

	/**
	 * 关闭后逻辑处理
	 * 
	 * **/
	public void closeLogic() {
		// Only the master switch is compared, so per-user changes on their own send nothing here.
		// finish runs whether or not a request was started.
		if (isOpen != getUserInfoUtil().isSpChatNotificationOpen()) {
			submitNotifySet();
		}
		finish();
	}

	private void submitNotifySet() {
		showProgressDialog(R.string.progress_dialog_tip_type2);
		HashMap<String, String> bodyMap;
		String push = "1";
		// isOpen true sends "1" and false sends "0".
		if (!isOpen) {
			push = "0";
		}
		// Both strings are cleared so repeated saves do not append to the previous ones.
		userid = "";
		userpush = "";
		bodyMap = new HashMap<String, String>();
		bodyMap.put("push", push);
		// With the master switch off, only "push" = "0" is sent and the per-user map is left out.
		if (isOpen) {
			if (userPushMap != null && userPushMap.size() > 0) {
				// Both strings are built in the same loop, so their positions stay paired.
				// Example: {"a":"1","b":"0"} yields userid "a,b" and userpush "1,0", in HashMap
				// order.
				for (String key : userPushMap.keySet()) {
					if (StringUtil.isEmpty(userid)) {
						userid = key;
					} else {
						userid += "," + key;
					}
					if (StringUtil.isEmpty(userpush)) {
						userpush = userPushMap.get(key);
					} else {
						userpush += "," + userPushMap.get(key);

					}
				}
			}
			if (!StringUtil.isEmpty(userid)) {
				bodyMap.put("userid", userid);
			}
			if (!StringUtil.isEmpty(userpush)) {
				bodyMap.put("userpush", userpush);
			}
		}
		loadData("F00.55", bodyMap, new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// The screen closes only on success; requestFinish hides the progress dialog
				// whatever the outcome.
				finish();
			}

			@Override
			public void requestFinish() {
				hideProgressDialog();
			}
		});
	}

	private ImageView follow_switch;

	private void updatFollow_switch() {
		if (isOpen) {
			follow_switch.setImageResource(R.drawable.switch_open);
		} else {
			follow_switch.setImageResource(R.drawable.switch_close);
		}
	}

	private void updatFollow_switch(ImageView view, String isOpen) {
		// Only "1" draws the switch as open; null or any other value draws it closed.
		if ("1".equals(isOpen)) {
			view.setImageResource(R.drawable.switch_open);
		} else {
			view.setImageResource(R.drawable.switch_close);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_common_top_bar_text;
	}

	@Override
	protected String getViewTitle() {
		return "推送管理";
	}

	@Override
	public boolean isShowEmpty() {
		return true;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// The list fills the container and replaces whatever it held.
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void initHeadVeiew() {
		// The header is inflated once and reused on later calls.
		if (mHeadView == null) {
			mHeadView = inflater.inflate(R.layout.act_notice_cotrol_layout,
					null);
		}
		follow_switch = (ImageView) mHeadView.findViewById(R.id.follow_switch);

		follow_switch.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// The flip is local until saved; redrawing the list makes every row follow the new
				// master state.
				isOpen = !isOpen;
				updatFollow_switch();
				updateListView();
			}
		});
	}

	private void addHeadView() {
		// getListHeaderView returning null means no header is present yet. Removing before adding
		// keeps a single copy, and the tag marks the view with the base class's header tag.
		if (getListView() != null && getListHeaderView() == null) {
			if (mHeadView != null) {
				mHeadView.setTag(getListHeaderViewTag());
				getListView().removeHeaderView(mHeadView);
				getListView().addHeaderView(mHeadView, null, false);
			}
		}
		updatFollow_switch();
	}

	@Override
	public View getCustomCovertView(int position, View convertView,ViewGroup parent) {
		// A fresh row is inflated for every position; convertView is not reused.
		View view = inflater.inflate(R.layout.item_msg_control, null);
		return view;
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		convertView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				PublicUtils.goUserHome(mActivity, voList.get(position).getUserid());
			}
		});

		SimpleImageView user_photo = (SimpleImageView) convertView.findViewById(R.id.user_photo);
		user_photo.setImageURI(voList.get(position).getPhoto(), 300);
		TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
		user_name.setText("");
		if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
			user_name.setText(voList.get(position).getNickname());
		} else {
			user_name.setText("");
		}
		ImageView use_level = (ImageView) convertView.findViewById(R.id.use_level);
		PublicUtils.setLevelLable(use_level, voList.get(position).getLevel());
		ImageView follow_switch = (ImageView) convertView.findViewById(R.id.follow_switch);
		// With the master switch off, every row is drawn closed, but each user's stored push value
		// is kept for when it turns back on.
		if (isOpen) {
			updatFollow_switch(follow_switch, voList.get(position).getPush());
		} else {
			updatFollow_switch(follow_switch, "0");
		}
		follow_switch.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				if (isOpen) {
					// Any value other than "1" flips to "1".
					if ("1".equals(voList.get(position).getPush())) {
						voList.get(position).setPush("0");

						updateListView();
					} else {
						voList.get(position).setPush("1");

						updateListView();
					}
					if (userPushMap.containsKey(voList.get(position).getUserid())) {
						userPushMap.remove(voList.get(position).getUserid());
					}

					userPushMap.put(voList.get(position).getUserid(), voList.get(position).getPush());
				} else {
					// Row toggles are refused while the master switch is off; the toast asks the
					// user to turn on the switch above.
					ToastTools.showToast(mActivity, "请打开上面的通知");
				}
			}
		});
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		// The list request asks for the users linked to the signed-in user's id.
		bodymap.put("fuid", getUserInfoUtil().getSpUserId());
		return bodymap;
	}

	@Override
	public String getCustomRequestType() {
		return "F00.31";
	}

	@Override
	public List getViewListData() {
		return voList;
	}
}
