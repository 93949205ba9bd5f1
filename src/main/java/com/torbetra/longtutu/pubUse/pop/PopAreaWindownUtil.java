/*
 * Lets the user pick one province on a wheel picker inside a drop-down popup. initView fills the
 * wheel with the province names from ProvinceCityInstance and scrolls it to the given province.
 * The wheel listener records the id of each province that scrolls into selection. The confirm
 * button looks up that id's name and reports both through SelectListen.SelectSure, then closes the
 * popup. showMoreMenu creates the window lazily and shows it below an anchor view.
 */
package com.torbetra.longtutu.pubUse.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.timeSelect.AbstractWheelPicker;
import com.obnovan.base.widgets.timeSelect.MyWheelPickerView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.ProvinceCity.PCBaseDate;
import com.torbetra.longtutu.vo.ProvinceCity.ProvinceCityInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 滚轮方式选择省份
 *
 */
public class PopAreaWindownUtil {
    public View vPopupWindowView;
    public PopupWindow menu;
    private Context context;


    private MyWheelPickerView mProviceView;

    /**
     * Id of the province chosen on the wheel. It starts as the constructor argument and changes
     * whenever the wheel settles on a new item.
     */
    private String selectProviceID = "0";
    SelectListen pcSelectCallback;
    private String proviceName;

    public PopAreaWindownUtil(Activity context, String proviceID, SelectListen pcSelectCallback) {
        this.context = context;
        this.pcSelectCallback = pcSelectCallback;
        selectProviceID = proviceID;
        initView();
    }

    private void initView() {
        vPopupWindowView = LayoutInflater.from(context).inflate(R.layout.pop_select_provice_city, null, false);
        mProviceView = (MyWheelPickerView) vPopupWindowView.findViewById(R.id.select_provice_weel);

        View other_view = (View) vPopupWindowView.findViewById(R.id.other_view);
        other_view.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                disMissMenu();
            }
        });


        // Vertical spacing between wheel items, read as pixels from a dimension resource.
        final int itemSpace = context.getResources().getDimensionPixelSize(R.dimen.pupu_item_space);
        List<String> data = Arrays.asList(ProvinceCityInstance.getInstance(context).getProvinceName());

        mProviceView.setData(data);
        // The wheel shows five items at a time.
        mProviceView.setItemCount(5);
        mProviceView.setItemSpace(itemSpace);
        // "0" starts the wheel at the first province. Any other id is converted to its index by
        // ProvinceCityInstance.
        if ("0".equals(selectProviceID)) {
            mProviceView.setItemIndex(0);
        } else {
            int index = ProvinceCityInstance.getInstance(context).getProvinceIndexByID(selectProviceID);
            mProviceView.setItemIndex(index);
        }


        List<String> cityData = new ArrayList<>();

        mProviceView.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                // Maps the wheel position back to an id through getProvinceDate, which relies on
                // that list sharing its order with the name array shown on the wheel.
                selectProviceID = ProvinceCityInstance.getInstance(context).getProvinceDate().get(position).getId();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });


        View select_sure = (View) vPopupWindowView.findViewById(R.id.select_sure);
        select_sure.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                // If the wheel was never moved, the id reported is still the one passed to the
                // constructor, including "0".
                String proviceName = ProvinceCityInstance.getInstance(context).getProviceNameById(selectProviceID);
                pcSelectCallback.SelectSure(selectProviceID, proviceName);
                disMissMenu();
            }
        });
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

        // Created on the first show and reused afterwards, so the wheel keeps its last position.
        // The final argument makes the window focusable.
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

        // Each close, whether from confirm, the outside area or the system, is forwarded to the
        // callback's onDismiss when a callback is present.
        menu.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (PopAreaWindownUtil.this.pcSelectCallback != null) {
                    PopAreaWindownUtil.this.pcSelectCallback.onDismiss();
                }
            }
        });

        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * SelectSure receives the province id first and its name second.
     */
    public interface SelectListen {
        void SelectSure(String string, String string2);

        void onDismiss();
    }
}
