/*
 * Shows one dream's detail screen: the dream id from the launching Intent drives a list request,
 * and the response both fills the header (banner, address, price, owner and activity info through
 * DreamHeadListWrap) and the rows held in volist. onCreate must set containerView and run initView
 * before loadListData, because the header view, bottom bar and share button are looked up there
 * and used when data arrives. updateHeadData reacts only during a refresh; it stores the share URL
 * and address for showShareDialog, refreshes the collect counter, and guards the build button by
 * comparing the user's level with the dream's level. When volist is empty, the adapter methods
 * still report one row, drawn with an empty-state layout.
 */
package com.torbetra.longtutu.ui.dream;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.fresco.SimpleImageView;
import com.obnovan.umShareUtils.ShareUtilCallBack;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.ColletDreamWrap;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.dialogs.ShareDialog;
import com.torbetra.longtutu.ui.userHome.privilege.DreamPrivilegeActivity;
import com.torbetra.longtutu.vo.collet.ColletVo;
import com.torbetra.longtutu.vo.dream.dreamDetail_vo.DreamDetailListBody;
import com.torbetra.longtutu.vo.dream.dreamDetail_vo.DreamDetailListVo;
import com.torbetra.longtutu.vo.dream.dreamDetail_vo.DreamDetailVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 梦想详情
 *
 */
public class DreamDetailActivity extends RefreshingListBaseActivity {
	/**
	 * Collect counter in the bottom bar; its icon and click handler are reset by updateCollet.
	 */
	private TextView tvCollets;
	private TextView tvDreameBuild;
	/**
	 * Bottom bar, made visible only once header data has arrived.
	 */
	private View bottonView;
	
	/**
	 * Helper that binds the response fields into mHeadView; created in initView.
	 */
	DreamHeadListWrap mDreamHeadListWrap;
	View mHeadView;
	/**
	 * Row data returned through getViewListData; every adapter method below sizes and picks rows
	 * from it.
	 */
	ArrayList<DreamDetailVo> volist = new ArrayList<DreamDetailVo>();
	
