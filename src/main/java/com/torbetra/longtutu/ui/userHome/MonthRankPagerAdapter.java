/*
 * Builds one ViewPager page for each monthly rank entry. Each page inflates its own layout and
 * fills it with the month header, score, rank, money, fans and integral, using fallback text for
 * empty values. Each page also shows a status label and a grid of top users served by the inner
 * GvUserAdapter. instantiateItem adds the page view to the pager and returns that same view as the
 * page key, and destroyItem removes it again. The list is held by reference, so its owner must
 * call notifyDataSetChanged after changing it.
 */
package com.torbetra.longtutu.ui.userHome;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.MonthRank.MonthRankVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;

public class MonthRankPagerAdapter extends PagerAdapter {
    Activity mAct;
    private ArrayList<MonthRankVo> voList;
    public MonthRankPagerAdapter(Activity mAct, ArrayList<MonthRankVo> list) {
        this.mAct = mAct;
        voList=list;
    }

    @Override
    public int getCount() {
        return voList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Works because instantiateItem returns the page view itself as the key object.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View arg0, int position) {
        final MonthRankVo vo=voList.get(position);
        View view = View.inflate(mAct, R.layout.item_month_rank, null);
        TextView tvMonth = view.findViewById(R.id.tv_month);
        tvMonth.setText(vo.getDate()+"实时  TOP10");
        GridView gvUser = view.findViewById(R.id.gv_user);
        // Each page gets its own grid adapter; a null user list is handled there as zero cells.
        gvUser.setAdapter(new GvUserAdapter(vo.getUsers()));
        TextView tvMonthSorce = view.findViewById(R.id.tv_month_sorce);
        if (!StringUtil.isEmpty(vo.getMark())) {
            tvMonthSorce.setText(vo.getMark());
        } else {
            tvMonthSorce.setText("0");
        }
        TextView tvMonthRank = view.findViewById(R.id.tv_month_rank);
        // Unlike the other fields, a missing rank shows a placeholder text instead of "0".
        if(!StringUtil.isEmpty(vo.getIndex())){
            tvMonthRank.setText(vo.getIndex());
        } else {
            tvMonthRank.setText("暂无排名");
        }
        TextView tvDreamMoney = view.findViewById(R.id.tv_dream_money);
        if (!StringUtil.isEmpty(vo.getMoney())) {
            tvDreamMoney.setText(vo.getMoney());
        } else {
            tvDreamMoney.setText("0");
        }

        TextView tvRecommendNum = view.findViewById(R.id.tv_recommend_num);
        if (!StringUtil.isEmpty(vo.getFans())) {
            tvRecommendNum.setText(vo.getFans());
        } else {
            tvRecommendNum.setText("0");
        }

        TextView tvRankNum = view.findViewById(R.id.tv_rank_num);
        if (!StringUtil.isEmpty(vo.getIntegral())) {
            tvRankNum.setText(vo.getIntegral());
        } else {
            tvRankNum.setText("0");
        }

        TextView tvFastAtList = view.findViewById(R.id.tv_fast_at_list);
        tvFastAtList.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                mAct.startActivity(new Intent(mAct, BrokerageRankActivity.class));
            }
        });

        TextView tvReceive = view.findViewById(R.id.tv_receive);
        // Only the statuses "-1", "1" and "2" set a label; any other value leaves the layout's
        // default text.
        if ("-1".equals(vo.getStatus())) {
            tvReceive.setText("未上榜，不可领取");
        } else if ("1".equals(vo.getStatus())) {
            tvReceive.setText("奖金待发放");
        } else if ("2".equals(vo.getStatus())) {
            // The bonus value is inserted into the text as it is, for example "50" appears between
            // the two phrases.
            tvReceive.setText("已发放奖金"+ vo.getBonus() +"龙币");
        }

        ((ViewPager) arg0).addView(view);
        return view;
    }

    /**
     * Inner, non-static class, so it reaches the enclosing adapter's mAct for inflating rows and
     * opening user pages.
     */
    class GvUserAdapter extends BaseAdapter {
        ArrayList<UserVo> list;

        public GvUserAdapter(ArrayList<UserVo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list reports zero cells, so getItem and getView are never asked for a
            // position.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0, so ids are not used to tell cells apart.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches view lookups only for new cells; recycled cells reuse their
            // ViewHolder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mAct).inflate(R.layout.item_month_rank_user, null);
                holder = new ViewHolder();
                holder.userPhoto = (SimpleImageView) convertView.findViewById(R.id.user_photo);
                holder.ivUserLevel = (ImageView) convertView.findViewById(R.id.iv_user_level);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final UserVo vo=list.get(position);

            holder.userPhoto.setImageURI(vo.getPhoto());
            PublicUtils.setLevelLable(holder.ivUserLevel, vo.getLevel());
            // The listener is rebound on every call, so a recycled cell opens the profile of the
            // user it now shows.
            convertView.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    PublicUtils.goUserHome(mAct, vo.getUserid());
                }
            });
            return convertView;
        }

        // 控件占位符
        class ViewHolder {
            SimpleImageView userPhoto;
            ImageView ivUserLevel;
        }



    }
}
