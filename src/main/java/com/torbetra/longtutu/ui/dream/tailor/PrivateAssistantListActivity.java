/*
 * Lets the user choose a private assistant from a two-per-row list loaded with request type
 * F00.97, then save that choice. The assistant passed in as "uservo" is preselected when its row
 * is bound, and tapping a cell moves the single selection mark tracked by ivTempSelected.
 * Confirming with nothing selected shows a toast, and confirming the current assistant just
 * finishes. Any other choice is sent with F00.98; on success the chosen user is returned with
 * RESULT_OK, and the assistant page is also opened when no assistant was passed in.
 */
package com.torbetra.longtutu.ui.dream.tailor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.RefreshingListBaseActivity;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***********************************************************
 * 描          述：私人梦想裁缝列表
 ***********************************************************/

public class PrivateAssistantListActivity extends RefreshingListBaseActivity {

    private ArrayList<UserVo> voList = new ArrayList<>();

    /**
     * The assistant on entry (null when none), the current choice, and the mark image now drawn as
     * selected, so that only one mark is highlighted at a time.
     */
    private UserVo mUservo = null;
    ImageView ivTempSelected;
    UserVo mSelectUservo=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUservo = (UserVo) getIntent().getSerializableExtra("uservo");
        containerView = (LinearLayout) findViewById(R.id.container_view);
        resetPageVo();
        loadListData();
        View tv_sure=findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // Compares assistant ids so that re-confirming the current assistant closes the
                // screen without a save request.
                if(mSelectUservo == null){
                    ToastTools.showToast(mActivity,"选择您的私人助理");
                }else if(mUservo != null&&mUservo.getAssistantid().equals(mSelectUservo.getAssistantid())){
                    finish();
                }else {
                    saveAssistant();
                }
            }
        });
    }

    @Override
    public String getCustomRequestType() {
        return "F00.97";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_private_assistant_list;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    public void addCustomListViewToContainer(View listView) {
        containerView.removeAllViews();
        containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    int COLUMN = 2;
    @Override
    public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
        //总布局
        LinearLayout llview=new LinearLayout(mActivity);
        // The row is padded 15 dp on three sides and 10 dp at the bottom.
        llview.setPadding(DeviceInfoUtil.dip2px(mActivity,15),DeviceInfoUtil.dip2px(mActivity,15)
                ,DeviceInfoUtil.dip2px(mActivity,15),DeviceInfoUtil.dip2px(mActivity,10));
        llview.setOrientation(LinearLayout.HORIZONTAL);

        int margin_center = DeviceInfoUtil.dip2px(mActivity, 10);
        int margin_edge = DeviceInfoUtil.dip2px(mActivity, 15);
        // Example with screenWidth 1080 px at density 3: margin_center is 30 and margin_edge is
        // 45, so width = (1080 - 90 - 30) / 2 = 480. The photo height is set to the same value,
        // making it square.
        int width = (screenWidth - margin_edge * 2 - margin_center) / COLUMN;
        //计算小视图的高度

        int height = width;
        //子布局， 展现排列
        for (int i = 0; i < COLUMN; i++) {
            View small_item_view = inflater.inflate(R.layout.item_private_assistant_small, null);
            LinearLayout.LayoutParams params_small = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first cell has half the gap on its right and the second has half on its left, so
            // together they form one gap of margin_center.
            if(i%2==0){
                params_small.leftMargin = 0;
                params_small.rightMargin = margin_center/2;
            }else {
                params_small.leftMargin = margin_center/2;
                params_small.rightMargin = 0;
            }
            SimpleImageView user_photo= (SimpleImageView) small_item_view.findViewById(R.id.user_photo);
            // Changes the photo's own layout params in place, which requires its parent in the
            // item layout to be a LinearLayout.
            LinearLayout.LayoutParams photoLayoutParams= (LinearLayout.LayoutParams) user_photo.getLayoutParams();
            photoLayoutParams.height=height;
            llview.addView(small_item_view, params_small);
        }
        return llview;
    }

    @Override
    public void initCustomCovertView(View allview, int position) {

        // Hides both cells first, so an odd final row shows a single cell.
        for (int i = 0; i < ((LinearLayout) allview).getChildCount(); i++) {
            ((LinearLayout) allview).getChildAt(i).setVisibility(View.GONE);
        }
        //计算子view的开始和结尾 得到刷新的item
        int cstart = position * COLUMN;

        if (cstart < 0) {
            return;
        }
        int cend = (position + 1) * COLUMN;
        if (cend > voList.size()) {
            cend = voList.size();
        }

        for (int i = cstart; i < cend; i++) {
            final View convertView = ((LinearLayout) allview).getChildAt(i - cstart);
            convertView.setVisibility(View.VISIBLE);
            final UserVo vo=voList.get(i);
            SimpleImageView userPhoto= (SimpleImageView) convertView.findViewById(R.id.user_photo);
            userPhoto.setImageURI(voList.get(i).getPhoto());
            TextView tvNickname=(TextView) convertView.findViewById(R.id.tv_nickname);
            PublicUtils.setTextWithEmptyInvisable(tvNickname,vo.getNickname());
            final ImageView ivSelected=(ImageView) convertView.findViewById(R.id.iv_selected);

            // The first time the entry assistant's cell is bound with nothing selected, that user
            // becomes the selection.
            if(mSelectUservo==null&&mUservo!=null&&mUservo.getAssistantid().equals(vo.getAssistantid())){
                mSelectUservo=vo;
            }
            // Matches by object identity or by assistant id, and records this mark so a later tap
            // can reset it.
            if(mSelectUservo==vo||(mSelectUservo!=null&&mSelectUservo.getAssistantid()!=null
                    &&mSelectUservo.getAssistantid().equals(vo.getAssistantid()))){
                ivSelected.setImageResource(R.drawable.icon_private_assistant_s);
                ivTempSelected=ivSelected;
            }else {
                ivSelected.setImageResource(R.drawable.icon_private_assistant_n);
            }

            convertView.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View view) {
                    // Tapping a cell resets the previously marked image and marks this one.
                    mSelectUservo=vo;
                    if(ivTempSelected!=null){
                        ivTempSelected.setImageResource(R.drawable.icon_private_assistant_n);
                    }
                    ivSelected.setImageResource(R.drawable.icon_private_assistant_s);
                    ivTempSelected = ivSelected;
                }
            });
        }

    }

    @Override
    public List getViewListData() {
        return voList;
    }

    @Override
    public int getCustomListCount() {
        // Rounds the row count up: 5 users gives 5/2 + 1 = 3 rows.
        return voList.size() % COLUMN > 0 ? voList.size() / COLUMN + 1 : voList.size() / COLUMN;
    }

    /**
     * Called from the confirm button only when mSelectUservo is non-null and differs from the
     * entry assistant.
     */
    private void saveAssistant() {
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("assistantid",mSelectUservo.getAssistantid());
        // Only the success path is handled here; the request runs with a progress dialog.
        loadData("F00.98", bodymap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                Intent intent = new Intent();
                intent.putExtra("uservo", mSelectUservo);
                // With no assistant before, this screen was opened from the main list, so the
                // assistant page is opened for the new choice. The result is still returned before
                // finishing.
                if(mUservo == null){
                    intent.setClass(mActivity, PrivateAssistantActivity.class);
                    startActivity(intent);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected String getViewTitle() {
        return getString(R.string.private_assistant);
    }
}
