/*
 * Lists the followers of the user named by the "userid" extra and lets the viewer follow or
 * unfollow each one. Rows come from voList, which getViewListData exposes, and the request body
 * sends that user id as "fuid". Follow actions go through FocusPersonWrap, which reports back to
 * focusPersonCallback with the row index and new contact state, and that callback rewrites the row
 * and redraws. A result from another user's home page can also update one follower's contact
 * state, matched by user id.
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
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.focus.FocusPersonWrap;
import com.torbetra.longtutu.pubUse.focus.WrapParams;
import com.torbetra.longtutu.vo.focus.FocusActionVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserFansActivity extends RefreshingListBaseActivity implements FocusPersonWrap.FocusPersonInterface {
    private ArrayList<UserVo> voList = new ArrayList<UserVo>();
    /**
     * Id of the user whose followers are listed; it is compared with the logged-in id to choose
     * the title.
     */
    private String userID = "";
    private FocusPersonWrap focusPersonWrap;
    /**
     * Sex code from the intent, used only to word the title for another user's followers.
     */
    private String sex = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the rows and drops the follow helper once the screen is destroyed.
        if (voList != null) {
            voList.clear();
        }
        if (focusPersonWrap != null) {
            focusPersonWrap = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so the title and request body hooks already
        // have them whenever the base class asks.
        userID = getIntent().getStringExtra("userid");
        sex = getIntent().getStringExtra("sex");
        super.onCreate(savedInstanceState);
        // The activity serves both as context and as the FocusPersonInterface that receives follow
        // results.
        focusPersonWrap = new FocusPersonWrap(this, this);
        initView();
        resetPageVo();
        loadListData();
    }

    private void initView() {
        containerView = (LinearLayout) this.findViewById(R.id.container_view);
    }

    @Override
    protected String getViewTitle() {
        // Own list reads "我的粉丝"; for someone else, sex "1" gives "她的粉丝", "2" gives "他的粉丝", and any
        // other value or null gives "Ta的粉丝".
        return getUserInfoUtil().getSpUserId().equals(userID) ? "我的粉丝" : ("1".equals(sex) ? "她的粉丝" : ("2".equals(sex) ? "他的粉丝" : "Ta的粉丝"));
    }

    @Override
    public String getCustomRequestType() {
        return "F00.84";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_top_bar;
    }

    /**
     * @return 是否支持滑动退出
     */
    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.item_person_follow_2, null);
        return convertView;
    }

    @Override
    public HashMap<String, String> getCustomRequestBodyMap() {
        HashMap<String, String> bodymap = new HashMap<String, String>();
        // The base request is narrowed to the viewed user through the "fuid" key.
        bodymap.put("fuid", userID);
        return bodymap;
    }

    @Override
    public void initCustomCovertView(View convertView, final int position) {
        convertView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                PublicUtils.goUserHome(mActivity, voList.get(position).getUserid());
            }
        });
        TextView qubot_user_id = (TextView) convertView.findViewById(R.id.user_id);
        // The id line is hidden when the follower has no user id, so rows without one show no
        // empty line.
        if (!StringUtil.isEmpty(voList.get(position).getUserid())) {
            qubot_user_id.setText(voList.get(position).getUserid());
            qubot_user_id.setVisibility(View.VISIBLE);
        } else {
            qubot_user_id.setVisibility(View.GONE);
        }
        SimpleImageView user_photo = (SimpleImageView) convertView.findViewById(R.id.user_photo);
        user_photo.setImageURI(voList.get(position).getPhoto(), 300);
        TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
        user_name.setText("");
        if (!StringUtil.isEmpty(voList.get(position).getNickname())) {
            user_name.setText(voList.get(position).getNickname());
        } else {
            user_name.setText("");
        }
        ImageView use_level = (ImageView) convertView.findViewById(R.id.user_level);
        PublicUtils.setLevelLable(use_level, voList.get(position).getLevel());
        TextView user_remark = (TextView) convertView.findViewById(R.id.user_remark);
        if (!StringUtil.isEmpty(voList.get(position).getRemark())) {
            user_remark.setVisibility(View.VISIBLE);
            user_remark.setText(voList.get(position).getRemark());
        } else {
            user_remark.setVisibility(View.GONE);
        }
        ImageView add_fouces = (ImageView) convertView.findViewById(R.id.add_fouces);
        // Contact "0" means not followed, "1" followed, "2" mutual; any other value leaves the
        // image as inflated.
        if ("0".equals(voList.get(position).getContact())) {//未添加关注状态 ，显示关注按钮
            add_fouces.setImageResource(R.drawable.ic_user_unfollow);
        } else if ("1".equals(voList.get(position).getContact())) { //已关注状态，显示已关注
            add_fouces.setImageResource(R.drawable.ic_user_following);
        } else if ("2".equals(voList.get(position).getContact())) { //相互已关注状态，显示相互已关注
            add_fouces.setImageResource(R.drawable.ic_user_together_follow);
        }
        add_fouces.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Checked again at click time, so a tap on a row index that no longer exists in
                // voList after a reload does nothing.
                if (position < voList.size()) {
                    if ("1".equals(voList.get(position).getContact()) || "2".equals(voList.get(position).getContact())) {//已关注或相互关注状态，确认后取消关注
                        if (!UserFansActivity.this.isFinishing()) {
                            // Unfollowing needs confirmation, and the dialog is skipped when the
                            // activity is already finishing.
                            DialogCustom.showAlignCenterDoubleDialog(mActivity, "确定取消对“" + voList.get(position).getNickname() + "”的关注吗？",
                                    getResources().getString(R.string.dialog_text_ok),
                                    getResources().getString(R.string.dialog_text_no), new DialogCustom.CustomDialogDouble() {
                                        @Override
                                        public void rightButtonClicked() {
                                            if (position < voList.size()) {
                                                // The flag 0 goes with unfollowing; the index is
                                                // checked again because the list can change while
                                                // the dialog is open.
                                                focusPersonWrap.focusAction(new WrapParams(voList.get(position).getUserid(), position, 0), UserFansActivity.this);
                                            }
                                        }

                                        @Override
                                        public void leftButtonClicked() {
                                        }
                                    });
                        }
                    } else if ("0".equals(voList.get(position).getContact())) {//未关注状态，添加关注
                        // Following a not-yet-followed user happens at once with flag 1, with no
                        // confirmation.
                        focusPersonWrap.focusAction(new WrapParams(voList.get(position).getUserid(), position, 1), UserFansActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
        // A null result or an index past the end of the list is ignored; otherwise the row takes
        // the contact state the server returned.
        if (focusActionVo != null && listViewPosition < voList.size()) {
            voList.get(listViewPosition).setContact(focusActionVo.getContact());
            updateListView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal
        // OthersUserHomePageActivity.QUQUEST_FOR_PAGE, and data must be present.
        if (requestCode == request_code_for_ohter_user && resultCode == OthersUserHomePageActivity.QUQUEST_FOR_PAGE && null != data) {
            // Any exception from reading the "userVo" extra or from updateNumbers is caught and
            // dropped, leaving the list as it was.
            try {
                final UserVo uservo = (UserVo) data.getSerializableExtra("userVo");
                if (null != uservo) {
                    updateNumbers(uservo);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Request code used when another user's home page is opened from this list; it equals the
     * result code that page sends back.
     */
    public int request_code_for_ohter_user = OthersUserHomePageActivity.QUQUEST_FOR_PAGE;

    private void updateNumbers(UserVo vo) {
        // Only the first follower with a matching user id is updated, and the loop stops there
        // after one redraw.
        for (int i = 0; i < voList.size(); i++) {
            if (vo.getUserid().equals(voList.get(i).getUserid())) {
                voList.get(i).setContact(vo.getContact());
                updateListView();
                break;
            }
        }
    }

    @Override
    public void onSwipeBackFinishingLogic() {
        // The swipe-back exit and the back button both report RESULT_OK, so the caller gets the
        // same result either way.
        this.setResult(RESULT_OK);
        super.onSwipeBackFinishingLogic();
    }

    @Override
    public void onBackPressed() {
        this.setResult(RESULT_OK);
        super.onBackPressed();
    }
}
