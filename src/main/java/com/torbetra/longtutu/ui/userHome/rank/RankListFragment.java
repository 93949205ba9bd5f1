/*
 * Shows one ranking list inside a lazily loading, refreshable list base class, which calls back
 * here for the layout, request code, request body and each row's view. The "type" argument chosen
 * by the host decides what the server is asked for, and whether each row's number is labelled as
 * weekly income or weekly recharge. Row 0 is drawn as a larger highlighted block; later rows use a
 * compact layout with a numbered rank badge.
 */
package com.torbetra.longtutu.ui.userHome.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.fragement.RefreshingListLazyBaseFragment;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 魅力/土豪Fragment
 */

public class RankListFragment extends RefreshingListLazyBaseFragment {

	@Override
	public View onCreateView(LayoutInflater minflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The type is read before the base view is built and defaults to 1 when the key is absent.
		type = getArguments().getInt("type",1);
		return super.onCreateView(minflater, container, savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fr_common_page;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// Clearing the container first keeps repeated calls from stacking several list views.
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated on every call instead of reusing convertView, so both the
		// first-place and ordinary layouts are present in each row before initCustomCovertView
		// hides one.
		return inflater.inflate(R.layout.item_user_rank_layout, null);
	}

	@Override
	public void initCustomCovertView(View convertView, int position) {
		LinearLayout ll_first = (LinearLayout) convertView
				.findViewById(R.id.ll_first);
		LinearLayout ll_other = (LinearLayout) convertView
				.findViewById(R.id.ll_other);
		// Rows read voList by position, which is the same list that getCustomListCount measures.
		final UserVo vo = voList.get(position);
		if (position == 0) {
			ll_first.setVisibility(View.VISIBLE);
			ll_other.setVisibility(View.GONE);
			SimpleImageView user_frist_photo = (SimpleImageView) convertView
					.findViewById(R.id.user_frist_photo);
			// The first-place block is sized from screen width, for example 1080 px wide gives a
			// block 270 px tall.
			ll_first.getLayoutParams().height = screenWidth/4;
			// Type 1 and any other type use different backgrounds for the top block.
			if(type==1){
				ll_first.setBackgroundResource(R.drawable.ic_rank_left_first_bg);
			}else{
				ll_first.setBackgroundResource(R.drawable.ic_rank_right_first_bg);
			}
			user_frist_photo.setImageURI(vo.getPhoto());
			TextView tv_frist_name = (TextView) convertView
					.findViewById(R.id.tv_frist_name);
			tv_frist_name.setText(vo.getNickname());
			ImageView iv_frist_user_level = (ImageView) convertView
					.findViewById(R.id.iv_frist_user_level);
			PublicUtils.setLevelLable(iv_frist_user_level,vo.getUsertype(),vo.getSex(),vo.getLevel());
			TextView tv_first_num = (TextView) convertView
					.findViewById(R.id.tv_first_num);
			if (type == 1) {
				tv_first_num.setText("本周收获：" + vo.getNums() + "萝卜币");
			} else {
				tv_first_num.setText("本周充值：" + vo.getNums() + "龙币");
			}
		} else {
			ll_first.setVisibility(View.GONE);
			ll_other.setVisibility(View.VISIBLE);
			TextView tv_position = (TextView) convertView
					.findViewById(R.id.tv_position);
			// Position is zero-based, so position 1 displays rank "2".
			tv_position.setText("" + (position + 1));
			// Ranks two and three get their own badge colours, and every later rank shares a grey
			// one.
			if (position == 1) {
				tv_position
						.setBackgroundResource(R.drawable.shape_r28_fd5579);
			} else if (position == 2) {
				tv_position
						.setBackgroundResource(R.drawable.shape_r28_fec83f);
			} else {
				tv_position
						.setBackgroundResource(R.drawable.shape_r28_cbcbc8);
			}
			SimpleImageView user_photo = (SimpleImageView) convertView
					.findViewById(R.id.user_photo);
			user_photo.setImageURI(vo.getPhoto());
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			tv_name.setText(vo.getNickname());
			ImageView iv_user_level = (ImageView) convertView
					.findViewById(R.id.iv_user_level);
			PublicUtils.setLevelLable(iv_user_level, vo.getUsertype(), vo.getSex(), vo.getLevel());
			TextView tv_num = (TextView) convertView
					.findViewById(R.id.tv_num);
			if (type == 1) {
				tv_num.setText("本周收获：" + vo.getNums() + "萝卜币");
			} else {
				tv_num.setText("本周充值：" + vo.getNums() + "龙币");
			}
		}
		// Each row gets its own listener that captures that row's vo, so a tap opens the home page
		// of that row's user.
		convertView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				PublicUtils.goUserHome(mActivity,
						vo.getUserid());
			}
		});
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// The server receives the type as a decimal string, for example "2" for the first tab.
		bodyMap.put("type", type + "");
		return bodyMap;
	}

	@Override
	public String getCustomRequestType() {
		return "F00.93";
	}

	@Override
	public boolean isShowEmpty() {
		return true;
	}

	@Override
	public int getCustomListCount() {
		// The list length drives the row count, so an empty voList yields no rows.
		return voList.size();
	}

	private int type;
	ArrayList<UserVo> voList = new ArrayList<>();
}
