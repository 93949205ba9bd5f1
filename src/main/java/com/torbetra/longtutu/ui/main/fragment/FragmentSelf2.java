/*
 * Shows the signed-in user's profile page: a zooming header with avatar, nickname, ID, counts,
 * level, gender and signature, then a list whose first row is a function area and whose later rows
 * show friends two per row. loadUserDetailInfo drives everything: a refresh fetches page 1 of
 * request "F00.17", stores the user, redraws the header and resets voList to one placeholder;
 * later pages append friends. The adapter maps rows onto voList, keeping index 0 as the
 * function-area placeholder. Loading starts only once the fragment is both attached and visible,
 * and activity results trigger reloads or red-point updates.
 */
package com.torbetra.longtutu.ui.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.torbetra.longtutu.ui.config.EditUserInfo2Activity;
import com.torbetra.longtutu.ui.main.MainActivity;
import com.torbetra.longtutu.ui.main.UserHomeFunctionWrap;
import com.torbetra.longtutu.ui.userHome.UserFansActivity;
import com.torbetra.longtutu.ui.userHome.UserFollowedActivity;
import com.torbetra.longtutu.ui.userHome.dynamic.MyDynamicListActivity;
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
 * 个人信息
 */

public class FragmentSelf2 extends BaseFragment implements PullToZoomListView.ReflashListener{

	/**
	 * Request code for the follow list; onActivityResult treats it like an edit result and reloads
	 * page 1.
	 */
	protected static final int REQUEST_NEED_REFLESH = 333;
	private PullToZoomListView pullToZoomListView;
	private ListDirectAdapter mDriectAdapter;
	private TextView reds_head_follow_numbs,
			reds_head_fans_numbs,reds_head_dynamic_numbs;
	private TextView user_nickname,user_ID;
	private ImageView genderImg;
	private TextView mSignTv;
	private SimpleImageView reds_user_photo;
	private ImageView ivTopBg;
	private View  reds_head_follow_touch,reds_head_fans_touch,reds_head_dynamic_touch;
	private PagerVo pagerVo;
	private UserVo userVo;

	private LinearLayout mLevelLl;
	private TextView levelTv;

	private DialogPictureSelectFrom pictureSelectFromDialogWrap;

	private UserHomeFunctionWrap functionWrap;

