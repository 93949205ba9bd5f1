/*
 * Shows recommended users as cards with an avatar, a nickname and a follow-status button, and lets
 * the user follow or unfollow from a card. The adapter keeps the list reference it is given, so
 * the owner can change that list and then call updateView to redraw. Tapping the avatar opens that
 * user's home page. Tapping the button on a followed or mutual card asks for confirmation before
 * unfollowing, while on an unfollowed card it follows at once. The state returned by
 * FocusPersonWrap is then written back into the list and the card is redrawn.
 */
package com.torbetra.longtutu.ui.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.focus.FocusPersonWrap;
import com.torbetra.longtutu.pubUse.focus.WrapParams;
import com.torbetra.longtutu.vo.focus.FocusActionVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.List;

public class AdapterRecommondRedsRecycler extends RecyclerView.Adapter<AdapterRecommondRedsRecycler.ViewHolder> {
	/**
	 * This is the caller's list, held by reference. Items the caller adds or clears appear here
	 * after a notify call.
	 */
	private List<UserVo> mDatas;
	Activity mContext;
	private LayoutInflater mInflater;
	boolean isClickToHomePage = false;

	public AdapterRecommondRedsRecycler(Activity mContext, LayoutInflater mInflater,
			List<UserVo> datats) {
		this.mContext = mContext;

		this.mInflater = mInflater;
		mDatas = datats;
	}

	/**
	 * Redraws every row. The owner calls it after appending to the shared list or replacing its
	 * contents.
	 */
	public void updateView() {
		notifyDataSetChanged();
	}

	public void resume() {
		isClickToHomePage = false;
	}

	/**
	 * The view fields are filled in onCreateViewHolder, not in this constructor, so a holder is
	 * only complete after that method has run.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		// 头像
		SimpleImageView user_photo;
		// 昵称
		TextView user_nick_name;

		TextView add_fouces;
		View frist_offsexView;

		public ViewHolder(View arg0) {
			super(arg0);
		}
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	/**
	 * 创建ViewHolder
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		// Passing false for attach lets RecyclerView add the row itself while the parent's layout
		// params are still applied.
		View view = mInflater.inflate(R.layout.item_recommond_reds, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.user_photo = (SimpleImageView) view.findViewById(R.id.user_photo);
		viewHolder.add_fouces = (TextView) view.findViewById(R.id.add_fouces);
		viewHolder.user_nick_name = (TextView) view.findViewById(R.id.user_nick_name);
		viewHolder.frist_offsexView = (View) view.findViewById(R.id.frist_offsexView);
		return viewHolder;
	}

	/**
	 * 设置值
	 */
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		if (position >= 0 || position < mDatas.size()) {
			// Only the first card shows frist_offsexView. The other cards set it to GONE so it
			// takes no space, and this reset is needed because holders are recycled.
			if (position == 0) {
				viewHolder.frist_offsexView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.frist_offsexView.setVisibility(View.GONE);
			}

			viewHolder.user_photo.setImageURI(mDatas.get(position).getPhoto(), 300);
			viewHolder.user_photo.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View view) {
					// The click reads the list when the avatar is tapped, not when the card was
					// bound, so it uses whatever entry is at that position at that moment.
					PublicUtils.goUserHome(mContext, mDatas.get(position).getUserid());
				}
			});

			PublicUtils.setNickName(viewHolder.user_nick_name, mDatas.get(position).getNickname());

			// Going by the existing comments, contact "0" means not followed, "1" followed and "2"
			// mutual. Any other value leaves the text, colour and background from the holder's
			// previous use.
			if ("0".equals(mDatas.get(position).getContact())) {
				// 加关注
				viewHolder.add_fouces.setText(mContext.getResources().getString(R.string.add_focues));
				viewHolder.add_fouces.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.add_fouces.setBackgroundResource(R.drawable.shape_r12_d4be68);
			} else if ("1".equals(mDatas.get(position).getContact())) {
				// 已关注
				viewHolder.add_fouces.setText(mContext.getResources().getString(R.string.add_focuesed));
				viewHolder.add_fouces.setTextColor(mContext.getResources()
						.getColor(R.color.color_common_font_2));
				viewHolder.add_fouces
						.setBackgroundResource(R.drawable.shape_r12_f4f6f7_s1_d4be68);
			} else if ("2".equals(mDatas.get(position).getContact())) {
				// 互相关注
				viewHolder.add_fouces.setText(mContext.getResources().getString(
						R.string.add_focues_each));
				viewHolder.add_fouces.setTextColor(mContext.getResources()
						.getColor(R.color.color_common_font_2));
				viewHolder.add_fouces
						.setBackgroundResource(R.drawable.shape_r12_f4f6f7_s1_d4be68);
			}

			// The logged-in user's own card hides the button with INVISIBLE rather than GONE, so
			// the nickname layout keeps the same space.
			if (UserInfoPreUtil.getInstance(mContext).getSpUserId()
					.equals(mDatas.get(position).getUserid())) {
				viewHolder.add_fouces.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.add_fouces.setVisibility(View.VISIBLE);
			}
			// 关注
			viewHolder.add_fouces.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					{
						// Checks the bound position again, because the list may have shrunk
						// between binding and the click.
						if (position < mDatas.size()) {
							// 取消关注
							if ("1".equals(mDatas.get(position).getContact())
									|| "2".equals(mDatas.get(position).getContact())) {
								DialogCustom.showAlignCenterDoubleDialog(mContext, "确定取消对“"
										+ mDatas.get(position).getNickname() + "“的关注吗？", mContext
										.getResources()
										.getString(R.string.dialog_text_ok), mContext
										.getResources().getString(
												R.string.dialog_text_no),
										new DialogCustom.CustomDialogDouble() {
											public void leftButtonClicked() {

											}

											public void rightButtonClicked() {
												FocusPersonWrap focusPersonWrap = new FocusPersonWrap(
														mContext,
														new FocusPersonWrap.FocusPersonInterface() {
															@Override
															public void focusPersonCallback(
																	int listViewPosition,
																	FocusActionVo focusActionVo) {
																// A null result leaves the stored contact state and
																// the button as they were.
																if (focusActionVo != null) {
																	if (listViewPosition < mDatas
																			.size()) {
																		mDatas.get(listViewPosition)
																				.setContact(
																						focusActionVo
																								.getContact());
																		AdapterRecommondRedsRecycler.this
																				.notifyItemChanged(position);
																	}
																}

															}
														});
												// WrapParams carries the user id, this position and
												// 0 on the unfollow path, against 1 on the follow
												// path below. The wrapper reports the position back
												// as listViewPosition.
												focusPersonWrap.focusAction(
														new WrapParams(mDatas.get(position)
																.getUserid(), position, 0), mContext);
											};
										});
							} else if ("0".equals(mDatas.get(position).getContact())) {
								// A user who is not followed is followed at once, with no dialog,
								// and the returned state is stored in the same way.
								FocusPersonWrap focusPersonWrap = new FocusPersonWrap(mContext,
										new FocusPersonWrap.FocusPersonInterface() {
											@Override
											public void focusPersonCallback(int listViewPosition,
													FocusActionVo focusActionVo) {
												if (focusActionVo != null) {
													if (listViewPosition < mDatas.size()) {
														mDatas.get(listViewPosition).setContact(
																focusActionVo.getContact());
														AdapterRecommondRedsRecycler.this
																.notifyItemChanged(position);
													}
												}

											}
										});
								focusPersonWrap.focusAction(new WrapParams(mDatas.get(position)
										.getUserid(), position, 1), mContext);
							}
						}

					}
				}
			});

		}
	}
}
