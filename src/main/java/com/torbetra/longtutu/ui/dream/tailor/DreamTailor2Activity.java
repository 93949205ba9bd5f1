/*
 * Hosts two DreamTailorFragment pages in a ViewPager, built with a "type" argument of 0 for the
 * artist tab and 1 for the model tab. Tapping a tab header and swiping both end in setCurrentItem
 * and setTitleView, so the page and the highlighted header stay in step. onCreate must find the
 * views and fill mFragments before setViewPager runs, because the pager reference has to exist and
 * the adapter's getCount and getItem read that list.
 */
package com.torbetra.longtutu.ui.dream.tailor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.ui.dream.fragment.DreamTailorFragment;

import java.util.ArrayList;

public class DreamTailor2Activity extends TopBarBaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private ImageView mArtistImg;
    private ImageView mModelImg;

    private TextView mArtistTv;
    private TextView mModelTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        initData();

        setViewPager();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.artist_ll).setOnClickListener(this);
        findViewById(R.id.model_ll).setOnClickListener(this);

        mArtistImg = (ImageView) findViewById(R.id.artist_img);
        mModelImg = (ImageView) findViewById(R.id.model_img);

        mArtistTv = (TextView) findViewById(R.id.artist_tv);
        mModelTv = (TextView) findViewById(R.id.model_tv);
    }

    /**
     * Each fragment gets its own Bundle; the list order, artist then model, fixes the page indexes
     * 0 and 1 that onClick and setTitleView rely on.
     */
    private void initData() {
        DreamTailorFragment artistFra = new DreamTailorFragment();
        DreamTailorFragment modelFra = new DreamTailorFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        artistFra.setArguments(bundle);
        
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        modelFra.setArguments(bundle1);

        mFragments.add(artistFra);
        mFragments.add(modelFra);
    }

    private void setViewPager() {
        // 设置adapter 对滑动页面的管理和初始化
        FragmentPagerAdapter mFrPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewPager.setAdapter(mFrPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        // Starts on the artist page with its header highlighted.
        setCurrentItem(0);
        setTitleView(0);
    }

    /**
     * Dims both headers to alpha 76 of 255, about 30 percent, with the 30-percent black text
     * color, then raises the selected one to full alpha and black text; a position at or beyond
     * the page count changes nothing.
     */
    private void setTitleView(int position){
        if (position < mFragments.size()) {
            mArtistImg.setAlpha(76);
            mModelImg.setAlpha(76);

            mArtistTv.setTextColor(getResources().getColor(R.color.app_black_30));
            mModelTv.setTextColor(getResources().getColor(R.color.app_black_30));
            switch (position){
                case 0:
                    mArtistImg.setAlpha(255);
                    mArtistTv.setTextColor(getResources().getColor(R.color.app_black));
                    break;
                case 1:
                    mModelImg.setAlpha(255);
                    mModelTv.setTextColor(getResources().getColor(R.color.app_black));
                    break;
            }
        }
    }

    private void setCurrentItem(int item) {
        // Ignores a missing pager or an index past the last page.
        if (mViewPager != null && item < mFragments.size()) {
            mViewPager.setCurrentItem(item);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_dream_tailor_2;
    }

    @Override
    protected String getViewTitle() {
        // Fixed title text for the top bar.
        return "私人订制";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.artist_ll:
                setCurrentItem(0);
                setTitleView(0);
                break;
            case R.id.model_ll:
                setCurrentItem(1);
                setTitleView(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs after a swipe and after a programmatic page change, so the headers follow either one.
     */
    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        setTitleView(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
