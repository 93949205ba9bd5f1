/*
 * Shows the signed-in user's own home page as a pull-to-zoom list. A custom header holds the
 * avatar, counts, level and rank. Row 0 holds function shortcuts, and later rows show friend cards
 * two per row. loadUserDetailInfo fetches request "F00.17". A refreshing call resets paging, saves
 * the user to preferences and userVo, redraws the header and resets voList to one placeholder;
 * later pages only append friends. Loads start from visibility plus attachment, pull-to-refresh,
 * onResume when isNeedRefresh is set, and some activity results. Changing the avatar goes dialog,
 * then Qiniu upload, then a server call with the key, then a reload.
 */
package com.torbetra.longtutu.ui.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.buildconfig.BuildConfig;
import com.obnovan.base.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.fragement.BaseFragment;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.ToolUtils;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuDelegate;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuUtil;
import com.obnovan.base.widgets.PullToZoomListView;
import com.obnovan.fresco.ImageLoader;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.jsonparser.InterfaceResultParser;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestPostJsonWrap;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.global.RequestClient;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.dialogs.DialogPictureSelectFrom;
import com.torbetra.longtutu.ui.config.EditUserInfoActivity;
import com.torbetra.longtutu.ui.main.MainActivity;
import com.torbetra.longtutu.ui.main.UserHomeFunctionWrap;
import com.torbetra.longtutu.ui.userHome.BrokerageRankActivity;
import com.torbetra.longtutu.ui.userHome.UserFansActivity;
import com.torbetra.longtutu.ui.userHome.UserFollowedActivity;
import com.torbetra.longtutu.ui.userHome.dynamic.MyDynamicListActivity;
import com.torbetra.longtutu.ui.userHome.privilege.DreamPrivilegeActivity;
import com.torbetra.longtutu.ui.userHome.rank.RankListActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.dream.DreamNoticeBody;
import com.torbetra.longtutu.vo.dream.DreamNoticeVo;
import com.torbetra.longtutu.vo.user_vo.UserBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * Registers itself as the list's refresh listener, so a pull-down ends in onReflash and a full
 * reload.
 */
public class FragmentSelf extends BaseFragment implements PullToZoomListView.ReflashListener {
	private ListDirectAdapter mDriectAdapter;
	private PullToZoomListView pullToZoomListView;
	private TextView  reds_head_follow_numbs,reds_head_fans_numbs, reds_head_dynamic_numbs,tv_level,user_ID,account_numbs,user_nickname,tv_rank_num;
	private View reds_head_follow_touch, reds_head_fans_touch, reds_head_dynamic_touch;
	private LinearLayout ll_level,ll_rank;
	private ImageView ivTopBg;
	private SimpleImageView reds_user_photo;
	private ImageView iv_user_level;

	/**
	 * Lets loadDataInter show the loading dialog only on the first delayed load.
	 */
	private boolean isFristTimeVisable = true;

	/**
	 * 111 and 333 both trigger a refreshing reload in onActivityResult, while 222 with RESULT_OK
	 * switches the host activity to its hot tab.
	 */
	final int REQUEST_CODE_FOR_EDIT_USERINFO = 111;
	final int REQUEST_CODE_FOR_FOLLOW = 222;

	/**
	 * Number of friend cards per list row; getCount and initConvertView both divide voList by it.
	 */
	private int COLUMN = 2;

	private DialogPictureSelectFrom pictureSelectFromDialogWrap;

	/**
	 * Both flags must be true before loadDataInter schedules a fetch, because visibility and
	 * attachment can arrive in either order.
	 */
	boolean isVisibleToUser = false;
	boolean isOnAttach = false;

	/**
	 * Index 0 is always a placeholder UserVo standing for the function row, so friend entries
	 * begin at index 1.
	 */
	protected ArrayList<UserVo> voList = new ArrayList<UserVo>();
	
	public FragmentSelf() {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		loadDataInter();
	}

