/*
 * Backs a clue ListView. The constructor attaches a ClueListAdapter, and showClueView copies a
 * clue list into the adapter's backing list. clueNum decides how many rows, counted from the top,
 * show their content; the remaining rows show a not-yet-opened placeholder. Both setters refresh
 * the list through notifyDataSetChanged.
 */
package com.torbetra.longtutu.ui.interact;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.interact_vo.Clue;

import java.util.ArrayList;
import java.util.List;

public class InteractClueDataWrap {
    private List<Clue> clues = new ArrayList<Clue>();

    private LayoutInflater mInflater;

    private Activity mActivity;

    private ListView lvClue;

    private ClueListAdapter adapter;

    /**
     * Number of leading clues shown in full; rows at or past this index show the placeholder.
     */
    private int clueNum;

    public InteractClueDataWrap(Activity activity, ListView lvClues, LayoutInflater mInflater) {
        this.mActivity = activity;
        this.lvClue = lvClues;
        this.mInflater = mInflater;
        initView();
    }

    private void initView() {
        adapter = new ClueListAdapter();
        lvClue.setAdapter(adapter);
    }

    /**
     * 设置已开启线索个数
     *
     * @param clueNum
     */
    public void setClueNum(int clueNum) {
        // Values above the clue count are ignored, e.g. with 3 clues setClueNum(4) keeps the old
        // number; zero and negatives are accepted and hide every clue.
        if (clueNum <= clues.size()) {
            this.clueNum = clueNum;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示线索界面
     *
     * @param clueList
     * @param clueNum
     */
    public void showClueView(List<Clue> clueList, int clueNum) {
        // clueNum is stored even when clueList is null or empty, but then the old list stays and
        // no refresh is posted, so the new number only appears when the list is next redrawn.
        this.clueNum = clueNum;
        if (clues != null && clueList != null && clueList.size() > 0) {
            // The caller's elements are copied into this class's own list, so later changes to
            // clueList do not reach the adapter.
            clues.clear();
            clues.addAll(clueList);
            adapter.notifyDataSetChanged();
        }
    }

    class ClueListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return clues.size();
        }

        @Override
        public Object getItem(int position) {
            return clues.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated without a parent; the holder is tagged on the row so recycled rows skip
                // the findViewById lookups.
                convertView = mInflater.inflate(R.layout.item_interact_clues, null);
                viewHolder.tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
                viewHolder.tvClue = (TextView) convertView.findViewById(R.id.tv_clue);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows are numbered from 1, e.g. position 0 reads "线索1：".
            viewHolder.tvPosition.setText("线索" + (position + 1) + "：");
            if (position < clueNum) {
                viewHolder.tvClue.setText(clues.get(position).getContent());
            } else {
                viewHolder.tvClue.setText("暂未开启");
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvPosition;
            TextView tvClue;
        }
    }
}
