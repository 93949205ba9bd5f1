/*
 * Shows the provinces from ProvinceCityInstance as a scrolling list in a drop-down popup, marking
 * the one whose id matches the given id. Tapping a row reports that province's id and name through
 * SelectListen.SelectSure at once and closes the popup, so there is no separate confirm step. The
 * constructor loads the data before it builds the view, because the adapter is created over mList
 * in setListView. showMoreMenu then creates the window lazily and shows it under an anchor view.
 */
package com.torbetra.longtutu.pubUse.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.obnovan.base.utils.OnClickLimitListener;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.ProvinceCity.PCBaseDate;
import com.torbetra.longtutu.vo.ProvinceCity.ProvinceCityInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表方式选择省份
 *
 */
public class PopArea2WindownUtil {
    public View vPopupWindowView;
    public PopupWindow menu;
    private Context context;


    private ListView mListView;

    private QuickAdapter mAdapter;

    private List<PCBaseDate> mList = new ArrayList<>();
    /**
     * Id of the highlighted province, compared as a string with each row's id. The default "0"
     * highlights a row only if some province has that id.
     */
    private String selectProviceID = "0";
    private SelectListen pcSelectCallback;
    private String proviceName;

    public PopArea2WindownUtil(Activity context, String proviceID, SelectListen pcSelectCallback) {
        this.context = context;
        this.pcSelectCallback = pcSelectCallback;
        selectProviceID = proviceID;
        initData();
        initView();
    }

    private void initData() {
        mList.clear();
        // Refills mList from the shared province data each time this runs, so the adapter always
        // reads the current contents.
        mList.addAll(ProvinceCityInstance.getInstance(context).getProvinceDate());
    }

    private void initView() {
        vPopupWindowView = LayoutInflater.from(context).inflate(R.layout.pop_select_provice_city_2, null, false);
        mListView = (ListView) vPopupWindowView.findViewById(R.id.lv);
        setListView();

        vPopupWindowView.findViewById(R.id.other_view).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                disMissMenu();
            }
        });
    }

    /**
     * Creates the adapter and the click handling on the first call only; later calls hand mList to
     * replaceAll so the existing adapter redraws.
     */
    private void setListView() {
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<PCBaseDate>(context, R.layout.item_main_select_province, mList) {
                @Override
                protected void convert(BaseAdapterHelper helper, PCBaseDate item) {
                    helper.setText(R.id.name_tv, item.getName());
                    // An exact string match with the row's id shows the selection image and the
                    // highlight colour. A null selectProviceID matches no row, because equals
                    // returns false for null.
                    if (mList.get(helper.getPosition()).getId().equals(selectProviceID)) {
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
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reports the tapped row's id and name straight away. selectProviceID is not
                    // updated here, because the popup closes immediately.
                    PopArea2WindownUtil.this.pcSelectCallback.SelectSure(mList.get(position).getId(), mList.get(position).getName());
                    disMissMenu();
                }
            });
        } else {
            mAdapter.replaceAll(mList);
        }

    }


    protected void disMissMenu() {
        // Calling this before the window exists or while it is hidden does nothing.
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
        }
    }

    /**
     * 弹出选择窗口
     */
    public void showMoreMenu(View parent) {

        // Created on the first show and reused afterwards. The final argument makes the window
        // focusable.
        if (null == menu) {
            menu = new PopupWindow(vPopupWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }

        menu.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });

        // A background drawable is set because on older Android versions a PopupWindow needs one
        // to close on an outside touch or the back key.
        menu.setBackgroundDrawable(new BitmapDrawable());
        menu.setAnimationStyle(R.style.FadeInOut);

        menu.setFocusable(true);
        menu.update();
        menu.showAsDropDown(parent);

        // Each close, whether from a row tap, the outside area or the system, is forwarded to the
        // callback's onDismiss when a callback is present.
        menu.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (PopArea2WindownUtil.this.pcSelectCallback != null) {
                    PopArea2WindownUtil.this.pcSelectCallback.onDismiss();
                }
            }
        });

        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * SelectSure receives the province id first and its display name second.
     */
    public interface SelectListen {
        void SelectSure(String string, String string2);

        void onDismiss();
    }
}
