/*
 * Shows the users returned by request F00.63 for the signed-in user in a two-column grid; each
 * cell shows a photo, nickname and ID, and tapping a cell opens that user's home page. onCreate
 * assigns containerView and starts loading. The base list class then asks this class for the
 * request type and body, the number of rows, and the row views. Each list row stands for COLUMN
 * consecutive users in voList, so the row count and the cell binding both convert between row
 * positions and list indexes.
 */
package com.torbetra.longtutu.ui.userHome;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的追梦人
 * 
 *
 */
public class MyDreamCatcherListActivity extends RefreshingListBaseActivity{

	/**
	 * Every cell binding reads users from this list, and getViewListData returns this same
	 * instance to the base class.
	 */
	private ArrayList<UserVo> voList = new ArrayList<UserVo>();
	/** 列数 */
	private int COLUMN = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView assigns containerView, which addCustomListViewToContainer uses, so it runs
		// before the list is loaded.
		initView();
		loadListData();
	}

	private void initView() {
		containerView = (LinearLayout) findViewById(R.id.container_view);
	}
	
	@Override
	public void addCustomListViewToContainer(View listView) {
		// Clearing first leaves only one list view in the container, even if this is called again.
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		// Builds one row: a horizontal strip of COLUMN item cells, padded by the dp_5 dimension on
		// the left and dp_10 on the right.
		LinearLayout linearLayout = new LinearLayout(mActivity);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		Resources re=getResources();
		int padding_left=re.getDimensionPixelSize(R.dimen.dp_5);
		int padding_right=re.getDimensionPixelSize(R.dimen.dp_10);
		linearLayout.setPadding(padding_left, 0, padding_right, 0);
        for(int i = 0; i < COLUMN; i++){
            View view = inflater.inflate(R.layout.item_dream_catcher_list, null);
            // Each cell's width is half of what is left of the screen after dp_25; weight 1 lets
            // the cells share any space that is left over.
            int width = (screenWidth - re.getDimensionPixelSize(R.dimen.dp_25))/2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            view.setLayoutParams(params);

            View view_photo = view.findViewById(R.id.user_big_photo);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_photo
                    .getLayoutParams();
            // Photo height scales with screen width at 300:640, e.g. a 720 px wide screen gives
            // 720*300/640 = 337 px after integer division.
            layoutParams.height = DeviceInfoUtil.getScreenWidth(mActivity) * 300 / 640;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;

            linearLayout.addView(view);
        }
        return linearLayout;
	}

	@Override
	public void initCustomCovertView(View convertView, int position) {
        // All cells start hidden, so a reused row does not keep showing users from its earlier
        // position. INVISIBLE rather than GONE keeps an empty cell's space, so a lone user in the
        // last row stays half width.
        for(int i = 0; i < ((LinearLayout)convertView).getChildCount(); i++){
            ((LinearLayout)convertView).getChildAt(i).setVisibility(View.INVISIBLE);
        }
        // A row covers list indexes from position*COLUMN up to, but not including, the smaller of
        // (position+1)*COLUMN and the list size. E.g. with 5 users, row 2 covers index 4 only, so
        // only its first cell is shown.
        int cstart = (position+0) * COLUMN;
        if(cstart>=0){
        	int cend = (position+1) * COLUMN > voList.size() ? voList.size() : (position+1) * COLUMN;
        	
        	
        	for (int i = cstart; i < cend; i++) {
        		
        		// A cell's index within the row is the list index minus the row's first index.
        		View parent_view=((LinearLayout)convertView).getChildAt(i-cstart);
                parent_view.setVisibility(View.VISIBLE);
        		
        		// final so the click listener below can capture this cell's user.
        		final UserVo userVo=voList.get(i);

        		SimpleImageView user_big_photo=(SimpleImageView)parent_view.findViewById(R.id.user_big_photo);
        		user_big_photo.setImageURI(userVo.getPhoto());
        		TextView tv_name = (TextView)parent_view.findViewById(R.id.tv_name);
        		tv_name.setText(userVo.getNickname());
        		TextView tv_id = (TextView)parent_view.findViewById(R.id.tv_id);
        		tv_id.setText("ID:"+userVo.getUserid());
        		
        		parent_view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PublicUtils.goUserHome(mActivity, userVo.getUserid());
					}
				});
        		
			}
        }
	}
	
	@Override
	public String getCustomRequestType() {
		return "F00.63";
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap=new HashMap<String, String>();
		// The list is requested for the signed-in user's stored id.
		bodyMap.put("userid", getUserInfoUtil().getSpUserId());
		return bodyMap;
	}

	@Override
	public int getCustomListCount() {
		// Reports rows, not users: the size divided by COLUMN, rounded up. E.g. 5 users give 5/2 +
		// 1 = 3 rows, 4 give 2, and an empty list gives 0.
		int number_row = voList.size()%COLUMN>0?voList.size()/COLUMN+1:voList.size()/COLUMN;
		return number_row;
	}

	@Override
	public List getViewListData() {
		return voList;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_common_top_bar;
	}
	
	@Override
	protected String getViewTitle() {
		return "关注的追梦人";
	}
}
