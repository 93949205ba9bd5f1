/*
 * Lets the user pick hobbies from a list of HobbyVo passed in the "list" extra, and returns the
 * picks under "hobby" with RESULT_OK. booleanList runs parallel to dataList, with one flag per
 * item seeded from that item's checked field, and selected counts the true flags. A grid tap flips
 * a flag, but a new pick is refused once three are held, and the grid is then rebound so each
 * cell's background follows its flag. Saving collects the flagged items in list order, or shows a
 * toast and stays open when none are flagged.
 */
package com.torbetra.longtutu.ui.userHome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.hobby.HobbyVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 爱好选择
 */

public class HobbyActivity extends TopBarBaseActivity {
	private GridView mGridView;
	private List<HobbyVo> dataList = new ArrayList<HobbyVo>();
	private List<Boolean> booleanList = new ArrayList<Boolean>();
	private QuickAdapter mAdapter;
	private ImageButton mRightBtn;
	
	/**
	 * Count of true entries in booleanList; a tap that would add a pick is refused when this is
	 * already 3 or more.
	 */
	private int selected =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent().getSerializableExtra("list") != null && ((List<HobbyVo>) getIntent().getSerializableExtra("list")).size() > 0){
			dataList = (List<HobbyVo>) getIntent().getSerializableExtra("list");
		}
		// initData must run before initView, because the adapter's convert reads booleanList by
		// position.
		initData();
		initView();
	}

	private void initData() {
		for (int i = 0; i < dataList.size(); i++) {
			if("1".equals(dataList.get(i).getChecked())){
				booleanList.add(true);
				selected++;
			}else{
				booleanList.add(false);
			}
		}

	}

	private void initView() {
		back.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});
		mRightBtn = (ImageButton) findViewById(R.id.btn_right);
		mRightBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_save));
		mRightBtn.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent();
				ArrayList<HobbyVo> list = new ArrayList<HobbyVo>();
				// booleanList and dataList share indices, so index i here picks the matching item.
				for (int i = 0; i < booleanList.size(); i++) {
					if(booleanList.get(i)){
						list.add(dataList.get(i));
					}
				}
				if(list.size() <= 0){
					ToastTools.showToast(mActivity, "您还没有任何选择");
				}else{
					intent.putExtra("hobby",list);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		mGridView = (GridView) findViewById(R.id.gv);
		setGridView();
	}
	private void setGridView() {
		if(mAdapter == null){
			mAdapter = new QuickAdapter<HobbyVo>(this, R.layout.item_hobby, dataList) {
				
				@Override
				protected void convert(BaseAdapterHelper helper, HobbyVo item) {
					helper
					.setText(R.id.name_tv, item.getName())
					.setBackgroundRes(R.id.ll, booleanList.get(helper.getPosition()) ? R.drawable.shape_r5_1a1a1a : R.drawable.shape_r5_ffffff);
					LinearLayout ll = helper.getView(R.id.ll);
					// Each cell's height is the screen width less dip2px(20f), divided by four; if
					// the width is 1080 and dip2px returns 60, the height is (1080 - 60) / 4 =
					// 255.
					ll.getLayoutParams().height = (DeviceInfoUtil
							.getScreenWidth(mActivity) - DeviceInfoUtil.dip2px(
									mActivity, 20f)) / 4;
					ImageView view = helper.getView(R.id.img);
				}
			};
			mGridView.setAdapter(mAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Example: with two picks held, tapping an unpicked cell makes selected 3;
					// tapping another unpicked cell then only shows the toast and leaves the flags
					// alone, while tapping a picked cell always unpicks it.
					if(booleanList.get(position)){
						selected--;
						booleanList.set(position, !booleanList.get(position));
					}else if(selected >=3){
						ToastTools.showToast(mActivity, "最多三个呦");
						return;
					}else {
						selected++;
						booleanList.set(position, !booleanList.get(position));
					}
					// The adapter already exists at this point, so this reaches replaceAll, which
					// reloads dataList so that every cell is redrawn with its new flag.
					setGridView();
				}
			});
		}else{
			mAdapter.replaceAll(dataList);
		}
		
	}

	@Override
	protected String getViewTitle() {
		return "爱好选择";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_hobby;
	}

}
