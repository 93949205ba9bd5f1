/*
 * Shows a dropdown multi-select list of six type entries. The entry with id "0" means unrestricted
 * and cannot be selected together with the others. initData fills mList and seeds mSList with the
 * entry at the given id, so it must run before initView builds the adapter that reads both lists.
 * Each row tap edits mSList, and setListVIew then re-renders the rows, with convert marking a row
 * when its id is in mSList. The confirm button sends mSList to SelectSure and closes the popup.
 * showMoreMenu creates the PopupWindow once, and each close notifies onDismiss.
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

public class PopTypeWindownUtil {

    public PopupWindow menu;
    public View vPopupWindowView;
    private Context context;
    private ListView mListView;
    private QuickAdapter mAdapter;
    /**
     * All entries in display order; each entry's position equals its numeric id, which initData
     * relies on.
     */
    private List<Type> mList = new ArrayList<Type>();
    /**
     * Current selection; after any tap it holds either only the first entry or a non-empty set of
     * the other entries.
     */
    private List<Type> mSList = new ArrayList<Type>();
    private TypeSelectListen pcSelectCallback;
    private String mTypeId = "0";

    public PopTypeWindownUtil(Activity context, String typeId, TypeSelectListen pcSelectCallback) {
        this.context = context;
        this.pcSelectCallback = pcSelectCallback;
        mTypeId = typeId;
        initData();
        initView();
    }

    private void initData() {
        mList.clear();
        mSList.clear();
        mList.add(new Type("不限", "0"));
        mList.add(new Type("V1 小萝莉、小鲜肉", "1"));
        mList.add(new Type("V2 辣妹、帅哥", "2"));
        mList.add(new Type("V3 女强人、事业男", "3"));
        mList.add(new Type("V4 女神、男神", "4"));
        mList.add(new Type("V5 女王、高富帅", "5"));
        // typeId must be a decimal from "0" to "5": "3" seeds the selection with the fourth entry,
        // and anything else throws from valueOf or get.
        mSList.add(mList.get(Integer.valueOf(mTypeId)));
    }

    private void initView() {
        vPopupWindowView = LayoutInflater.from(context).inflate(R.layout.pop_select_type, null, false);
        mListView = (ListView) vPopupWindowView.findViewById(R.id.lv);
        setListVIew();
        vPopupWindowView.findViewById(R.id.comfirm_btn).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Passes mSList itself, so the receiver holds the same list object that later taps
                // change.
                pcSelectCallback.SelectSure(mSList);
                disMissMenu();
            }
        });
        vPopupWindowView.findViewById(R.id.other_view).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                disMissMenu();
            }
        });
    }

    private void setListVIew() {
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<Type>(context, R.layout.item_main_select_type, mList) {
                @Override
                protected void convert(BaseAdapterHelper helper, Type item) {
                    boolean isSelect = false;
                    // Selection is matched by id rather than by object identity.
                    for (int i = 0; i < mSList.size(); i++) {
                        if (mSList.get(i).getId().equals(item.getId())) {
                            isSelect = true;
                            break;
                        }
                    }
                    helper.setText(R.id.name_tv, item.getName());
                    if (isSelect) {
                        helper.setImageResource(R.id.select_img, R.drawable.ic_select_type);
                        helper.setTextColorRes(R.id.name_tv, R.color.color_common);
                    } else {
                        helper.setImageResource(R.id.select_img, R.drawable.ic_unselect_type);
                        helper.setTextColorRes(R.id.name_tv, R.color.app_font_1);
                    }
                }
            };
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Type type = mList.get(i);
                    String firstId = mList.get(0).getId();
                    // Tapping the unrestricted entry leaves it alone in mSList. The toggle below
                    // then removes it, and the empty check puts it back, so it stays selected.
                    if (type.getId().equals(firstId)) {
                        mSList.clear();
                        mSList.add(type);
                    } else {
                        // Choosing any level drops the unrestricted entry; j-- keeps the index on
                        // the element that shifted into slot j.
                        for (int j = 0; j < mSList.size(); j++) {
                            if (mSList.get(j).getId().equals(firstId)) {
                                mSList.remove(j);
                                j--;
                            }
                        }
                    }
                    // Toggle step: remove the tapped entry if present, otherwise add it. For
                    // example, with [V1, V3] selected, tapping V3 gives [V1], and tapping it again
                    // gives [V1, V3].
                    boolean isHas = false;
                    for (int j = 0; j < mSList.size(); j++) {
                        if (mSList.get(j).getId().equals(type.getId())) {
                            isHas = true;
                            mSList.remove(j);
                            break;
                        }
                    }
                    if (!isHas) {
                        mSList.add(type);
                    }
                    // Deselecting the last level, such as tapping V2 when only V2 is chosen, falls
                    // back to the unrestricted entry.
                    if (mSList.size() == 0) {
                        mSList.add(mList.get(0));
                    }
                    // Reaches the replaceAll branch, which refreshes the rows so convert runs
                    // again against the updated mSList.
                    setListVIew();
                }
            });
        } else {
            // mList never changes after initData, so this only forces the rows to redraw.
            mAdapter.replaceAll(mList);
        }
    }

    protected void disMissMenu() {
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
        }
    }

    public void showMoreMenu(View parent) {
        if (menu == null) {
            // Created on first show and reused; the last argument makes it focusable.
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
        // A background drawable lets the focusable popup close on an outside touch or Back.
        menu.setBackgroundDrawable(new BitmapDrawable());
        menu.setAnimationStyle(R.style.FadeInOut);
        menu.setFocusable(true);
        menu.update();
        menu.showAsDropDown(parent);
        // As the last dismiss listener set, this runs on every close.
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

    public interface TypeSelectListen {
        /**
         * Receives the selected entries in the order they were added.
         */
        void SelectSure(List<Type> list);

        void onDismiss();
    }

    /**
     * A display label paired with a string id; selection compares only the id.
     */
    public static class Type {
        private String name;
        private String id;

        public Type(String name, String id) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
