/*
 * Shows one activity's details: banner images, a date range, a description and a sign button whose
 * label and target screen depend on the join status the server returns. onCreate reads the
 * activity id from the intent, builds the views, then requests the data; the success callback
 * passes it to updateView. When the sign-up screen started with request code 1001 returns result
 * code 1010, the data is loaded again, so the button reflects the new status.
 */
package com.torbetra.longtutu.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.ui.publicUse.BannerListWrap;
import com.torbetra.longtutu.vo.activity_vo.ActivityBody;
import com.torbetra.longtutu.vo.activity_vo.ActivityVo;
import com.torbetra.longtutu.vo.banner.BannerVo;
import com.torbetra.longtutu.vo.base.CommonResultBody;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 说明：活动详情
 */
public class ActivityDetailActivity extends TopBarBaseActivity{
    /**
     * Defaults to an empty string, so the request body carries "" rather than null when the extra
     * is missing or empty.
     */
    private String activityId = "";
    private BannerListWrap bannerListWrap;
    private TextView tvTime,tvDes,tvSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!StringUtil.isEmpty(getIntent().getStringExtra("activityid"))){
            activityId = getIntent().getStringExtra("activityid");
        }
        super.onCreate(savedInstanceState);
        initView();
        loadActivityData();
    }

    private void initView() {
        LinearLayout llParent = (LinearLayout) findViewById(R.id.ll_parent);
        bannerListWrap = new BannerListWrap(mActivity,llParent,135);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDes = (TextView) findViewById(R.id.tv_des);
        tvSign = (TextView) findViewById(R.id.tv_sign);
    }

    private void loadActivityData(){
        HashMap<String,String> bodyMap = new HashMap<String,String>();
        bodyMap.put("id",activityId);
        // The response is cast to ActivityBody; a null body leaves every view unchanged.
        loadData("F00.114", bodyMap, R.string.progress_dialog_tip_type6, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                final ActivityVo vo = ((ActivityBody)resultBody).getBody();
                if (vo!=null){
                    updateView(vo);
                }
            }
        });
    }

    private void updateView(final ActivityVo vo) {
        ArrayList<BannerVo> mList = new ArrayList<>();
        // Each URL becomes a banner of type "0"; with a null or empty URL list, updateBanner is
        // still called, with an empty list.
        if (vo.getUrl()!=null&&vo.getUrl().size()>0){
            for (int i=0;i<vo.getUrl().size();i++){
                BannerVo bannerVo = new BannerVo();
                bannerVo.setUrl(vo.getUrl().get(i));
                bannerVo.setType("0");
                mList.add(bannerVo);
            }
        }
        bannerListWrap.updateBanner(mList);
        // The begin and end times use the same year-month-day pattern and are joined with a
        // hyphen.
        tvTime.setText(DateUtil.getTimeFromFromat(vo.getBegintime(),"yyyy年MM月dd日")+"-"+DateUtil.getTimeFromFromat(vo.getEndtime(),"yyyy年MM月dd日"));
        tvDes.setText(vo.getContent());
        // Statuses "2", "1" and "-1" get the view-results label; any other value, including null,
        // gets the sign-up label.
        if ("2".equals(vo.getJoin())||"1".equals(vo.getJoin())||"-1".equals(vo.getJoin())){
            tvSign.setText("查看结果");
        }else{
            tvSign.setText("完成报名");
        }
        // The listener captures the vo from this load; a reload calls setOnClickListener again, so
        // the newest status wins.
        tvSign.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                Intent intent = new Intent();
                intent.putExtra("activityid", activityId);
                // Each matched branch only sets the target class and extras, then falls through to
                // startActivity below; "1" and "-1" open the same progress screen and differ only
                // in the progress flag.
                if ("2".equals(vo.getJoin())){//中奖
                    intent.putExtra("title",vo.getTitle());
                    intent.setClass(mActivity,ActivityWinningActivity.class);
                }else if ("1".equals(vo.getJoin())){
                    intent.setClass(mActivity,ActivitySignProgressActivity.class);
                    intent.putExtra("progress",true);
                }else if ("-1".equals(vo.getJoin())){//进度查询
                    intent.setClass(mActivity,ActivitySignProgressActivity.class);
                    intent.putExtra("progress",false);
                }else{
                    // Only "0" starts the sign-up screen, for result 1001, which onActivityResult
                    // handles; any other status, e.g. null or "3", does nothing, and the return
                    // skips startActivity.
                    if ("0".equals(vo.getJoin())){//报名
                        intent.setClass(mActivity,ActivitySignActivity.class);
                        startActivityForResult(intent,1001);
                    }
                    return;
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result pair triggers a reload; other results are left to the base
        // class.
        if (requestCode==1001&&resultCode==1010){
            loadActivityData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_activity_detail;
    }

    @Override
    protected String getViewTitle() {
        return "活动详情";
    }
}
