/*
 * Shows another user's profile page: a pull-to-zoom list whose header holds the user's photo and
 * profile block, and whose rows are that user's posts. onCreate reads the user id from the intent,
 * initView wires the views, and initHeadView adds the headers and calls loadHeadInfo. On success,
 * loadHeadInfo fills the header and follow icon, then calls loadListDate(true) for the first page
 * of posts. Row 0 of voList is a placeholder for the profile summary view, and drawing the last
 * post row requests the next page. Follow, block, like and share actions update userVo or voList
 * and redraw, and finish hands the fan count back to the caller.
 */
package com.torbetra.longtutu.ui.userHome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.buildconfig.BuildConfig;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.base.widgets.NoScrollGridView;
import com.obnovan.base.widgets.PullToZoomListView;
import com.obnovan.fresco.SimpleImageView;
import com.obnovan.umShareUtils.ShareUtilCallBack;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestPostJsonWrap;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.global.RequestClient;
import com.torbetra.longtutu.pubUse.OthersHome.OthersHomeFirstViewWrap;
import com.torbetra.longtutu.pubUse.OthersHome.OthersHomeHeadWrap;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.dialogs.DialogToBlack;
import com.torbetra.longtutu.pubUse.dialogs.ShareDialog;
import com.torbetra.longtutu.pubUse.focus.FocusPersonWrap;
import com.torbetra.longtutu.pubUse.focus.WrapParams;
import com.torbetra.longtutu.rongClouds.IMHelper;
import com.torbetra.longtutu.ui.NinePhoto.NinePhotoDataUtil;
import com.torbetra.longtutu.ui.live.wrap.LiveEnter;
import com.torbetra.longtutu.ui.userHome.dynamic.DynamicDetailActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicListBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicListVo;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicVo;
import com.torbetra.longtutu.vo.dynamic_vo.NinePicVo;
import com.torbetra.longtutu.vo.focus.FocusActionVo;
import com.torbetra.longtutu.vo.user_vo.UserBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * <dl>
 * <dt>类描述:</dt>
 * <dd>Description:他的主页</dd>
 * </dl>
 */
