/*
 * Shows the list of past interactions on top of RefreshingListBaseActivity. This class supplies
 * the layout, title, request type and backing list, and binds each row from volist by position.
 * Each row shows a type label, a reformatted date and the title. A click opens the detail screen
 * for that type, passing the interaction id.
 */
package com.torbetra.longtutu.ui.interact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.interact_vo.InteractVo;

import java.util.ArrayList;
import java.util.List;

public class InteractListActivity extends RefreshingListBaseActivity {
    String TAG = InteractListActivity.class.getSimpleName();

    /**
     * Never filled in this class; getViewListData hands out this same list and rows are read from
     * it by position, so whatever fills it must use that reference.
     */
    private List<InteractVo> volist = new ArrayList<InteractVo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadListData();
    }

    private void initView() {
        containerView = (LinearLayout) findViewById(R.id.container_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_top_bar;
    }

    @Override
    protected String getViewTitle() {
        return "往期互动";
    }

    @Override
    public void addCustomListViewToContainer(View v) {
        // Clears the container first so only one list view sits in it, filling it in both
        // directions.
        containerView.removeAllViews();
        containerView.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // Always inflates a fresh row and ignores convertView, so initCustomCovertView looks up
        // its views again on every bind.
        View covertView = inflater.inflate(R.layout.item_interact_list, null);
        return covertView;
    }

    @Override
    public void initCustomCovertView(View convertView, int position) {
        TextView type = (TextView) convertView.findViewById(R.id.tv_type);
        TextView date = (TextView) convertView.findViewById(R.id.tv_date);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);

        final InteractVo interactVo = volist.get(position);
        // Type "3" and unknown types get no label and keep the layout's own text.
        if ("1".equals(interactVo.getType())) {
            type.setText("有奖照片");
        } else if ("2".equals(interactVo.getType())) {
            type.setText("有奖文字");
        } else if ("4".equals(interactVo.getType())) {
            type.setText("福利照片");
        } else if ("5".equals(interactVo.getType())) {
            type.setText("福利视频");
        }
        // Reformats the date from yyyy-MM-dd into the dotted yyyy.MM.dd form.
        date.setText(DateUtil.getTimeFromatFromFromat(interactVo.getDate(), "yyyy-MM-dd", "yyyy.MM.dd"));
        title.setText(interactVo.getTitle());
        convertView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", interactVo.getId());
                if ("1".equals(interactVo.getType())) {
                    intent.setClass(mActivity, QuizPhotoActivity.class);
                    startActivity(intent);
                } else if ("2".equals(interactVo.getType())) {
                    intent.setClass(mActivity, QuizTextActivity.class);
                    startActivity(intent);
                } else if ("4".equals(interactVo.getType())) {
                    // Types "4" and "5" open the same WelfarePhotoActivity and are told apart by
                    // the extra "type": 0 for "4", 1 for "5". Any other type opens nothing on
                    // click.
                    intent.putExtra("type",0);
                    intent.setClass(mActivity, WelfarePhotoActivity.class);
                    startActivity(intent);
                } else if ("5".equals(interactVo.getType())) {
                    intent.putExtra("type",1);
                    intent.setClass(mActivity, WelfarePhotoActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public String getCustomRequestType() {
        return "F00.106";
    }

    /**
     * Returns the live list rather than a copy, since rows are bound from volist directly.
     */
    @Override
    public List getViewListData() {
        return volist;
    }
}
