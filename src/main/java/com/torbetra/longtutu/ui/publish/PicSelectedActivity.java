/*
 * Lets the user pick up to a capped number of JPEG images from the device's media store. onCreate
 * fixes the cap and starts this activity as a Runnable on a new thread. That thread loads
 * allImageList newest first, then creates the grid on the UI thread. Grid check boxes keep
 * selectedPicList current through the adapter callback. Tapping a cell or Preview opens
 * DisplayBigPicActivity in select mode, whose result either finishes this screen with the chosen
 * images or writes updated flags back into allImageList by each item's stored position.
 */
package com.torbetra.longtutu.ui.publish;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.pic_select.AlbumHelper;
import com.obnovan.base.utils.pic_select.ImageItem;
import com.torbetra.longtutu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

public class PicSelectedActivity extends TopBarBaseActivity implements Runnable  {
	public static final String TAG = PicSelectedActivity.class.getSimpleName() ;
	public static final String MAXSELECT = "max_pic" ;
	private GridView gridView;
	private PicSelectGridAdapter mAdapter ;
	private TextView tvNum;
	private TextView tvPreview;
	private TextView tvOk;
	/**
	 * Request code onActivityResult matches to recognise results from DisplayBigPicActivity.
	 */
	private int START_BIG_PIC_ACTIVITY = 1005 ;
	private int MAX_PIC_COUNTS = 9 ;
	private final int GRID_COLUMNS = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MAX_PIC_COUNTS = getIntent().getIntExtra(MAXSELECT,MAX_PIC_COUNTS) ;
		// A caller may lower the cap but cannot raise it above nine.
		if(MAX_PIC_COUNTS>9) {
			MAX_PIC_COUNTS = 9  ;
		}
		albumHelper = new AlbumHelper(this) ;
		if(allImageList != null && allImageList.size()>0) {
			allImageList.clear() ;
		}
		initView() ;
		// Images load on a worker thread; the bottom bar and listeners set up here don't need the
		// grid, which is created when loading completes.
		new Thread(this).start();
		addLitener() ;
	}
	
	private void initView() {
		tvNum = (TextView) findViewById(R.id.tv_num) ;
		tvPreview = (TextView) findViewById(R.id.tv_preview) ;
		tvOk = (TextView) findViewById(R.id.tv_ok) ;
		tvNum.setText(""+selectedPicList.size());
	}

	private void addLitener() {
		tvPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Preview sends only the selected items and no index or cap extra, so the pager
				// opens on the first of them with its own default cap.
				if(selectedPicList != null && selectedPicList.size()>0) {
					Intent intent = new Intent(mActivity ,DisplayBigPicActivity.class) ;
					intent.putExtra("pic_data", selectedPicList);
					intent.putExtra("type", 1);
					intent.putExtra("selectSize", selectedPicList.size()) ;
					startActivityForResult(intent, START_BIG_PIC_ACTIVITY);
				} else {
					ToastTools.showToast(mActivity, "请选择照片") ;
				}
			}
		}) ;
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectedPicList != null && selectedPicList.size()>0) {
					Intent intent = new Intent() ;
					intent.putExtra("list", selectedPicList);
					setResult(RESULT_OK, intent);
					finish() ;
				} else {
					ToastTools.showToast(mActivity, "请选择照片") ;
				}
			}
		}) ;
	}

	private void initContentView() {
		gridView= (GridView) findViewById(R.id.pic_select_gridview);
		int padding = mActivity.getResources().getDimensionPixelSize(R.dimen.item_album_padding);
		gridView.setVerticalSpacing(padding); // 设置行间距
		gridView.setNumColumns(GRID_COLUMNS);
		mAdapter = new PicSelectGridAdapter(mActivity,allImageList,MAX_PIC_COUNTS,GRID_COLUMNS,mPicSelectCallBack);
		mAdapter.setShowSeleced(true);
		gridView.setAdapter(mAdapter);
		if(allImageList != null && allImageList.size() > 0){
			gridView.setSelection(allImageList.size() -1);
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity ,DisplayBigPicActivity.class) ;
				// The whole list goes with the tapped position, so the pager opens on that image
				// and can swipe through all of them.
				intent.putExtra("pic_data", allImageList);
				intent.putExtra("type", 1);
				intent.putExtra("selectSize", selectedPicList.size()) ;
				intent.putExtra("max_pic", MAX_PIC_COUNTS) ;
				intent.putExtra("index", position) ;
				startActivityForResult(intent, START_BIG_PIC_ACTIVITY);
			}
		});
	}

	@Override
	public void run() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgressDialog(R.string.progress_dialog_tip_type6) ;
			}
		}) ;
		albumHelper.getImagesBucketList(false) ;
		allImageList.clear() ;
		Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = getApplicationContext()
		.getContentResolver();
		// Requests JPEG and PNG rows ordered by modification time, but the loop keeps only paths
		// with a JPEG extension, so PNG files never reach the grid.
		Cursor mCursor = mContentResolver.query(mImageUri, null,
		Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?",
		new String[] { "image/jpeg", "image/png" },
		Media.DATE_MODIFIED);
		while (mCursor.moveToNext()) {
		// 获取图片的路径
			String path = mCursor.getString(mCursor
			.getColumnIndex(Media.DATA));
			long times = mCursor.getLong(mCursor.getColumnIndex(Media.DATE_MODIFIED)) ;
			String imageId = mCursor.getString(mCursor.getColumnIndex(Media._ID)) ;
			if(path.endsWith(".jpg") || path.endsWith(".JPG") || path.endsWith(".JPEG") || path.endsWith(".jpeg")){
				ImageItem mGridItem = new ImageItem(path,paserTimeToYM(times),imageId) ;
				// This position is provisional and is reassigned after sorting.
				mGridItem.setPosition(allImageList.size()) ;
				allImageList.add(mGridItem);
			}

		}
		mCursor.close() ;
		// Compares the formatted time strings in reverse; since the pattern starts with year,
		// month and day, this puts newer images first.
		Collections.sort(allImageList,new MYComparator()) ;

		//重新定位 position....
		for(int i = 0 ; i<allImageList.size() ; i++){
			allImageList.get(i).setPosition(i);
		}

		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// The first load creates the grid and adapter, and any later run only refreshes
				// them.
				if(mAdapter == null){
					initContentView() ;
				}else{
					mAdapter.notifyDataSetChanged();
				}
				hideProgressDialog() ;
			}
		});
	}

	@Override
	protected boolean getSwipeAble() {
		return false;
	}
	/**
	 * Keeps selectedPicList in step with the grid; on deselect the adapter passes the same list
	 * element it passed on select, so remove finds it.
	 */
	PicSelectGridAdapter.PicSelectCallBack mPicSelectCallBack = new PicSelectGridAdapter.PicSelectCallBack() {

		@Override
		public void onPicSelectCall(boolean isSelect, ImageItem item) {
			if(isSelect) {
				if(selectedPicList == null) {
					selectedPicList = new ArrayList<ImageItem>() ;
				}
				selectedPicList.add(item) ;
				changeNum() ;
			} else {
				selectedPicList.remove(item) ;
				changeNum() ;
			}
		}
	};

	private void changeNum() {
		tvNum.setText(""+selectedPicList.size()) ;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.act_pic_selected;
	}


	@Override
	protected String getViewTitle() {
		return "相机胶卷";
	}


	private AlbumHelper albumHelper ;
	class MYComparator implements Comparator<ImageItem>{
		@Override
		public int compare(ImageItem lhs, ImageItem rhs) {
			return rhs.getTime().compareTo(lhs.getTime());
		}
	}

	private ArrayList<ImageItem> allImageList = new ArrayList<ImageItem>() ;
	/**
	 * DATE_MODIFIED is in seconds, hence the multiplication by 1000 for Date. As a side effect
	 * this also sets the process-wide default time zone and the user.timezone property.
	 */
	public static String paserTimeToYM(long time){
		System.setProperty("user.timezone", "Asia/Shanghai");
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
		TimeZone.setDefault(tz);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm:ss:ms");
		return format.format(new Date(time*1000L));
	}

	private ArrayList<ImageItem> selectedPicList = new ArrayList<ImageItem>() ;
	@Override
	protected void onDestroy() {
		super.onDestroy() ;
		hideProgressDialog() ;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results from the pager that carry data are handled.
		if(requestCode ==START_BIG_PIC_ACTIVITY && resultCode == RESULT_OK && data !=null) {
			boolean isFinish = data.getBooleanExtra("isFinish", false) ;
			// True means the pager's OK was used, and its intent with "list" is forwarded
			// unchanged to this activity's caller.
			if(isFinish) {
				setResult(RESULT_OK, data);
				finish() ;
			} else {
				// Otherwise the list carries updated flags, and selectedPicList is rebuilt from
				// the flagged items. A missing or empty list changes nothing.
				if(data.getSerializableExtra("list") != null ) {
					ArrayList<ImageItem> positionList = (ArrayList<ImageItem>) data.getSerializableExtra("list") ;
					if(positionList != null && positionList.size()>0) {
						if(selectedPicList == null) {
							selectedPicList = new ArrayList<ImageItem>() ;
						}
						selectedPicList.clear() ;
						for(int i = 0 ; i <positionList.size() ; i ++ ) {
							// An item whose position is 7 replaces allImageList[7]; this also
							// holds for a Preview result, because selected items keep their
							// positions in the full list.
							allImageList.set(positionList.get(i).getPosition(), positionList.get(i)) ;
							if(1==positionList.get(i).getIsSelected()) {
								selectedPicList.add(positionList.get(i)) ;
							}
						}
						tvNum.setText(""+selectedPicList.size());
						// keep the grid's selection counter in step with the rebuilt list
						mAdapter.setmCheckedcounts(selectedPicList.size());
						mAdapter.notifyDataSetChanged() ;
					}
				}
			}

		}
	}
}
