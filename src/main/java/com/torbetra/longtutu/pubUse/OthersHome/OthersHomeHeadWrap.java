/*
 * Fills the header of another user's home page from a UserVo: level badge, dream count, ID,
 * location, follow and fan counts, and a horizontal strip of photos. The constructor only gives
 * the photo RecyclerView a horizontal layout manager. initHeadTopView must be called next to look
 * up the other views, set their text and click handlers, and create an AdapterPhotoRecycler over a
 * copy of the user's photos. updateUsreFansNum refreshes just the fan count, and it has an effect
 * only after initHeadTopView has run with a non-null user.
 */
package com.torbetra.longtutu.pubUse.OthersHome;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.MyLayoutManager;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.publicUse.PicAndVideoActivity;
import com.torbetra.longtutu.ui.userHome.UserFansActivity;
import com.torbetra.longtutu.ui.userHome.UserFollowedActivity;
import com.torbetra.longtutu.vo.photo.PhotoVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;

/**
 * 用户信息展示，展示用户的信息的头部封装代码
 */
public class OthersHomeHeadWrap {


    /**
     * Root of the header layout; every view is looked up inside it.
     */
    private View mHeadView;

    private Activity mActivity;


    /**
     * 用户照片显示
     */
    private RecyclerView photo_view;

    AdapterPhotoRecycler mAdapterRecycler;

    ArrayList<PhotoVo> photoVos;
    MyLayoutManager mLayoutManager;

    /**
     * 头部显示控件
     */


    private ImageView iv_user_level;

    private TextView tv_dream_times, tv_id, tv_addr;

    private TextView tv_follow_num, tv_fans_num;

    private LinearLayout ll_follow, ll_fans;

    /**
     * This is the most recently shown user. The follow and fan click handlers read it when tapped,
     * so a later updateUsreFansNum also changes the userid and sex they send.
     */
    private UserVo userVo;


    public OthersHomeHeadWrap(Activity activity, View headView) {
        this.mActivity = activity;
        this.mHeadView = headView;

        mLayoutManager = new MyLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        photo_view = (RecyclerView) mHeadView.findViewById(R.id.photo_view);

        // Set here so the strip already has a layout manager when initRecyclerView attaches its
        // adapter.
        photo_view.setLayoutManager(mLayoutManager);
    }


    public void initHeadTopView(UserVo uservo) {

        this.userVo = uservo;

        // With a null user, nothing is bound and the photo strip gets no adapter.
        if (userVo != null) {

            //////////头部显示
            iv_user_level = (ImageView) mHeadView.findViewById(R.id.iv_user_level);
            PublicUtils.setLevelLable(iv_user_level, userVo.getUsertype(), userVo.getSex(), userVo.getLevel());

            tv_dream_times = (TextView) mHeadView.findViewById(R.id.tv_dream_times);
            tv_dream_times.setText("已筑梦" + userVo.getFinish() + "次");

            tv_id = (TextView) mHeadView.findViewById(R.id.tv_id);
            tv_id.setText("ID:" + userVo.getUserid());

            tv_addr = (TextView) mHeadView.findViewById(R.id.tv_addr);
            // Both parts are joined with · whenever either is non-empty, so a missing part still
            // shows as its raw value: city1 "A" with an empty city2 gives "A·". 未知 appears only
            // when both are empty.
            if (!StringUtil.isEmpty(userVo.getCity1()) || !StringUtil.isEmpty(userVo.getCity2())) {
                tv_addr.setText(userVo.getCity1() + "·" + userVo.getCity2());
            } else {
                tv_addr.setText("未知");
            }

            ll_follow = (LinearLayout) mHeadView.findViewById(R.id.ll_follow);
            ll_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(mActivity, UserFollowedActivity.class);
                    it.putExtra("userid", userVo.getUserid());
                    it.putExtra("sex", userVo.getSex());
                    mActivity.startActivity(it);
                }
            });

            tv_follow_num = (TextView) mHeadView.findViewById(R.id.tv_follow_num);
            tv_follow_num.setText(userVo.getFriends());

            ll_fans = (LinearLayout) mHeadView.findViewById(R.id.ll_fans);
            ll_fans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(mActivity, UserFansActivity.class);
                    it.putExtra("userid", userVo.getUserid());
                    it.putExtra("sex", userVo.getSex());
                    mActivity.startActivity(it);
                }
            });


            tv_fans_num = (TextView) mHeadView.findViewById(R.id.tv_fans_num);
            tv_fans_num.setText(userVo.getFans());


            initRecyclerView();
        }

    }


    /**
     * Builds a new list and adapter on every call, so calling initHeadTopView again replaces the
     * previous adapter rather than updating it.
     */
    private void initRecyclerView() {

        //////////照片区域
        photoVos = new ArrayList<PhotoVo>();
        // Photos are copied into a new ArrayList, so the adapter's list is separate from the
        // UserVo's own list; null or empty photos give an empty strip.
        if (userVo != null && userVo.getPhotos() != null && userVo.getPhotos().size() > 0) {
            photoVos.addAll(userVo.getPhotos());
        }

        mAdapterRecycler = new AdapterPhotoRecycler(mActivity, photoVos);

        photo_view.setAdapter(mAdapterRecycler);

        //添加照片项的监听器
        mAdapterRecycler.setItemPhotoClicListener(new AdapterPhotoRecycler.ItemPhotoClick() {
            @Override
            public void photoItemClick(int position) {
                Intent intent = new Intent();
                intent.setClass(mActivity, PicAndVideoActivity.class);
                // The whole photo list is sent with the tapped index, so the viewer can open at
                // that photo. Because the list goes in as a Serializable extra, every PhotoVo in
                // it must serialize.
                intent.putExtra("pic_data", photoVos);
                intent.putExtra("pic_index", position);
                mActivity.startActivity(intent);
            }
        });

    }

    public void updateUsreFansNum(UserVo vo) {
        // Nothing happens before initHeadTopView has bound the header or when vo is null;
        // otherwise vo replaces the stored user that the click handlers read.
        if (tv_fans_num != null && vo != null) {
            userVo = vo;
            tv_fans_num.setText(userVo.getFans());
        }
    }

}