	/**
	 * Set false after the first delayed load, so the progress dialog appears only on the first
	 * visible load.
	 */
	private boolean isFristTimeVisable = true;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		loadDataInter();
	}

	/**
	 * Runs only when both flags are true, so whichever of onAttach or setUserVisibleHint comes
	 * second starts the load. The 200 ms delay posts the work to the main thread; the progress
	 * dialog is shown after the request is already started.
	 */
	public void loadDataInter(){
		if (isVisibleToUser && isOnAttach) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadUserDetailInfo(true);
					if(isFristTimeVisable){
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
		// isNeedRefresh is a public static flag; it is read here but not reset, so every resume
		// reloads while it stays true.
		if (isNeedRefresh) {
			loadUserDetailInfo(true);
		}
		isOnAttach = true;
	}

	public void refleshData(){
		loadUserDetailInfo(true);
	}

	@Override
	public void initTopBarContent(View view) {
		pullToZoomListView = (PullToZoomListView) view.findViewById(R.id.pullToZoomListView);
		pullToZoomListView.setRelfashlistener(this);
		pullToZoomListView.setDivider(null);
		try {
			pullToZoomListView.setVerticalScrollBarEnabled(false);
		} catch (Exception e) {
		}
		// Adds the placeholder for row 0 before the adapter is set, so the function-area row
		// exists before any data arrives.
		voList.add(new UserVo());
		mDriectAdapter = new ListDirectAdapter();
		pullToZoomListView.setAdapter(mDriectAdapter);
		initHeadView();
	}

	/**
	 * Builds the list header: the avatar and the edit icon both open EditUserInfo2Activity, the
	 * follow card is started for a result with REQUEST_NEED_REFLESH, and the fans card is started
	 * without one.
	 */
	private void initHeadView() {
		View HeadView = inflater.inflate(R.layout.item_user_home_page_head_2,
				null);

		ImageView iv_edit = ((ImageView) HeadView.findViewById(R.id.iv_edit));
		iv_edit.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mActivity.startActivity(new Intent(mActivity, EditUserInfo2Activity.class));
			}
		});

		reds_user_photo = ((SimpleImageView) HeadView.findViewById(R.id.reds_user_photo));
		reds_user_photo.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mActivity.startActivity(new Intent(mActivity, EditUserInfo2Activity.class));
			}
		});

		mLevelLl = (LinearLayout) HeadView.findViewById(R.id.ll);
		genderImg = (ImageView)HeadView.findViewById(R.id.gender_img);
		levelTv = (TextView)HeadView.findViewById(R.id.grade_tv);

		user_nickname = (TextView) HeadView.findViewById(R.id.user_nickname);
		user_ID = (TextView) HeadView.findViewById(R.id.reds_head_id);
		mSignTv = (TextView) HeadView.findViewById(R.id.sign_tv);

		reds_head_follow_touch = HeadView.findViewById(R.id.reds_head_follow_touch);
		reds_head_fans_touch = HeadView.findViewById(R.id.reds_head_fans_touch);
		reds_head_dynamic_touch = HeadView.findViewById(R.id.ll_dynamic);

		reds_head_follow_numbs = (TextView)HeadView.findViewById(R.id.tv_user_followed_nums);
		reds_head_fans_numbs = (TextView)HeadView.findViewById(R.id.tv_user_fans_nums);
		reds_head_dynamic_numbs = (TextView)HeadView.findViewById(R.id.tv_dynamic);

		reds_head_dynamic_touch.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				mActivity.startActivity(new Intent(mActivity,
						MyDynamicListActivity.class));
			}
		});

		reds_head_follow_touch.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(mActivity,UserFollowedActivity.class);
				intent.putExtra("userid", getUserInfoUtil().getSpUserId());
				intent.putExtra("sex", getUserInfoUtil().getSpUserSex());
				mActivity.startActivityForResult(intent,REQUEST_NEED_REFLESH);
			}
		});

		reds_head_fans_touch.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(mActivity,UserFansActivity.class);
				intent.putExtra("userid", getUserInfoUtil().getSpUserId());
				intent.putExtra("sex", getUserInfoUtil().getSpUserSex());
				mActivity.startActivity(intent);
			}
		});

		View photoView = inflater.inflate(R.layout.item_user_home_photo_layout,
				null);
		ivTopBg = (ImageView) photoView.findViewById(R.id.iv_top_bg);
		ivTopBg.setVisibility(View.VISIBLE);

		// The photo layout fills the zoomable header area; -1 is MATCH_PARENT for both sides.
		pullToZoomListView.getHeaderPhotoView().addView(
				photoView,new RelativeLayout.LayoutParams(-1,-1));
		pullToZoomListView.addCustonHeaderView(HeadView);
	}

	/**
	 * Two-step avatar change: the file goes to Qiniu, then the returned download URL is sent to
	 * the server with type "1"; only after that succeeds is page 1 reloaded. The progress dialog
	 * closes in requestFinish or on upload failure.
	 */
	public void uploadPhoto(final String imgpath){
		showProgressDialog(R.string.progress_dialog_tip_type9,true,false);
		UploadSingleQiniuUtil uploadQiniuUtil = new UploadSingleQiniuUtil(mActivity,
				new UploadSingleQiniuDelegate() {

			@Override
			public void uploadPhotoSuccess(String downloadUrl) {
				PublicUtils.CallServerUPloadFile(mActivity, "1",downloadUrl, new RequestAbstraceCallBack() {
					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						loadUserDetailInfo(true);
					}

					@Override
					public void requestFinish() {
						super.requestFinish();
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
				ToastTools.showToast(mActivity, "提交头像失败,请重试");
			}
		});
		uploadQiniuUtil.upLoadFileRequest(imgpath, "1");
	}

	@Override
	public void onReflash() {
		loadUserDetailInfo(true);
	}

	/**
	 * Index 0 is always a placeholder for the function row; friends start at index 1.
	 */
	protected ArrayList<UserVo> voList = new ArrayList<UserVo>();
	private int TYPE_FIRST = 0;
	private int TYPE_OTHER = 1;
	/**
	 * mtotalRows comes from the server pager and gates loading further pages; mPageSize is sent as
	 * the page size.
	 */
	int mtotalRows,mPageSize = 10;
	/**
	 * Friends shown per list row; both getCount and initConvertView depend on it.
	 */
	private int COLUMN = 2;


	@Override
	public void setViewScrollBy(float maxRotateHeight, float scrllBy) {

	}


	/**
	 * Rows are not one-to-one with voList: row 0 is the function area and row n holds voList
	 * entries 2n-1 and 2n.
	 */
	private class ListDirectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count = 0;

			if ((voList.size() + 1) % COLUMN > 0) {
				count = ((voList.size() + 1) / COLUMN) + 1;
			} else {
				count = (voList.size() + 1) / COLUMN;
			}
			return count;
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
			if (position == 0) {
				return TYPE_FIRST;
			} else {
				return TYPE_OTHER;
			}
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = createView(position);
				if (getItemViewType(position) == TYPE_FIRST) {
					holder.llFoot = (LinearLayout) convertView.findViewById(R.id.ll_foot);
				} else {
					holder.llParent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
					holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (getItemViewType(position) == TYPE_FIRST) {
				// The function wrap is created once from the first row's container and kept for
				// the fragment's life.
				if (functionWrap == null) {
					functionWrap = new UserHomeFunctionWrap(mActivity, holder.llFoot, inflater);
				}
				// Filled only after a user with a non-empty usertype has been loaded.
				if (userVo != null && !StringUtil.isEmpty(userVo.getUsertype())) {
					if (functionWrap != null) {
						functionWrap.initFunctionView(userVo);
					}
				}

			} else {
				initConvertView(holder.llParent, holder.llItem, position);
			}
			// 滑到最后一行时加载下一页
			if ((position == getCount() - 1) && !isLoading && (mtotalRows > 0) && ((voList.size() - 1) < mtotalRows)
					&&"3".equals(userVo.getUsertype())) {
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

		class ViewHolder {
			LinearLayout llFoot;
			LinearLayout llParent,llItem;
		}

	}

	final int REQUEST_CODE_FOR_EDIT_USERINFO = 111;
	final int REQUEST_CODE_FOR_FOLLOW = 222;
	/**
	 * Fills one friend row. On first use it inflates COLUMN cells, each half the screen width
	 * minus dp_25 with weight 1 and a photo height of screenWidth * 300 / 640, for example 1080
	 * gives 506 px.
	 */
	private void initConvertView(View convertView, LinearLayout itemView,
			int position) {
		TextView tv_first = (TextView) convertView.findViewById(R.id.tv_first);
		// The heading is shown only on row 1, the first friend row.
		if (position == 1) {
			tv_first.setVisibility(View.VISIBLE);
		} else {
			tv_first.setVisibility(View.GONE);
		}
		Resources re = getResources();
		// 第一次创建视图
		if (itemView.getChildCount() <= 0) {

			for (int i = 0; i < COLUMN; i++) {
				View view = inflater.inflate(
						R.layout.item_dream_catcher_list, null);

				int width = ((screenWidth - re
						.getDimensionPixelSize(R.dimen.dp_25))/2);
				view.setLayoutParams(new LinearLayout.LayoutParams(
						width, LinearLayout.LayoutParams.WRAP_CONTENT,1));

				SimpleImageView user_big_photo = (SimpleImageView) view
						.findViewById(R.id.user_big_photo);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) user_big_photo
						.getLayoutParams();
				layoutParams.height = DeviceInfoUtil.getScreenWidth(mActivity) * 300 / 640;
				layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
				itemView.addView(view);

			}

		}

		// Every cell is hidden first so a recycled row shows no stale friend when fewer entries
		// remain.
		for (int i = 0; i < itemView.getChildCount(); i++) {
			View item = itemView.getChildAt(i);
			item.setVisibility(View.INVISIBLE);
		}

		// Maps row to voList range: row 1 gives indices 1 to 2, row 2 gives 3 to 4; cend is
		// capped, so with size 4 row 2 shows only index 3 in cell 0.
		int cstart = COLUMN * position - 1;
		int cend = COLUMN * position + 1;
		if (cend > voList.size()) {
			cend = voList.size();
		}
		for (int i = cstart; i < cend; i++) {
			final View parent_view = itemView.getChildAt(i - cstart);
			parent_view.setVisibility(View.VISIBLE);
			final UserVo vo = voList.get(i);

			SimpleImageView user_big_photo = (SimpleImageView) parent_view
					.findViewById(R.id.user_big_photo);
			user_big_photo.setImageURI(vo.getPhoto());
			TextView tv_name = (TextView) parent_view
					.findViewById(R.id.tv_name);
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

	boolean isVisibleToUser = false;
	boolean isOnAttach = false;
	/**
	 * True while a request is in flight; blocks the adapter from starting another page load and is
	 * cleared in onFinish or when no entity can be built.
	 */
	boolean isLoading = false;

	protected void loadUserDetailInfo(final boolean isRefreshing) {
		isLoading = true;
		// A refresh clears the pager and total so the page number below becomes 1.
		if (isRefreshing){
			pagerVo = null;
			mtotalRows = 0;
		}
		int curPage = 0;
		// With pagerVo null the call throws and the catch sets 0, so the first request asks for
		// page 1; otherwise the next page after the stored one.
		try {
			curPage = pagerVo.getCurrentPage();
		} catch (Exception e) {
			curPage = 0;
		}
		curPage++;

		HashMap<String ,String> bodyMap = new HashMap<>();

		StringEntity paramsentity = RequestPostJsonWrap
				.generateCommonPostEntity(mActivity,"F00.17",
						UserInfoPreUtil.getInstance(mActivity).getSpUserToken(),
						curPage, mPageSize, mtotalRows, bodyMap);

		// No entity means no request, so isLoading is reset here because onFinish will not run.
		if (paramsentity == null) {
			isLoading = false;
			return;
		}

		RequestClient.post(mActivity,paramsentity, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				hideProgressDialog();
				// Returns without a toast if the host activity is finishing.
				if (mActivity instanceof Activity) {
					if (mActivity.isFinishing()){
						return;
					}
				}
				ToastTools.showToast(mActivity, R.string.network_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String responseString) {
				hideProgressDialog();
				if (mActivity instanceof Activity) {
					if (mActivity.isFinishing())
						return;
				}

				UserBody resultBody = (UserBody) InterfaceResultParser
						.getResultBodyFromJson(
								mActivity,
								"F00.17", responseString);

				// Only result "1" with a non-null user updates state; "-18" and "-199" return
				// silently, other codes toast the server info (the whole header in debug builds),
				// and any null body, header, result or user falls through to the generic failure
				// toast.
				if (resultBody != null) {
					ResultHeaderVo resultVo = resultBody.getHeader();
					UserVo user = resultBody.getBody();
					if (resultVo != null) {
						String result = resultVo.getResult();
						if (result != null) {
							if ("1".equals(result)) {
								if (user != null) {
									// Keeps the previous pager when the response omits one; a null
									// pager leaves mtotalRows at 0, which stops further paging.
									if (user.getPager() != null) {
										pagerVo = user.getPager();
									}
									try {
										mtotalRows = pagerVo.getTotalRows();
									} catch (Exception e) {
										mtotalRows = 0;
									}

									if (voList == null) {
										voList = new ArrayList<>();
									}

									// Only a refresh saves the user to preferences, replaces
									// userVo, redraws the header and resets voList to the single
									// placeholder, so a later page only appends.
									if (isRefreshing) {
										getUserInfoUtil().saveUserLoginInfo(user, mActivity);
										getUserInfoUtil().setSpUserQuUrl(user.getQurl());
										getUserInfoUtil().setSpUserLogoUrl(user.getLogourl());
										userVo = user;
										UpdateHeadView();
										if (voList != null) {
											voList.clear();
											// 第一项占位，对应功能区
											voList.add(new UserVo());
										}
									}

									// Friends are added only for usertype "3"; other types keep
									// just the placeholder row.
									if (user.getFriend() != null && user.getFriend().size() > 0 && "3".equals(user.getUsertype())) {
										voList.addAll(user.getFriend());
									}

									if (mDriectAdapter != null) {
										mDriectAdapter.notifyDataSetChanged();
									}
									return;
								}
							} else if ("-18".equals(resultVo.getResult())
									|| "-199".equals(resultVo.getResult())) {
								return;
							} else {
								if (BuildConfig.DEBUG){
									ToastTools.showToast(mActivity, resultVo.toString());
								}else {
									ToastTools.showToast(mActivity, resultVo.getInfo());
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
				// Runs after success or failure, so isLoading is always released here.
				hideProgressDialog();
				isLoading = false;
				if (mActivity instanceof Activity) {
					if (mActivity.isFinishing())
						return;
				}
			}
		});

	}

	/**
	 * Copies userVo into the header views; each view is null-checked except the level, gender and
	 * signature views, which rely on initHeadView having run.
	 */
	protected void UpdateHeadView() {

		if (userVo != null) {
			if (reds_user_photo != null) {
				if (!StringUtil.isEmpty(userVo.getPhoto())) {
					reds_user_photo.setImageURI(userVo.getPhoto(),300);
				}
			}
			if (ivTopBg != null) {
				ImageLoader.LoadImageFuzzy(mActivity, ivTopBg, userVo.getPhoto());
			}
			if (reds_head_follow_numbs != null) {
				reds_head_follow_numbs.setText(ToolUtils.getNumberFromeK(userVo.getFriends()));
			}
			if (reds_head_fans_numbs != null) {
				reds_head_fans_numbs.setText(ToolUtils.getNumberFromeK(userVo.getFans()));
			}

			if(reds_head_dynamic_numbs != null){
				reds_head_dynamic_numbs.setText(ToolUtils.getNumberFromeK(userVo.getFeed()));
			}

			if (!TextUtils.isEmpty(userVo.getLevel())) {
				levelTv.setText(userVo.getLevel());
			}
			String userType = userVo.getUsertype() == null ? "" : userVo.getUsertype();
			// Usertypes "1" and "2" share one level background, "3" uses another, and any other
			// value leaves the background unchanged.
			if (userType.equals("1")) {
					mLevelLl.setBackgroundResource(R.drawable.shape_circle_00bbeb);
			} else if (userType.equals("2")) {
					mLevelLl.setBackgroundResource(R.drawable.shape_circle_00bbeb);
			} else if (userType.equals("3")) {
				mLevelLl.setBackgroundResource(R.drawable.shape_circle_ffa531);
			}

			// Sex "1" shows the female icon and "2" the male icon; any other value leaves the
			// previous image.
			if ("1".equals(userVo.getSex())) {
				Glide.with(mActivity).load(R.drawable.ic_female).into(genderImg);
			}else if ("2".equals(userVo.getSex())) {
				Glide.with(mActivity).load(R.drawable.ic_male).into(genderImg);
			}

			if (user_nickname != null ) {
				if (!StringUtil.isEmpty(userVo.getNickname())) {
					user_nickname.setVisibility(View.VISIBLE);
					user_nickname.setText(userVo.getNickname());
				}else{
					user_nickname.setVisibility(View.GONE);
				}
			}

			if (user_ID != null ) {
				if (!StringUtil.isEmpty(userVo.getUserid())) {
					user_ID.setText("ID:"+userVo.getUserid());
				}else{
					user_ID.setText("");
				}
			}
			if (!TextUtils.isEmpty(userVo.getRemark())) {
				mSignTv.setText(userVo.getRemark());
			}else{
				mSignTv.setText("很懒，签名也不填");
			}
		}
	}

	/**
	 * Shared across instances; when true, onResume reloads page 1.
	 */
	public static boolean isNeedRefresh = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (pictureSelectFromDialogWrap != null) {
			pictureSelectFromDialogWrap.onActivityResult(requestCode, resultCode, data);
		}

		if (requestCode == REQUEST_CODE_FOR_EDIT_USERINFO || requestCode == REQUEST_NEED_REFLESH) {
			loadUserDetailInfo(true);
		}
		if (requestCode == REQUEST_CODE_FOR_FOLLOW) {
			if (resultCode == Activity.RESULT_OK && mActivity != null) {
				((MainActivity)mActivity).setCurrentToHot();
			}
		}
		if (requestCode == UserHomeFunctionWrap.ACTIVITY_USER_TRIP_CODE) {
			if(resultCode == Activity.RESULT_OK) {
				loadDreamNotice();
			}
		}
		if(functionWrap != null){
			functionWrap.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Requests "F00.109" and, when the untreated value is non-empty, stores it in
	 * MainActivity.isShowRedPoint before asking both the main activity and the function wrap to
	 * redraw their red points; an empty value keeps the old flag but still triggers the redraw.
	 */
	private void loadDreamNotice(){
		RequestWrap requestWrap = new RequestWrap(mActivity,"F00.109", new HashMap<String, String>(), new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				DreamNoticeBody dreamNoticeBody = (DreamNoticeBody) resultBody;
				DreamNoticeVo dreamNoticeVo = dreamNoticeBody.getBody();
				if(dreamNoticeVo != null){
					if(!StringUtil.isEmpty(dreamNoticeVo.getUntreated())){
						MainActivity.isShowRedPoint = dreamNoticeVo.getUntreated();
					}
				}

				if(mActivity != null){
					((MainActivity)mActivity) .updateRedPoint();
				}

				if(functionWrap != null){
					functionWrap.updateDreamRedPoint();
				}
			}
		});

		requestWrap.postCommonRequest();
	}

	@Override
	protected String getViewTitle() {
		return mActivity.getResources().getString(R.string.main_page_mine);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fr_mine_page;
	}

}
