/*
 * Shows a swipeable full-screen pager of photos and videos handed in through the launching Intent,
 * starting at a given index. onCreate reads the list, start index and user id, builds the pager
 * only for a non-empty list, and shows a delete button when isSelf(userid) holds. A successful
 * delete request, or a result with request code 102 from the video player, goes to
 * updateDeleateView, which drops the item, rebuilds the pages and sets isNeedRelfash so finish
 * reports RESULT_OK. nIndex is shared state: the page listener keeps it at the visible page and
 * the delete button uses it to choose the item.
 */
package com.torbetra.longtutu.ui.publicUse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.widgets.HackyViewPager;
import com.obnovan.fresco.zoom.zoomable.ZoomableDraweeView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.ui.live.Mp4PlayerActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.photo.PhotoVo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片视频查看
 */
public class PicAndVideoActivity extends TopBarBaseActivity {
	/**
	 * Intent key for a serializable ArrayList of PhotoVo; PIC_INDEX carries the starting page,
	 * defaulting to 0.
	 */
	public static final String PIC_DATA = "pic_data";
	public static final String PIC_INDEX = "pic_index";
	private HackyViewPager mViewPager;
	/**
	 * Position of the page on screen; set by onPageSelected, stepped back after a removal and
	 * clamped at 0.
	 */
	private int nIndex = 0;
	private String userid = "";
	private ArrayList<PhotoVo> picVoList = new ArrayList<PhotoVo>();
	private PicVideoPageAdapter mAdapter;
	/**
	 * Becomes true once any item is removed, so finish() hands RESULT_OK back to the caller.
	 */
	boolean isNeedRelfash = false;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if (intent != null) {
			picVoList = (ArrayList<PhotoVo>) intent
					.getSerializableExtra(PIC_DATA);
			nIndex = intent.getIntExtra(PIC_INDEX, 0);
			userid = intent.getStringExtra("uservo");
			
			// With a null or empty list the pager and adapter are never created, so mViewPager and
			// mAdapter stay null.
			if (picVoList != null && picVoList.size() > 0) {
				initView();
			}
			isNeedRelfash = false;
		}
		
		next = (ImageButton) findViewById(R.id.btn_right);
		if (isSelf(userid) && picVoList != null && picVoList.size() > 0) {
			next.setVisibility(View.VISIBLE);
			next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Deletes whichever item is on screen now, as tracked by nIndex, not the one
					// shown at start.
					delectPic(picVoList.get(nIndex).getId());
				}
			});
		} else {
			next.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish() {
		// RESULT_OK is set here only after a removal; otherwise the result is whatever was set
		// before, such as by backResult.
		if (isNeedRelfash) {
			setResult(RESULT_OK);
		}

		super.finish();
	}
	
	private void delectPic(final String id) {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		// The body sends the single id under the key "ids".
		bodymap.put("ids", id);

		RequestWrap mRequestWrap = new RequestWrap(mActivity, "F00.91",
				bodymap, R.string.progress_dialog_tip_type1,
				new RequestAbstraceCallBack() {

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						// Only the success callback changes the list; a failed request leaves
						// every page as it was.
						updateDeleateView(id);
					}

				});
		mRequestWrap.postCommonRequest();
	}
	
	private void updateDeleateView(String id){
		for (int i = 0; i < picVoList.size(); i++) {
			if(id.equals(picVoList.get(i).getId())){
				// remove(i) returns the removed PhotoVo, which is the tag instantiateItem put on
				// that page, so this finds the page to take out.
				View page = mViewPager.findViewWithTag(picVoList.remove(i));
				if (page!=null) {
					mViewPager.removeView(page); 
				}
				isNeedRelfash = true;
				// Steps back one page: deleting the shown item at index 2 of 4 leaves index 1
				// shown; deleting index 0 gives -1, which is reset to 0 below.
				nIndex -- ;
				break;
			}
		}	
		// Because getItemPosition returns POSITION_NONE, this drops and rebuilds every page, so
		// later positions no longer show shifted items.
		mAdapter.notifyDataSetChanged();
		// Removing the last item closes the screen with RESULT_OK.
		if (picVoList.size() <= 0) {
			backResult();
		} else if(nIndex < 0){
			nIndex =0;
		}
		
		mViewPager.setCurrentItem(nIndex);
	}
	
	private void initView() {
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		mViewPager.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backResult();
			}
		});
		mAdapter = new PicVideoPageAdapter();
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(nIndex);
		// Keeps up to three pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(3);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				nIndex = position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_display_big_pic_and_video;
	}

	@Override
	public void onBackPressed() {
		backResult();
	}

	private void backResult() {
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 102 is the one used to start Mp4PlayerActivity; an "ID" in its result is removed
		// from this list the same way as a delete here.
		if (resultCode == RESULT_OK && requestCode == 102 && data != null && data.hasExtra("ID")) {
			String id = data.getStringExtra("ID");
			if (!isEmpty(id)) {
				//刷新showview
				updateDeleateView(id);
			}
		}
	}

	/**
	 * Builds one page per PhotoVo and tags each page with its PhotoVo so updateDeleateView can
	 * find it.
	 */
	class PicVideoPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return picVoList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View su = 	inflater.inflate(
					R.layout.item_display_big_pic_video, null);
			final PhotoVo vo = picVoList.get(position);
			su.setTag(vo);
			
			ZoomableDraweeView photoView = (ZoomableDraweeView)su.findViewById(R.id.photo_view);
			photoView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					backResult();
				}
			});
			ImageView player_view = (ImageView)su.findViewById(R.id.player_view);
			// Type "2" items show the image from getPic plus a play button that opens
			// Mp4PlayerActivity on getUrl; every other type shows getUrl as the image.
			if ("2".equals(vo.getType())) {
				showPhotoView(photoView, vo.getPic());
				player_view.setVisibility(View.VISIBLE);
				player_view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
			            intent.setClass(mActivity, Mp4PlayerActivity.class);
			            intent.putExtra("url", vo.getUrl());
			            // The ID goes to the player only for the user's own items, which is what
			            // lets a 102 result name an item to remove.
			            if (isSelf(userid)) {
			            	intent.putExtra("ID", vo.getId());
			            }
			            mActivity.startActivityForResult(intent,102);
					}
				});
			} else {
				showPhotoView(photoView, vo.getUrl());
				player_view.setVisibility(View.GONE);
			}
			
			container.addView(su, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
			return su;
		}
		

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		@Override
		public int getItemPosition(Object object) {
			// Treats every page as gone on each notifyDataSetChanged, forcing all pages to be
			// recreated from the current list.
			return POSITION_NONE;
		}
		private void showPhotoView(ZoomableDraweeView photoView, String path) {
			DraweeController controller ;
			controller = Fresco.newDraweeControllerBuilder().setUri(path).build();
			
			if (photoView != null) {
				photoView.setController(controller);
			}
			
		}
	}
}
