/*
 * Shows a paged list of DynamicVo feed items, where the base fragment pulls its request type, page
 * size and body map from the overrides here. Each row is inflated by getCustomCovertView and then
 * filled by initCustomCovertView, which picks its layout and click target from the item's type
 * string. voList is the shared store: the adapter reads from it, while both the like request and
 * onActivityResult write new counts into its items and then call updateListView so the rows
 * redraw. mPosition records the last tapped row so that counts returned from the detail screen
 * land on the right item.
 */
package com.torbetra.longtutu.ui.main.fragment.frist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.fragement.RefreshingListLazyBaseFragment;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.NoScrollGridView;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.NinePhoto.NinePhotoDataUtil;
import com.torbetra.longtutu.ui.live.wrap.LiveEnter;
import com.torbetra.longtutu.ui.userHome.dynamic.DynamicDetailActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicVo;
import com.torbetra.longtutu.vo.dynamic_vo.NinePicVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentFollow extends RefreshingListLazyBaseFragment {

	/**
	 * Index of the row last tapped, set by the default row click; -1 means none yet, and
	 * onActivityResult bounds-checks it before use.
	 */
	private int mPosition = -1;
	
	/**
	 * Backing data for the list; getViewListData hands it out and getCustomListCount reports its
	 * size, so a row position is also its index here.
	 */
	ArrayList<DynamicVo> voList = new ArrayList<DynamicVo>();

	/**
	 * Set back to true on every onResume.
	 */
	boolean isClickGoHomePage = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fr_common_page;
	}

	@Override
	public void notifyLoadListSuccess() {
		super.notifyLoadListSuccess();
		
	}

	@Override
	public int getCustomRequestPageSize() {
		// Each page request asks for 12 items.
		return 12;
	}

	@Override
	public int getCustomListCount() {
		return voList.size();
	}

	@Override
	public void onResume() {
		super.onResume();
		isClickGoHomePage = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// Clearing first means repeated calls leave exactly one list view in the container, which
		// then fills it both ways.
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@SuppressLint("InflateParams")
	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so rows are never
		// reused; inflating with a null parent is what the InflateParams suppression covers.
		View view = inflater.inflate(R.layout.item_dynamic_discover_list, null);
		RelativeLayout mRlVideo = (RelativeLayout) view.findViewById(R.id.rl_video);
		// Video and live thumbnails are forced square at 110dp in device pixels; the casts require
		// both views to sit inside a FrameLayout.
		int wh = DeviceInfoUtil.dip2px(mActivity, 110);
		FrameLayout.LayoutParams vparams = (FrameLayout.LayoutParams) mRlVideo.getLayoutParams();
		vparams.width = wh;
		vparams.height = wh;

		RelativeLayout mRlLive = (RelativeLayout) view.findViewById(R.id.rl_live);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlLive.getLayoutParams();
		layoutParams.width = wh;
		layoutParams.height = wh;

		return view;
	}

	@Override
	public void initCustomCovertView(View convertView, int position) {

		View frist_line = convertView.findViewById(R.id.frist_line);
		View item_background = convertView.findViewById(R.id.item_background);
		// Only the first row shows the top divider and gets the shape background; all other rows
		// get plain white.
		if (position == 0) {
			frist_line.setVisibility(View.VISIBLE);
			item_background.setBackgroundResource(R.drawable.shape_rt5_ffffff);
		} else {
			frist_line.setVisibility(View.GONE);
			item_background.setBackgroundResource(R.color.white);
		}
		// position must be a valid index into voList, or get throws.
		final DynamicVo vo = voList.get(position);

		// 头像
		final SimpleImageView mSivHead = (SimpleImageView) convertView.findViewById(R.id.siv_head);
		mSivHead.setImageURI(vo.getPhoto());
		// 用户等级
		ImageView mIvUserv = (ImageView) convertView.findViewById(R.id.iv_userv);
		PublicUtils.setLevelLable(mIvUserv, vo.getLevel());
		// 昵称
		TextView mTvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
		PublicUtils.setNickName(mTvNickName, vo.getNickname());

		// 动态内容
		TextView mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
		PublicUtils.setTextWithEmptyGone(mTvContent, vo.getTitle());
		// 动态时间
		TextView mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
		mTvTime.setText(DateUtil.getDynamicString(vo.getDate()));
		// 动态详情
		LinearLayout mLlDetail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
		mLlDetail.setVisibility(View.VISIBLE);

		// 评论数
		TextView mTvReply = (TextView) convertView.findViewById(R.id.tv_reply);
		PublicUtils.setTextWithEmpty0(mTvReply, vo.getOpt3());
		// 点赞数
		final TextView mTvFlower = (TextView) convertView.findViewById(R.id.tv_flower);
		mTvFlower.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// A support value of "1" marks the item as already liked, so a second tap only
				// shows a toast and sends no request.
				if ("1".equals(vo.getSupport())) {
					ToastTools.showToast(mActivity, "已经赞过了");
				} else {
					sendZan(vo.getId(), vo.getUserid(), mTvFlower, position);
				}
			}
		});
		// The icon and count come from the item on each bind, so updates made by sendZan or
		// onActivityResult appear once the list redraws.
		if ("1".equals(vo.getSupport())) {
			mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flowered, 0, 0, 0);
		} else {
			mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flower, 0, 0, 0);
		}
		PublicUtils.setTextWithEmpty0(mTvFlower, vo.getOpt1());

		// 九图
		NoScrollGridView gvPhoto = (NoScrollGridView) convertView.findViewById(R.id.gv_photo);
		// Every optional section is hidden first, so each case in the switch below turns on only
		// what its type needs.
		gvPhoto.setVisibility(View.GONE);
		// 视频
		RelativeLayout mRlVideo = (RelativeLayout) convertView.findViewById(R.id.rl_video);
		mRlVideo.setVisibility(View.GONE);
		final SimpleImageView mSivVideo = (SimpleImageView) convertView.findViewById(R.id.siv_video);
		// 直播
		RelativeLayout mRlLive = (RelativeLayout) convertView.findViewById(R.id.rl_live);
		mRlLive.setVisibility(View.GONE);
		SimpleImageView mSivLive = (SimpleImageView) convertView.findViewById(R.id.siv_live);
		TextView videos_type = (TextView) convertView.findViewById(R.id.videos_type);
		// 活动点击
		LinearLayout mLlActLayout = (LinearLayout) convertView.findViewById(R.id.ll_act_layout);
		mLlActLayout.setVisibility(View.GONE);
		SimpleImageView mSivActHead = (SimpleImageView) convertView.findViewById(R.id.siv_act_head);
		TextView mSivActName = (TextView) convertView.findViewById(R.id.siv_act_name);
		TextView mTevActLocation = (TextView) convertView.findViewById(R.id.tev_act_location);
		TextView mTevActDate = (TextView) convertView.findViewById(R.id.tev_act_date);
		TextView mTevActMoney = (TextView) convertView.findViewById(R.id.tev_act_money);
		TextView mTvAssess = (TextView) convertView.findViewById(R.id.tv_assess);
		mTvAssess.setVisibility(View.GONE);

		// 查看梦想
		TextView mTvBuildDream = (TextView) convertView.findViewById(R.id.tv_build_dream);
		mTvBuildDream.setVisibility(View.GONE);

		// Default row click: type "7" opens service detail only when serviceid is non-empty, and
		// any other type opens the dynamic detail. Types "4", "5" and "6" replace this listener
		// below, because the last setOnClickListener call wins.
		convertView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mPosition = position;
				//7为服务动态类型,跳去服务详情,其余跳动态详情
				if("7".equals(vo.getType())) {
					if(!StringUtil.isEmpty(vo.getServiceid())) {
						PublicUtils.goServiceDetailBuy(mActivity,vo.getUserid(),vo.getServiceid());
					}
				}else {
					PublicUtils.goDynamicDetailActivity(mActivity, vo.getId(), vo.getUserid());
				}
			}
		});

		// Switching on a String throws NullPointerException if getType() returns null.
		switch (vo.getType()) {
		case "2":
			mLlDetail.setVisibility(View.VISIBLE);
			// Type "2" shows the picture grid only when there is at least one url.
			if (vo.getUrls() != null && vo.getUrls().size() > 0) {
				showNinePhoto(gvPhoto, vo.getUrls());
				gvPhoto.setVisibility(View.VISIBLE);
			} else {
				gvPhoto.setVisibility(View.GONE);
			}
			break;
		// Type "3" shows the video box with the first url's picture as its cover; the tap handler
		// checks the url list again at click time before playing the first url.
		case "3":
			mLlDetail.setVisibility(View.VISIBLE);
			mRlVideo.setVisibility(View.VISIBLE);
			if (vo.getUrls() != null && vo.getUrls().size() > 0) {
				mSivVideo.setImageURI(vo.getUrls().get(0).getPic());
			}
			mRlVideo.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					if (vo.getUrls() != null && vo.getUrls().size() > 0) {
						PublicUtils.goVideoPlay(mActivity, vo.getUrls().get(0).getUrl());
					}
				}
			});
			break;
		case "4":
			mLlDetail.setVisibility(View.GONE);
			// 用户类型不为2时显示梦想入口
			if (!"2".equals(getUserInfoUtil().getSpUserType())) {
				mTvBuildDream.setVisibility(View.VISIBLE);
				convertView.setOnClickListener(new OnClickLimitListener() {
					@Override
					public void onClickLimit(View v) {
						// 点击动态列表，去梦想详情
						PublicUtils.goDreamDetail(mActivity, vo.getDreamid());
					}
				});
			} else {
				mTvBuildDream.setVisibility(View.GONE);
				convertView.setOnClickListener(new OnClickLimitListener() {
					@Override
					public void onClickLimit(View v) {

					}
				});
			}
			break;
		// Type "5" hides the detail row, fills the activity card, and sends row taps to the dream
		// detail for dreamid.
		case "5":
			mLlDetail.setVisibility(View.GONE);
			mLlActLayout.setVisibility(View.VISIBLE);
			mSivActHead.setImageURI(vo.getBdphoto());
			PublicUtils.setTextWithEmptyGone(mSivActName, vo.getBdnickname());
			PublicUtils.setTextWithEmptyGone(mTevActLocation, vo.getAddress());
			PublicUtils.setTextWithEmptyGone(mTevActMoney, vo.getPrice());
			PublicUtils.setTextWithEmptyGone(mTvAssess, vo.getEvaluate());
			// Start and end dates are formatted with the two given patterns before being passed to
			// setTextWithEmptyGone.
			PublicUtils.setTextWithEmptyGone(mTevActDate,
					DateUtil.getSEString(vo.getBegindate(), vo.getEnddate(), "yyyy-MM-dd", "MM.dd"));
			convertView.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					// 点击活动类动态，去梦想详情
					PublicUtils.goDreamDetail(mActivity, vo.getDreamid());
				}
			});
			break;
		case "6":
			mLlDetail.setVisibility(View.GONE);
			mRlLive.setVisibility(View.VISIBLE);
			if (vo.getUrls() != null && vo.getUrls().size() > 0) {
				mSivLive.setImageURI(vo.getUrls().get(0).getPic());
			}
			// A videotype of "1" shows the live label and "2" the record label; any other value,
			// including null, shows overtime.
			if ("1".equals(vo.getVideotype())) {
				videos_type.setText(R.string.live);
			} else if ("2".equals(vo.getVideotype())) {
				videos_type.setText(R.string.record);
			} else {
				videos_type.setText(R.string.overtime);
			}
			convertView.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					// 点击直播类动态，去直播
					LiveEnter.getInstance(mActivity).enterVideo(vo.getShowid(), vo.getUserid(), null);
				}
			});
			break;
			// Type "7" shows the grid the same way as type "2" but hides the detail row; its click
			// still uses the default listener.
			case "7":
				mLlDetail.setVisibility(View.GONE);
				if (vo.getUrls() != null && vo.getUrls().size() > 0) {
					showNinePhoto(gvPhoto, vo.getUrls());
					gvPhoto.setVisibility(View.VISIBLE);
				} else {
					gvPhoto.setVisibility(View.GONE);
				}
				break;
			default:
			break;
		}
	}

	// 九图数据处理
	private void showNinePhoto(NoScrollGridView gridView, List<NinePicVo> list) {
		if (gridView != null && list != null && list.size() > 0) {
			// The grid width is 470/640 of the screen width in integer math, for example 1080 *
			// 470 / 640 = 793 pixels.
			NinePhotoDataUtil ninePhotoDataUtil = new NinePhotoDataUtil(mActivity, gridView, (screenWidth * 470) / 640);
			ninePhotoDataUtil.showNinePhotoView(list);
		}
	}

	@Override
	public String getCustomRequestType() {
		return "F00.08";
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();

		// When loading more, the id and date of the last loaded item are sent as the paging
		// cursor. A refresh, or a load-more with no items yet, sends an empty map.
		if (!isListViewRefreshing()) {
			DynamicVo lastone = null;
			if (voList != null && voList.size() > 0) {
				lastone = voList.get(voList.size() - 1);
			}
			if (lastone != null) {
				bodyMap.put("id", lastone.getId());
				bodyMap.put("date", lastone.getDate());
			}
		}
		return bodyMap;
	}

	@Override
	public boolean isShowEmpty() {
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results count only when both the request code and the result code equal the detail
		// activity's constant and data is present.
		if (requestCode == DynamicDetailActivity.ACTIVITY_REQUEST_CODE
				&& resultCode == DynamicDetailActivity.ACTIVITY_REQUEST_CODE && data != null) {
			if (mPosition >= 0 && mPosition < voList.size()) {
				// A non-empty zanNums also marks the item as liked, so its flower icon switches on
				// the redraw.
				if (!StringUtil.isEmpty(data.getStringExtra("zanNums"))) {
					voList.get(mPosition).setOpt1(data.getStringExtra("zanNums"));
					voList.get(mPosition).setSupport("1");
				}
				if (!StringUtil.isEmpty(data.getStringExtra("commentNums"))) {
					voList.get(mPosition).setOpt3(data.getStringExtra("commentNums"));
				}
				// The redraw happens only when mPosition is in range, even if neither extra was
				// present.
				updateListView();
			}
		}
	}
	
	/**
	 * Posts request "F00.59" with the item id, its author's userid and type "1".
	 */
	private void sendZan(String id, String userid, final TextView tvZan, final int position) {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", id);
		bodyMap.put("userid", userid);
		bodyMap.put("type", "1");
		// The item is captured when the request is sent, so the response updates that object
		// rather than whatever sits at position later.
		final DynamicVo likedVo = voList.get(position);
		RequestWrap requestWrap = new RequestWrap(mActivity, "F00.59", bodyMap,
				new RequestAbstraceCallBack() {
					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						
						// The response is cast to DynamicBody. Only when the returned support is
						// "1" are the count and flag copied and the list redrawn; any other reply
						// leaves the row as it was.
						DynamicVo body = ((DynamicBody) resultBody).getBody();
						if("1".equals(body.getSupport())){
							likedVo.setOpt1(body.getOpt1());
							likedVo.setSupport("1");
							// 点赞
							updateListView();
						}
					}
				});
		requestWrap.postCommonRequest();
	}
}
