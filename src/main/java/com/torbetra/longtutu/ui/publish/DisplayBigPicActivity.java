/*
 * Shows the images passed in through the launching intent as a swipeable full-screen pager and
 * returns the edited list to the caller. The "type" extra picks the mode. In mode 0 the user
 * deletes pages and the shortened list is reported back. In mode 1 the user toggles each image's
 * selected flag up to a cap, then either finishes with only the chosen images or hands back the
 * whole list with updated flags. The pager adapter reads picVoList directly, and index follows the
 * visible page so the title, select icon and delete button all act on the same item.
 */
package com.torbetra.longtutu.ui.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.pic_select.ImageItem;
import com.obnovan.base.widgets.HackyViewPager;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.database.UserDataManager;

import java.util.ArrayList;

public class DisplayBigPicActivity extends TopBarBaseActivity {

    /**
     * Count of images at launch; backResult compares it with the current size to tell whether
     * anything was deleted.
     */
    private int picSize;
    private TextView tvNum;
    private TextView tvOk;
    private ImageView ivSelect;
    private HackyViewPager mViewPager;
    private PicPageAdapter mAdapter;
    private ImageView ivDelete;
    private int type = 0; // 0 删除 1选择
    private ArrayList<ImageItem> picVoList = new ArrayList<ImageItem>();
    /**
     * Position of the visible page, seeded from the "index" extra and updated on every swipe.
     */
    private int index ;
    /**
     * Filled only when OK is tapped in select mode, from the items whose flag is 1.
     */
    private ArrayList<ImageItem> selectedPicList = new ArrayList<ImageItem>() ;
    /**
     * Running count of selected images, seeded from the caller's "selectSize" extra and adjusted
     * only by changeRightSelect; it is not recounted from picVoList, yet it alone gates both the
     * cap and the OK button.
     */
    private int selectSize ;
    private int MAX_PIC_COUNTS = 9 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent() ;
        if(intent !=null) {
        	MAX_PIC_COUNTS = getIntent().getIntExtra(PicSelectedActivity.MAXSELECT,MAX_PIC_COUNTS) ;
            selectSize = getIntent().getIntExtra("selectSize", 0);
            picVoList = (ArrayList<ImageItem>) intent
                    .getSerializableExtra("pic_data");
            index = intent.getIntExtra("index", 0);
            type = intent.getIntExtra("type", 0);
            // With a missing or empty list initView is skipped, so no views or listeners are set
            // up.
            if (picVoList != null && picVoList.size() > 0) {
                picSize = picVoList.size();
                initView();
            }
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        if (type == 1) {
            ivSelect = (ImageView) findViewById(R.id.iv_select);
            ivSelect = (ImageView) findViewById(R.id.iv_select);
            ivSelect.setVisibility(View.VISIBLE);
            tvOk = (TextView) findViewById(R.id.tv_ok);
            tvNum = (TextView) findViewById(R.id.tv_num);
            tvNum.setText("" + selectSize);
            View viewBottom = findViewById(R.id.rl_bottom);
            viewBottom.setVisibility(View.VISIBLE);
            ivSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deselecting is always allowed, but selecting is refused once selectSize has
                    // reached the cap; with a cap of 9 and 9 selected, the next tap shows a toast
                    // and returns before the flag or count change.
                    if (1 == picVoList.get(index).getIsSelected()) {
                    	picVoList.get(index).setIsSelected(0);
                    } else {
                    	if(selectSize>=MAX_PIC_COUNTS) {
                    		ToastTools.showToast(UserDataManager.mContext, "最多只能选择"+MAX_PIC_COUNTS+"张图片") ;
                    		return ;
                    	}
                    	picVoList.get(index).setIsSelected(1);
                    }
                    // Passing the new flag makes the counter move by one in the matching
                    // direction.
                    changeRightSelect(picVoList.get(index).getIsSelected());
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (selectSize<=0) {
                        ToastTools.showToast(UserDataManager.mContext, "请选择图片");
                    } else {
                    	Intent intent = new Intent() ;
                    	intent.putExtra("isFinish", true);
                    	// Flagged items are collected in list order; "isFinish" true tells
                    	// PicSelectedActivity to forward this result and close as well.
                    	for(int i = 0 ; i < picVoList.size() ; i ++) {
                    		if(1 == picVoList.get(i).getIsSelected()) {
                    			selectedPicList.add(picVoList.get(i)) ;
                    		}
                    	}
                        intent.putExtra("list", selectedPicList);
                         setResult(RESULT_OK, intent);
                         finish() ;
                    }
                }
            });
        } else {
            ivDelete = (ImageView) findViewById(R.id.iv_delete);
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deletePic();
                }
            });
        }
        // The top-left button takes the same result path as the system back key.
        ImageView btn_back = (ImageView) findViewById(R.id.btn_left);
        btn_back.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
               backResult() ;
            }
        });
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mAdapter = new PicPageAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(index);
        // Keeps up to four pages on each side alive, so nearby images stay loaded while swiping.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                changeTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The page listener is attached after setCurrentItem, so the first page's title and icon
        // come from this call.
        changeTitle();
    }

    /**
     * In delete mode the title is a one-based counter, so index 2 of 5 images shows "3/5". In
     * select mode it is a fixed caption, and the select icon is synced to the current item's flag.
     */
    private void changeTitle() {
        if (type == 0) {
            title.setText((index + 1) + "/" + picVoList.size());
        } else {
            title.setText("相机胶卷");
            if (1 == picVoList.get(index).getIsSelected()) {
                ivSelect.setImageResource(R.drawable.ic_pic_selected_bg);
            } else {
                ivSelect.setImageResource(R.drawable.ic_pic_unselected_bg);
            }
        }
    }
    private void changeRightSelect(int isSelect) {
    	 if (1 == isSelect) {
    		 selectSize ++ ;
             ivSelect.setImageResource(R.drawable.ic_pic_selected_bg);
    	 } else {
    		 selectSize -- ;
             ivSelect.setImageResource(R.drawable.ic_pic_unselected_bg);
    	 }
    	 tvNum.setText(""+selectSize);
    }

    /**
     * position is the last valid index before removal. With 3 images showing index 2, position is
     * 2; after removal 2 images remain and index steps back to 1. Removing the only remaining
     * image instead empties the list and closes through backResult.
     */
    private void deletePic() {
        int position = picVoList.size() - 1;
        if (position > 0) {
            picVoList.remove(index);
            // Because the adapter reports POSITION_NONE, this rebuilds every page, so the removed
            // image is not left on screen.
            mAdapter.notifyDataSetChanged();
            if (index == position) {
                index--;
            }
            mViewPager.setCurrentItem(index);
            changeTitle();
        } else {
            picVoList.clear();
            backResult() ;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_display_big_pic;
    }

    @Override
    protected String getViewTitle() {
        return null;
    }

    /**
     * Pages are built straight from picVoList, so its size and order are the pager's size and
     * order.
     */
    class PicPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return picVoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates a fresh view and loads the image from its local path as a file
            // URI.
            View item_view = inflater.inflate(R.layout.item_display_big_pic,
                    null);
            SimpleImageView photoView = (SimpleImageView) item_view
                    .findViewById(R.id.photo_view);
            // An empty path, as judged by StringUtil.isEmpty, is replaced with an empty string
            // rather than passed on as is.
            String url = "" ;
        	if (!StringUtil.isEmpty(picVoList.get(position).getImagePath())) {
        		url = picVoList.get(position).getImagePath() ;
        	}
            photoView.setImageURI("file:///" + url);
            container.addView(item_view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return item_view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager recreate all views after
            // notifyDataSetChanged, which deletion needs because later positions shift down.
            return POSITION_NONE;
        }
    }
    
    @Override
    public void onBackPressed() {
    	backResult() ;
    	super.onBackPressed();
    }
    
    /**
     * In delete mode "list" is added only if something was removed, such as launched with 5 and
     * now holding 4. In select mode the whole list with its flags goes back with "isFinish" false,
     * so the caller stays open and merges the flags.
     */
    private void backResult() {
    	Intent intent = new Intent();
    	if(type==0) {
    			if (picSize > picVoList.size()) {
    				intent.putExtra("list", picVoList);
    			}
    	} else {
    		intent.putExtra("isFinish", false);
    		intent.putExtra("list", picVoList);
    	}
        setResult(RESULT_OK, intent);
        finish();
    }
}
