/*
 * Shows destination entries in a two-column grid with a fixed item height, and opens a detail
 * screen for the tapped entry. The "type" argument read in onCreateView chooses the overseas value
 * sent in the request body. voList is the list handed to the base class, and both row binding and
 * clicks index into it by position.
 */
package com.torbetra.longtutu.ui.main.fragment.destination;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.fragement.GridView.RefreshingGridLazyBaseFragment;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.destination.DestinationDetailActivity;
import com.torbetra.longtutu.vo.destination_vo.DestinationVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentDestinationList extends RefreshingGridLazyBaseFragment {
	private int typeList;
	ArrayList<DestinationVo> voList = new ArrayList<DestinationVo>();

	@Override
	public View onCreateView(LayoutInflater minflater,ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// If the arguments or the key are missing, typeList stays 0, which
			// getCustomRequestBodyMap maps to overseas "1".
			typeList = bundle.getInt("type", 0);
		}

		return super.onCreateView(minflater, container, savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fr_common_page;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		// The grid gets its column count and 5 dp spacing in both directions before it is added,
		// and the grid itself gets 15 dp side margins.
		getGridView().setNumColumns(2);
		getGridView().setHorizontalSpacing(DeviceInfoUtil.dip2px(mActivity, 5));
		getGridView().setVerticalSpacing(DeviceInfoUtil.dip2px(mActivity, 5));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = DeviceInfoUtil.dip2px(mActivity, 15);
		layoutParams.rightMargin = DeviceInfoUtil.dip2px(mActivity, 15);
		containerView.addView(listView, layoutParams);
	}

	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_destination_list, null);
        // Each item is 5/8 of the screen width tall; a 1080 px wide screen gives 1080*5/8 = 675
        // px. Multiplying before dividing keeps integer division from dropping the fraction early.
        view.findViewById(R.id.rl_parent).getLayoutParams().height = (screenWidth*5)/8;
		return view;
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		View view_first = convertView.findViewById(R.id.view_first);
		// With two columns, positions 0 and 1 make up the first row, so only those items show
		// view_first.
		if(position < 2){
			view_first.setVisibility(View.VISIBLE);
		}else{
			view_first.setVisibility(View.GONE);
		}
		
		SimpleImageView iv = (SimpleImageView) convertView.findViewById(R.id.user_big_photo);
        iv.setImageURI(voList.get(position).getPhoto());
		
		TextView tvNameEg = (TextView) convertView.findViewById(R.id.tv_name_eg);
        tvNameEg.setText(voList.get(position).getEnname());
        TextView tvNameCh = (TextView) convertView.findViewById(R.id.tv_name_ch);
        tvNameCh.setText(voList.get(position).getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, DestinationDetailActivity.class);
                // The id and title are read from voList when the click arrives, so they belong to
                // whatever entry then sits at this position.
                intent.putExtra("id", voList.get(position).getId());
                intent.putExtra("title", voList.get(position).getName());
                startActivity(intent);
            }
        });
	}
	
	
	@Override
	public List getViewListData() {
		return voList;
	}
	
	@Override
	public HashMap<String, String> getCustomRequestBodyMap(){
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("type", "1");
		// Any type other than 0 sends overseas "2"; for example, type 1 and type 5 both give "2".
		if(typeList == 0){
			bodyMap.put("overseas", "1");
		}else{
			bodyMap.put("overseas", "2");
		}
		return bodyMap;
	}
	
	@Override
	public String getCustomRequestType() {
		return "F00.20";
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