public class OthersUserHomePageActivity extends TopBarBaseActivity implements
		PullToZoomListView.ReflashListener, FocusPersonWrap.FocusPersonInterface,
		DialogToBlack.ToBlackCallBack, ShareUtilCallBack {

	/**
	 * Key used both for the intent extra and for the user id field in request bodies.
	 */
	public static final String USER_ID = "userid";
	/**
	 * Id of the user whose page this is. It is read from the intent and is null if the extra is
	 * absent.
	 */
	private String userid = "";
	private View tv_build_dream;
	private LinearLayout ll_contact;// 私聊
	private OthersHomeFirstViewWrap othersHomeFirstViewWrap;// 第一个条目
	private OthersHomeHeadWrap othersHomeHeadWrap;// 头布局
	private RelativeLayout rl_topbar;// 标题布局
	private ImageView iv_back;// 返回
	private ImageView iv_share;// 分享
	private ImageView iv_follow;// 关注
	private ImageView iv_point;// 点
	private TextView tv_name;// 名字
	private ShareDialog shareDialog;// 分享
	private DialogToBlack dialogToBlack;
	private FocusPersonWrap focusPersonWrap;// 关注
	private ListDyanmicAdapter mAdapter;// adapter
	private PullToZoomListView pullToZoomListView;
	/**
	 * Row data for the adapter. Index 0 holds an empty DynamicVo for the profile summary row, and
	 * posts start at index 1.
	 */
	private ArrayList<DynamicVo> voList = new ArrayList<DynamicVo>();// 动态集合
	/**
	 * Total post count reported by the server pager. It is 0 before the first page and after a
	 * refresh, and it limits further paging.
	 */
	int mtotalRows;
	/**
	 * Pager from the last page response. It is null before the first page or on refresh, so the
	 * next request asks for page 1.
	 */
	private PagerVo pagerDic_direct;
	private UserVo userVo;
	private SimpleImageView ivTopBg;
	private View headView;
	/**
	 * Row of the last tapped post, kept so onActivityResult can patch its like and comment counts;
	 * -1 means no row has been tapped.
	 */
	private int mPosition = -1;
	/**
	 * Result code that finish always sets, with the fan count as extras.
	 */
	public static final int QUQUEST_FOR_PAGE = 111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before any view setup, because the click handlers and requests below use it.
		userid = getIntent().getStringExtra(USER_ID);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		pullToZoomListView = (PullToZoomListView) this
				.findViewById(R.id.pullToZoomListView);
		// This activity gets pull-to-refresh (onReflash) and scroll (setViewScrollBy) callbacks
		// from the list.
		pullToZoomListView.setRelfashlistener(this);
		pullToZoomListView.setDivider(null);
		// A failure here is swallowed so the rest of setup still runs.
		try {
			pullToZoomListView.setVerticalScrollBarEnabled(false);
		} catch (Exception e) {

		}
		mAdapter = new ListDyanmicAdapter();
		// Adds the placeholder before the adapter is set, so row 0 exists for the summary view
		// before any data arrives.
		voList.add(new DynamicVo());
		pullToZoomListView.setAdapter(mAdapter);
		iv_follow = (ImageView) findViewById(R.id.iv_follow);
		
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing does nothing until the profile has loaded and carries a share URL.
				if (userVo != null
						&& !StringUtil.isEmpty(userVo.getShareurl())) {
					if (shareDialog == null) {
						shareDialog = new ShareDialog(mActivity,
								OthersUserHomePageActivity.this);
					}
					// The image passed to the share dialog is the logged-in user's saved logo URL
					// if one exists, else the viewed user's photo.
					if (StringUtil.isEmpty(UserInfoPreUtil.getInstance(
							mActivity).getSpUserLogoUrl())) {
						shareDialog.showDiglog(userVo.getShareurl(),
								userVo.getUserid(), userVo.getNickname(),
								userVo.getPhoto(), 2, "");
					} else {
						shareDialog.showDiglog(userVo.getShareurl(),
								userVo.getUserid(), userVo.getNickname(),
								UserInfoPreUtil.getInstance(mActivity)
										.getSpUserLogoUrl(), 2, "");
					}

				}
			}
		});
		ll_contact = (LinearLayout) findViewById(R.id.ll_contact);
		ll_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat entry stays inert until the profile has loaded with a user id.
				if (userVo != null
						&& !StringUtil.isEmpty(userVo.getUserid())) {
					PublicUtils.goConversation(mActivity, userVo);
				}
			}
		});
		tv_build_dream = findViewById(R.id.tv_build_dream);
		tv_build_dream.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Uses the intent's userid rather than userVo, so this works before the profile
				// arrives.
				PublicUtils.goDestinationList(mActivity, userid);
			}
		});
		// Follow and unfollow results come back through focusPersonCallback.
		focusPersonWrap = new FocusPersonWrap(this, this);
		initTopBarView();
		initHeadView();
		// userVo is still null here, so this call sets no icon or listener. It runs again once the
		// profile loads.
		updateFollow();

	}

	private void initTopBarView() {
		rl_topbar = (RelativeLayout) findViewById(R.id.ll_top_bar);
		iv_back = (ImageView) findViewById(R.id.btn_left);
		iv_back.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// finish() calls setResult again with QUQUEST_FOR_PAGE, so that later result
				// replaces RESULT_OK.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_point = (ImageView) findViewById(R.id.btn_right);
		iv_point.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				if (userVo == null) {
					return;
				}
				if (dialogToBlack == null) {
					dialogToBlack = new DialogToBlack(mActivity,
							OthersUserHomePageActivity.this);
				}
				// Tells the dialog whether the user is already blocked; choosing to block leads
				// back to blackCallBack.
				dialogToBlack.showDialog("1".equals(userVo.getBlack()));
			}
		});
	}

	
	/**
	 * Icon choice: a block ("1") takes priority and shows the plain follow icon; contact "0" means
	 * not followed, "1" followed and "2" mutual; any other value leaves the icon unchanged. The
	 * listener is set again on each call and reads userVo when clicked, so it always reflects the
	 * latest state.
	 */
	private void updateFollow() {
		if (userVo != null) {
			if ("1".equals(userVo.getBlack())) {
				iv_follow.setImageResource(R.drawable.ic_destination_follow);
			} else if ("0".equals(userVo.getContact())) {
				//未关注
				iv_follow.setImageResource(R.drawable.ic_destination_follow);
			} else if ("1".equals(userVo.getContact())) {
				//已关注
				iv_follow.setImageResource(R.drawable.ic_destination_followed);
			} else if ("2".equals(userVo.getContact())) {
				// 互相关注
				iv_follow.setImageResource(R.drawable.ic_destination_follew_each);
				
			}
			
			iv_follow.setOnClickListener(new OnClickLimitListener() {
				
				@Override
				public void onClickLimit(View v) {
					if (userVo != null) {
						if ("1".equals(userVo.getBlack())) {
							// A blocked user can't be followed from here. The toast points to the
							// blacklist settings.
							ToastTools.showToast(mActivity, "你已将对方拉黑,如需解除，则通过：+设置-黑名单");
						} else if ("1".equals(userVo.getContact()) || "2".equals(userVo.getContact())) {
							if (!mActivity.isFinishing()) {
								DialogCustom
										.showAlignCenterDoubleDialog(
												mActivity,
												"确定取消对“" + userVo.getNickname() + "”的关注吗？",
												getResources().getString(
														R.string.dialog_text_ok),
												getResources().getString(
														R.string.dialog_text_no),
												new DialogCustom.CustomDialogDouble() {
													@Override
													public void rightButtonClicked() {
														// Unfollow passes 0 as the last argument; the follow
														// branch below passes 1.
														focusPersonWrap
																.focusAction(
																		new WrapParams(
																				userVo.getUserid(),
																				-1,
																				0),
																		mActivity);
													}

													@Override
													public void leftButtonClicked() {

													}
												});
							}
						}else if ("0".equals(userVo.getContact())) {
							//未关注
							focusPersonWrap
									.focusAction(
											new WrapParams(
													userVo.getUserid(), -1, 1),
											mActivity);
						}
					}
				}
			});
		}
	}

	@SuppressWarnings("unused")
	private void initHeadView() {
		// The photo view goes into the list's zoomable header area, and headView is added as a
		// custom header below it. OthersHomeHeadWrap binds the profile fields into headView.
		headView = inflater.inflate(R.layout.item_others_home_head, null);
		View photoView = inflater.inflate(R.layout.item_user_home_photo_layout,
				null);
		ivTopBg = (SimpleImageView) photoView.findViewById(R.id.user_photo);
		ivTopBg.setVisibility(View.VISIBLE);
		pullToZoomListView.getHeaderPhotoView().addView(photoView);
		pullToZoomListView.addCustonHeaderView(headView);
		othersHomeHeadWrap = new OthersHomeHeadWrap(mActivity, headView);
		// Also reached through onReflash, so a pull-to-refresh reloads the whole page.
		loadHeadInfo();

	}

	private void loadHeadInfo() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put(USER_ID, userid);
		// F00.27 returns the profile; the callback casts the body to UserBody.
		loadData("F00.27", bodyMap, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				if (((UserBody) resultBody).getBody() != null) {
					userVo = ((UserBody) resultBody).getBody();
					// The dream button shows only when the viewed user's type is "2" and the
					// logged-in user's type is not "2".
					if ("2".equals(userVo.getUsertype()) && !"2".equals(getUserInfoUtil().getSpUserType())) {
						tv_build_dream.setVisibility(View.VISIBLE);
					}else{
						tv_build_dream.setVisibility(View.GONE);
					}
					ivTopBg.setImageURI(userVo.getPhoto());
					tv_name.setText(userVo.getNickname());
					othersHomeHeadWrap.initHeadTopView(userVo);
					updateFollow();
					// Posts are requested only after the profile succeeds, with refresh set, so
					// paging restarts from page 1.
					loadListDate(true);
				}
			}
		});
	}

	/**
	 * Sets isLoading, which onFinish clears, so initConvertView won't start a second page request
	 * while one is running. The requested page is the last pager's current page plus one. When
	 * real posts exist (size > 1), the id of the last one is sent too. Example: after page 2
	 * arrives, the next call asks for page 3.
	 */
	public void loadListDate(final boolean isRefreshing) {
		isLoading = true;
		if (isRefreshing) {
			pagerDic_direct = null;
			mtotalRows = 0;
		}
		int curPage = 0;
		// A null pager throws here and is caught, so curPage stays 0 and becomes 1.
		try {
			curPage = pagerDic_direct.getCurrentPage();
		} catch (Exception e) {
		}
		curPage = curPage + 1;
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put(USER_ID, userid);
		if (voList != null && voList.size() > 1) {
			bodyMap.put("id", voList.get(voList.size() - 1).getId());
		}

		StringEntity stringEntity = RequestPostJsonWrap
				.generateCommonPostEntity(mActivity, "F00.29",
						UserInfoPreUtil.getInstance(mActivity).getSpUserToken(),
						curPage, mPageSize, mtotalRows, bodyMap);

		// The request is sent only if the JSON entity was built.
		if (stringEntity != null) {
			RequestClient.post(mActivity, stringEntity,
					new TextHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// Results that arrive after the activity has started finishing are
							// ignored.
							if ((mActivity instanceof Activity && mActivity
									.isFinishing())) {
								return;
							}
							ToastTools.showToast(mActivity, R.string.network_failure);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							if ((mActivity instanceof Activity && mActivity
									.isFinishing())) {
								return;
							}
							DynamicListBody resultBody = (DynamicListBody) InterfaceResultParser
									.getResultBodyFromJson(mActivity, "F00.29",
											responseString);
							if (resultBody != null) {
								ResultHeaderVo resultVo = resultBody
										.getHeader();
								DynamicListVo listVo = resultBody.getBody();
								if (resultVo != null) {
									String result = resultVo.getResult();
									if (result != null) {
										// "1" is success; "-18" and "-199" return silently; any
										// other code shows a toast with the full header in debug
										// builds, else its info text. A null body, header or
										// result, or a success without a body, falls through to
										// the generic failure toast.
										if ("1".equals(result)) {
											if (listVo != null) {
												// Keeps the previous pager if the response lacks
												// one. A null pager makes mtotalRows 0, which stops
												// further paging.
												if (listVo.getPager() != null) {
													pagerDic_direct = listVo
															.getPager();
												}
												try {
													mtotalRows = pagerDic_direct
															.getTotalRows();
												} catch (Exception e) {
													mtotalRows = 0;
												}
												ArrayList<DynamicVo> detailList = listVo
														.getDetail();
												if (voList == null) {
													voList = new ArrayList<DynamicVo>();
												}
												// A refresh clears the list and puts the placeholder
												// back before appending, so row 0 stays the summary
												// view.
												if (isRefreshing
														&& voList != null) {
													voList.clear();
													voList.add(new DynamicVo());

												}
												if (detailList != null
														&& detailList.size() > 0) {
													voList.addAll(detailList);
												}
												if (mAdapter != null) {
													mAdapter.notifyDataSetChanged();
												}
												return;
											}
										} else if ("-18".equals(resultVo
												.getResult())
												|| "-199".equals(resultVo
														.getResult())) {
											return;
										} else {
											if (BuildConfig.DEBUG) {
												ToastTools.showToast(mActivity,
														resultVo.toString());
											} else {
												ToastTools.showToast(mActivity,
														resultVo.getInfo());
											}
											return;
										}
									}
								}
							}
							ToastTools.showToast(mActivity, R.string.request_failure);
						}

						@Override
						public void onFinish() {
							// Clears the flag on success and on failure alike, so paging can
							// trigger again.
							isLoading = false;
							if ((mActivity instanceof Activity && mActivity
									.isFinishing())) {
								return;
							}
						}
					});
		}
	}

	/**
	 * Adjusts the fan count from the state before the action: previously followed ("1" or "2")
	 * means an unfollow, so fans drop by one; otherwise they rise by one. Example: fans "10" with
	 * contact "1" becomes "9". The server's new contact value then replaces the old one.
	 */
	@Override
	public void focusPersonCallback(int listViewPosition,
			FocusActionVo focusActionVo) {
		if(userVo!=null){
			if("1".equals(userVo.getContact())||"2".equals(userVo.getContact())){
				userVo.setFans(StringUtil.string2int(userVo.getFans())-1+"");
			}else
			{userVo.setFans(StringUtil.string2int(userVo.getFans())+1+"");}
			userVo.setContact(focusActionVo.getContact());
			if(othersHomeHeadWrap!=null){
				othersHomeHeadWrap.updateUsreFansNum(userVo);
			}
			updateFollow();
		}
	}

	/**
	 * Share results need no action on this page.
	 */
	@Override
	public void shareSuccess() {

	}

	@Override
	public void shareFailed() {

	}

	@Override
	public void shareCancel() {

	}

	/**
	 * Two row types: position 0 shows the profile summary, and every other position shows a post
	 * from voList.
	 */
	private class ListDyanmicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return voList.size();
		}

		@Override
		public Object getItem(int position) {
			return voList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the list has no stable ids.
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? TYPE_FIRST : TYPE_OTHER;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (getItemViewType(position) == TYPE_FIRST) {
				// 条目一
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.item_others_home_first, null);
					// The wrapper is made once, from the first inflated summary view, and is
					// refreshed with userVo on each getView.
					if (othersHomeFirstViewWrap == null) {
						othersHomeFirstViewWrap = new OthersHomeFirstViewWrap(
								mActivity, convertView);
					}
				}
				// Before the profile loads, the summary row shows its bare layout.
				if (userVo != null && othersHomeFirstViewWrap != null) {
					othersHomeFirstViewWrap.initFirstView(userVo);
				}

				return convertView;
			} else {
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.item_dynamic_others_list, null);
					RelativeLayout mRlVideo = (RelativeLayout) convertView
							.findViewById(R.id.rl_video);
					// Each newly inflated post view gets 110dp square video and live thumbnails.
					// The cast assumes both sit in FrameLayouts.
					int wh = DeviceInfoUtil.dip2px(mActivity, 110);
					// 重新动态设置视频及直播图片的宽高
					FrameLayout.LayoutParams vparams = (FrameLayout.LayoutParams) mRlVideo
							.getLayoutParams();
					vparams.width = wh;
					vparams.height = wh;
					RelativeLayout mRlLive = (RelativeLayout) convertView
							.findViewById(R.id.rl_live);
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlLive
							.getLayoutParams();
					layoutParams.width = wh;
					layoutParams.height = wh;
				}
				// Recycled post views are fully reset in initConvertView.
				initConvertView(convertView, position);
				return convertView;
			}
		}
	}

	/**
	 * Hides every optional section first, because recycled views may come from rows of another
	 * post type. The switch then shows the parts for this type: "2" photo grid, "3" video, "4"
	 * dream, "5" activity card, "6" live, "7" service with photos. Types "4", "5" and "6" replace
	 * the default click listener.
	 */
	private void initConvertView(View convertView, final int position) {
		TextView tvFrist = (TextView) convertView.findViewById(R.id.tv_first);
		// Only the first post row (position 1) shows this label.
		if (position == 1) {
			tvFrist.setVisibility(View.VISIBLE);
		} else {
			tvFrist.setVisibility(View.GONE);
		}
		final DynamicVo vo = voList.get(position);// 动态条目
		TextView mTvContent = (TextView) convertView
				.findViewById(R.id.tv_content);
		PublicUtils.setTextWithEmptyGone(mTvContent, vo.getTitle());
		TextView mTvTime = (TextView) convertView.findViewById(R.id.tv_day);
		mTvTime.setText(DateUtil.getMyDynamicDay(vo.getDate()));
		TextView tv_month = (TextView) convertView
				.findViewById(R.id.tv_month);
		tv_month.setText(DateUtil.getMyDynamicMonth(vo.getDate()));
		LinearLayout mLlDetail = (LinearLayout) convertView
				.findViewById(R.id.ll_detail);
		mLlDetail.setVisibility(View.VISIBLE);
		TextView mTvReply = (TextView) convertView
				.findViewById(R.id.tv_reply);
		PublicUtils.setTextWithEmpty0(mTvReply, vo.getOpt3());
		final TextView mTvFlower = (TextView) convertView
				.findViewById(R.id.tv_flower);
		mTvFlower.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// A post already liked only shows a toast; otherwise sendZan sends the like and
				// updates this TextView when it succeeds.
				if ("1".equals(vo.getSupport())) {
					ToastTools.showToast(mActivity, "已经赞过了");
				} else {
					sendZan(vo.getId(), vo.getUserid(), mTvFlower, position);
				}
			}
		});
		if ("1".equals(vo.getSupport())) {
			mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flowered,
					0, 0, 0);
		} else {
			mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flower,
					0, 0, 0);
		}
		PublicUtils.setTextWithEmpty0(mTvFlower, vo.getOpt1());

		NoScrollGridView gvPhoto = (NoScrollGridView) convertView
				.findViewById(R.id.gv_photo);
		gvPhoto.setVisibility(View.GONE);
		RelativeLayout mRlVideo = (RelativeLayout) convertView
				.findViewById(R.id.rl_video);
		mRlVideo.setVisibility(View.GONE);
		SimpleImageView mSivVideo = (SimpleImageView) convertView
				.findViewById(R.id.siv_video);
		RelativeLayout mRlLive = (RelativeLayout) convertView
				.findViewById(R.id.rl_live);
		mRlLive.setVisibility(View.GONE);
		SimpleImageView mSivLive = (SimpleImageView) convertView
				.findViewById(R.id.siv_live);
		TextView videos_type = (TextView) convertView.findViewById(R.id.videos_type);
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
		// Default click: records the row for onActivityResult, then opens the service purchase
		// page for type "7" (nothing if it has no service id) or the post detail for any other
		// type.
		convertView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mPosition = position;
				if("7".equals(vo.getType())){
					//服务
					if(!StringUtil.isEmpty(vo.getServiceid())){
						PublicUtils.goServiceDetailBuy(mActivity, vo.getUserid(), vo.getServiceid());
					}
				}else{
					PublicUtils.goDynamicDetailActivity(mActivity,
							vo.getId(), vo.getUserid());
				}
			}
		});

		switch (vo.getType()) {
		case "2":
			mLlDetail.setVisibility(View.VISIBLE);
			if (vo.getUrls() != null && vo.getUrls().size() > 0) {
				showNinePhoto(gvPhoto, vo.getUrls());
				gvPhoto.setVisibility(View.VISIBLE);
			} else {
				gvPhoto.setVisibility(View.GONE);
			}
			break;
		case "3":
			mLlDetail.setVisibility(View.VISIBLE);
			mRlVideo.setVisibility(View.VISIBLE);
			if (vo.getUrls() != null && vo.getUrls().size() > 0) {
				mSivVideo.setImageURI(vo.getUrls().get(0).getPic());
			}
			mRlVideo.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					// This opens the first URL only when the list is not empty, as the thumbnail
					// above does.
					if (vo.getUrls() != null && vo.getUrls().size() > 0) {
						PublicUtils.goVideoPlay(mActivity, vo.getUrls().get(0).getUrl());
					}
				}
			});
			break;
		case "4":
			mLlDetail.setVisibility(View.GONE);
			// Dream rows open the dream detail only for users whose own type isn't "2". For type
			// "2" users a no-op listener replaces the default, so the post detail doesn't open
			// either.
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
				convertView.setOnClickListener(new OnClickLimitListener() {

					@Override
					public void onClickLimit(View v) {
						
					}
				});
			}
			break;
		case "5":
			mLlActLayout.setVisibility(View.VISIBLE);
			mLlDetail.setVisibility(View.GONE);
			mSivActHead.setImageURI(vo.getBdphoto());
			PublicUtils.setTextWithEmptyGone(mSivActName, vo.getBdnickname());
			PublicUtils.setTextWithEmptyGone(mTevActLocation, vo.getAddress());
			PublicUtils.setTextWithEmptyGone(mTevActMoney, vo.getPrice());
			PublicUtils.setTextWithEmptyGone(mTvAssess, vo.getEvaluate());
			PublicUtils.setTextWithEmptyGone(mTevActDate,
					DateUtil.getSEString(vo.getBegindate(), vo.getEnddate(), "yyyy-MM-dd", "MM.dd"));
			// Activity cards open the dream they belong to.
			convertView.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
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
			// Video type "1" is labelled live, "2" recorded, and any other value expired.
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
					LiveEnter.getInstance(mActivity).enterVideo(vo.getShowid(),
							vo.getUserid(), null);
				}
			});
			break;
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
		// Paging trigger: fires while drawing the last row if no load is running, a total is
		// known, and the loaded posts (size minus the placeholder) are fewer than the total.
		// Example: total 25 with 10 loaded gives size 11, so drawing position 10 loads page 2.
		if (!isLoading && position == voList.size() - 1 && mtotalRows > 0
				&& voList.size() - 1 < mtotalRows) {
			loadListDate(false);
		}
	}

	/**
	 * The grid width is screenWidth * 470 / 640 in integer math. Example: 1080 px gives 793.
	 */
	private void showNinePhoto(NoScrollGridView gridView,
			List<NinePicVo> list) {
		if (gridView != null && list != null && list.size() > 0) {
			NinePhotoDataUtil ninePhotoDataUtil = new NinePhotoDataUtil(
					mActivity, gridView, screenWidth * 470 / 640);
			ninePhotoDataUtil.showNinePhotoView(list);
		}
	}
	
	

	@Override
	protected String getViewTitle() {
		// No title text; this page uses its own top bar.
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_others_home_page;
	}

	/**
	 * View type values returned by getItemViewType. They must stay below getViewTypeCount's 2.
	 */
	private static final int TYPE_FIRST = 0;
	private static final int TYPE_OTHER = 1;
	int mPageSize = 10;
	boolean isLoading = false;

	/**
	 * The top bar turns solid once 100 px or less of the header is left on screen, and stays
	 * transparent otherwise. Example: header 600 with 520 scrolled leaves 80, so it turns solid.
	 */
	@Override
	public void setViewScrollBy(float headHeight, float scrollBy) {
		/** 设置背景随页面滑动慢慢显示 **/
		if (rl_topbar != null && headHeight - scrollBy <= 100) {
			rl_topbar.setBackgroundResource(R.color.color_common);
		} else {
			rl_topbar.setBackgroundResource(R.color.transparent);
		}
	}

	@Override
	public void onReflash() {
		// Reloading the profile also reloads page 1 of the posts.
		loadHeadInfo();
	}

	/**
	 * Called when blocking is chosen in DialogToBlack. The request is sent only after this second
	 * confirmation.
	 */
	@Override
	public void blackCallBack() {
		DialogCustom.showAlignCenterDoubleDialog(mActivity,
				R.string.blackuser_title, R.string.blackuser_sure,
				R.string.sure, R.string.cancel, new DialogCustom.CustomDialogDouble() {

					@Override
					public void rightButtonClicked() {
						addBlackRequest();
					}

					@Override
					public void leftButtonClicked() {
					}
				});

	}

	/**
	 * On success, marks the user blocked locally and in the IM blacklist. updateFollow then shows
	 * the plain follow icon, and a click on it only shows the blocked toast.
	 */
	private void addBlackRequest() {
		PublicUtils.BlackUser(mActivity, userVo.getUserid(),
				new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						ToastTools.showToast(mActivity, "已拉黑");
						userVo.setBlack("1");
						IMHelper.AddToBlackList(userVo.getUserid());
						updateFollow();
					}
				});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen uses ACTIVITY_REQUEST_CODE as both request and result code. A returned
		// like count also marks the row as liked, and a returned comment count replaces the row's
		// comment count.
		if (requestCode == DynamicDetailActivity.ACTIVITY_REQUEST_CODE
				&& resultCode == DynamicDetailActivity.ACTIVITY_REQUEST_CODE
				&& data != null) {
			if (mPosition >= 0 && mPosition < voList.size()) {
				if (!StringUtil.isEmpty(data.getStringExtra("zanNums"))) {
					voList.get(mPosition).setOpt1(data.getStringExtra("zanNums"));
					voList.get(mPosition).setSupport("1");
				}
				if (!StringUtil.isEmpty(data.getStringExtra("commentNums"))) {
					voList.get(mPosition).setOpt3(data.getStringExtra("commentNums"));
				}
				if(mAdapter!=null){
					mAdapter.notifyDataSetChanged();
				}
			}
		}
		// Every result is also passed to the share dialog, once it exists, for its login handling.
		if(shareDialog!=null){
			shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
		}
	}

	/**
	 * Sends a like (type "1") through F00.59. The row data and the passed TextView change only
	 * when the server returns support "1", so no full list redraw is needed.
	 */
	private void sendZan(String id,String userid, final TextView tvZan, final int position){
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("id",id);
		paramsMap.put("userid",userid);
		paramsMap.put("type","1");//1 赞
		RequestWrap requestWrap = new RequestWrap(mActivity, "F00.59",paramsMap,new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				DynamicVo vo=((DynamicBody) resultBody).getBody();
				if("1".equals(vo.getSupport())){
					voList.get(position).setOpt1(vo.getOpt1());
					voList.get(position).setSupport("1");
					tvZan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flowered, 0, 0, 0);
					PublicUtils.setTextWithEmpty0(tvZan, vo.getOpt1());
				}
			}
		});
		requestWrap.postCommonRequest();

	}
	/**
	 * Always sets result QUQUEST_FOR_PAGE. The fan count, user id and userVo are added only when
	 * the profile loaded with a non-empty fan count.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		if(userVo!=null&&!StringUtil.isEmpty(userVo.getFans())){
			intent.putExtra("fans", userVo.getFans());
			intent.putExtra("userid", userVo.getUserid());
			intent.putExtra("userVo", userVo);
		}
		setResult(QUQUEST_FOR_PAGE, intent);
		super.finish();
	}
}
