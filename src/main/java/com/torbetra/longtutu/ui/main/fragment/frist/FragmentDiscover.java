/*
 * Shows a paged feed of posts under a header that holds a banner and three filter dropdowns: city,
 * sex and type. Each filter id is read from the user's saved preferences, and picking a new value
 * saves it, resets paging and reloads the list. getCustomRequestBodyMap turns the three ids and
 * the last loaded item into the request parameters. Rows are bound by post type, and each type
 * opens a different screen when tapped. Like counts change in two ways: sendZan updates them
 * directly, and onActivityResult uses the row index stored in mPosition.
 */
package com.torbetra.longtutu.ui.main.fragment.frist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResponseBodyBase;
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
import com.torbetra.longtutu.pubUse.pop.PopActiveWindownUtil;
import com.torbetra.longtutu.pubUse.pop.PopArea2WindownUtil;
import com.torbetra.longtutu.pubUse.pop.PopSex2WindownUtil;
import com.torbetra.longtutu.pubUse.pop.PopSexWindownUtil;
import com.torbetra.longtutu.pubUse.pop.PopTypeWindownUtil;
import com.torbetra.longtutu.ui.NinePhoto.NinePhotoDataUtil;
import com.torbetra.longtutu.ui.live.wrap.LiveEnter;
import com.torbetra.longtutu.ui.publicUse.BannerListWrap;
import com.torbetra.longtutu.ui.userHome.dynamic.DynamicDetailActivity;
import com.torbetra.longtutu.vo.ProvinceCity.ProvinceCityInstance;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicVo;
import com.torbetra.longtutu.vo.dynamic_vo.NinePicVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页，发现 tuMainFragment
 */
