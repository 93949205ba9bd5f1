/*
 * Builds a drop-down popup in which the user can pick several of six fixed levels through a
 * multi-select DialogAdapter. The constructor turns a comma-separated id string into the adapter's
 * initial selection and a matching name string, then inflates the view. The adapter callback keeps
 * mSelectID and mSexName current. The confirm button passes them to SelectListen.SelectSure and
 * closes the popup. showMoreMenu must be called after construction to create and show the window
 * below an anchor view.
 */
package com.torbetra.longtutu.pubUse.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 星级
 *
 *
 */
public class PopActiveWindownUtil {
    public View vPopupWindowView;
    public PopupWindow menu;

    private Context context;
    private ListView mSelect_sex_weel;
    /**
     * Initially selected positions as strings, handed to the adapter as its checked rows.
     */
    ArrayList<String> list = new ArrayList<String>();

    /**
     * Builds a new list on each call. Entry 0, "不限", is the row that the adapter treats as
     * exclusive of the other levels.
     */
    public static List<String> getActiveDate() {
        List<String> list = new ArrayList<>();
        list.clear();
        list.add("不限");
        list.add("V1 小萝莉、小鲜肉");
        list.add("V2 辣妹、帅哥");
        list.add("V3 女强人、事业男");
        list.add("V4 女神、男神");
        list.add("V5 女王、高富帅");
        return list;
    }

    /**
     * 刷选监听
     */
    SelectListen pcSelectCallback;
    /**
     * Current selection as comma-joined positions. It starts as the constructor argument and is
     * replaced on each adapter callback.
     */
    private String mSelectID = "0";
    private String mSexName = "";

    /**
     * sexSelect is a comma-separated list of positions, for example "1,3". The constructor casts
     * context to Activity when the popup is shown.
     */
    public PopActiveWindownUtil(Activity context, String sexSelect, SelectListen pcSelectCallback) {
        this.context = context;
        this.pcSelectCallback = pcSelectCallback;
        mSelectID = sexSelect;
        mSexName = "";
        //将逗号分隔的选中序号转换成List
        String[] sourceStrArray = mSelectID.split(",");
        for (int i = 0; i < sourceStrArray.length; i++) {
            int si = StringUtil.string2int(sourceStrArray[i]);
            list.add(si + "");
            // An id that parses outside the option range falls back to 0, so its initial name
            // becomes "不限".
            if (si < 0 || si >= getActiveDate().size()) {
                si = 0;
            }
            // Names are joined with commas in the same order as the ids, so "1,3" gives the texts
            // of entries 1 and 3 separated by a comma.
            mSexName += (i > 0 ? "," : "") + getActiveDate().get(si);
        }
        if (list.size() <= 0) {
            list.add("0");
            mSexName = getActiveDate().get(0);
        }
        initView();
    }

    private void initView() {
        vPopupWindowView = LayoutInflater.from(context).inflate(R.layout.pop_select_active, null, false);
        mSelect_sex_weel = (ListView) vPopupWindowView.findViewById(R.id.lv_content);
        // Multi-select mode. The callback only records the selection; nothing is reported outside
        // until confirm is pressed.
        DialogAdapter adapter=new DialogAdapter(context, getActiveDate(),  list,false,new DialogAdapter.ItemSelectLinsten(){
            @Override
            public void itemClick(String s,String ss ) {
                mSelectID=s;
                mSexName=ss;
            }
        });
        mSelect_sex_weel.setAdapter(adapter);
        View other_view = (View) vPopupWindowView.findViewById(R.id.other_view);
        // Tapping the area outside the list closes the popup without calling SelectSure.
        other_view.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                disMissMenu();
            }
        });
        View select_sure = (View) vPopupWindowView.findViewById(R.id.select_sure);
        // Reports the latest recorded ids and names, then closes the popup.
        select_sure.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                PopActiveWindownUtil.this.pcSelectCallback.SelectSure(mSelectID, mSexName);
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

        // Created on the first show and reused afterwards, so the adapter state persists between
        // shows. The final argument makes the window focusable.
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
                if (PopActiveWindownUtil.this.pcSelectCallback != null) {
                    PopActiveWindownUtil.this.pcSelectCallback.onDismiss();
                }
            }
        });

        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public interface SelectListen {
        void SelectSure(String sexCode, String sexName);

        void onDismiss();
    }

}
