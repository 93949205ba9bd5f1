/*
 * Builds the emoji panel: inflates a root layout holding a ViewPager, turns each of three
 * drawable-id arrays into a GridView page with its own EmojiGridViewlAdapter, and hides the page
 * indicator. Each adapter reports clicks back here, and OnItemImageViewChecked passes the resource
 * entry name to the InterfaceEmojiViewDelegate, which CommonInputBar implements to insert the
 * emoji. UpdateView rebuilds every grid's adapter with nine columns in landscape or six in
 * portrait.
 */
package com.torbetra.longtutu.pubUse.keyboard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.widgets.viewpageindicator.CirclePageIndicator;
import com.torbetra.longtutu.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiView implements OnItemImageViewCheckedListener{

	private ViewPager mViewPagerNormal;
	private CirclePageIndicator mPageIndicatorNormal;
	private ViewGroup mLayoutEmoji;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Grows by three grids on every initEmojiView call; CommonInputBar calls it again after the
	 * constructor, so six grids end up here, three from the earlier layout.
	 */
	List<GridView> mGridViews = new ArrayList<>();


	/**
	 * Each page ends with the delete drawable, whose entry name the input bar treats as a
	 * backspace.
	 */
	private int[] EMOJI_TAB_TWO_PAGE_ONE = {
        R.drawable.a1001a, R.drawable.a1002a, R.drawable.a1003a,
        R.drawable.a1004a, R.drawable.a1005a,
        R.drawable.a1006a,
        R.drawable.a1007a, R.drawable.a1008a,
        R.drawable.a1009a, R.drawable.a1010a, R.drawable.a1011a,
        R.drawable.a1012a, R.drawable.a1013a,
        R.drawable.a1014a,
        R.drawable.a1015a, R.drawable.a1016a,
        R.drawable.a1017a,
        R.drawable.common_chat_emoji_delete
	                                                   };

	private int[] EMOJI_TAB_TWO_PAGE_TWO = {
        R.drawable.a1018a, R.drawable.a1019a, R.drawable.a1020a,
        R.drawable.a1021a, R.drawable.a1022a, R.drawable.a1023a,
        R.drawable.a1024a, R.drawable.a1025a,
        R.drawable.a1026a,
        R.drawable.a1027a, R.drawable.a1028a,
        R.drawable.a1029a, R.drawable.a1030a, R.drawable.a1031a,
        R.drawable.a1032a, R.drawable.a1033a, R.drawable.a1034a,
        R.drawable.common_chat_emoji_delete
	                                                   };

	private int[] EMOJI_TAB_TWO_PAGE_THREE = {
        R.drawable.a1035a,
        R.drawable.a1036a, R.drawable.a1037a, R.drawable.a1038a,
        R.drawable.a1039a, R.drawable.a1040a, R.drawable.a1041a, R.drawable.a1042a,
        R.drawable.a1043a, R.drawable.a1044a, R.drawable.a1045a,
        R.drawable.a1046a, R.drawable.a1047a, R.drawable.a1048a,
        R.drawable.a1049a, R.drawable.a1050a,
        R.drawable.common_chat_emoji_delete
	                                                   };

	private InterfaceEmojiViewDelegate	commonEmojiViewDelegate;

	public View getEmojiView() {
		return mLayoutEmoji;
	}

	public void initEmojiView() {
		// Each call inflates a fresh layout and replaces mLayoutEmoji, so getEmojiView returns the
		// layout from the latest call.
		mLayoutEmoji = (ViewGroup) inflater.inflate(R.layout.emoji_layout_root_sub, null);
		mViewPagerNormal = (ViewPager) mLayoutEmoji.findViewById(R.id.pagerView);
		mPageIndicatorNormal = (CirclePageIndicator) mLayoutEmoji.findViewById(R.id.indicatorView);
        mPageIndicatorNormal.setVisibility(View.GONE);
		setEmoticonTabOne();
	}


	public EmojiView(Context context, InterfaceEmojiViewDelegate commonEmojiViewDelegate) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.commonEmojiViewDelegate = commonEmojiViewDelegate;
		// Runs once here; CommonInputBar runs it a second time before building its popup from
		// getEmojiView.
		initEmojiView();
	}

	private void setEmoticonTabOne() {
		List<int[]> data = new ArrayList<int[]>();
		data.add(EMOJI_TAB_TWO_PAGE_ONE);
		data.add(EMOJI_TAB_TWO_PAGE_TWO);
		data.add(EMOJI_TAB_TWO_PAGE_THREE);
		mViewPagerNormal.setAdapter(getEmojiPagerAdapter(data));
	}

	public void UpdateView(int Orientation) {
		// 0 means landscape and 1 portrait, matching CommonInputBar.UpdateView; other values
		// change nothing.
		if(Orientation == 0) {
			//横屏
			if (mViewPagerNormal != null) {
			    for(int i = 0; i < mGridViews.size(); i++){
			        setGridColumns(i, 9);
			    }
			}
		} else if(Orientation == 1) {
			//竖屏
			if(mGridViews != null) {
			    for(int i = 0; i < mGridViews.size(); i++){
			        setGridColumns(i, 6);
			    }
			}
		}		
	}

	private void setGridColumns(int i, int columns) {
		int[][] pages = {EMOJI_TAB_TWO_PAGE_ONE, EMOJI_TAB_TWO_PAGE_TWO, EMOJI_TAB_TWO_PAGE_THREE};
		GridView gv = mGridViews.get(i);
		gv.setNumColumns(columns);
		// The index is taken modulo three because the grid list can hold more than three entries,
		// e.g. grid 4 gets page two's array; a new adapter is needed since cell width depends on
		// the column count.
		EmojiGridViewlAdapter ea = new EmojiGridViewlAdapter(context, pages[i % pages.length], columns, R.dimen.comment_input_emoji_padding);
		ea.setOnItemImageViewCheckedListener(this);
		gv.setAdapter(ea);
	}

	private EmojiPagerAdapter getEmojiPagerAdapter(List<int[]> sourceList) {
	    List<View> Viewslist = new ArrayList<View>();
	    for(int i = 0; i < sourceList.size(); i++){
	        View v = inflater.inflate(R.layout.emoji_page_layout, null);
	        GridView gv = (GridView) v.findViewById(R.id.gv_emoji);
	        // Six columns on first build, the same count UpdateView uses for portrait.
	        gv.setNumColumns(6);
	        EmojiGridViewlAdapter ea = new EmojiGridViewlAdapter(context, sourceList.get(i), 6, R.dimen.comment_input_emoji_padding);	        
	        gv.setAdapter(ea);
	        // 10 dp row gap converted to pixels for this device.
	        gv.setVerticalSpacing(DeviceInfoUtil.dip2px(context, 10));
	        ea.setOnItemImageViewCheckedListener(this);
	        mGridViews.add(gv);
	        Viewslist.add(v);		
	    }
		return new EmojiPagerAdapter(Viewslist);
	}

    @Override
    public void OnItemImageViewChecked(String itemResName) {
        // Forwards the entry name unchanged, delete included.
        commonEmojiViewDelegate.inputBoxAddEmoji(itemResName);        
    }

}
