/*
 * Shows a dropdown popup listing three fixed sex-filter labels, highlights the row whose position
 * matches the index passed in, and reports a tapped row's position and label through
 * SexSelectListen. The constructor fills mList before inflating the view, because the adapter
 * built in initView is bound to that list. showMoreMenu creates the PopupWindow on its first call,
 * reuses it after that, and anchors it below the given view. Closing the popup, either by tapping
 * a row or by tapping the outside area, ends in the listener's onDismiss.
 */
package com.torbetra.longtutu.pubUse.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.obnovan.base.utils.OnClickLimitListener;
import com.torbetra.longtutu.R;

import java.util.ArrayList;
import java.util.List;

public class PopSex2WindownUtil {

    public PopupWindow menu;
    public View vPopupWindowView;
    private Context context;
    private ListView mListView;
    private QuickAdapter mAdapter;
    private List<String> mList = new ArrayList<String>();
    private SexSelectListen pcSelectCallback;
    /**
     * Selected position kept as a decimal string, compared as text against each row's position.
     */
    private String mSexID = "0";

    public PopSex2WindownUtil(Activity context, String sexIndex, SexSelectListen pcSelectCallback) {
        this.context = context;
        this.pcSelectCallback = pcSelectCallback;
        mSexID = sexIndex;
        // Order matters: initView binds the adapter to mList, so the labels must already be in it.
        initData();
        initView();
    }

    private void initData() {
        mList.clear();
        mList.add("不限男女");
        mList.add("只看男生");
        mList.add("只看女生");
    }

    private void initView() {
        vPopupWindowView = LayoutInflater.from(context).inflate(R.layout.pop_select_sex_2, null, false);
        mListView = (ListView) vPopupWindowView.findViewById(R.id.lv);
        setListVIew();

        // Tapping the area outside the list closes the popup without reporting a choice.
        vPopupWindowView.findViewById(R.id.other_view).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                disMissMenu();
            }
        });
    }

    private void setListVIew() {
        // Later calls keep the existing adapter and only refresh it from mList.
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<String>(context, R.layout.item_main_select_province, mList) {
                @Override
                protected void convert(BaseAdapterHelper helper, String item) {
                    helper.setText(R.id.name_tv, item);
                    // An exact string match is needed, so "1" highlights the second row, while
                    // "01" or "7" highlights none.
                    if (String.valueOf(helper.getPosition()).equals(mSexID)) {
                        helper.setVisible(R.id.select_img, true);
                        helper.setTextColorRes(R.id.name_tv, R.color.color_common);
                    } else {
                        helper.setVisible(R.id.select_img, false);
                        helper.setTextColorRes(R.id.name_tv, R.color.app_font_1);
                    }
                }
            };
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position is the reported id, so tapping the third row sends "2" with the
                    // third label; mSexID is not changed here.
                    pcSelectCallback.SelectSure(String.valueOf(i),mList.get(i));
                    disMissMenu();
                }
            });
        } else {
            mAdapter.replaceAll(mList);
        }
    }

    protected void disMissMenu() {
        // Does nothing before showMoreMenu has run or once the popup is already closed, so both
        // close paths can call it.
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
        }
    }

    public void showMoreMenu(View parent) {
        if (menu == null) {
            // The last argument makes the popup focusable so it receives touch and key input.
            menu = new PopupWindow(vPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        menu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
        // A background drawable lets the focusable popup be closed by an outside touch or by Back.
        menu.setBackgroundDrawable(new BitmapDrawable());
        menu.setAnimationStyle(R.style.FadeInOut);
        menu.setFocusable(true);
        menu.update();
        menu.showAsDropDown(parent);
        // PopupWindow holds one dismiss listener, so this is the one that runs on each close; a
        // null callback is skipped.
        menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (pcSelectCallback != null) {
                    pcSelectCallback.onDismiss();
                }
            }
        });
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * SelectSure gets the row position as a string plus its label; onDismiss runs whenever the
     * popup closes.
     */
    public interface SexSelectListen {
        void SelectSure(String sexId,String sexName);

        void onDismiss();
    }
}
