/*
 * Shows one of three lists of trip records, chosen by the integer "type" extra, and uses the same
 * value to pick the screen title and the request code string that the refreshing-list base class
 * works with. Rows are bound from voList, which getViewListData hands to that base class. For
 * types 0 and 1 each row gets a status badge, and for type 0 it can also get a comment button.
 * Tapping that button stores the row index in mPosition and opens the comment publisher; a
 * matching result then marks that row as status "5" and redraws the list. Tapping a row opens the
 * dream detail for type 2 and the bill detail otherwise.
 */
package com.torbetra.longtutu.ui.userHome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.dream.DreamBillDetailActivity;
import com.torbetra.longtutu.ui.dream.DreamDetailActivity;
import com.torbetra.longtutu.ui.publish.PublishDynamicCommentActivity;
import com.torbetra.longtutu.vo.trip_vo.TripVo;

import java.util.ArrayList;
import java.util.List;

//我的旅程(type=0);我的预约（type=1）;收藏的梦想（type=2）
public class TripListActivity extends RefreshingListBaseActivity {
    /**
     * Mode of the screen, 0, 1 or 2, taken from the launching intent; any other value gives an
     * empty title and an empty request code.
     */
    private int type;
    private ArrayList<TripVo> voList = new ArrayList<TripVo>();
    /**
     * Index of the row whose comment button was last tapped, so the result can be applied to it;
     * -1 means none.
     */
    private int mPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so hooks such as getViewTitle and getCustomRequestType
        // already see the right mode whenever the base class calls them during its setup.
        type = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);
        initView();
        loadListData();
    }

    private void initView() {
        containerView = (LinearLayout) this.findViewById(R.id.container_view);
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        // Clears the container first so that adding the list again never leaves two list views
        // stacked.
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row every time and ignores the recycled convertView, so each call to
        // initCustomCovertView binds a new view.
        convertView = inflater.inflate(R.layout.item_trip_layout, null);
        return convertView;
    }

    @Override
    public void initCustomCovertView(final View convertView, final int position) {
        final TripVo tripVo = voList.get(position);
        final SimpleImageView user_photo = (SimpleImageView) convertView.findViewById(R.id.user_photo);
        user_photo.setImageURI(tripVo.getPhoto());
        ImageView iv_user_level = (ImageView) convertView.findViewById(R.id.iv_user_level);
        PublicUtils.setLevelLable(iv_user_level, tripVo.getLevel());
        SimpleImageView trip_photo = (SimpleImageView) convertView.findViewById(R.id.trip_photo);
        trip_photo.setImageURI(tripVo.getUrl());
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(tripVo.getNickname());
        TextView tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
        tv_addr.setText(tripVo.getAddress());
        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        // The date line is set only when both ends are present; otherwise the text is left as
        // inflated.
        if (!StringUtil.isEmpty(tripVo.getBegindate()) && !StringUtil.isEmpty(tripVo.getEnddate())) {
            // A one-day trip shows a single full date, reformatted from "yyyy-MM-dd" to
            // "yyyy.MM.dd"; a longer trip goes to DateUtil.getSEString with the shorter "MM.dd"
            // output pattern.
            if (tripVo.getBegindate().equals(tripVo.getEnddate())) {
                tv_date.setText(DateUtil.getTimeFromatFromFromat(tripVo.getBegindate(), "yyyy-MM-dd", "yyyy.MM.dd"));
            } else {
                tv_date.setText(DateUtil.getSEString(tripVo.getBegindate(), tripVo.getEnddate(), "yyyy-MM-dd", "MM.dd"));
            }
        }
        TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        tv_money.setText(tripVo.getPrice());

        final TextView tv_comment_state = (TextView) convertView.findViewById(R.id.tv_comment_state);
        ImageView iv_trip_state = (ImageView) convertView.findViewById(R.id.iv_trip_state);
        // Collected dreams (type 2) have no order state, so both the badge and the comment button
        // are hidden.
        if (type == 2) {
            iv_trip_state.setVisibility(View.GONE);
            tv_comment_state.setVisibility(View.GONE);
        } else {
            // When the status is empty the badge and button keep their inflated visibility, but
            // the click listener below is still attached.
            if (!StringUtil.isEmpty(tripVo.getStatus())) {
                iv_trip_state.setVisibility(View.VISIBLE);
                switch (tripVo.getStatus()) {
                    case "1":
                        iv_trip_state.setImageResource(R.drawable.ic_trip_wait_confirm);
                        break;
                    case "2":
                        iv_trip_state.setImageResource(R.drawable.ic_trip_confim);
                        break;
                    case "3":
                        iv_trip_state.setImageResource(R.drawable.ic_trip_ongoing);
                        break;
                    case "4":
                        iv_trip_state.setImageResource(R.drawable.ic_trip_wait_comment);
                        break;
                    case "5":
                        iv_trip_state.setImageResource(R.drawable.ic_trip_over);
                        break;
                    case "-1":
                        iv_trip_state.setImageResource(R.drawable.ic_trip_close);
                        break;
                    case "-2":
                        iv_trip_state.setImageResource(R.drawable.ic_trip_unsubscribe);
                        break;
                    case "-3":
                        iv_trip_state.setImageResource(R.drawable.ic_trip_refuse_unsubscribe);
                        break;
                    case "-4":
                        iv_trip_state.setImageResource(R.drawable.ic_trip_unsubscribed);
                        break;
                    // Any status outside the listed codes, for example "7", hides the badge rather
                    // than showing a wrong icon.
                    default:
                        iv_trip_state.setVisibility(View.GONE);
                        break;
                }
                // Only the trips list (type 0) offers commenting: status "4" gives an enabled
                // "评价一下" button, "5" a disabled grey "已完成" label, and every other status hides it.
                if (type == 0) {
                    if ("4".equals(tripVo.getStatus())) {
                        tv_comment_state.setVisibility(View.VISIBLE);
                        tv_comment_state.setText("评价一下");
                        tv_comment_state.setTextColor(this.getResources().getColor(R.color.color_9e985e));
                        tv_comment_state.setBackgroundResource(R.drawable.shape_r3_s1_9e985e);
                        tv_comment_state.setEnabled(true);
                    } else if ("5".equals(tripVo.getStatus())) {
                        tv_comment_state.setVisibility(View.VISIBLE);
                        tv_comment_state.setText("已完成");
                        tv_comment_state.setTextColor(this.getResources().getColor(R.color.color_c0c0c0));
                        tv_comment_state.setBackgroundResource(R.drawable.shape_r3_s1_c0c0c0);
                        tv_comment_state.setEnabled(false);
                    } else {
                        tv_comment_state.setVisibility(View.GONE);
                    }
                } else {
                    tv_comment_state.setVisibility(View.GONE);
                }
            }
            // OnClickLimitListener is used in place of a plain click listener, so repeated taps go
            // through its onClickLimit callback.
            tv_comment_state.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    // The position is saved before leaving, because onActivityResult receives only
                    // the codes and must know which row to update.
                    mPosition = position;
                    Intent intent = new Intent(mActivity, PublishDynamicCommentActivity.class);
                    intent.putExtra(PublishDynamicCommentActivity.TYPE, 0);
                    intent.putExtra("isNeedPic", false);
                    intent.putExtra("commentType", "2");
                    intent.putExtra(PublishDynamicCommentActivity.DESTINATION_ID, tripVo.getId());
                    // Request code 1010 is what onActivityResult checks for; the publisher must
                    // also return 1010 as its result code for the row to change.
                    startActivityForResult(intent, 1010);
                }
            });
        }

        convertView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Type 2 rows carry a dream id and open the dream detail; trips and bookings pass
                // the same id as "orderno" to the bill detail.
                if (type == 2) {
                    Intent intent = new Intent(mActivity, DreamDetailActivity.class);
                    intent.putExtra("dreamid", tripVo.getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, DreamBillDetailActivity.class);
                    intent.putExtra("orderno", tripVo.getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public String getCustomRequestType() {
        // Maps the mode to the request code string, for example type 1 gives "F00.62"; unknown
        // modes give an empty string.
        return type == 0 ? "F00.61" : (type == 1 ? "F00.62" : (type == 2 ? "F00.89" : ""));
    }

    @Override
    public List getViewListData() {
        return voList;
    }


    /**
     * @return 是否支持滑动退出
     */
    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_top_bar;
    }

    @Override
    protected String getViewTitle() {
        // Titles follow the same mapping as the request code: type 0 "我的旅程", 1 "我的预约", 2 "收藏的梦想".
        return type == 0 ? "我的旅程" : (type == 1 ? "我的预约" : (type == 2 ? "收藏的梦想" : ""));
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller always
        // receives RESULT_OK on a back press.
        this.setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a comment publish that answers with result code 1010 changes the list; a cancelled
        // or other result leaves rows untouched.
        if (requestCode == 1010 && resultCode == 1010) {
            // The range check covers mPosition still being -1 and a list that shrank after the
            // button was tapped, for example through a reload.
            if (mPosition >= 0 && mPosition < voList.size()) {
                // Status "5" makes the next bind show the disabled "已完成" label for this row
                // instead of the comment button.
                voList.get(mPosition).setStatus("5");
                updateListView();
            }
        }
    }
}