public class FragmentDiscover extends RefreshingListLazyBaseFragment {
	private static final String TAG = FragmentDiscover.class.getSimpleName();
	TextView main_loaction_tv, tv_main_type_active, tv_main_type_sex;
	private BannerListWrap bannerListWrap;
	private View mHeadView;
	/**
	 * Backing data for the list: getViewListData returns this same instance, getCustomListCount
	 * reports its size, and its last element is the paging cursor.
	 */
	private ArrayList<DynamicVo> voList = new ArrayList<>();
	/**
	 * Index of the row last opened through the default row click, or -1 if none; onActivityResult
	 * writes the returned counts back into this row.
	 */
	private int mPosition = -1;
	/**
	 * The three filter ids use "0" to mean no filter; with "0" both the request parameter and the
	 * highlight colour are left out.
	 */
	String mIdCity = "0";
	String mIdSex = "0";
	String mIdType = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The header is built this early so that mHeadView already exists when
		// addCustomListViewToContainer calls addHeadView.
		super.onCreate(savedInstanceState);
		// 初始化顶部view
		initHeadView();
	}

	private void addHeadView() {
		// If the header view is missing it is rebuilt here, so the list can still get its header.
		if (mHeadView == null) {
			initHeadView();
		}
		// The header is added only when the list has no header yet. Removing it first keeps the
		// same view from being added twice. Passing false to addHeaderView makes the header
		// non-selectable.
		if (getListView() != null && getListHeaderView() == null && mHeadView != null) {
			mHeadView.setTag(getListHeaderViewTag());
			getListView().removeHeaderView(mHeadView);
			getListView().addHeaderView(mHeadView, null, false);
		}
	}

	/**
	 * 初始化顶部轮播图
	 */
	private void initHeadView() {
		// Inflated without a parent because the list attaches it as a header later; every dropdown
		// popup below is anchored to this view.
		mHeadView = inflater.inflate(R.layout.item_banner_discover, null);
		// 位置
		main_loaction_tv = (TextView) mHeadView.findViewById(R.id.tv_main_type_location);
		// Each dropdown follows the same pattern. A click colours it as open, reloads the saved id
		// and opens a popup. Confirming stores and saves the new id, resets paging and reloads.
		// Dismissing restores the closed colour, chosen by whether the id is "0".
		main_loaction_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTextOpen(main_loaction_tv);
				mIdCity = getUserInfoUtil().getSpDiscoveCity();
				PopArea2WindownUtil mPopuWindownUtil = new PopArea2WindownUtil(mActivity, mIdCity, new PopArea2WindownUtil.SelectListen() {
					@Override
					public void SelectSure(String ProvinceID, String ciName) {
						mIdCity = ProvinceID;
						main_loaction_tv.setText(ciName);
						getUserInfoUtil().setSpDiscoveCity(mIdCity);
						resetPageVo();
						loadListData();
					}

					@Override
					public void onDismiss() {
						if ("0".equals(mIdCity)) {
							setTextClose(main_loaction_tv);
						} else {
							setTextCloseS(main_loaction_tv);
						}
					}
				});
				mPopuWindownUtil.showMoreMenu(mHeadView);
			}
		});
		// 性别
		tv_main_type_sex = (TextView) mHeadView.findViewById(R.id.tv_main_type_sex);
		tv_main_type_sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTextOpen(tv_main_type_sex);
				mIdSex = getUserInfoUtil().getSpDiscoveSex();
				PopSex2WindownUtil mPopuWindownUtil = new PopSex2WindownUtil(mActivity, mIdSex, new PopSex2WindownUtil.SexSelectListen() {
					@Override
					public void SelectSure(String sexindex, String sexname) {
						mIdSex = sexindex;
						getUserInfoUtil().setSpDiscoveSex(mIdSex);
						tv_main_type_sex.setText(sexname);
						resetPageVo();
						loadListData();
					}

					@Override
					public void onDismiss() {
						if ("0".equals(mIdSex)) {
							setTextClose(tv_main_type_sex);
						} else {
							setTextCloseS(tv_main_type_sex);
						}
					}
				});
				mPopuWindownUtil.showMoreMenu(mHeadView);
			}
		});
		// 活动
		tv_main_type_active = (TextView) mHeadView.findViewById(R.id.tv_main_type_active);
		tv_main_type_active.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTextOpen(tv_main_type_active);
				mIdType = getUserInfoUtil().getSpDiscoveType();
				PopTypeWindownUtil mPopuWindownUtil = new PopTypeWindownUtil(mActivity, mIdType, new PopTypeWindownUtil.TypeSelectListen() {
					@Override
					public void SelectSure(List<PopTypeWindownUtil.Type> types) {
						// Only the first selected type is used, and id "0" shows the default label
						// instead of the type name.
						mIdType = types.get(0).getId();
						if ("0".equals(mIdType)) {
							tv_main_type_active.setText(mActivity.getResources().getString(R.string.main_type_active));
						} else {
							tv_main_type_active.setText(types.get(0).getName());
						}
						getUserInfoUtil().setSpDiscoveType(mIdType);
						resetPageVo();
						loadListData();
					}

					@Override
					public void onDismiss() {
						if ("0".equals(mIdType)) {
							setTextClose(tv_main_type_active);
						} else {
							setTextCloseS(tv_main_type_active);
						}
					}
				});
				mPopuWindownUtil.showMoreMenu(mHeadView);
			}
		});
		// Must run after the three text views above are found, because it colours them and sets
		// their labels from the saved ids.
		initSelect();
		// The banner wrapper is created last because it binds to the same header view.
		bannerListWrap = new BannerListWrap(mActivity, mHeadView);
	}

	@Override
	public void initOther() {
		super.initOther();
	}

	/** 此控件只是加载的视图布局文件id,并没有加载视图 **/
	@Override
	public int getLayoutId() {
		return R.layout.fr_discover;
	}

	@Override
	public void updateHeadData(ResponseBodyBase resultBod) {
		super.updateHeadData(resultBod);
		try {
			// The banner reloads only during a refresh, not when more items are loaded. Any
			// exception from the reload is caught and dropped so that the list update is not
			// interrupted.
			if (isListViewRefreshing() && bannerListWrap != null) {
				bannerListWrap.loadListDate("1");
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// The container is cleared and the header attached before the list view is added, so each
		// call leaves exactly one list in the container.
		containerView.removeAllViews();
		addHeadView();
		// 将列表视图加入布局
		containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 下拉框变为未选择的关闭状态
	 */
	public void setTextClose(TextView tv) {
		// Dark grey marks a dropdown that is closed with no filter chosen. The open state and the
		// closed-with-selection state share the same yellow.
		tv.setTextColor(0xff3a3a3a);
	}

	/**
	 * 下拉框变为打开状态
	 */
	public void setTextOpen(TextView tv) {
		tv.setTextColor(0xffffd339);
	}

	/**
	 * 下拉框变为已选择的关闭状态
	 */
	public void setTextCloseS(TextView tv) {
		tv.setTextColor(0xffffd339);
	}

	/**
	 * 初始化选择条件
	 */
	private void initSelect() {
		// 初始化城市
		mIdCity = getUserInfoUtil().getSpDiscoveCity();
		if ("0".equals(mIdCity)) {
			setTextClose(main_loaction_tv);
		} else {
			setTextCloseS(main_loaction_tv);
		}
		// The city label comes from a province-name lookup on the saved id.
		main_loaction_tv.setText(ProvinceCityInstance.getInstance(mActivity).getProviceNameById(mIdCity));
		// 初始化性别
		mIdSex = getUserInfoUtil().getSpDiscoveSex();
		if ("0".equals(mIdSex)) {
			setTextClose(tv_main_type_sex);
		} else {
			setTextCloseS(tv_main_type_sex);
		}
		// The saved sex id is used as an index into the sex label list. For example, id "2" shows
		// the third label, and an id outside the list leaves the label unchanged.
		int sexIndex = StringUtil.string2int(mIdSex);
		if (sexIndex >= 0 && sexIndex < PopSexWindownUtil.getSexDate().size()) {
			tv_main_type_sex.setText((CharSequence) PopSexWindownUtil.getSexDate().get(sexIndex));
		}
		// 初始化活动
		mIdType = getUserInfoUtil().getSpDiscoveType();
		if ("0".equals(mIdType)) {
			setTextClose(tv_main_type_active);
		} else {
			setTextCloseS(tv_main_type_active);
		}
		int typeIndex = StringUtil.string2int(mIdType);
		// The type label is reset to the default text only when the parsed index is 0 or below;
		// otherwise the layout's text stays.
		if (typeIndex <= 0 && typeIndex < PopActiveWindownUtil.getActiveDate().size()) {
			tv_main_type_active.setText(mActivity.getResources().getString(R.string.main_type_active));
		}
	}

	@Override
	public int getCustomListCount() {
		return voList.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the passed convertView is not reused. The video
		// and live boxes are forced into a square 110dp on each side, converted to pixels.
		convertView = inflater.inflate(R.layout.item_dynamic_discover_list, null);
		RelativeLayout mRlVideo = (RelativeLayout) convertView.findViewById(R.id.rl_video);
		int wh = DeviceInfoUtil.dip2px(mActivity, 110);
		FrameLayout.LayoutParams vparams = (FrameLayout.LayoutParams) mRlVideo.getLayoutParams();
		vparams.width = wh;
		vparams.height = wh;

		RelativeLayout mRlLive = (RelativeLayout) convertView.findViewById(R.id.rl_live);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlLive.getLayoutParams();
		layoutParams.width = wh;
		layoutParams.height = wh;
		return convertView;
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		View frist_line = convertView.findViewById(R.id.frist_line);
		View item_background = convertView.findViewById(R.id.item_background);
		// Only the first row shows the top divider and the rounded-corner background.
		if (position == 0) {
			frist_line.setVisibility(View.VISIBLE);
			item_background.setBackgroundResource(R.drawable.shape_rt5_ffffff);
		} else {
			frist_line.setVisibility(View.GONE);
			item_background.setBackgroundResource(R.color.white);
		}
		final DynamicVo vo = voList.get(position);
		// 头像
		final SimpleImageView mSivHead = (SimpleImageView) convertView.findViewById(R.id.siv_head);
		mSivHead.setImageURI(vo.getPhoto());
		mSivHead.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				PublicUtils.goUserHome(mActivity, vo.getUserid());
			}
		});
		// 级别标识
		ImageView mIvUserv = (ImageView) convertView.findViewById(R.id.iv_userv);
		PublicUtils.setLevelLable(mIvUserv, vo.getLevel());
		// 昵称
		TextView mTvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
		PublicUtils.setNickName(mTvNickName, vo.getNickname());
		// 内容
		TextView mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
		PublicUtils.setTextWithEmptyGone(mTvContent, vo.getTitle());
		// 时间
		TextView mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
		mTvTime.setText(DateUtil.getDynamicString(vo.getDate()));
		// 底部布局
		LinearLayout mLlDetail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
		mLlDetail.setVisibility(View.VISIBLE);
		// 评论数
		TextView mTvReply = (TextView) convertView.findViewById(R.id.tv_reply);
		PublicUtils.setTextWithEmpty0(mTvReply, vo.getOpt3());
		// 点赞数
		final TextView mTvFlower = (TextView) convertView.findViewById(R.id.tv_flower);
		// A post already liked (support "1") only shows a toast; otherwise a like request is sent.
		mTvFlower.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if ("1".equals(vo.getSupport())) {
					ToastTools.showToast(mActivity, "已经赞过了");
				} else {
					sendZan(vo.getId(), vo.getUserid(), mTvFlower, position);
				}
			}
		});
		if ("1".equals(vo.getSupport())) {
			mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flowered, 0, 0, 0);
		} else {
			mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flower, 0, 0, 0);
		}
		PublicUtils.setTextWithEmpty0(mTvFlower, vo.getOpt1());
		// 九宫格展示
		NoScrollGridView gvPhoto = (NoScrollGridView) convertView.findViewById(R.id.gv_photo);
		// Every type-specific area starts hidden, so the switch below shows only what the type
		// needs. Unknown types fall to the default case and keep everything hidden.
		gvPhoto.setVisibility(View.GONE);
		// 视频展示
		RelativeLayout mRlVideo = (RelativeLayout) convertView.findViewById(R.id.rl_video);
		mRlVideo.setVisibility(View.GONE);
		SimpleImageView mSivVideo = (SimpleImageView) convertView.findViewById(R.id.siv_video);
		// 直播展示
		RelativeLayout mRlLive = (RelativeLayout) convertView.findViewById(R.id.rl_live);
		mRlLive.setVisibility(View.GONE);
		SimpleImageView mSivLive = (SimpleImageView) convertView.findViewById(R.id.siv_live);
		// 直播录制
		TextView videos_type = (TextView) convertView.findViewById(R.id.videos_type);
		// 活动展示
		LinearLayout mLlActLayout = (LinearLayout) convertView.findViewById(R.id.ll_act_layout);
		mLlActLayout.setVisibility(View.GONE);
		SimpleImageView mSivActHead = (SimpleImageView) convertView.findViewById(R.id.siv_act_head);
		TextView mSivActName = (TextView) convertView.findViewById(R.id.siv_act_name);
		TextView mTevActLocation = (TextView) convertView.findViewById(R.id.tev_act_location);
		TextView mTevActDate = (TextView) convertView.findViewById(R.id.tev_act_date);
		TextView mTevActMoney = (TextView) convertView.findViewById(R.id.tev_act_money);
		TextView mTvAssess = (TextView) convertView.findViewById(R.id.tv_assess);
		mTvAssess.setVisibility(View.GONE);
		TextView mTvBuildDream = (TextView) convertView.findViewById(R.id.tv_build_dream);
		mTvBuildDream.setVisibility(View.GONE);
		// This is the default row click, and it records mPosition for onActivityResult. Type "7"
		// opens the service purchase page only when a service id is present; every other type
		// opens the post detail. Types "4" (for some user types), "5" and "6" replace this
		// listener below, so their clicks do not set mPosition.
		convertView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mPosition = position;
				if ("7".equals(vo.getType())) {
					if (!StringUtil.isEmpty(vo.getServiceid())) {
						PublicUtils.goServiceDetailBuy(mActivity, vo.getUserid(), vo.getServiceid());
					}
				} else {
					PublicUtils.goDynamicDetailActivity(mActivity, vo.getId(), vo.getUserid());
				}
			}
		});
		switch (vo.getType()) {
		case "2":
			mLlDetail.setVisibility(View.VISIBLE);
			// 正常图片
			if (vo.getUrls() != null && vo.getUrls().size() > 0) {
				showNinePhoto(gvPhoto, vo.getUrls());
				gvPhoto.setVisibility(View.VISIBLE);
			} else {
				gvPhoto.setVisibility(View.GONE);
			}
			break;
		case "3":
			mLlDetail.setVisibility(View.VISIBLE);
			// 视频
			mRlVideo.setVisibility(View.VISIBLE);
			// 加载视频缩略图
			if (vo.getUrls() != null && vo.getUrls().size() > 0) {
				// The video thumbnail is the pic field of the first url entry.
				mSivVideo.setImageURI(vo.getUrls().get(0).getPic());
			}
			mRlVideo.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					// Like the thumbnail above, the click needs at least one url.
					if (vo.getUrls() != null && vo.getUrls().size() > 0) {
						PublicUtils.goVideoPlay(mActivity, vo.getUrls().get(0).getUrl());
					}
				}
			});
			break;
		case "4":
			mLlDetail.setVisibility(View.GONE);
			// 元梦
			if (!"2".equals(getUserInfoUtil().getSpUserType())) {
				mTvBuildDream.setVisibility(View.VISIBLE);
				convertView.setOnClickListener(new OnClickLimitListener() {
					@Override
					public void onClickLimit(View v) {
						PublicUtils.goDreamDetail(mActivity, vo.getDreamid());
					}
				});
			} else {
				mTvBuildDream.setVisibility(View.GONE);
			}
			break;
		case "5":
			mLlDetail.setVisibility(View.GONE);
			// 活动
			mLlActLayout.setVisibility(View.VISIBLE);
			mSivActHead.setImageURI(vo.getBdphoto());
			PublicUtils.setTextWithEmptyGone(mSivActName, vo.getBdnickname());
			PublicUtils.setTextWithEmptyGone(mTevActLocation, vo.getAddress());
			PublicUtils.setTextWithEmptyGone(mTevActMoney, vo.getPrice());
			PublicUtils.setTextWithEmptyGone(mTvAssess, vo.getEvaluate());
			// 日期
			PublicUtils.setTextWithEmptyGone(mTevActDate, DateUtil.getSEString(vo.getBegindate(), vo.getEnddate(), "yyyy-MM-dd", "MM.dd"));
			convertView.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					PublicUtils.goDreamDetail(mActivity, vo.getDreamid());
				}
			});
			break;
		case "6":// 视频直播
			mLlDetail.setVisibility(View.GONE);
			// 视频直播
			mRlLive.setVisibility(View.VISIBLE);
			// 加载视频缩略图
			if (vo.getUrls() != null && vo.getUrls().size() > 0) {
				mSivLive.setImageURI(vo.getUrls().get(0).getPic());
			}
			// Videotype "1" is labelled live and "2" recorded; any other value, including null,
			// gets the expired label.
			if ("1".equals(vo.getVideotype())) {
				// 直播
				videos_type.setText(R.string.live);
			} else if ("2".equals(vo.getVideotype())) {
				// 录播
				videos_type.setText(R.string.record);
			} else {
				// 过期
				videos_type.setText(R.string.overtime);
			}
			convertView.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					// A live row opens through LiveEnter using the show id, not the post id.
					LiveEnter.getInstance(mActivity).enterVideo(vo.getShowid(), vo.getUserid(), null);
				}
			});
			break;
		case "7":// 服务
			mLlDetail.setVisibility(View.GONE);
			// 正常图片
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

	private void showNinePhoto(NoScrollGridView gridView, List<NinePicVo> list) {
		if (gridView != null && list != null && list.size() > 0) {
			// The grid width is 470/640 of the screen width, and multiplying first keeps integer
			// precision. For example, a 1080-pixel screen gives 1080*470/640 = 793.
			NinePhotoDataUtil ninePhotoDataUtil = new NinePhotoDataUtil(mActivity, gridView, screenWidth * 470 / 640);
			ninePhotoDataUtil.showNinePhotoView(list);
		}

	}

	@Override
	public String getCustomRequestType() {
		// This is the request type string for the feed list; sendZan uses a separate one.
		return "F00.09";
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getViewListData() {
		return voList;
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap = new HashMap<>();
		// 城市
		if (!TextUtils.isEmpty(mIdCity) && !"0".equals(mIdCity)) {
			bodyMap.put("city1", mIdCity);
		}
		// 性别
		if (!TextUtils.isEmpty(mIdSex) && !"0".equals(mIdSex)) {
			// 注意需要反过来
			if ("1".equals(mIdSex)) {
				bodyMap.put("sex", "2");
			} else if ("2".equals(mIdSex)) {
				bodyMap.put("sex", "1");
			}
		}
		// 类型
		if (!TextUtils.isEmpty(mIdType) && !"0".equals(mIdType)) {
			bodyMap.put("type", mIdType);
		}
		// 分页
		if (!isListViewRefreshing()) {
			if (voList != null && voList.size() > 0) {
				DynamicVo lastone = voList.get(voList.size() - 1);
				bodyMap.put("id", lastone.getId());
				bodyMap.put("date", lastone.getDate());
			}
		}
		return bodyMap;
	}

	@Override
	public boolean isShowEmpty() {
		// Always true.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must equal the detail screen's constant.
		// mPosition is bounds-checked because the list may have been reloaded while the detail
		// screen was open.
		if (requestCode == DynamicDetailActivity.ACTIVITY_REQUEST_CODE && resultCode == DynamicDetailActivity.ACTIVITY_REQUEST_CODE && data != null && mPosition >= 0
				&& mPosition < voList.size()) {
			// A returned like count also marks the post as liked. A missing or empty extra leaves
			// that field as it was.
			if (!StringUtil.isEmpty(data.getStringExtra("zanNums"))) {
				voList.get(mPosition).setOpt1(data.getStringExtra("zanNums"));
				voList.get(mPosition).setSupport("1");
			}
			if (!StringUtil.isEmpty(data.getStringExtra("commentNums"))) {
				voList.get(mPosition).setOpt3(data.getStringExtra("commentNums"));
			}
			updateListView();
		}
	}

	/**
	 * 发送点赞请求
	 * 
	 * @param id
	 * @param userid
	 * @param tvZan
	 * @param position
	 */
	private void sendZan(String id, String userid, final TextView tvZan, final int position) {
		// The body carries the post id, the author's user id and type "1".
		HashMap<String, String> bodyMap = new HashMap<>();
		bodyMap.put("id", id);
		bodyMap.put("userid", userid);
		bodyMap.put("type", "1");
		final String zanId = id;
		RequestWrap requestWrap = new RequestWrap(mActivity, "F00.59", bodyMap, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// The result is cast to DynamicBody, and its inner post gives the new support flag
				// and like count.
				DynamicBody tempBody = (DynamicBody) resultBody;
				DynamicVo body = tempBody.getBody();
				// The list is updated only when the server reports the post as liked. Any other
				// reply changes nothing.
				if ("1".equals(body.getSupport())) {
					// The item is found by id, since the list may have changed since the row was bound.
					for (DynamicVo item : voList) {
						if (zanId != null && zanId.equals(item.getId())) {
							item.setOpt1(body.getOpt1());
							item.setSupport("1");
						}
					}
					updateListView();
				}
			}
		});
		requestWrap.postCommonRequest();
	}
}
