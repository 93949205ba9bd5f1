/*
 * Shows a pager of monthly ranking pages under a header image and a rule text, all filled by one
 * request made after the views are set up. voList is shared by reference with the pager adapter.
 * The response callback therefore refills that same list, notifies the adapter and then jumps to
 * the last page.
 */
package com.torbetra.longtutu.ui.userHome;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.magicviewpager.transformer.AlphaPageTransformer;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.vo.MonthRank.MonthRankListBody;
import com.torbetra.longtutu.vo.MonthRank.MonthRankListVo;
import com.torbetra.longtutu.vo.MonthRank.MonthRankVo;
import com.torbetra.longtutu.vo.base.CommonResultBody;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * description： 月度排行榜
 */

public class MonthRankListActivity extends TopBarBaseActivity  {

	private SimpleImageView bigPhoto;
	private TextView tvRule;
	private ViewPager viewPager;
	private MonthRankPagerAdapter mViewPagerAdapter;
	/**
	 * This exact instance is given to the adapter, so it has to be cleared and refilled in place
	 * rather than replaced.
	 */
	ArrayList<MonthRankVo> voList=new ArrayList<>();
	@Override
	protected int getLayoutId() {
		return R.layout.act_month_rank;
	}

	@Override
	protected String getViewTitle() {
		return "年薪30万";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initView(){
		bigPhoto= (SimpleImageView) findViewById(R.id.big_photo);
		tvRule = (TextView) findViewById(R.id.tv_rule);
		// The header height is 28/64 of the screen width. For example, 1080 px gives 1080*28/64 =
		// 472 px after truncation.
		bigPhoto.getLayoutParams().height=screenWidth*28/64;
		viewPager= (ViewPager) findViewById(R.id.view_pager);
		viewPager.setOffscreenPageLimit(2);
		// The list is still empty here; the real starting page is set in the callback once items
		// exist.
		viewPager.setCurrentItem(voList.size()-1);
		mViewPagerAdapter=new MonthRankPagerAdapter(mActivity,voList);
		viewPager.setAdapter(mViewPagerAdapter);
		viewPager.setPageMargin(16);
		viewPager.setPageTransformer(true, new AlphaPageTransformer());
		loadMonthRankData();
	}

	private void loadMonthRankData() {
		HashMap<String,String> bodyMap = new HashMap<>();
		loadData("F00.102", bodyMap, new RequestAbstraceCallBack() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				MonthRankListVo listVo= ((MonthRankListBody)resultBody).getBody();
				if (listVo==null) {
					return;
				}
				if (!StringUtil.isEmpty(listVo.getUrl())) {
					bigPhoto.setImageURI(listVo.getUrl());
				}
				if (!StringUtil.isEmpty(listVo.getDes())) {
					tvRule.setText(listVo.getDes());
				}
				// A null or empty detail list leaves the current pages as they are. Otherwise the
				// list is refilled and the adapter notified before the last page is selected, so
				// that page exists when selected.
				if (listVo.getDetail()!=null&&listVo.getDetail().size()>0) {
					voList.clear();
					voList.addAll(listVo.getDetail());
					mViewPagerAdapter.notifyDataSetChanged();
					viewPager.setCurrentItem(voList.size()-1);
				}
			}
		});
	}
}
