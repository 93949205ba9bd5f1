/*
 * Lists the services the user published, one row each with a photo, name, hourly price and order
 * count, plus controls to edit, pause or open, view comments and delete. The top-bar button and
 * each edit button start the publish screen with request code 1001, and a result code of 1010
 * makes the screen reset paging and reload. Pausing, opening and deleting all go through
 * resetService. It sends request F00.125 and, on success, either flips the row's status in voList
 * or removes the row, then redraws. The list itself is loaded with request type F00.124.
 */
package com.torbetra.longtutu.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我发起的服务
 */
public class MineServiceListActivity extends RefreshingListBaseActivity {
    /**
     * Backing list returned by getViewListData; row binding and resetService both index it by
     * position.
     */
    private ArrayList<TTServiceVo> voList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        TextView btnRight = (TextView) findViewById(R.id.btn_right);
        btnRight.setText("添加");
        btnRight.setTextColor(getResources().getColor(R.color.white));
        btnRight.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent(mActivity, PublishServiceActivity.class);
                // Adding uses the same screen and request code as editing, so onActivityResult
                // treats both the same way.
                startActivityForResult(intent, 1001);
            }
        });
        // Assigned before loadListData below starts the first request, so the container is ready
        // when the list is added.
        containerView = (LinearLayout) findViewById(R.id.container_view);
        loadListData();
    }

    private void setCurrentItem(int index) {

    }


    @Override
    public void addCustomListViewToContainer(View listView) {
        containerView.removeAllViews();
        // Clears the container first, so adding the list again replaces the old one.
        containerView.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so each view gets its
        // listeners set only once.
        View view = inflater.inflate(R.layout.item_mine_service_list, null);
        return view;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {
        // The listeners below capture this object and the position: edit and comments use vo,
        // while resetService uses the position to update the list.
        final TTServiceVo vo = voList.get(position);
        SimpleImageView service_photo = (SimpleImageView) convertView.findViewById(R.id.service_photo);
        // Shows only the first URL; with a null or empty list the photo is left unset.
        if (vo.getUrls() != null && vo.getUrls().size() > 0) {
            service_photo.setImageURI(vo.getUrls().get(0));
        }

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(vo.getServicename());
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        // Formats the price as a yuan sign, the price, and a per-hour suffix.
        tv_price.setText("¥" + vo.getPrice() + "/小时");
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        tv_num.setText("接单" + vo.getNums() + "笔");

        TextView tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent(mActivity, PublishServiceActivity.class);
                // Sends the whole service under "service"; putExtra accepts it only if TTServiceVo
                // is Serializable or Parcelable.
                intent.putExtra("service", vo);
                startActivityForResult(intent, 1001);
            }
        });
        TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
        // Status "1" shows the pause label and any other status shows the open label, so the text
        // names the action a tap performs.
        if ("1".equals(vo.getStatus())) {
            tv_status.setText("暂停");
        } else {
            tv_status.setText("开启");
        }

        tv_status.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The shown state is passed in ("1" open, any other paused, as the label says), and
                // resetService sends the opposite one.
                resetService(vo.getId(), "1".equals(vo.getStatus()) ? "1" : "0", position);
            }
        });
        TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent(mActivity, ServiceCommentListActivity.class);
                intent.putExtra("serviceid", vo.getId());
                intent.putExtra("title", vo.getServicename());
                startActivity(intent);
            }
        });
        TextView tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // "-1" is neither "1" nor "0", so resetService sends status -1 and removes the row
                // on success.
                resetService(vo.getId(), "-1", position);
            }
        });


    }

    /**
     * status is the row's current state, not the target: "1" sends 0, "0" sends 1, and anything
     * else sends -1. On success the same mapping is applied locally, e.g. a row at "0" becomes
     * "1", and any other value removes the row.
     */
    private void resetService(String id, final String status, final int position) {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", id);
        if ("1".equals(status)) {
            bodyMap.put("status", "0");
        } else if ("0".equals(status)) {
            bodyMap.put("status", "1");
        } else {
            bodyMap.put("status", "-1");
        }
        loadData("F00.125", bodyMap, R.string.progress_dialog_tip_type2, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // Skips the local update when the captured position no longer fits the list by the
                // time the response arrives.
                if (position >= 0 && position < voList.size()) {
                    if ("1".equals(status)) {
                        voList.get(position).setStatus("0");
                    } else if ("0".equals(status)) {
                        voList.get(position).setStatus("1");
                    } else {
                        // Removal shifts later rows down by one; their captured positions are
                        // corrected only when updateListView rebinds them.
                        voList.remove(position);
                    }
                    updateListView();
                }
            }
        });
    }

    @Override
    public String getCustomRequestType() {
        return "F00.124";
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_top_bar_text;
    }

    @Override
    protected String getViewTitle() {
        return "我发起的服务";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with result code 1010 triggers a reload; resetPageVo runs before
        // loadListData so the reload starts from reset paging state.
        if (requestCode == 1001 && resultCode == 1010) {
            resetPageVo();
            loadListData();
        }
    }
}
