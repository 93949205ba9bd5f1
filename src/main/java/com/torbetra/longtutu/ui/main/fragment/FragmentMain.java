/*
 * Builds the home screen as a pager of three child fragments under a tab strip, plus a search
 * button and an optional rank button. onCreate inflates the layout, and initTopBarContent wires
 * the pager, adapter, tabs and buttons onto it. The TYPE_ constants give the page order, which
 * indexes both mVideo_titles and mFragments. mCurPageIndex tracks the selected page for
 * getmCurPageIndex, and activity results that reach this fragment are passed on to every child
 * page.
 */
package com.torbetra.longtutu.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.obnovan.base.uibase.fragement.BaseFragment;
import com.obnovan.base.widgets.ForbidSlideViewPager;
import com.obnovan.base.widgets.PagerSlidingTabStrip;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.ui.main.MainActivity;
import com.torbetra.longtutu.ui.main.fragment.frist.FragmentDiscover;
import com.torbetra.longtutu.ui.main.fragment.frist.FragmentFollow;
import com.torbetra.longtutu.ui.main.fragment.frist.FragmentHot2;
import com.torbetra.longtutu.ui.search.SearchActivity;
import com.torbetra.longtutu.ui.userHome.rank.RankListActivity;
import com.torbetra.longtutu.vo.TitleVo;

import java.util.ArrayList;

/**首页界面
 * 
 *
 */
public class FragmentMain extends BaseFragment {

    /**
     * These page indexes must match the order in which titles and fragments are added in
     * initTopBarContent.
     */
    public static final int TYPE_DISCOVER = 0;//动态
    public static final int TYPE_HOT = 1;//热门
    public static final int TYPE_FOLLOW = 2;//关注

    UserInfoPreUtil userInfoUtil;

	protected LayoutInflater inflater;
	View fragmentView;
    private VideosPagerAdapter mVideosPageAdapter;
    private ForbidSlideViewPager videos_viewpager;
    private ArrayList<TitleVo> mVideo_titles;

    private ArrayList<Fragment> mFragments= new ArrayList<Fragment>();
    
    /**
     * Starts at TYPE_HOT to match the page chosen during setup, and changes only when the tab
     * strip reports a new selection.
     */
    private int mCurPageIndex = TYPE_HOT ;
    
    private PagerSlidingTabStrip videos_tabs;
    
	public int getmCurPageIndex() {
		return mCurPageIndex;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(getActivity());
		userInfoUtil = UserInfoPreUtil.getInstance(getActivity());
		// Inflated without a parent here in onCreate, so the view exists before any of this
		// fragment's view callbacks run.
		fragmentView = inflater.inflate(getLayoutId(), null);
	}

	/* (non-Javadoc)
	 * @see com.obnovan.base.uibase.fragement.BaseFragment#getLayoutId()
	 */
    @Override
    public int getLayoutId() {
        return R.layout.fr_main_page;
    }

    @Override
    public void initTopBarContent(View fragmentView) {
    	//top_bar
    	videos_tabs = (PagerSlidingTabStrip) fragmentView.findViewById(R.id.videos_tabs);
        videos_viewpager = (ForbidSlideViewPager) fragmentView.findViewById(R.id.videos_viewpager);
        // With three pages, a limit of 2 keeps every page in range of the shown one; for example,
        // from page 0 both pages 1 and 2 stay within two steps.
        videos_viewpager.setOffscreenPageLimit(2);
        // The pager neither saves nor restores its own state, so after recreation the selected
        // page comes from setCurrentItem below and not from a saved index.
        videos_viewpager.setSaveEnabled(false);
        videos_viewpager.setPagingEnabled(true);
        mVideo_titles = new ArrayList<TitleVo>();
        mVideo_titles.add(new TitleVo("动态", false));
        mVideo_titles.add(new TitleVo("热门", false));
        mVideo_titles.add(new TitleVo("关注", false));

        mFragments.add(new FragmentDiscover());
        mFragments.add(new FragmentHot2());
        mFragments.add(new FragmentFollow());

        mVideosPageAdapter = new VideosPagerAdapter(getChildFragmentManager());
		videos_viewpager.setAdapter(mVideosPageAdapter);
		videos_tabs.setDoubleClickTab(new PagerSlidingTabStrip.DoubleClickTab() {
            @Override
            public void DoubleClickedTab(int position) {
            }
        });
		videos_tabs.setViewPager(videos_viewpager);
        // This is called before the listener below is set, so this first selection does not pass
        // through onPageSelected. mCurPageIndex already holds TYPE_HOT from its initial value.
        setCurrentItem(TYPE_HOT);
        
        videos_tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int positon) {
				mCurPageIndex = positon;
				// Only the discover page passes true as the first argument to setPubMenuShow; hot,
				// follow and any other index pass false.
				switch (positon) {
				case TYPE_DISCOVER:
					((MainActivity) mActivity).setPubMenuShow(true,false);
					break;
				default:
					((MainActivity) mActivity).setPubMenuShow(false,false);
					break;
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
        });

        //左右按钮
        btn_left = (ImageButton) fragmentView.findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, SearchActivity.class);
                startActivity(intent);
            }
        });
    	btn_right = (ImageButton) fragmentView.findViewById(R.id.btn_right);
        // The right button is optional in the layout; without it, only the search button gets a
        // handler.
        if(btn_right != null){
        	btn_right.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			Intent intent = new Intent(mActivity,RankListActivity.class);
        			mActivity.startActivity(intent);
        		}
        	});
        }
    }

    public class VideosPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.MutileViewProvider {

        public VideosPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public TitleVo getPageTabData(int position) {
            // getCount follows mVideo_titles and getItem follows mFragments, so both lists must
            // have the same length. With 3 titles and 3 fragments, positions 0 to 2 are valid.
            return mVideo_titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mVideo_titles.size();
        }
    }
    
    private void setCurrentItem(int index){
    	// The call is ignored before initTopBarContent has found the pager, and for any index of
    	// mFragments.size() or more, such as 3 when there are three pages.
    	if(videos_viewpager != null && index < mFragments.size()){
    		videos_viewpager.setCurrentItem(index);
    		
    	}
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mFragments != null){
			// Every page receives each result whatever its requestCode, so each page must ignore
			// codes it did not request.
			for(int i = 0 ; i<mFragments.size();i++){
				mFragments.get(i).onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
