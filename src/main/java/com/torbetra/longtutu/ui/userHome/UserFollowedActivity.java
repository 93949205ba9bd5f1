/*
 * Shows the list of users that a given user follows, with a follow button on each row. The user id
 * and sex come from the launching intent; the base list activity pages the data in using the
 * request type and body given here, and initCustomCovertView binds each row of voList. A follow
 * button tap goes through FocusPersonWrap, which reports back in focusPersonCallback so the row's
 * contact value can be updated and the list redrawn. Coming back from another user's home page
 * also updates that user's contact value through onActivityResult and updateNumbers.
 */
package com.torbetra.longtutu.ui.userHome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.focus.FocusPersonWrap;
import com.torbetra.longtutu.pubUse.focus.WrapParams;
import com.torbetra.longtutu.vo.focus.FocusActionVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 关注的人
 *
 */
public class UserFollowedActivity extends RefreshingListBaseActivity implements FocusPersonWrap.FocusPersonInterface {
	public static final String TAG = "UserFollowedActivity";
	private FocusPersonWrap focusPersonWrap;
	private ArrayList<UserVo> voList = new ArrayList<UserVo>();
	String userID = "";// 界面跳转时的用户id
	String sex = "";// 用户性别
	/**
	 * Used as the request code in onActivityResult, where the same constant is also required as
	 * the result code.
	 */
	public int request_code_for_ohter_user = OthersUserHomePageActivity.QUQUEST_FOR_PAGE;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (voList != null)
			voList.clear();
		if (this.focusPersonWrap != null)
			this.focusPersonWrap = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// getStringExtra gives null when an extra is missing. In that case getViewTitle falls
		// through to "Ta关注的", and fuid is sent as null.
		userID = getIntent().getStringExtra("userid");
		sex = getIntent().getStringExtra("sex");

