/*
 * Lists live videos under a banner header, mixing full-width "big" rows with rows of COLUMN small
 * cells. addAll appends server items to voList and counts big and small items, and
 * getCustomListCount turns those counts into rows. initCustomCovertView maps each row position to
 * items: rows before smallCoverPosition hold one item each, and later rows hold COLUMN items.
 * smallCoverPosition and isSetCoverPotion are set while rows are bound, the counters and cover
 * state reset on pull-to-refresh, and load-more requests carry the last item's id.
 */
package com.torbetra.longtutu.ui.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.uibase.fragement.RefreshingListLazyBaseFragment;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.prefUser.UserInfoTrasformUtil;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.live.wrap.LiveEnter;
import com.torbetra.longtutu.ui.publicUse.BannerListWrap;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoListBody;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主页直播列表
 */
public class FragmentLive extends RefreshingListLazyBaseFragment{
	private static final String TAG = FragmentLive.class.getSimpleName();
	/**
	 * Number of small cells per row.
	 */
	private static final int COLUMN = 2;
	private View mHeadView;//头部布局
	private BannerListWrap bannerListWrap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The header and banner wrapper are built here so they exist before the first data
		// arrives.
		initHeadView();
	}
	@Override
	public void initOther() {
		super.initOther();
	}

	@Override
	public int getLayoutId() {

		return R.layout.fr_live;
	}
	
	protected int getHeadLayoutId(){
		return R.layout.item_live_head;
	}
	
	
	//上拉 加载 更多 不在更新 头部
	@Override
	public void updateHeadData(ResponseBodyBase resultBod) {
		super.updateHeadData(resultBod);
		// The cast requires a VideoListBody. It sits outside the try block, so any other body type
		// throws.
		VideoListBody body = (VideoListBody) resultBod;
		body.getBody();
		try {
			// Only a pull-to-refresh reloads the banner; load-more pages leave it alone.
			// Exceptions inside this block are swallowed.
			if (isListViewRefreshing()) {// 下拉刷新时才加载头部布局
				// banner更新
				if (bannerListWrap != null) {
					// 加载banner的数据
					bannerListWrap.loadListDate("2");
				}
			}
		} catch (Exception e) {
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected String getViewTitle() {
		
		return mActivity.getResources().getString(R.string.main_page_live);
	}
	
	private void initHeadView() {
		// Uses the inflater set up by the base fragment and inflates without a parent.
		mHeadView = inflater.inflate(getHeadLayoutId(), null); // 头部布局
		bannerListWrap = new BannerListWrap(mActivity, mHeadView);
	}
	
	/**
	 * 添加头部和listview
	 * @param listView
	 */
	@Override
	public void addCustomListViewToContainer(View listView) {
		// The container is emptied first, so the header and list are attached fresh on each call.
		containerView.removeAllViews();
		addHeadView();
		containerView.addView(listView, new LinearLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	private void addHeadView() {
		if (mHeadView == null) {
			initHeadView();
		}
		// 列表存在且尚未添加头部时，为其添加头部视图
		if (getListView() != null && getListHeaderView() == null) {
			if (mHeadView != null) {
				// 用Tag标记头部视图
				mHeadView.setTag(getListHeaderViewTag());
				// Removing before adding keeps the same view from being attached twice. It is
				// added as a non-selectable header.
				getListView().removeHeaderView(mHeadView);
				getListView().addHeaderView(mHeadView, null, false);
			}
		}
	}
	
	/**
	 * 列表数量
	 */
	@Override
	public int getCustomListCount() {
		// Small items are counted in rows using ceiling division. For example, 5 small items give
		// 5/2+1 = 3 rows, and with 2 big items the list has 5 rows.
		int row_small = mSmallImageCount%COLUMN == 0?mSmallImageCount/COLUMN:mSmallImageCount/COLUMN+1;
		int content = mBigImageCount+row_small;
		return content;
	}

	private ArrayList<VideoVo> voList = new ArrayList<VideoVo>();
	/**
	 * Index in voList where the small grid starts. initItemVideoSmall offsets every small row from
	 * it.
	 */
	private int smallCoverPosition = 0;//小图中的封面
	/**
	 * Once set, every item appended afterwards is counted as small, whatever its type.
	 */
	private boolean isSetCoverPotion = false;
	int mBigImageCount = 0;//大图数量
	int mSmallImageCount = 0;//小图数量
	@Override
	public void addAll(ResponseBodyBase resultBody) {
		// Only a refresh resets the counters and cover state; load-more pages keep adding to them.
		if(isListViewRefreshing()){
			mBigImageCount = 0;
			mSmallImageCount = 0;
			smallCoverPosition = 0;
			isSetCoverPotion = false;
		}
		
		if (resultBody.getList() != null) {
			ArrayList<VideoVo> newList = (ArrayList<VideoVo>) resultBody.getList();

			for (int i = 0; i < newList.size(); i++) {
				// initItemType sets the type checked below. Before the cover is set, items that
				// are neither type 1 nor type 2 are not added.
				newList.get(i).initItemType();
				if(isSetCoverPotion){//如果设置了小图中的封面图片，则此后全为小图控件
					mSmallImageCount++;
					voList.add(newList.get(i));
				}else{
					//统计大图和小图的个数
					if (newList.get(i).getItemType() == 1) {
						mBigImageCount++;
						voList.add(newList.get(i));
					}
					if (newList.get(i).getItemType() == 2) {
						mSmallImageCount++;
						voList.add(newList.get(i));
					}
				}

			}
		}
	}
	
	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		// A new row view is inflated on every call; the convertView argument is not used.
		View view = inflater.inflate(R.layout.item_live, null);

		View item_video_pic = view.findViewById(R.id.item_video_pic);
		LinearLayout item_video_small_layout = (LinearLayout) view.findViewById(R.id.item_video_small);
		
		LinearLayout.LayoutParams imgDirectLPVideos=(LinearLayout.LayoutParams) item_video_pic.getLayoutParams();
		// Makes the big picture square, with its height equal to the screen width.
		imgDirectLPVideos.height = screenWidth;
	    item_video_pic.setLayoutParams(imgDirectLPVideos);
		int margin_edge = DeviceInfoUtil.dip2px(mActivity, 4);
		int margin_center = DeviceInfoUtil.dip2px(mActivity, 4);
	    for(int i=0;i<COLUMN;i++){
	    	View small_item_view = inflater.inflate(R.layout.item_live_small, null);
	    	// Each cell gets an equal share of what remains after the margins. For example, a
	    	// 1080px screen with 12px margins gives (1080-24-12)/2 = 522px.
	    	int width = (screenWidth-margin_edge*2 - margin_center)/COLUMN;
	    	LinearLayout.LayoutParams params_small = new LinearLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
	    	// The left cell has the full edge margin outside and half the centre margin inside,
	    	// and the right cell mirrors it, so the gap between the cells is one full centre
	    	// margin.
	    	if(i==0){
	    		params_small.leftMargin = margin_edge;
	    		params_small.rightMargin = margin_center/2;
	    	}else{
	    		params_small.leftMargin = margin_center/2;
	    		params_small.rightMargin = margin_edge;
	    	}
	    	item_video_small_layout.addView(small_item_view, params_small);
			RelativeLayout item_video_small = (RelativeLayout) small_item_view.findViewById(R.id.item_video_small);
			// Sets the cell's height to its width, so small cells are square.
			item_video_small.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,width));
	    }
		return view;
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		// Positions with no matching item are hidden rather than bound.
		if(position>=voList.size()){
			convertView.setVisibility(View.GONE);
		}else{
			convertView.setVisibility(View.VISIBLE);
            //获取封面图片位置
			if(!isSetCoverPotion&&"0".equals(voList.get(position).getCover())){
				smallCoverPosition = position;
				isSetCoverPotion = true;
			}
			// Every position after the grid start is marked with cover "0".
			if(isSetCoverPotion&&position>smallCoverPosition){
				voList.get(position).setCover("0");
			}
			View item_video_big = convertView.findViewById(R.id.item_video);
			LinearLayout item_video_small = (LinearLayout)convertView.findViewById(R.id.item_video_small);
			// Before the grid, a row position is used directly as an item index, and the item's
			// type chooses the big or small layout.
			if(voList.get(position).getItemType()==1){
				item_video_big.setVisibility(View.VISIBLE);
				item_video_small.setVisibility(View.GONE);
				initItemVideoBig(item_video_big, position);
			}else if(voList.get(position).getItemType()==2){
				item_video_big.setVisibility(View.GONE);
				item_video_small.setVisibility(View.VISIBLE);
				initItemVideoSmall(item_video_small, position);
			}
		}
	}
	
	public void initItemVideoBig(View convertView, final int position){
		final VideoVo vo = voList.get(position);
		SimpleImageView user_photo = (SimpleImageView) convertView.findViewById(R.id.user_photo);
		  user_photo.setImageURI(vo.getPhoto(),300);
          //头像
		 View user_head_layout = convertView.findViewById(R.id.user_head_layout);
		 user_head_layout.setOnClickListener(new OnClickLimitListener(){
			@Override
			public void onClickLimit(View view) {
				PublicUtils.goUserHome(mActivity, vo.getUserid());
			}
		 });
		 //等级
		 ImageView use_level = (ImageView)convertView.findViewById(R.id.use_level);
		 PublicUtils.setLevelLable(use_level, vo.getLevel());
		 
		SimpleImageView video_big_photo = (SimpleImageView) convertView.findViewById(R.id.video_big_photo);
		 //图片
		  video_big_photo.setImageURI(vo.getUrl(),mActivity);
		 
		TextView video_location = (TextView)convertView.findViewById(R.id.video_location);
		 //地址
		 video_location.setText(UserInfoTrasformUtil.getTrasformCity(vo.getCity1(),vo.getCity2(),mActivity));
		//直播标题
		 TextView video_title = (TextView)convertView.findViewById(R.id.video_title);
		 if(!StringUtil.isEmpty(vo.getTitle())){
			 video_title.setText(vo.getTitle());
			 video_title.setVisibility(View.VISIBLE);
		 }else{
			 video_title.setVisibility(View.GONE);
		 }
		 
		 //直播用户名
		 TextView videos_user_name = (TextView) convertView.findViewById(R.id.videos_user_name);
		 PublicUtils.setNickName(videos_user_name,vo.getNickname());//昵称
		 
		 TextView video_watch_num = ((TextView)convertView.findViewById(R.id.video_watch_num));
		 
		 // Shows the viewer count followed by the "在看" suffix.
		 PublicUtils.setTextWithEmptyGone(video_watch_num,vo.getOpt4()+"在看");
		 
			TextView videos_type = (TextView)convertView.findViewById(R.id.videos_type);

			// A type of "1" shows the live label and "2" shows the record label. Anything else,
			// including null, falls back to overtime.
			if("1".equals(vo.getVideotype())){
				videos_type.setText(R.string.live);
			}else if("2".equals(vo.getVideotype())){
				videos_type.setText(R.string.record);
			}else{
				videos_type.setText(R.string.overtime);
			}
			
			video_big_photo.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View view) {
					// Reads the item at click time rather than the vo captured above. The delete
					// callback does nothing.
					LiveEnter.getInstance(mActivity).enterVideo(voList.get(position),
							new LiveEnter.DeleteDelegate() {

								@Override
								public void videoDeleted(VideoVo vo) {

								}
							});
				}
			});
	}
	
	public void initItemVideoSmall(View parent_view, int position){
              
		int i = 0;
		// All cells are hidden first, so a short last row shows only the cells that are filled.
		for(i=0;i<((LinearLayout)parent_view).getChildCount();i++){
			((LinearLayout)parent_view).getChildAt(i).setVisibility(View.GONE);
		}
		// Maps a grid row to a range of items. For example, with the cover at 3, row 3 shows items
		// 3 and 4, and row 5 gives cstart = 3+2*2 = 7 and cend = 9, showing items 7 and 8.
		int cstart = smallCoverPosition + (position-smallCoverPosition)*COLUMN;
		if(cstart>=0){
			int cend = smallCoverPosition + (position+1-smallCoverPosition)*COLUMN;
			// Clamps the last row: if voList has 8 items, row 5 shows only item 7.
			if(cend>voList.size()){
				cend = voList.size();
			}
			for(i=cstart;i<cend;i++){
				final VideoVo vo = voList.get(i);
				// Child index i-cstart runs from 0 to COLUMN-1, matching the cells built in
				// getCustomCovertView.
				View convertView = ((LinearLayout)parent_view).getChildAt(i-cstart);
				convertView.setVisibility(View.VISIBLE);
				
				 SimpleImageView video_big_photo = (SimpleImageView) convertView.findViewById(R.id.video_big_photo);
				 // An empty URL shows the default image instead.
				 if (TextUtils.isEmpty(vo.getUrl())) {
					 video_big_photo.setImageURI(R.drawable.default_image);
			     } else {
			    	 video_big_photo.setImageURI(vo.getUrl(),mActivity);
			     }
				 video_big_photo.setOnClickListener(new OnClickLimitListener(){
						@Override
						public void onClickLimit(View view) {
							// 跳转直播间
						    LiveEnter.getInstance(mActivity).enterVideo(vo, null);
						}
				 });
			
				 TextView videos_type = (TextView)convertView.findViewById(R.id.videos_type);
				 // Unlike big rows, small cells hide the type label when the type is neither "1"
				 // nor "2".
				 if("1".equals(vo.getVideotype())){
					 videos_type.setText(R.string.live);
					 videos_type.setVisibility(View.VISIBLE);
				 }else if("2".equals(vo.getVideotype())){
					 videos_type.setText(R.string.record);
					 videos_type.setVisibility(View.VISIBLE);
				 }else{
					 videos_type.setVisibility(View.GONE);
				 }
				 
				//直播标题
				 TextView item_title=(TextView) convertView.findViewById(R.id.item_title);
				 item_title.setText(vo.getTitle());
				 //直播用户名
				 TextView videos_user_name = (TextView) convertView.findViewById(R.id.videos_user_name);
				 if(!StringUtil.isEmpty(vo.getNickname())){
					 videos_user_name.setText(vo.getNickname());
				 }else{
					 videos_user_name.setText("");
				 }
				 TextView video_location = (TextView)convertView.findViewById(R.id.video_location);
				//地址
				 video_location.setText(UserInfoTrasformUtil.getTrasformCity(vo.getCity1(), mActivity));
				 TextView video_watch_num = ((TextView)convertView.findViewById(R.id.video_watch_num));
				 video_watch_num.setText(vo.getOpt4()+"人");
			}
		}
	}
	
	
	@Override
	public String getCustomRequestType() {
		return "F00.36";
	}
	@Override
	public List getViewListData() {
		return voList;
	}
	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// On a refresh or when the list is empty, an empty map is sent, so no id is included and
		// the first page is requested.
		if (isListViewRefreshing()||(voList==null)||((voList!=null)&&(voList.size()<=0))) {// 下拉刷新时id无需插入
			return bodyMap;
		}
		VideoVo vo = voList.get(voList.size()-1);
		// The last item's id is the paging cursor. It is left out when that item's news flag is
		// "1".
		if ((vo != null)&&(!"1".equals(vo.getNews()))) {
			bodyMap.put("id", vo.getId());
		}
		return bodyMap;
	}
	@Override
	public boolean isShowEmpty() {
		//在加载完数据后，如果显示为空 是否显示空页面
		return true;
	}
}
