/*
 * Drives the header of the hot list: a banner pager with left and right arrows, a fixed row of
 * four service shortcuts, and a flipper that cycles user entries every three seconds. The
 * constructor finds the views and sets up the pager and the service row once. loadListDate then
 * fires two requests whose success callbacks refill bannerList and dynamic and rebuild the pager
 * and the flipper. The flipper runs on a Handler that reposts SERVICE_DYNAMIC_START to itself, so
 * the host must call onReusme, onPause and onDestory to start and stop that loop.
 */
package com.torbetra.longtutu.ui.main.hot;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.MyLayoutManager;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.goods.GoodsRechargeListActivity;
import com.torbetra.longtutu.ui.service.HotServiceAdp;
import com.torbetra.longtutu.ui.service.PublishServiceActivity;
import com.torbetra.longtutu.ui.service.TypeServiceListActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceListBody;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceListVo;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceVo;
import com.torbetra.longtutu.vo.user_vo.UserListBody;
import com.torbetra.longtutu.vo.user_vo.UserListVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoListBody;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoListVo;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotHeadDataWrap {

	private Activity mActivity;
	private View mHeadView;

	private RelativeLayout rlVideo;
	private ViewPager vpVideo;
	private ViewPagerHotAdapter mViewPagerAdapter;
	/**
	 * Shared by reference with ViewPagerHotAdapter. The arrow handlers and onPageSelected read its
	 * size to keep index in bounds.
	 */
	List<VideoVo> bannerList = new ArrayList<VideoVo>();
	private ImageView ivLeft, ivRight;
	/**
	 * Page currently shown. The arrow handlers keep it in the range 0 to bannerList.size()-1, and
	 * onPageSelected overwrites it when the user swipes.
	 */
	private int index = 0;

	private HotServiceAdp serviceAdapter;
	private RecyclerView serviceView;
	private List<TTServiceVo> serviceList;
	MyLayoutManager mLayoutManager;

	private ViewFlipper viewFlipper;
	private final static int SERVICE_DYNAMIC_START = 1001;
	/**
	 * User entries shown in the flipper. The handler loop only keeps going while this list is
	 * non-empty.
	 */
	private List<UserVo> dynamic = new ArrayList<>();

	/**
	 * Each SERVICE_DYNAMIC_START message advances the flipper by one entry and schedules the next
	 * one in 3000 ms. A single message therefore starts a loop that runs until removeMessages is
	 * called or dynamic is empty.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVICE_DYNAMIC_START:
				if (viewFlipper != null && dynamic.size() > 0) {
					viewFlipper.setInAnimation(mActivity,
							R.anim.main_service_transition_up);
					viewFlipper.setOutAnimation(mActivity,
							R.anim.main_service_transition_down);
					viewFlipper.showNext();
					handler.sendEmptyMessageDelayed(SERVICE_DYNAMIC_START, 3000);
				}
				break;
			}
		}
	};

	public HotHeadDataWrap(Activity mActivity, View mHeadView) {
		this.mActivity = mActivity;
		this.mHeadView = mHeadView;
		rlVideo = (RelativeLayout) mHeadView.findViewById(R.id.rl_video);
		ivLeft = (ImageView) mHeadView.findViewById(R.id.iv_left);
		ivRight = (ImageView) mHeadView.findViewById(R.id.iv_right);
		vpVideo = (ViewPager) mHeadView.findViewById(R.id.vp_video);
		viewFlipper = (ViewFlipper) mHeadView.findViewById(R.id.viewFlipper);
		TextView tvPublish = (TextView) mHeadView
				.findViewById(R.id.tv_publish_service);
		tvPublish.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				mActivity.startActivity(new Intent(mActivity,
						PublishServiceActivity.class));
			}
		});
		serviceView = (RecyclerView) mHeadView.findViewById(R.id.service_view);
		initVideoView();
		initServiceView();
	}

	/**
	 * Both requests are asynchronous, so the views change in their callbacks, not when this method
	 * returns.
	 */
	public void loadListDate() {
		updateVideoView();
		loadServiceDynamic();
	}

	private void initVideoView() {
		vpVideo.setOffscreenPageLimit(2);
		vpVideo.setCurrentItem(0);
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) rlVideo
				.getLayoutParams();
		// Keeps a 640:534 aspect ratio. Multiplying before the integer division keeps precision: a
		// 1080 px wide screen gives 1080*534/640 = 901 px.
		layoutParams1.height = DeviceInfoUtil.getScreenWidth(mActivity) * 534
				/ 640;
		mViewPagerAdapter = new ViewPagerHotAdapter(mActivity, bannerList);
		vpVideo.setAdapter(mViewPagerAdapter);
		ivLeft.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Steps back only when not on the first page and there is more than one banner.
				if (index > 0 && bannerList.size() > 1) {
					index--;
					vpVideo.setCurrentItem(index);
				}
			}
		});
		ivRight.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Stepping right stops at the last index. With one banner, size-1 is 0, so index
				// never moves.
				if (index < bannerList.size() - 1 && bannerList.size() > 1) {
					index++;
					vpVideo.setCurrentItem(index);
				}
			}
		});
	}

	private void updateVideoView() {
		loadVideoData();
		// Resets to the first page right after the request is queued, before new data arrives. The
		// left arrow is hidden because page 0 has nothing before it.
		vpVideo.setCurrentItem(0);
		ivLeft.setVisibility(View.GONE);
		// Both arrows are re-evaluated on every selection. At position 0 only the right arrow
		// shows, and at the last position only the left one shows. With 3 banners, position 1
		// shows both.
		vpVideo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				index = position;
				if (position > 0) {
					ivLeft.setVisibility(View.VISIBLE);
				} else {
					ivLeft.setVisibility(View.GONE);
				}
				if (position < bannerList.size() - 1) {
					ivRight.setVisibility(View.VISIBLE);
				} else {
					ivRight.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initServiceView() {
		// The four entries are built here, not loaded. An id of "0" marks the shop entry, which
		// the click handler sends to the recharge list.
		serviceList=new ArrayList<TTServiceVo>();
		TTServiceVo s1 = new TTServiceVo();
		s1.setId("3");
		s1.setName("形象管理");
		TTServiceVo s2 = new TTServiceVo();
		s2.setId("2");
		s2.setName("美食达人");
		TTServiceVo s3 = new TTServiceVo();
		s3.setId("1");
		s3.setName("暖心交友");

		TTServiceVo s4 = new TTServiceVo();
		s4.setId("0");
		s4.setName("兑换商城");

		serviceList.add(s1);
		serviceList.add(s2);
		serviceList.add(s3);
		serviceList.add(s4);

		serviceView.setVisibility(View.VISIBLE);
		mLayoutManager = new MyLayoutManager(mActivity);

		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		serviceView.setLayoutManager(mLayoutManager);
		serviceAdapter = new HotServiceAdp(mActivity, LayoutInflater.from(mActivity), serviceList);
		serviceView.setAdapter(serviceAdapter);
		serviceAdapter.setOnItemClickListener(new HotServiceAdp.OnItemClickListener() {
			@Override
			public void itemClick(int position) {
				if ("0".equals(serviceList.get(position).getId())) {
					mActivity.startActivity(new Intent(mActivity,
							GoodsRechargeListActivity.class));
				} else {
					// Any other id opens the typed service list, passing the id and display name
					// as the serviceid and service extras.
					Intent intent = new Intent(mActivity,
							TypeServiceListActivity.class);
					intent.putExtra("serviceid", serviceList.get(position).getId());
					intent.putExtra("service", serviceList.get(position).getName());
					mActivity.startActivity(intent);
				}
			}
		});
	}

	private void loadVideoData() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		RequestWrap requestWrap = new RequestWrap(mActivity,
				"F00.10", bodyMap,
				new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody result) {
						if (((VideoListBody) result).getBody() != null) {
							VideoListVo list = ((VideoListBody) result)
									.getBody();
							if (list.getDetail() != null
									&& list.getDetail().size() > 0) {
								// Two or more items show both arrows and fewer hide both. The left
								// arrow is then hidden again below, because the new adapter starts
								// on page 0.
								if (list.getDetail().size() >= 2) {
									ivLeft.setVisibility(View.VISIBLE);
									ivRight.setVisibility(View.VISIBLE);
								} else {
									ivLeft.setVisibility(View.GONE);
									ivRight.setVisibility(View.GONE);
								}
								if (bannerList == null) {
									bannerList = new ArrayList<VideoVo>();
								}
								bannerList.clear();
								bannerList.addAll(list.getDetail());
								rlVideo.setVisibility(View.VISIBLE);
								ivLeft.setVisibility(View.GONE);
								// A new adapter is attached instead of notifying the old one.
								// ViewPagerHotAdapter keeps the default getItemPosition, which
								// reports pages as unchanged and would leave existing pages stale.
								mViewPagerAdapter = new ViewPagerHotAdapter(
										mActivity, bannerList);
								vpVideo.setAdapter(mViewPagerAdapter);
							} else {
								// An empty or missing detail list hides the whole video area. A
								// null body leaves the area as it was.
								rlVideo.setVisibility(View.GONE);
							}
						}
					}
				});
		requestWrap.postCommonRequest();
	}

	private void loadServiceData() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("mall", "1");
		RequestWrap requestWrap = new RequestWrap(mActivity,
				"F00.112", bodyMap,
				new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody result) {
						if (((TTServiceListBody) result).getBody() != null) {
							TTServiceListVo listVo = ((TTServiceListBody) result).getBody();
							if (listVo.getDetail() != null && listVo.getDetail().size() > 0) {
								serviceList.clear();
								serviceList.addAll(listVo.getDetail());
								serviceView.setVisibility(View.VISIBLE);
								serviceAdapter.updateView();
							} else {
								serviceView.setVisibility(View.GONE);
							}
						} else {
							serviceView.setVisibility(View.GONE);
						}
					}
				});
		requestWrap.postCommonRequest();
	}

	private void loadServiceDynamic() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		RequestWrap requestWrap = new RequestWrap(mActivity,
				"F00.113", bodyMap,
				new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody result) {
						if (((UserListBody) result).getBody() != null) {
							UserListVo list = ((UserListBody) result)
									.getBody();
							if (list.getDetail() != null
									&& list.getDetail().size() > 0) {
								dynamic.clear();
								dynamic.addAll(list.getDetail());
								updateServiceDynamicView();
							} else {
								// With no entries, the flipper is hidden and emptied, and its loop
								// is stopped so the handler does not keep advancing stale views.
								viewFlipper.setVisibility(View.INVISIBLE);
								viewFlipper.removeAllViews();
								handler.removeMessages(SERVICE_DYNAMIC_START);
							}
						} else {
							viewFlipper.setVisibility(View.INVISIBLE);
							viewFlipper.removeAllViews();
							handler.removeMessages(SERVICE_DYNAMIC_START);
						}
					}
				});
		requestWrap.postCommonRequest();
	}

	private void updateServiceDynamicView(){
		// Pending messages are removed first so that a reload does not leave two loops running,
		// each advancing the flipper every 3000 ms.
		handler.removeMessages(SERVICE_DYNAMIC_START);
		viewFlipper.removeAllViews();
		viewFlipper.setVisibility(View.VISIBLE);
		for (int i = 0; i < dynamic.size(); i++) {
			final UserVo userVo = dynamic.get(i);
			View view = LayoutInflater.from(mActivity).inflate(R.layout.item_hot_service_dynamic, null);
			SimpleImageView user_photo = (SimpleImageView) view.findViewById(R.id.user_photo);
			TextView tvDynamic = (TextView) view.findViewById(R.id.tv_dynamic);
			user_photo.setImageURI(userVo.getPhoto());
			tvDynamic.setText("*" + userVo.getContent() + "*");
			view.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					PublicUtils.goUserHome(mActivity, userVo.getUserid());
				}
			});
			viewFlipper.addView(view);
		}
		// An immediate message advances the flipper once now, and then every 3000 ms after that.
		handler.sendEmptyMessage(SERVICE_DYNAMIC_START);
	}

	public void onReusme() {
		// Restarts the loop after a 3000 ms delay, but only when there are entries to show. It
		// pairs with onPause, which removes the pending message.
		if (viewFlipper != null && dynamic.size() > 0){
			handler.sendEmptyMessageDelayed(SERVICE_DYNAMIC_START, 3000);
		}
	}

	public void onPause() {
		handler.removeMessages(SERVICE_DYNAMIC_START);
	}

	public void onDestory() {
		// Clears pending messages so that no queued message advances the flipper after
		// destruction.
		handler.removeMessages(SERVICE_DYNAMIC_START);
	}
}