	/**
	 * Read from the "dreamid" extra in onCreate; sent as the only request parameter and copied
	 * onto the response object.
	 */
	public String dreamid;
	private ShareDialog shareDialog;
	/**
	 * Starts empty and is replaced only by a non-empty share URL from the response, so a later
	 * response without one keeps the last URL.
	 */
	private String shareUrl = "";
	private String shareAddr = "";
	private String colletstatus;
	private String colletnum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before loadListData, since getCustomRequestBodyMap puts this value into the
		// request.
		dreamid = getIntent().getStringExtra("dreamid");
		containerView = (LinearLayout) findViewById(R.id.container_view);
		initView();
		setListViewRefreshing();
		loadListData();
	}
	private void initView(){
		bottonView = findViewById(R.id.botton_view);
		tvCollets = (TextView) findViewById(R.id.tv_collets);
		tvDreameBuild = (TextView) findViewById(R.id.tv_dreame_build);
		
		// Inflated with a null parent so that addHeadView can attach it to the list as a header
		// later.
		mHeadView = inflater.inflate(R.layout.item_dream_detail_head, null);
		mDreamHeadListWrap = new DreamHeadListWrap(mActivity);
		// The title bar's right button is reused as the share entry point.
		TextView next = (TextView) findViewById(R.id.btn_right);
		next.setVisibility(View.VISIBLE);
		next.setBackgroundResource(R.drawable.ic_others_home_share);
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});
	}
	/**
	 * Called both when the list is placed in the container and when header data arrives; the null
	 * checks make the second call a no-op once a header exists.
	 */
	private void addHeadView(){
		if (mHeadView == null) {
			initView();
		}
		if (getListView() != null&&getListHeaderView() == null&&mHeadView!=null) {
			mHeadView.setTag(getListHeaderViewTag());
			// Removing first means the same view is never attached twice; addHeaderView with false
			// makes the header non-selectable.
			getListView().removeHeaderView(mHeadView);
			getListView().addHeaderView(mHeadView, null, false);
		}
	}
	
	/**
	 * Only the exact string "1" shows the collected icon; any other value, including null, shows
	 * the not-collected icon.
	 */
	private void updateCollet(String numb,String state){
		if (tvCollets != null) {
			PublicUtils.setTextWithEmpty0(tvCollets, numb);
			if ("1".equals(state)) {
				tvCollets.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_dream_collet, 0, 0, 0);
			} else {
				tvCollets.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_dream_collet_no, 0, 0, 0);
			}
			tvCollets.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicking toggles the collect state through ColletDreamWrap, whose callback
					// feeds the returned count and status back into this method, which also
					// re-installs this listener.
					new ColletDreamWrap().focusAction(mActivity, dreamid, new ColletDreamWrap.ColletCallback() {
						@Override
						public void Callback(ColletVo colletVo) {
							updateCollet(colletVo.getColletnums(), colletVo.getColletstatus());
						}
					});
				}
			});
		}
	}
	
	
	@Override
	public void updateHeadData(ResponseBodyBase resultBod) {
		super.updateHeadData(resultBod);
		// Responses that arrive outside a refresh are ignored here, so the header and bottom bar
		// are only rebuilt on a refresh.
		if (isListViewRefreshing()) {
			final DreamDetailListVo vo = ((DreamDetailListBody)resultBod).getBody();
			
			// The response body has no dream id of its own for the header's trip link and the bill
			// screen, so it is copied in from the Intent value.
			vo.setDreamid(dreamid);
			if (!StringUtil.isEmpty(vo.getShareurl())) {
				shareUrl = vo.getShareurl();
			}
			shareAddr = vo.getAddress();
			addHeadView();
			if (mDreamHeadListWrap != null) {
				mDreamHeadListWrap.updateBanner(mHeadView,vo);
			}
			bottonView.setVisibility(View.VISIBLE);
			colletnum = vo.getCollectnum();
			colletstatus = vo.getCollectstatus();
			updateCollet(vo.getCollectnum(), vo.getCollectstatus());
			tvDreameBuild.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The user needs a level above 0 and at least the dream's level; for example,
					// user level 2 with dream level 3 falls to the dialog, while 3 with 3 opens
					// DreamBillConfirmActivity carrying the whole response object.
					if (StringUtil.string2int(getUserInfoUtil().getSpUserLevel()) > 0&&StringUtil.string2int(getUserInfoUtil().getSpUserLevel())>= StringUtil.string2int(vo.getLevel())) {
						Intent intent = new Intent(mActivity, DreamBillConfirmActivity.class);
						vo.setDreamid(dreamid);
						intent.putExtra("dreamid",vo);
						startActivity(intent);
					} else {
						DialogCustom.showAlignCenterDoubleDialog(mActivity, "筑梦等级不够，是否去购买更高等级？", mActivity.getResources().getString(R.string.no), mActivity.getResources().getString(R.string.yes), new DialogCustom.CustomDialogDouble() {
							
							// The right-button callback does nothing; only the left-button
							// callback opens DreamPrivilegeActivity.
							@Override
							public void rightButtonClicked() {
								
							}
							
							@Override
							public void leftButtonClicked() {
								jumpEnvent(DreamPrivilegeActivity.class);
							}
						});
					}
				}
			});
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_dream_detail;
	}

	@Override
	protected String getViewTitle() {
		return getString(R.string.dream_detail);
	}

	// ----------------------------覆写方法，个性化实现ListView
	@Override
	public void addCustomListViewToContainer(View listView) {
		// The container is cleared before the list is added; the header is attached first so it
		// sits above the rows.
		containerView.removeAllViews();
		addHeadView();
		containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		View view = null;
		// Type 1 inflates a photo row; type 0 inflates the empty-state layout.
		if (getCustomListViewItemType(position) == 1) {
			view = inflater.inflate(R.layout.item_dream_detail_list, null);
			View siv_photo = view.findViewById(R.id.siv_photo);
			LinearLayout.LayoutParams vparams = (LinearLayout.LayoutParams) siv_photo.getLayoutParams();
			// Keeps the photo at a 640:328 width-to-height ratio; with screenWidth 720, the height
			// is 720 * 328 / 640 = 369. Multiplying before dividing avoids losing precision in
			// integer maths.
			vparams.height = screenWidth * 328/640;
		}else {
			view = inflater.inflate(R.layout.item_listvew_empty_view, null);
		}
		return view;
	}

	@Override
	public int getCustomListViewItemType(int position) {
		// The type depends only on whether volist has data, not on position, so all rows share one
		// type at a time.
		return volist.size() > 0 ? 1 : 0;
	}

	@Override
	public int getCustomListViewTypeCount() {
		// Two types, matching the 0 and 1 returned by getCustomListViewItemType.
		return 2;
	}
	@Override
	public void initCustomCovertView(View convertView, int position) {
		if (volist.size() > 0 && getCustomListViewItemType(position) == 1) {
			View fristLine = convertView.findViewById(R.id.frist_line);
			LinearLayout itemBackground = (LinearLayout) convertView.findViewById(R.id.item_background);
			TextView tvDreamDes = (TextView) convertView.findViewById(R.id.tv_dream_des);
			TextView tvDreamName = (TextView) convertView.findViewById(R.id.tv_name);
			SimpleImageView sivPhoto = (SimpleImageView) convertView.findViewById(R.id.siv_photo);
			// Only the first row shows the top divider and the rounded background; later rows use
			// plain white.
			if (position == 0) {
				fristLine.setVisibility(View.VISIBLE);
				itemBackground.setBackgroundResource(R.drawable.shape_rt5_ffffff);
			}else {
				fristLine.setVisibility(View.GONE);
				itemBackground.setBackgroundResource(R.color.white);
			}
			DreamDetailVo vo = volist.get(position);
			PublicUtils.setTextWithEmptyInvisable(tvDreamDes, vo.getComment());
			PublicUtils.setTextWithEmptyInvisable(tvDreamName, vo.getName());
			sivPhoto.setImageURI(vo.getUrl());
		}
	}
	
	private void showShareDialog() {
		// A new dialog replaces the field on each open, so onActivityResult forwards results to
		// the most recent one; the share callbacks ignore the outcome.
		shareDialog = new ShareDialog(this, new ShareUtilCallBack() {

			@Override
			public void shareSuccess() {

			}

			@Override
			public void shareFailed() {

			}

			@Override
			public void shareCancel() {

			}
		});

		shareDialog.showDiglog(shareUrl,
				getUserInfoUtil().getSpUserId(), getUserInfoUtil().getSpUserName(),
				getUserInfoUtil().getSpUserLogoUrl(), 4, "", "", shareAddr);
	}

	// ------------供实现的方法----------------
	
	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		bodymap.put("dreamid", dreamid);
		return bodymap;
	}

	@Override
	public String getCustomRequestType() {
		return "F00.68";
	}

	@Override
	public List getViewListData() {
		return volist;
	}

	@Override
	public int getCustomListCount() {
		// Reports at least one row so the empty-state row can be drawn: 0 items gives 1 row (type
		// 0), and 3 items gives 3 rows (type 1).
		int size = volist.size();
		if (size<=0) {
			size = 1;
		}
		return size;
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return true;
	}

	
	@Override
	public boolean isShowEmpty() {
		return true;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login results for sharing are passed to the dialog only if it has been opened at least
		// once.
		if (shareDialog != null) {
			shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
		}
	}
}
