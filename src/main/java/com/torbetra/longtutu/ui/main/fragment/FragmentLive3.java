/*
 * Shows a list of video entries and opens the tapped entry through LiveEnter. It hands the base
 * class the layout, title, list, request type string and row hooks. voList is the same list object
 * returned by getViewListData, so each row reads whatever that list holds when the row is bound or
 * clicked.
 */
package com.torbetra.longtutu.ui.main.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnovan.base.uibase.fragement.RefreshingListLazyBaseFragment;
import com.obnovan.base.utils.OnClickLimitListener;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.prefUser.UserInfoTrasformUtil;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.live.wrap.LiveEnter;
import com.torbetra.longtutu.ui.widget.CircleImageView;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.ArrayList;
import java.util.List;

/**直播界面
 * 
 *
 */
public class FragmentLive3 extends RefreshingListLazyBaseFragment{
	/**
	 * Row binding and clicks index into this list by row position, so it must hold at least
	 * position+1 entries whenever a row is bound or tapped.
	 */
	private ArrayList<VideoVo> voList = new ArrayList<VideoVo>();

    @Override
    public int getLayoutId() {
        return R.layout.fr_live;
    }
	
	@Override
	public List getViewListData() {
		return voList;
	}

	@Override
	protected String getViewTitle() {
		return mActivity.getResources().getString(R.string.main_page_live);
	}

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Clearing first means a repeated call still leaves only one list in the container, and
        // that list fills the container both ways.
        containerView.removeAllViews();
        containerView.addView(listView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
    }

	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		// Ignores convertView and inflates a fresh row every time, so initCustomCovertView never
		// sees text or images left from another row.
		return inflater.inflate(R.layout.item_live_ing, null);
	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		CircleImageView headSimg = (CircleImageView) convertView.findViewById(R.id.head_simg);
		ImageView coverSimg = (ImageView) convertView.findViewById(R.id.cover_simg);
		TextView nameTv = (TextView) convertView.findViewById(R.id.name_tv);
		TextView typeTv = (TextView) convertView.findViewById(R.id.type_tv);
		TextView locationTv = (TextView) convertView.findViewById(R.id.location_tv);
		TextView watchCountTv = (TextView) convertView.findViewById(R.id.watch_count_tv);
		
		VideoVo video = voList.get(position);
		Glide.with(getActivity()).load(video.getPhoto()).into(headSimg);
		Glide.with(getActivity()).load(video.getUrl()).into(coverSimg);
		nameTv.setText(video.getNickname());
		watchCountTv.setText(video.getOpt4());
		PublicUtils.setTextWithEmptyGone(watchCountTv, video.getOpt4());
		locationTv.setText(UserInfoTrasformUtil.getTrasformCity(video.getCity1(),video.getCity2(),mActivity));
		// Only videotype "1" and "2" set the label, and the string-first equals also copes with
		// null; any other value leaves typeTv as the freshly inflated row had it.
		if("1".equals(video.getVideotype())) {
			typeTv.setText("直播");
		} else if("2".equals(video.getVideotype())) {
			typeTv.setText("回放");
		}
		convertView.findViewById(R.id.ll).setOnClickListener(new OnClickLimitListener() {
            /**
             * 重写连续点击事件
             *
             * @param v
             */
            @Override
            public void onClickLimit(View v) {
                // voList is read when the click arrives rather than using the video captured
                // above, so the entry opened is whatever sits at this position at tap time.
                LiveEnter.getInstance(mActivity).enterVideo(voList.get(position), new LiveEnter.DeleteDelegate() {
                    @Override
                    public void videoDeleted(VideoVo videoVo) {

                    }
                });
            }
        });
	}

	@Override
	public String getCustomRequestType() {
		return "F00.36";
	}
}
