/*
 * Shows a refreshable, lazily loaded two-column grid of user cards and opens a detail screen when
 * a card's cover is tapped. The class fills in hooks of its grid base class: the layout, the list
 * behind the grid, how cells are built and bound, and the request type and body used to fetch the
 * data. The "type" fragment argument is read in onCreateView before anything else and later picks
 * the request body, so it must be set before the fragment is created. The grid data and the click
 * handler both read from the same voList, by position.
 */
package com.torbetra.longtutu.ui.dream.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obnovan.base.uibase.fragement.GridView.RefreshingGridLazyBaseFragment;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.dream.tailor.BabyInfo2Activity;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DreamTailorFragment extends RefreshingGridLazyBaseFragment {
    private int mType = 0;
    private ArrayList<UserVo> voList = new ArrayList<UserVo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("type", 0);
        }
        // mType is read first so that any request body built from it uses the argument value, and
        // the container is found first, since a cached page is shown at once.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        loadListData();
        return view;
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fra_dream_tailor;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        containerView.removeAllViews();
        // Two columns with 10 dp gaps both ways; the 5 dp side margin set on each cell then insets
        // left-column cells from the left edge and right-column cells from the right edge.
        getGridView().setNumColumns(2);
        getGridView().setHorizontalSpacing(DeviceInfoUtil.dip2px(mActivity, 10));
        getGridView().setVerticalSpacing(DeviceInfoUtil.dip2px(mActivity, 10));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerView.addView(listView, layoutParams);
    }


    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_dream_tailor, null);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With two columns, even positions fall in the left column and get a 5 dp left margin, and
        // odd positions fall in the right column and get a 5 dp right margin.
        if (position % 2 == 0) {
            layoutParams.setMargins(DeviceInfoUtil.dip2px(mActivity, 5), 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, DeviceInfoUtil.dip2px(mActivity, 5), 0);
        }
        // Cell height is 1.38 times half of the screen width less 30 dp. For example, a 1080 px
        // screen where 30 dp is 90 px gives (1080 - 90) / 2 = 495, and 495 * 1.38 = 683.1, cast to
        // 683 px.
        layoutParams.height = (int) ((DeviceInfoUtil.getScreenWidth(mActivity) - DeviceInfoUtil.dip2px(mActivity, 30)) / 2 * 1.38);
        rl.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {
        SimpleImageView coverSimg = (SimpleImageView) convertView.findViewById(R.id.cover_simg);
        coverSimg.setImageURI(voList.get(position).getPhoto());
        coverSimg.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The item is read from voList again at click time, so the tap opens whatever
                // UserVo is at that position when tapped. It is passed under the key "uservo",
                // which BabyInfo2Activity reads back with getSerializableExtra.
                UserVo vo = voList.get(position);
                Intent intent = new Intent();
                intent.putExtra("uservo", vo);
                intent.setClass(mActivity, BabyInfo2Activity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public String getCustomRequestType() {
        return "F00.96";
    }

    /**
     * An mType of 1 maps to body type "1"; 0 and any other value, such as 5, map to "2".
     */
    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodymap = new HashMap<>();
        if (mType == 0) {
            bodymap.put("type", "2");
        } else if (mType == 1) {
            bodymap.put("type", "1");
        } else {
            bodymap.put("type", "2");
        }
        return bodymap;
    }
}
