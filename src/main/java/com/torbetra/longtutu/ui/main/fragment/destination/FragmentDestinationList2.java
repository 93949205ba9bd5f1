/*
 * Shows destination entries as a single-column list of cards with a cover image, two names and a
 * description, and opens the second detail screen for the tapped card. It uses the same request
 * type and body rule as the grid page: a "type" argument of 0 gives overseas "1", and any other
 * value gives "2". Unlike the grid page, onCreateView starts the load itself through loadListData.
 */
package com.torbetra.longtutu.ui.main.fragment.destination;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.fragement.RefreshingListBaseFragment;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.destination.DestinationDetail2Activity;
import com.torbetra.longtutu.vo.destination_vo.DestinationVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentDestinationList2 extends RefreshingListBaseFragment {
	private int typeList;
	ArrayList<DestinationVo> voList = new ArrayList<DestinationVo>();

	@Override
	public View onCreateView(LayoutInflater minflater,ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// If the arguments or the key are missing, typeList stays 0 and the request asks for
			// overseas "1".
			typeList = bundle.getInt("type", 0);
		}
		// typeList is set before loading starts, because the request body depends on it. Loading
		// starts again on every onCreateView, after the container exists: a cached page is shown at once.
		View view = super.onCreateView(minflater, container, savedInstanceState);
		loadListData();

		return view;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fr_common_page_2;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		// The list is added with the container's default layout params, with no margins like those
		// the grid page sets.
		containerView.addView(listView);
	}

	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated for every position, so the height and texts set in
		// initCustomCovertView always start from the layout.
		View view = inflater.inflate(R.layout.item_destination_list_2, null);
		return view;
	}

	@Override
	public void initCustomCovertView(View convertView,final int position) {
        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);
        SimpleImageView cover_simg = (SimpleImageView) convertView.findViewById(R.id.cover_simg);
        // The cover height is half of the screen width minus 24 dp. For example, if 24 dp is 72 px
        // on a 1080 px screen, the height is (1080-72)/2 = 504 px, and it is recomputed on every
        // bind.
        int height = (DeviceInfoUtil.getScreenWidth(mActivity) - DeviceInfoUtil.dip2px(mActivity, 24)) / 2;
        cover_simg.getLayoutParams().height = height;

        TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
        TextView name_py_tv = (TextView) convertView.findViewById(R.id.name_py_tv);
        TextView desc_tv = (TextView) convertView.findViewById(R.id.desc_tv);
        cover_simg.setImageURI(voList.get(position).getPhoto());
        name_tv.setText(voList.get(position).getName());
        name_py_tv.setText(voList.get(position).getEnname());
        desc_tv.setText(voList.get(position).getText());

        // Only the inner ll container handles clicks, and the entry is looked up by position when
        // the click arrives.
        ll.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent(mActivity, DestinationDetail2Activity.class);
                intent.putExtra("id", voList.get(position).getId());
                intent.putExtra("title", voList.get(position).getName());
                startActivity(intent);
            }
        });
	}

	@Override
	public String getCustomRequestType() {
		return "F00.20";
	}
	
	@Override
	public List getViewListData() {
		return voList;
	}
	
	@Override
	public HashMap<String, String> getCustomRequestBodyMap(){
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("type", "1");
		// A type of 0 asks for overseas "1"; any other type, such as 1, asks for "2".
		if(typeList == 0){
			bodyMap.put("overseas", "1");
		}else{
			bodyMap.put("overseas", "2");
		}
		return bodyMap;
	}

	@Override
	public boolean isShowEmpty() {
		return true;
	}

	@Override
	public int getCustomListCount() {
		return voList.size();
	}

}
