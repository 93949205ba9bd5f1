/*
 * Shows a list of option strings as checkable rows, in either single-select or multi-select mode,
 * and reports each change to an ItemSelectLinsten. Single mode keeps one selected position as a
 * string. Multi mode keeps a map of checked positions in which row 0 is exclusive of all the
 * others. After every change the adapter calls notifyDataSetChanged so that all rows rebind from
 * the stored state. It then passes the selection to the listener as comma-joined positions and
 * comma-joined texts.
 */
package com.torbetra.longtutu.pubUse.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 弹窗列表的适配器
 *
 */
public class DialogAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> datas = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private ItemSelectLinsten selectLinsten;
    private boolean isSingleChosse;
    private String singleSeletString;
    /**
     * Multi-select state keyed by row position. A key is present only for checked rows, so the
     * code tests for a non-null value rather than reading the Boolean. Only the multi-select
     * constructor creates this map.
     */
    HashMap<Integer, Boolean> isSelected;
    /**
     * Selected row position in string form for single-select mode. The default "0" selects the
     * first row.
     */
    private String singleSelectId = "0";
    List<String> seletcDatasIn = new ArrayList<>();

    /**
     * Always builds a single-select adapter. seletcDatas is the selected row position as a string;
     * each row parses it with StringUtil.string2int and compares the result to its own position.
     */
    public DialogAdapter(Context context, List<String> datas, String seletcDatas, ItemSelectLinsten selectLinsten) {
        this.datas = datas;
        mContext = context;
        this.selectLinsten = selectLinsten;
        isSingleChosse = true;
        singleSelectId = seletcDatas;
        mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * isSingle picks the mode. Each id in seletcDatas is parsed and marked in isSelected, so the
     * ids "1" and "3" start with rows 1 and 3 checked. A null or empty list starts with nothing
     * checked.
     */
    public DialogAdapter(Context context, List<String> datas, List<String> seletcDatas, boolean isSingle, ItemSelectLinsten selectLinsten) {
        this.datas = datas;
        mContext = context;
        this.selectLinsten = selectLinsten;
        isSingleChosse = isSingle;
        if (seletcDatas != null)
            seletcDatasIn = seletcDatas;
        mLayoutInflater = LayoutInflater.from(context);
        isSelected = new HashMap<>();
        if (seletcDatas != null && seletcDatas.size() > 0) {
            for (int i = 0; i < seletcDatas.size(); i++) {
                isSelected.put(StringUtil.string2int(seletcDatas.get(i)), true);
            }
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (datas == null || position >= getCount()) {
            return null;
        }
        return datas.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and its CheckBox is wired for the current mode, so
        // each row's listener is bound to its own position.
        View itemView = mLayoutInflater.inflate(R.layout.item_dialog_list, null);
        if (isSingleChosse) {
            initSingle(position, itemView);
        } else {
            initMoreSelet(position, itemView);
        }

        return itemView;
    }

    private void initSingle(final int position, View view) {
        final CheckBox title = (CheckBox) view.findViewById(R.id.title);
        // Clears the compound drawables from the row layout, so single mode shows centred text
        // only.
        title.setCompoundDrawables(null, null, null, null);
        title.setText(datas.get(position));
        title.setGravity(Gravity.CENTER);
        int single = StringUtil.string2int(singleSelectId);
        // Only the row whose position equals the parsed selected id is checked; it gets one text
        // colour and every other row gets another.
        title.setChecked(single == position);
        if (single == position) {
            title.setTextColor(0xff3b3b3b);
        } else {
            title.setTextColor(0xff929292);
        }
        // A click stores the row's text and position and then reports both. The list is refreshed
        // so that the other rows rebind against singleSelectId.
        title.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                notifyDataSetChanged();
                singleSeletString = datas.get(position);
                singleSelectId = String.valueOf(position);
                selectLinsten.itemClick(singleSelectId, singleSeletString);
            }
        });
    }

    /**
     * 多选是的选项列表
     */
    private void initMoreSelet(final int position, View view) {
        CheckBox title = (CheckBox) view.findViewById(R.id.title);
        title.setText(datas.get(position));
        // Checked when the map holds any entry for this position.
        boolean isSelecet = isSelected.get(position) != null ? true : false;
        title.setChecked(isSelecet);
        if (isSelecet) {
            title.setTextColor(0xff3b3b3b);
        } else {
            title.setTextColor(0xff929292);
        }
        title.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Row 0 is exclusive. Checking it clears every other row, and checking any
                    // other row removes row 0. For example, with rows 2 and 4 checked, checking 0
                    // leaves only {0}; checking 3 after that leaves only {3}.
                    if (position == 0) {
                        isSelected.clear();
                        isSelected.put(position, true);
                    } else {
                        isSelected.remove(0);
                        isSelected.put(position, true);
                    }
                    // Redrawing lets the rows that the map change unchecked lose their checkmark
                    // and colour.
                    notifyDataSetChanged();
                } else {
                    // Unchecking redraws the list so the row's text colour matches its unchecked
                    // state.
                    isSelected.remove(position);
                    notifyDataSetChanged();
                }
                // Every check or uncheck reports the whole current selection, not just the row
                // that changed.
                selectLinsten.itemClick(getMultiIndex(), getMultiString());
            }
        });

    }

    /**
     * Walks positions in ascending order, appends each checked one with a comma, then strips the
     * trailing comma. Rows 1 and 3 give "1,3". With nothing checked it returns "0", the same id as
     * row 0.
     */
    private String getMultiIndex() {
        String selects = "";
        for (int i = 0; i < datas.size(); i++) {
            if (isSelected.get(i) != null) {
                selects += i + ",";
            }
        }
        if (TextUtils.isEmpty(selects)) {
            selects = "0";
        } else {
            selects = selects.substring(0, selects.length() - 1);
        }
        return selects;
    }

    /**
     * Builds the same comma-joined form from the row texts. With nothing checked it returns "不限".
     */
    private String getMultiString() {
        String selects = "";
        for (int i = 0; i < datas.size(); i++) {
            if (isSelected.get(i) != null) {
                selects += datas.get(i) + ",";
            }
        }
        if (TextUtils.isEmpty(selects)) {
            selects = "不限";
        } else {
            selects = selects.substring(0, selects.length() - 1);
        }
        return selects;
    }

    /**
     * itemID is one position in single mode or comma-joined positions in multi mode; itemName is
     * the matching text or texts.
     */
    public interface ItemSelectLinsten {
        void itemClick(String itemID, String itemName);
    }
}
