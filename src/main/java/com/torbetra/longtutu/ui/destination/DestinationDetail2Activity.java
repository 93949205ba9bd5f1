/*
 * Shows one destination, given by the "id" and "title" extras, as a header view above a paged list
 * of its comments fetched with request "F00.23". The refreshing-list base class drives loading and
 * rendering through the overrides here, and voList holds the rows it returns. Each row can send a
 * like ("F00.60") or open a comment-detail screen. onActivityResult copies like and comment counts
 * back from that screen into the saved row, and reloads the list after a new comment is published
 * under request code 1010.
 */
package com.torbetra.longtutu.ui.destination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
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
import com.torbetra.longtutu.ui.publish.PublishDynamicCommentActivity;
import com.torbetra.longtutu.ui.userHome.dynamic.DestinationCommentDetailActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicListBody;
import com.torbetra.longtutu.vo.dynamic_vo.DynamicVo;
import com.torbetra.longtutu.vo.dynamic_vo.NinePicVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DestinationDetail2Activity extends RefreshingListBaseActivity {

	/**标题*/
	private String title = "";
	private ArrayList<DynamicVo> voList = new ArrayList<>();
	/**目的地ID*/
	private String id = "";
	/**
	 * Index in voList of the row last opened in the detail screen. It stays -1 until a row is
	 * clicked, and onActivityResult uses it to know which row to update.
	 */
	private int mPosition = -1; 
	private int totalRows = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so that title and id are already set if the base
		// setup calls getViewTitle or getCustomRequestBodyMap.
		if(getIntent() != null) {
			title = getIntent().getStringExtra("title");
			id = getIntent().getStringExtra("id");
		}
		super.onCreate(savedInstanceState);
		initView();
		
	}
	
	private void initView(){
		containerView = (LinearLayout) findViewById(R.id.container_view);
		/**评论*/
		ImageView ivComment = (ImageView) findViewById(R.id.iv_comment);
		ivComment.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(mActivity,PublishDynamicCommentActivity.class);
				intent.putExtra(PublishDynamicCommentActivity.TYPE, 0);
				intent.putExtra(PublishDynamicCommentActivity.DESTINATION_ID, id);
				intent.putExtra("commentType", "1");
				startActivityForResult(intent, 1010);
			}
		});
		// Without an id nothing is requested, and the list keeps its initial empty state.
		if(!StringUtil.isEmpty(id)) {
			loadListData();
		}
		
	}
	
	
	
	private View headView;
	private DestinationHead2DataWrap headDataWrap;
	private void initHeadView() {
		// Built lazily and only once; it fetches its own data for the same destination id,
		// separate from the comment list request.
		headView = inflater.inflate(getHeadLayouId(), null);
		headDataWrap = new DestinationHead2DataWrap(mActivity, headView);
		headDataWrap.loadListDate(id);
	}
	
	private int getHeadLayouId() {
		return R.layout.item_destination_head_layout_2;
	}
	
	@Override
	public void addCustomListViewToContainer(View listView) {
		// Clearing the container first means repeated calls leave exactly one header and one list
		// in it.
		containerView.removeAllViews();
		addHeadView();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void addHeadView(){
		if(headView == null){
			initHeadView();
		}
		// The header is attached only when the list has none yet. Removing it before adding guards
		// against attaching the same view twice.
		if(getListView() != null && getListHeaderView() == null && headView != null){
			headView.setTag(getListHeaderViewTag());
			getListView().removeHeaderView(headView);
			getListView().addHeaderView(headView, null, false);
		}
	}
	
	@Override
	public View getCustomCovertView(int position,
			View convertView, ViewGroup parent) {
		// Type 1 is a comment row and type 0 is the single empty placeholder; the two must match
		// getCustomListViewTypeCount, which is 2.
		if(getCustomListViewItemType(position) == 1){
			return inflater.inflate(R.layout.item_dynamic_comment_list,null);
		}else{
			return inflater.inflate(R.layout.item_listvew_empty_view, null);
		}
	}

	@Override
	public int getCustomListViewItemType(int position) {
		// The type depends only on whether any data exists, not on position: either every row is a
		// comment or the one row is the placeholder.
		return voList.size() >0 ? 1:0;
	}
	
	@Override
	public int getCustomListViewTypeCount() {
		return 2;
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		if(voList.size() > 0 && getCustomListViewItemType(position) == 1){
			View frist_line = convertView.findViewById(R.id.frist_line);
			// The top divider is shown only on the first comment row, so adjacent rows do not draw
			// a doubled line.
			if(position == 0){
				frist_line.setVisibility(View.VISIBLE);
			}else{
				frist_line.setVisibility(View.GONE);
			}
			final DynamicVo vo = voList.get(position);
			SimpleImageView mSivHead = (SimpleImageView)convertView.findViewById(R.id.siv_head);
			mSivHead.setImageURI(vo.getPhoto());
			ImageView mIvUserv = (ImageView)convertView.findViewById(R.id.iv_userv);
			PublicUtils.setLevelLable(mIvUserv, vo.getLevel());
			TextView mTvNickName = (TextView)convertView.findViewById(R.id.tv_nick_name);
			PublicUtils.setNickName(mTvNickName, vo.getNickname());
			TextView mTvContent = (TextView)convertView.findViewById(R.id.tv_content);
			PublicUtils.setTextWithEmptyGone(mTvContent, vo.getTitle());
			TextView mTvTime = (TextView)convertView.findViewById(R.id.tv_time);
			mTvTime.setText(vo.getDate());
			RatingBar ratingBar = (RatingBar)convertView.findViewById(R.id.ratingbar);
			ratingBar.setRating(StringUtil.string2int(vo.getStar()));
			final NoScrollGridView gvPhoto = (NoScrollGridView) convertView.findViewById(R.id.gv_photo);
			// Hidden first because recycled views may still show another row's photos.
			gvPhoto.setVisibility(View.GONE);
			if(vo.getUrls() != null && vo.getUrls().size() > 0){
				showNinePhoto(gvPhoto, vo.getUrls());
				gvPhoto.setVisibility(View.VISIBLE);
			}else{
				gvPhoto.setVisibility(View.GONE);
			}
			LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_detail);
			TextView mTvReply = (TextView)convertView.findViewById(R.id.tv_reply);
			mTvReply.setText(vo.getOpt3());
			final TextView mTvFlower = (TextView)convertView.findViewById(R.id.tv_flower);
			mTvFlower.setOnClickListener( new OnClickLimitListener(){
				@Override
				public void onClickLimit(View v) {
					// A row already marked liked ("1") only shows a toast, so no second like
					// request is sent.
					if("1".equals(vo.getSupport())){
						ToastTools.showToast(mActivity, "已经赞过了");
					}else{
						sendZan(id,vo.getId(), mTvFlower,position);
					}
				}
			});
			if("1".equals(vo.getSupport())){
				mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flowered, 0, 0, 0);
			}else{
				mTvFlower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_flower, 0, 0, 0);
			}
			mTvFlower.setText(vo.getOpt1());
			convertView.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					// The row index is saved so the result from the detail screen can be written
					// back to this row.
					mPosition = position;
					Intent intent = new Intent(mActivity, DestinationCommentDetailActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("dynamic", vo);
					startActivityForResult(intent, DestinationCommentDetailActivity.ACTIVITY_REQUEST_CODE);
				}
			});
		}
	}
	
	private void showNinePhoto(NoScrollGridView gridView,List<NinePicVo> list){
		if(gridView != null && list != null && list.size() > 0) {
			// The grid width is 470/640 of the screen width, using integer math: a 1080px screen
			// gives 1080*470/640 = 793px.
			NinePhotoDataUtil ninePhotoDataUtil = new NinePhotoDataUtil(mActivity, gridView, screenWidth *470/640);
			ninePhotoDataUtil.showNinePhotoView(list);
		}
	}
	
	@Override
	public String getCustomRequestType() {
		return "F00.23";
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	@Override
	public int getCustomListCount() {
		int size = voList.size();
		// An empty list reports one row instead of zero, so the empty placeholder from
		// getCustomCovertView still appears: 0 rows becomes 1, 5 stays 5.
		if(size <=0){
			size = size +1;
		}
		return size;
	}
	
	@Override
	public void updateHeadData(ResponseBodyBase resultBod) {
		super.updateHeadData(resultBod);
		// The total is updated only when the reply carries a pager; otherwise the previous value
		// is kept.
		if(((DynamicListBody)resultBod).getBody().getPager() != null){
			totalRows = 	((DynamicListBody)resultBod).getBody().getPager().getTotalRows();
		}
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", id);
		return bodyMap;
	}

	@Override
	public boolean isShowEmpty() {
		return true;
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return true;
	}

	@Override
	protected String getViewTitle() {
		return title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_destination_detail;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must equal the detail screen's code, and the
		// intent must be non-null. The bounds check on mPosition stops a stale index from touching
		// a list that was reloaded or shrank.
		if (requestCode == DestinationCommentDetailActivity.ACTIVITY_REQUEST_CODE && resultCode == DestinationCommentDetailActivity.ACTIVITY_REQUEST_CODE && data != null) {
			if(mPosition >= 0 && mPosition < voList.size()) {
				// A returned like count also marks the row as liked, matching what the detail
				// screen reports.
				if(!StringUtil.isEmpty(data.getStringExtra("zanNums"))) {
					voList.get(mPosition).setOpt1(data.getStringExtra("zanNums"));
					voList.get(mPosition).setSupport("1");
				}
				if(!StringUtil.isEmpty(data.getStringExtra("commentNums"))) {
					voList.get(mPosition).setOpt3(data.getStringExtra("commentNums"));
				}
				updateListView();
			}
		}
		// After a comment is published, the paging state is reset and the list is fetched again so
		// the new comment appears.
		if (requestCode == 1010 && resultCode == 1010) {
			resetPageVo();
			loadListData();
		}
	}
	
	/**
	 * The row is updated only when the reply says support is "1". position indexes voList as it
	 * stands when the like is sent.
	 */
	private void sendZan(String id,String rid, final TextView tvZan, final int position) {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", id);
		bodyMap.put("rid", rid);
		bodyMap.put("type", "1");
		// The row object is captured before the request so the reply updates that exact object
		// even if voList is replaced meanwhile.
		final DynamicVo likedVo = voList.get(position);
		RequestWrap requestWrap = new RequestWrap(mActivity,
				"F00.60", bodyMap, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				DynamicVo body = ((DynamicBody) resultBody).getBody();
				if ("1".equals(body.getSupport())) {
					likedVo.setOpt1(body.getOpt1());
					likedVo.setSupport("1");
					// The reference check confirms the slot still holds the liked object before
					// the TextView is changed, since the view may now belong to other data.
					if (position < voList.size() && voList.get(position) == likedVo) {
						tvZan.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_destiantion_flower_select, 0, 0, 0);
						PublicUtils.setTextWithEmpty0(tvZan, body.getOpt1()); 
					}
				}
			}
		});
		requestWrap.postCommonRequest();
	}
	
	


}
