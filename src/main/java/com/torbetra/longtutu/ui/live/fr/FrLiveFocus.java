/*
 * Lists users for the user id passed to the constructor, using request type F00.31 and the same
 * refreshable lazy list base and item_person rows as the fans list. Each row shows a photo,
 * nickname, remark and level plus a follow button, but the row itself has no click action. The
 * button's look follows the UserVo's contact code. A tap changes following through
 * FocusPersonWrap, confirming first when the code is "1" or "2", and then redraws the button from
 * the code the callback returns.
 */
package com.torbetra.longtutu.ui.live.fr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.fragement.RefreshingListLazyBaseFragment;
import com.obnovan.base.utils.OnClickLimitListener;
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

public class FrLiveFocus extends RefreshingListLazyBaseFragment {
	/**
	 * Package-visible backing list; getViewListData returns this same instance and rows read it by
	 * position.
	 */
	ArrayList<UserVo> voList = new ArrayList<UserVo>();

	/*--------------- 界面中需要自定义实现的方法 ---------------*/
			/**
			 * 列表数据
			 */
			@Override
			public List getViewListData() {
				return voList;
			}
			/**
			 * 主容器局部资源布局文件设定
			 */
			@Override
			public int getLayoutId() {
				return R.layout.fr_common_white;
			}
			/**
			 * 将列表视图添加到容器中
			 */
			@Override
			public void addCustomListViewToContainer(View listView) {
				//添加前先清空容器
				containerView.removeAllViews();
				// Removing earlier children first means repeated calls leave exactly one list view
				// in the container.
				containerView.addView(listView,
						new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			/**
			 * item布局视图获取
			 */
			@Override
			public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
				// Inflates a new row every time and never reuses convertView, so no state carries
				// over from another user.
				return inflater.inflate(R.layout.item_person, null);
			}

			/**
			 * item布局视图赋值
			 */
			@Override
			public void initCustomCovertView(View convertView, int position) {
				// Only the follow button gets a listener here; a tap elsewhere on the row does
				// nothing.
				final UserVo uservo = voList.get(position);
				SimpleImageView user_operator_photo = (SimpleImageView) convertView.findViewById(R.id.user_operator_photo);
				user_operator_photo.setImageURI(uservo.getPhoto(),300);
				TextView user_nickname = (TextView) convertView.findViewById(R.id.user_nickname);
				PublicUtils.setNickName(user_nickname,uservo.getNickname());
				TextView user_remark = (TextView) convertView.findViewById(R.id.user_remark);
				PublicUtils.setNickName(user_remark,uservo.getRemark());
				ImageView iv_level = (ImageView) convertView.findViewById(R.id.iv_level);
				PublicUtils.setLevelLable(iv_level,uservo.getLevel());
				TextView add_fouces = (TextView) convertView.findViewById(R.id.add_fouces);
				updateFocus(add_fouces, uservo);
				}
			/**
			 * Re-entered from the action callback, so each result restyles the button and attaches
			 * a fresh listener bound to the same UserVo.
			 */
			private void updateFocus( final TextView add_fouces, final UserVo uservo) {
				// The follow button is hidden on the row of the signed-in user.
				if(isMyself(uservo.getUserid())){
					add_fouces.setVisibility(View.GONE);
				}else {
					add_fouces.setVisibility(View.VISIBLE);
				}
				if (add_fouces != null) {
					if ("0".equals(uservo.getContact())) {
						add_fouces.setText(R.string.focus_add);
						add_fouces.setTextColor(getResources().getColor(R.color.color_focus_add));
						add_fouces.setBackgroundResource(R.drawable.shape_r5_d4be68);
					} else if ("1".equals(uservo.getContact())) {
						add_fouces.setText(R.string.focus_ed);
						add_fouces.setTextColor(getResources().getColor(R.color.color_focused));
						add_fouces.setBackgroundResource(R.drawable.shape_r5_cdcdcd);
					} else if ("2".equals(uservo.getContact())) {
						add_fouces.setText(R.string.focus_each);
						add_fouces.setTextColor(getResources().getColor(R.color.color_focused));
						add_fouces.setBackgroundResource(R.drawable.shape_r5_cdcdcd);
					}
				}
				add_fouces.setOnClickListener(new OnClickLimitListener() {
					@Override
					public void onClickLimit(View v) {
						final FocusPersonWrap focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {

							@Override
							public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
								// The contact code is updated only when a result arrives; a null
								// result keeps the current button.
								if(focusActionVo!=null){
								uservo.setContact(focusActionVo.getContact());
								updateFocus(add_fouces,uservo);
								}
							}
						});
						// Example: a row with code "2" shows focus_each. A tap opens the dialog,
						// the right button sends WrapParams(id, -1, 0), and a callback carrying
						// "0" redraws the button with focus_add.
						if("1".equals(uservo.getContact())||"2".equals(uservo.getContact())){
							// Without a live Activity, no dialog is shown and nothing is sent.
							if(mActivity instanceof Activity){
								if(!mActivity.isFinishing()){
									DialogCustom.showAlignCenterDoubleDialog(mActivity, "确定取消对“" + uservo.getNickname() + "”的关注吗？",
											mActivity.getResources().getString(R.string.sure),mActivity.getResources().getString(R.string.cancel),new DialogCustom.CustomDialogDouble() {
												@Override
												public void rightButtonClicked() {
													focusPersonWrap.focusAction(new WrapParams(uservo.getUserid(),-1,0),mActivity);
												}

												@Override
												public void leftButtonClicked() {

												}

											});
								}
							}
						}else{
							focusPersonWrap.focusAction(new WrapParams(uservo.getUserid(),-1,1),mActivity);
						}
					}
				});
			}
		/**
		 * Sent as fuid; it is null when the no-argument constructor was used.
		 */
		String mUserid;
		 public FrLiveFocus() {
		}
		@SuppressLint("ValidFragment")
		public FrLiveFocus(String mUserid) {
			this.mUserid = mUserid;
		}
	/**
	 * Equality is tested on the stored id, so a row with a null id is treated as another user.
	 */
	protected boolean isMyself(String userId) {
		return getUserInfoUtil().getSpUserId().equals(userId);
	}
	//请求类型
	@Override
	public String getCustomRequestType() {
		return "F00.31";
	}
	//添加所需请求的参数，key-value格式
	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// Single parameter: the target user id under the key fuid.
		bodyMap.put("fuid",mUserid);
		return bodyMap;
	}
}