	/**
	 * Called from both setUserVisibleHint and onAttach, and whichever call makes both flags true
	 * posts the load. Every qualifying call posts another delayed refreshing load. The 200 ms
	 * delay runs the fetch on the main looper after the current lifecycle step.
	 */
	public void loadDataInter() {
		if (isVisibleToUser && isOnAttach) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				public void run() {
					loadUserDetailInfo(true);
					if (isFristTimeVisable) {
						isFristTimeVisable = false;
						showProgressDialog(R.string.progress_dialog_tip_type6);
					}
				}
			}, 200);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		isOnAttach = true;
		loadDataInter();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is static, so any code can request a reload that happens the next time this
		// page resumes.
		if (isNeedRefresh) {
			loadUserDetailInfo(true);
		}
		isOnAttach = true;

	}

	private UserVo userVo;
	public static boolean isNeedRefresh = false;

	public void refleshData() {
		loadUserDetailInfo(true);
	}

	@Override
	public void initTopBarContent(View fragmentView) {
		pullToZoomListView = (PullToZoomListView) fragmentView.findViewById(R.id.pullToZoomListView);
		pullToZoomListView.setRelfashlistener(this);
		pullToZoomListView.setDivider(null);
		try {
			pullToZoomListView.setVerticalScrollBarEnabled(false);
		} catch (Exception e) {
		}
		// Seeds the placeholder before the adapter is attached, so the list already has its
		// function row before the first response.
		voList.add(new UserVo());
		mDriectAdapter = new ListDirectAdapter();
		pullToZoomListView.setAdapter(mDriectAdapter);

		initHeadView();
	}


	private void initHeadView() {
		// The header is inflated without a parent and then handed to addCustonHeaderView at the
		// end of this method.
		View HeadView = inflater.inflate(R.layout.item_user_home_page_head, null);
		ImageView iv_edit = (ImageView) HeadView.findViewById(R.id.iv_edit);
		iv_edit.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				mActivity.startActivity(new Intent(mActivity, EditUserInfoActivity.class));
			}
		});
		ll_rank = (LinearLayout) HeadView.findViewById(R.id.ll_rank);
		ll_rank.setVisibility(View.GONE);
		ll_rank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, RankListActivity.class);
				startActivity(intent);
			}
		});

		tv_rank_num = (TextView) HeadView.findViewById(R.id.tv_rank_num);
		reds_user_photo= (SimpleImageView) HeadView.findViewById(R.id.reds_user_photo);//用户头像
		ll_level = (LinearLayout) HeadView.findViewById(R.id.ll_level);
		ll_level.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// A user of type "2" opens the brokerage ranking and every other case opens the
				// privilege page. That includes userVo still being null before the first response.
				if (userVo != null && "2".equals(userVo.getUsertype())) 
					mActivity.startActivity(new Intent(mActivity, BrokerageRankActivity.class));			
				else
					mActivity.startActivity(new Intent(mActivity, DreamPrivilegeActivity.class));
			}
		});
		tv_level = (TextView) HeadView.findViewById(R.id.tv_level);
		iv_user_level = (ImageView) HeadView.findViewById(R.id.iv_user_level);
		reds_user_photo.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Creates the picker dialog lazily and reuses it, and onActivityResult forwards
				// results to it. Of the three callbacks, only pickPictureFinish does anything: it
				// starts uploadPhoto.
				if (pictureSelectFromDialogWrap == null) {
					pictureSelectFromDialogWrap = new DialogPictureSelectFrom(mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {

							@Override
							public void picSelectedFinish(Intent data) {
							}

							@Override
							public void videoSelectedFinish() {
							}

							@Override
							public void pickPictureFinish(String path) {
								uploadPhoto(path);
							}
						});
				}
				// Showing a dialog on a finishing activity would fail, so the click is ignored
				// then.
				if (!mActivity.isFinishing())
					pictureSelectFromDialogWrap.showDialog();

			}
		});
		user_nickname = (TextView) HeadView.findViewById(R.id.user_nickname);
		user_ID = (TextView) HeadView.findViewById(R.id.reds_head_id);
		account_numbs = (TextView) HeadView.findViewById(R.id.tv_money);

		reds_head_follow_touch = HeadView.findViewById(R.id.reds_head_follow_touch);
		reds_head_fans_touch = HeadView.findViewById(R.id.reds_head_fans_touch);
		reds_head_dynamic_touch = HeadView.findViewById(R.id.ll_dynamic);

		reds_head_follow_numbs = (TextView) HeadView.findViewById(R.id.tv_user_followed_nums);
		reds_head_fans_numbs = (TextView) HeadView.findViewById(R.id.tv_user_fans_nums);
		reds_head_dynamic_numbs = (TextView) HeadView.findViewById(R.id.tv_dynamic);
		reds_head_dynamic_touch.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				mActivity.startActivity(new Intent(mActivity, MyDynamicListActivity.class));
			}
		});
		reds_head_follow_touch.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(mActivity, UserFollowedActivity.class);
				intent.putExtra("userid", getUserInfoUtil().getSpUserId());
				intent.putExtra("sex", getUserInfoUtil().getSpUserSex());
				// Started for a result with REQUEST_NEED_REFLESH so that returning from the
				// followed list reloads the counts in onActivityResult.
				mActivity.startActivityForResult(intent, REQUEST_NEED_REFLESH);
			}
		});


		reds_head_fans_touch.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(mActivity, UserFansActivity.class);
				intent.putExtra("userid", getUserInfoUtil().getSpUserId());
				intent.putExtra("sex", getUserInfoUtil().getSpUserSex());
				mActivity.startActivity(intent);
			}
		});

		// Inflates the background layer placed inside the zooming header photo area, and
		// UpdateHeadView loads a blurred avatar into it.
		View photoView = inflater.inflate(R.layout.item_user_home_photo_layout, null);
		photoView.findViewById(R.id.view_bg).setVisibility(View.VISIBLE);
		ivTopBg = (ImageView) photoView.findViewById(R.id.iv_top_bg);
		ivTopBg.setVisibility(View.VISIBLE);
		pullToZoomListView.getHeaderPhotoView().addView(photoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		pullToZoomListView.addCustonHeaderView(HeadView);


	}

	/**
	 * Shows a progress dialog, uploads the file, and on upload success sends the returned key to
	 * the server through CallServerUPloadFile. When that call succeeds it does a refreshing reload
	 * so the header picks up the new avatar.
	 */
	public void uploadPhoto(String imgpath) {
		showProgressDialog(R.string.progress_dialog_tip_type9, true, false);
		new UploadSingleQiniuUtil(mActivity, new UploadSingleQiniuDelegate() {

			@Override
			public void uploadPhotoSuccess(String key) {
				PublicUtils.CallServerUPloadFile(mActivity, "1", key, new RequestAbstraceCallBack() {
						@Override
						public void requestSuccess(CommonResultBody resultBody) {			
							loadUserDetailInfo(true);
						}

						@Override
						public void requestFinish() {
							super.requestFinish();
							// requestFinish hides the dialog whether the server call succeeded or
							// not. The upload-failure path hides it separately, because no server
							// call is made there.
							hideProgressDialog();
						}
					});
			}

			@Override
			public void uploadPhotoProgress(double precent) {

			}

			@Override
			public void uploadFailed() {
				hideProgressDialog();
				ToastTools.showToast(mActivity,"提交头像失败,请重试");
			}

		}).upLoadFileRequest(imgpath, "1");

	}

	@Override
	public void onReflash() {
		loadUserDetailInfo(true);
	}

	@Override
	public void setViewScrollBy(float headHeight, float scrollBy) {

	}

	private class ListDirectAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count is ceil((voList.size() + 1) / COLUMN). With only the placeholder, the size
			// is 1, giving 2 / 2 = 1 row. With the placeholder plus three friends, the size is 4,
			// so 5 % 2 = 1 and 5 / 2 + 1 = 3 rows: the function row, friends 1–2 and friend 3.
			return (voList.size() + 1) % COLUMN > 0 ? (voList.size() + 1) / COLUMN + 1 : (voList.size() + 1) / COLUMN;
		}

		@Override
		public Object getItem(int position) {
			return voList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			// Row 0 uses the function-row layout and all other rows use the two-card layout, so
			// recycled views never cross types.
			if (position == 0)
				return TYPE_FIRST;
			else
				return TYPE_OTHER;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = createView(position);
				if (getItemViewType(position) == TYPE_FIRST)
					holder.llFoot = (LinearLayout) convertView.findViewById(R.id.ll_foot);
				else {
					holder.llParent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
					holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// functionWrap is built once, bound to the llFoot of the first row view it sees. Its
			// content is filled only once userVo has a non-empty user type.
			if (getItemViewType(position) == TYPE_FIRST) {
				if (functionWrap == null)
					functionWrap = new UserHomeFunctionWrap(mActivity, holder.llFoot, inflater);

				if (userVo != null && !StringUtil.isEmpty(userVo.getUsertype()) && functionWrap != null) {
					functionWrap.initFunctionView(userVo);
				}
			} else {
				initConvertView(holder.llParent, holder.llItem, position);
			}

			// Loads the next page when the last row is bound and no load is running. It also needs
			// a known positive total, fewer friends held than that total, and a user of type "3".
			// voList.size() - 1 leaves out the placeholder: with 25 total rows and 10 friends
			// held, 10 < 25, so the next page is requested.
			if (!isLoading && position == getCount() - 1 && mtotalRows > 0 && voList.size() - 1 < mtotalRows && "3".equals(userVo.getUsertype())) {
				loadUserDetailInfo(false);
			}
			return convertView;
		}

		private View createView(int position) {
			View view = null;
			if (getItemViewType(position) == TYPE_FIRST) {
				view = inflater.inflate(R.layout.item_user_home_page_first, null);
			} else if (getItemViewType(position) == TYPE_OTHER) {
				view = inflater.inflate(R.layout.item_user_home_page_list, null);
			}
			return view;
		}

		/**
		 * llFoot is filled only for row 0, and llParent and llItem only for friend rows.
		 */
		class ViewHolder {
			LinearLayout llFoot, llParent, llItem;
		}
	}

	private int TYPE_FIRST = 0;
	private int TYPE_OTHER = 1;

	/**
	 * Fills one friend row. Card views are created on first use of a row view and reused
	 * afterwards, and voList entries are mapped onto those cards.
	 */
	private void initConvertView(View convertView, LinearLayout itemView, int position) {
		TextView tv_first = (TextView) convertView.findViewById(R.id.tv_first);
		// The header text above the cards shows only on row 1, the first row of friends.
		if (position == 1)
			tv_first.setVisibility(View.VISIBLE);
		else
			tv_first.setVisibility(View.GONE);

		Resources re = getResources();
		// Card views are added only when the row is empty, so a recycled row keeps its COLUMN
		// children. Each card is (screenWidth - dp_25) / 2 wide. Its photo height is screen width
		// × 300 / 640, for example 1080 px wide gives 506 px.
		if (itemView.getChildCount() <= 0) {
			for (int i = 0; i < COLUMN; i++) {
				View view = inflater.inflate(R.layout.item_dream_catcher_list, null);
				int width = (screenWidth - re.getDimensionPixelSize(R.dimen.dp_25)) / 2;
				view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.findViewById(R.id.user_big_photo).getLayoutParams();
				layoutParams.height = DeviceInfoUtil.getScreenWidth(mActivity) * 300 / 640;
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				itemView.addView(view);
			}
		}

		// Hides every card first, so a last row holding one friend leaves the second slot
		// invisible but still taking space.
		for (int i = 0; i < itemView.getChildCount(); i++) {
			View item = itemView.getChildAt(i);
			item.setVisibility(View.INVISIBLE);
		}

		// voList[0] is a placeholder for the first row, so list rows start at index 1
		int cstart = COLUMN * position - 1;
		// The end is clipped to the list size. Row 2 with four entries gives cstart 3 and cend
		// min(5, 4) = 4, so only index 3 is drawn in the first card slot.
		int cend = COLUMN * position + 1;
		if (cend > voList.size())
			cend = voList.size();

		for (int i = cstart; i < cend; i++) {
			View parent_view = itemView.getChildAt(i - cstart);
			parent_view.setVisibility(View.VISIBLE);

			// Declared final because the click listener below captures it to open that friend's
			// home page.
			final UserVo vo = voList.get(i);
			SimpleImageView user_big_photo = (SimpleImageView) parent_view.findViewById(R.id.user_big_photo);
			user_big_photo.setImageURI(vo.getPhoto());

			TextView tv_name = (TextView) parent_view.findViewById(R.id.tv_name);
			tv_name.setText(vo.getNickname());

			TextView tv_id = (TextView) parent_view.findViewById(R.id.tv_id);
			tv_id.setText("ID:" + vo.getUserid());

			parent_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PublicUtils.goUserHome(mActivity, vo.getUserid());
				}
			});
		}
	}

	/**
	 * Paging state: pagerVo holds the last pager returned, and mtotalRows is the server's total,
	 * with 0 meaning unknown. isLoading stops the adapter from starting overlapping page loads.
	 */
	private PagerVo pagerVo;
	int mtotalRows;
	int mPageSize = 10;
	boolean isLoading = false;

	/**
	 * isRefreshing clears paging so page 1 is requested and the response replaces the header and
	 * the friend list. Otherwise the next page is requested and its friends are appended.
	 */
	protected void loadUserDetailInfo(final boolean isRefreshing) {
		isLoading = true;
		if (isRefreshing) {
			pagerVo = null;
			mtotalRows = 0;
		}

		// With no pager yet, getCurrentPage throws, curPage stays 0 and becomes page 1. Otherwise
		// the request asks for current + 1.
		int curPage = 0;
		try {
			curPage = pagerVo.getCurrentPage();
		} catch (Exception e) {
		}
		curPage++;
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// The body carries the saved token, the page, the page size of 10 and the total known so
		// far.
		StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(mActivity, "F00.17",
				UserInfoPreUtil.getInstance(mActivity).getSpUserToken(), curPage, mPageSize, mtotalRows, bodyMap);

		if (stringEntity != null) {
			RequestClient.post(mActivity, stringEntity, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						hideProgressDialog();

						// Skips the toast once the host activity is finishing.
						if (mActivity instanceof Activity && ((Activity) mActivity).isFinishing())
							return;
						ToastTools.showToast(mActivity, R.string.network_failure);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						hideProgressDialog();

						if (mActivity instanceof Activity && ((Activity) mActivity).isFinishing())
							return;
						UserBody resultBody = null;
						resultBody = (UserBody) InterfaceResultParser.getResultBodyFromJson(mActivity, "F00.17",
								responseString);

						if (resultBody != null) {
							ResultHeaderVo resultVo = resultBody.getHeader();
							UserVo user = resultBody.getBody();
							if (resultVo != null && resultVo.getResult() != null) {
								// Result "1" is success, "-18" and "-199" are dropped without a
								// message, and any other result is shown as a toast. Debug builds
								// show the whole header.
								if ("1".equals(resultVo.getResult())) {
									if (user != null) {
										if (user.getPager() != null) {
											// Keeps the previous pager when a response has none,
											// so paging continues from it.
											pagerVo = user.getPager();
										}
										try {
											// A missing pager makes this throw, and the total then
											// falls to 0, which stops further paging in getView.
											mtotalRows = pagerVo.getTotalRows();
										} catch (Exception e) {
											mtotalRows = 0;
										}

										if (voList == null) {
											voList = new ArrayList<UserVo>();
										}

										// Only a refreshing response saves the user to preferences
										// and replaces userVo and the header. It also resets
										// voList to just the placeholder before this page's
										// friends are added.
										if (isRefreshing) {
											getUserInfoUtil().saveUserLoginInfo(user, mActivity);
											getUserInfoUtil().setSpUserQuUrl(user.getQurl());
											getUserInfoUtil().setSpUserLogoUrl(user.getLogourl());
											userVo = user;
											UpdateHeadView();
											if (voList != null) {
												voList.clear();
												voList.add(new UserVo());
											}
										}

										// Friends are appended only for user type "3", which
										// matches the type check that drives paging in getView.
										if (user.getFriend() != null && user.getFriend().size() > 0 && "3".equals(user.getUsertype())) {
											voList.addAll(user.getFriend());
										}
										if (mDriectAdapter != null) {
											mDriectAdapter.notifyDataSetChanged();
										}

										// Returning here skips the generic failure toast below.
										return;
									}
								} else if ("-18".equals(resultVo.getResult()) || "-199".equals(resultVo.getResult())) {
									return;
								} else {
									if (BuildConfig.DEBUG)
										ToastTools.showToast(mActivity, resultVo.toString());
									else
										ToastTools.showToast(mActivity, resultVo.getInfo());
									return;
								}

							}
						}

						// Reached when parsing yields nothing, the header or its result is
						// missing, or result "1" arrives with a null body.
						ToastTools.showToast(mActivity, R.string.request_failure);
					}

					@Override
					public void onFinish() {
						// Clearing isLoading here, after success or failure, lets the next bind of
						// the last row start another page.
						hideProgressDialog();
						isLoading = false;
						if (mActivity instanceof Activity && ((Activity) mActivity).isFinishing())
							return;
					}

				});
		}

	}

	/**
	 * Each view is null-checked because the header views exist only after initTopBarContent has
	 * run.
	 */
	protected void UpdateHeadView() {
		if (userVo != null) {
			if (reds_user_photo != null && !StringUtil.isEmpty(userVo.getPhoto()))
				reds_user_photo.setImageURI(userVo.getPhoto(),300);
			if (ivTopBg != null)
				ImageLoader.LoadImageFuzzy(mActivity, ivTopBg, userVo.getPhoto());
			if (tv_rank_num!=null && ll_rank!=null) {
				// The rank strip shows only when a top value exists and the user type is not "2",
				// so top "5" is displayed as "TOP5".
				if (!StringUtil.isEmpty(userVo.getTop())&&!"2".equals(userVo.getUsertype())) {
					ll_rank.setVisibility(View.VISIBLE);
					tv_rank_num.setText("TOP" + userVo.getTop());
				}else {
					ll_rank.setVisibility(View.GONE);
				}
			}		
			if (reds_head_follow_numbs != null)
				reds_head_follow_numbs.setText(ToolUtils.getNumberFromeK(userVo.getFriends()));
			if (reds_head_fans_numbs != null)
				reds_head_fans_numbs.setText(ToolUtils.getNumberFromeK(userVo.getFans()));
			if (reds_head_dynamic_numbs != null)
				reds_head_dynamic_numbs.setText(ToolUtils.getNumberFromeK(userVo.getFeed()));
			if (user_nickname != null)
				if (!StringUtil.isEmpty(userVo.getNickname())) {
					user_nickname.setVisibility(View.VISIBLE);
					user_nickname.setText(userVo.getNickname());
				} else {
					user_nickname.setVisibility(View.GONE);
				}
			if (user_ID != null)
				if (!StringUtil.isEmpty(userVo.getUserid()))
					user_ID.setText("ID:" + userVo.getUserid());
				else
					user_ID.setText("");
			// The coin balance is updated only when the account value is non-empty, so otherwise
			// the previous text stays.
			if (account_numbs != null && !StringUtil.isEmpty(userVo.getAccount()))
				account_numbs.setText("龙币："+userVo.getAccount());
			if (tv_level!=null && iv_user_level!=null) {
				// An empty level or "0" counts as no level, which hides the badge and appends the
				// no-level text.
				if (!StringUtil.isEmpty(userVo.getLevel()) && !"0".equals(userVo.getLevel())) {
					tv_level.setText("等级");
					iv_user_level.setVisibility(View.VISIBLE);
					PublicUtils.setLevelLable(iv_user_level,userVo.getUsertype(), userVo.getSex(), userVo.getLevel());
				}else {
					tv_level.setText("等级"+"  "+"暂无等级");
					iv_user_level.setVisibility(View.GONE);
				}
			}
		}
	}

	private UserHomeFunctionWrap functionWrap;
	/**
	 * Request code used for the followed-users page. Any result with it triggers a refreshing
	 * reload.
	 */
	protected static final int REQUEST_NEED_REFLESH = 333;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (pictureSelectFromDialogWrap != null) {
			pictureSelectFromDialogWrap.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == REQUEST_CODE_FOR_EDIT_USERINFO || requestCode == REQUEST_NEED_REFLESH) {
			loadUserDetailInfo(true);
		}

		if (requestCode == REQUEST_CODE_FOR_FOLLOW && resultCode == Activity.RESULT_OK) {
			if (mActivity != null)
				((MainActivity) mActivity).setCurrentToHot();
		}
		if (requestCode == UserHomeFunctionWrap.ACTIVITY_USER_TRIP_CODE && resultCode == Activity.RESULT_OK) {
			this.loadDreamNotice();
		}

		if (functionWrap != null) {
			functionWrap.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Requests "F00.109" and stores its untreated value in the static MainActivity.isShowRedPoint,
	 * but only when it is non-empty. It then redraws the red point on the activity and in the
	 * function row.
	 */
	private void loadDreamNotice() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		RequestWrap requestWrap = new RequestWrap(mActivity, "F00.109", bodyMap,
				new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						DreamNoticeVo body;
						body = ((DreamNoticeBody) resultBody).getBody();
						if (body != null) {
							if (!StringUtil.isEmpty(body.getUntreated()))
								MainActivity.isShowRedPoint = body.getUntreated();
						}

						if (mActivity != null)
							((MainActivity) mActivity).updateRedPoint();
						if (functionWrap != null) {
							functionWrap.updateDreamRedPoint();
						}
					}


				}
				);
		// The response arrives in requestSuccess above, and nothing here waits for it.
		requestWrap.postCommonRequest();
	}

	@Override
	protected String getViewTitle() {
		// Title is read from the host activity's resources, so mActivity must be set when this is
		// called.
		return mActivity.getResources().getString(R.string.main_page_mine);
	}
	@Override
	public int getLayoutId() {
		return R.layout.fr_mine_page;
	}

}