		super.onCreate(savedInstanceState);
		// containerView has to be found before loadListData, because addCustomListViewToContainer
		// puts the list into it. focusPersonWrap has to exist before any row's follow button can
		// be tapped.
		initView();
		initData();
		resetPageVo();
		loadListData();
	}

	private void initView() {
		this.containerView = (LinearLayout) findViewById(R.id.container_view);
	}

	private void initData() {
		this.focusPersonWrap = new FocusPersonWrap(UserFollowedActivity.this, this);
	}

	@Override
	protected String getViewTitle() {
		// The viewer's own id gives "我关注的". Otherwise sex "1" gives 她, "2" gives 他, and any other
		// value, including null, gives Ta.
		if (getUserInfoUtil().getSpUserId().equals(userID)) {
			return "我关注的";
		} else if ("1".equals(sex)) {
			return "她关注的";

		} else if ("2".equals(sex)) {
			return "他关注的";

		} else {
			return "Ta关注的";
		}
	}

	protected int getLayoutId() {
		return R.layout.act_common_top_bar;
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_person_follow, null);
		return view;
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {

		// Tapping anywhere on the row opens that row's user home page. The follow button has its
		// own listener below.
		convertView.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				PublicUtils.goUserHome(mActivity, voList.get(position).getUserid());
			}
		});
		/* 用户ID */
		TextView qubot_user_id = (TextView) convertView.findViewById(R.id.user_id);
		// The id text is hidden when the id is empty, so no blank line is left in the row.
		if (!StringUtil.isEmpty(voList.get(position).getUserid())) {
			qubot_user_id.setText(voList.get(position).getUserid());
			qubot_user_id.setVisibility(View.VISIBLE);
		} else {
			qubot_user_id.setVisibility(View.GONE);
		}
		/* 用户头像 */
		SimpleImageView user_photo = (SimpleImageView) convertView.findViewById(R.id.user_photo);
		user_photo.setImageURI(voList.get(position).getPhoto(),300);
		/* 用户名称 */
		TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
		user_name.setText("");
		if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
			user_name.setText(voList.get(position).getNickname());
		} else {
			user_name.setText("");
		}

		/* 用户等级 */
		ImageView use_level = (ImageView) convertView.findViewById(R.id.user_level);
		PublicUtils.setLevelLable(use_level, voList.get(position).getLevel());

		/* 用户描述 */
		TextView user_remark = (TextView) convertView.findViewById(R.id.user_remark);
		if (!StringUtil.isEmpty(voList.get(position).getRemark())) {
			user_remark.setVisibility(View.VISIBLE);
			user_remark.setText(voList.get(position).getRemark());
		} else {
			user_remark.setVisibility(View.GONE);
		}

		/* 关注状态 */
		ImageView add_fouces = (ImageView) convertView.findViewById(R.id.add_fouces);
		// Contact "0", "1" and "2" each select a follow-state icon. Any other value leaves the
		// icon from the layout unchanged.
		if ("0".equals(voList.get(position).getContact())) {
			add_fouces.setImageResource(R.drawable.ic_user_unfollow);
		} else if ("1".equals(voList.get(position).getContact())) {
			add_fouces.setImageResource(R.drawable.ic_user_following);
		} else if ("2".equals(voList.get(position).getContact())) {
			add_fouces.setImageResource(R.drawable.ic_user_together_follow);
		}
		// The button is hidden on the viewer's own row. INVISIBLE rather than GONE keeps its
		// space, so rows stay aligned.
		if (getUserInfoUtil().getSpUserId().equals(voList.get(position).getUserid())) {
			add_fouces.setVisibility(View.INVISIBLE);
		} else {
			add_fouces.setVisibility(View.VISIBLE);
		}
		add_fouces.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// position was captured when the row was bound. The list may have changed since
				// then, so it is checked again before indexing.
				if (position < voList.size()) {
					// Contact "1" or "2" asks for confirmation and then sends action 0. Contact
					// "0" sends action 1 at once, with no dialog.
					if ("1".equals(voList.get(position).getContact()) || "2".equals(voList.get(position).getContact())) {
						if (!isFinishing()) {
							DialogCustom.showAlignCenterDoubleDialog(mActivity, "确定取消对“" + voList.get(position).getNickname()
									+ "”的关注吗？", getResources().getString(R.string.dialog_text_ok), getResources().getString(R.string.dialog_text_no),
									new DialogCustom.CustomDialogDouble() {

										@Override
										public void rightButtonClicked() {
											// Checked again because the list can change while the
											// dialog is open.
											if (position < voList.size()) {
												focusPersonWrap.focusAction(new WrapParams(voList.get(position).getUserid(), position, 0), UserFollowedActivity.this);
											}
										}

										@Override
										public void leftButtonClicked() {

										}
									});
						}
					}

					else if ("0".equals(voList.get(position).getContact())) {
						focusPersonWrap.focusAction(new WrapParams(voList.get(position).getUserid(), position, 1), UserFollowedActivity.this);
					}
				}
			}
		});

	}

	@Override
	public String getCustomRequestType() {
		// Passed to the base class as the request type for loading this list.
		return "F00.31";
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		// fuid carries the user whose follow list is shown, not the viewer.
		bodymap.put("fuid", userID);
		return bodymap;
	}

	@Override
	public List getViewListData() {
		// Returns the live voList, which row binding and both update paths index by position.
		return voList;
	}

	@Override
	public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
		if (focusActionVo != null && listViewPosition < voList.size()) {
			voList.get(listViewPosition).setContact(focusActionVo.getContact());
			updateListView();
		}
	}
	/**
	 * 其他用户更新关注者信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == request_code_for_ohter_user && resultCode == OthersUserHomePageActivity.QUQUEST_FOR_PAGE && data != null) {
			try {
				// Any failure while reading the extra or updating the list is caught and ignored,
				// and the list stays as it was.
				UserVo uservo = (UserVo) data.getSerializableExtra("userVo");

				if (uservo != null) {
					updateNumbers(uservo);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Searches by user id, updates the contact value of the first match only, and redraws once. If
	 * no row matches, nothing changes.
	 */
	private void updateNumbers(UserVo vo) {
		for (int i = 0; i < voList.size(); i++) {
			if (vo.getUserid().equals(voList.get(i).getUserid())) {

				voList.get(i).setContact(vo.getContact());
				updateListView();
				break;
			}
		}

	}

}
