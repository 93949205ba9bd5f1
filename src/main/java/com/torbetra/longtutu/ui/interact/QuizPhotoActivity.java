/*
 * Detail screen for a photo-guessing interaction. getData loads the interaction by the intent's
 * id, and updateData fills the title and the opened-clue counter. showStatusView then switches the
 * layout between the open, expired and won states and sets how much of the blurred photo is
 * revealed. Buying a clue goes through PayFactory; on success, updateClue uncovers one more part
 * of the photo and raises clueNum. Sending an answer posts it and redraws the state from the
 * returned bonus. clueNum is set from the server value and raised by each purchase, and all of
 * these steps read it.
 */
package com.torbetra.longtutu.ui.interact;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.FuzzyLayout;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.payUtils.PayFactory;
import com.torbetra.longtutu.payUtils.PayResultCallBack;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.interact_vo.InteractBody;
import com.torbetra.longtutu.vo.interact_vo.InteractVo;
import com.torbetra.longtutu.vo.pay_vo.PayVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.vip_privce_vo.VipProviceVo;

import java.util.HashMap;

public class QuizPhotoActivity extends TopBarBaseActivity {
    private LinearLayout ll_banner;
    private TextView tv_success;

    private FuzzyLayout photo;
    private RelativeLayout rl_photo;
    private TextView tv_money;
    private TextView tv_date;

    private LinearLayout ll_answer;
    private EditText et_answer;
    private TextView tv_send;

    private TextView tv_title;
    private ListView lvClue;
    private TextView tv_buy;
    private TextView tv_clue_num;

    private LinearLayout ll_result;
    private TextView tv_answer;

    /**
     * Stays empty when the extra is missing or empty; getData then sends no request and the screen
     * stays unfilled.
     */
    private String id = "";//活动id

    private InteractVo interactVo;
    /**
     * Opened clue count, parsed from getCluenums and raised by one after each paid clue.
     */
    private int clueNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!StringUtil.isEmpty(getIntent().getStringExtra("id"))) {
            id = getIntent().getStringExtra("id");
        }
        super.onCreate(savedInstanceState);
        initView();
        addListener();
    }

    private void initView() {
        ll_banner = (LinearLayout) findViewById(R.id.ll_banner);
        // Heights follow fixed ratios of screen width with integer division, e.g. at 1080 px the
        // banner is 1080 * 211 / 640 = 356 and the photo 1080 * 434 / 557 = 841.
        ll_banner.getLayoutParams().height = screenWidth * 211 / 640;
        tv_success = (TextView) findViewById(R.id.tv_success);

        rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
        rl_photo.getLayoutParams().height = screenWidth * 434 / 557;
        photo = (FuzzyLayout) findViewById(R.id.fl_photo);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_date = (TextView) findViewById(R.id.tv_date);

        ll_answer = (LinearLayout) findViewById(R.id.ll_answer);
        et_answer = (EditText) findViewById(R.id.et_answer);
        tv_send = (TextView) findViewById(R.id.tv_send);

        tv_title = (TextView) findViewById(R.id.tv_title);
        lvClue = (ListView) findViewById(R.id.lv_clues);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_clue_num = (TextView) findViewById(R.id.tv_clue_num);

        ll_result = (LinearLayout) findViewById(R.id.ll_result);
        tv_answer = (TextView) findViewById(R.id.tv_answer);

        getData();
    }

    private void getData() {
        if (!StringUtil.isEmpty(id)) {
            // The progress dialog is closed on a null body, in both failure callbacks, or at the
            // end of showStatusView after updateData.
            showProgressDialog(R.string.progress_dialog_tip_type3);

            HashMap<String, String> bodyMap = new HashMap<>();
            bodyMap.put("id", id);
            loadData("F00.107", bodyMap, new RequestAbstraceCallBack() {
                @Override
                public void requestSuccess(CommonResultBody resultvo) {
                    if (((InteractBody) resultvo).getBody() != null) {
                        interactVo = ((InteractBody) resultvo).getBody();
                        updateData();
                    } else {
                        hideProgressDialog();
                    }
                }

                @Override
                public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultbody) {
                    super.requestServerResponseFailure(cxt, resultvo, resultbody);
                    hideProgressDialog();
                }

                @Override
                public void requestServerFailure(Context cxt) {
                    super.requestServerFailure(cxt);
                    hideProgressDialog();
                }
            });
        }
    }

    private void updateData() {
        tv_title.setText(interactVo.getTitle());
        clueNum = StringUtil.string2int(interactVo.getCluenums());
        if (interactVo.getDetail() != null && interactVo.getDetail().size() > 0) {
            // The counter is written only when there are clues and clueNum does not exceed their
            // count, e.g. 2 of 3 gives "已开启线索（2/3)".
            if (clueNum <= interactVo.getDetail().size()) {
                tv_clue_num.setText("已开启线索（" + clueNum + "/" + interactVo.getDetail().size() + ")");
            }
        }

        showStatusView(interactVo.getStatus());
    }

    /**
     * 显示状态
     */
    private void showStatusView(String status) {
        // Status "1" means guessing is open: the prize, deadline, buy button and answer input
        // show, and the result block hides.
        if ("1".equals(status)) {
            tv_money.setText("猜中最高奖励" + interactVo.getMoney() + "龙币");
            tv_date.setVisibility(View.VISIBLE);
            tv_date.setText("答对后可见答案，截至日期" + DateUtil.getTimeFromFromat(interactVo.getEndtime(), "yyyy-MM-dd HH:mm"));
            tv_success.setVisibility(View.GONE);
            tv_buy.setVisibility(View.VISIBLE);
            ll_answer.setVisibility(View.VISIBLE);
            ll_result.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(interactVo.getUrl())) {
                // With every clue opened the photo loads clear. Otherwise it loads with the extra
                // argument 3 and the first clueNum parts are uncovered, e.g. clueNum 2 hides parts
                // 0 and 1.
                if (clueNum >= interactVo.getDetail().size()) {
                    //全开
                    photo.setImageUrl(interactVo.getUrl());
                } else if (clueNum <= 0) {
                    //都没开
                    photo.setImageUrl(interactVo.getUrl(), 3);
                } else {
                    photo.setImageUrl(interactVo.getUrl(), 3);
                    for (int i = 0; i < clueNum; i++) {
                        photo.hide(i);
                    }
                }
            }
        } else if ("2".equals(status)) {
            // Status "2" shows the expired text, the answer and the clear photo, with the input
            // and buy button hidden.
            tv_money.setText("猜中最高奖励" + interactVo.getMoney() + "龙币");
            tv_date.setVisibility(View.VISIBLE);
            tv_date.setText("本次竞猜已过期");
            tv_success.setVisibility(View.GONE);
            tv_buy.setVisibility(View.GONE);
            ll_answer.setVisibility(View.GONE);
            ll_result.setVisibility(View.VISIBLE);
            tv_answer.setText(interactVo.getAnswer());

            if (!StringUtil.isEmpty(interactVo.getUrl())) {
                photo.setImageUrl(interactVo.getUrl());
            }
        } else if ("3".equals(status)) {
            // Status "3" shows the credited bonus, the success banner, the answer and the clear
            // photo.
            tv_money.setText(interactVo.getBonus() + "龙币已放入您的账户");
            tv_date.setVisibility(View.GONE);
            tv_success.setVisibility(View.VISIBLE);
            tv_buy.setVisibility(View.GONE);
            ll_answer.setVisibility(View.GONE);
            ll_result.setVisibility(View.VISIBLE);
            tv_answer.setText(interactVo.getAnswer());

            if (!StringUtil.isEmpty(interactVo.getUrl())) {
                photo.setImageUrl(interactVo.getUrl());
            }
        }
        // Reached for every status, including unknown ones, so the progress dialog from getData
        // closes whenever updateData ran.
        hideProgressDialog();
    }

    private void addListener() {
        tv_buy.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (interactVo != null &&
                        interactVo.getDetail() != null &&
                        interactVo.getDetail().size() > 0) {
                    // Buying is offered only while clues remain, e.g. with 3 clues and clueNum 3 a
                    // toast is shown instead.
                    if (clueNum < interactVo.getDetail().size()) {
                        buyClue();
                    } else {
                        ToastTools.showToast(mActivity, "没有线索可购买");
                    }
                } else {
                    ToastTools.showToast(mActivity, "没有线索可购买");
                }
            }
        });

        tv_send.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Blank or whitespace-only answers are rejected before any request is sent.
                if (StringUtil.isEmpty(et_answer.getText().toString().trim())) {
                    ToastTools.showToast(mActivity, "请输入答案");
                    return;
                }

                sendAnswer();
            }
        });
    }

    /**
     * 发送答案
     */
    private void sendAnswer() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("content", et_answer.getText().toString().trim());
        bodyMap.put("id", id);
        loadData("F00.108", bodyMap, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultvo) {
                InteractVo vo = ((InteractBody) resultvo).getBody();
                // Nothing happens when the reply has no bonus. A positive bonus is a correct
                // guess, e.g. "50" is stored and status 3 shows "50龙币已放入您的账户". A bonus of -1
                // redraws as status 2 with the answer shown, and any other number only shows a
                // wrong-answer toast.
                if (vo != null && !TextUtils.isEmpty(vo.getBonus())) {
                    int bonus = StringUtil.string2int(vo.getBonus());
                    if (bonus > 0) {
                        //猜中
                        interactVo.setBonus(bonus + "");
                        showStatusView("3");
                    } else if (bonus == -1) {
                        //未猜中
                        showStatusView("2");
                    } else {
                        ToastTools.showToast(mActivity, "答案有误");
                    }
                }
            }
        });
    }

    /**
     * 购买
     */
    private void buyClue() {
        // Builds the pay request from the stored user id, the interaction's product id and its id
        // as game id; the result arrives in mPayRsultCallBack.
        UserVo mUservo = new UserVo();
        VipProviceVo mVipProviceVo = new VipProviceVo();
        mUservo.setUserid(getUserInfoUtil().getSpUserId());
        mVipProviceVo.setPid(interactVo.getProductid());
        mVipProviceVo.setGameid(interactVo.getId());
        mVipProviceVo.setType("1");

        PayFactory.Pay(mActivity, mUservo, mVipProviceVo, mPayRsultCallBack);
    }

    /**
     * 购买结果回调
     */
    PayResultCallBack mPayRsultCallBack = new PayResultCallBack() {
        // Only a successful payment updates the photo and counter; a failure just shows a toast.
        @Override
        public void onSucceed(PayVo mPayVo) {
            ToastTools.showToast(mActivity, "购买成功");
            updateClue();
        }

        @Override
        public void onFailure() {
            ToastTools.showToast(mActivity, "购买失败");
        }
    };

    /**
     * 购买成功更新界面
     */
    private void updateClue() {
        //更新图片
        switch (clueNum) {
            // Parts are uncovered in the order 0, 2, 1 as clueNum goes 0, 1, 2; from 3 upward no
            // part is uncovered.
            case 0:
                photo.hide(0);
                break;

            case 1:
                photo.hide(2);
                break;

            case 2:
                photo.hide(1);
                break;
        }
        //更新线索已购买数量
        clueNum = clueNum + 1;
        // The label is redrawn only while clueNum stays within the clue count, e.g. 3 of 3 is
        // shown, but a further increment leaves the label unchanged.
        if (clueNum <= interactVo.getDetail().size()) {
            tv_clue_num.setText("已开启线索（" + clueNum + "/" + interactVo.getDetail().size() + ")");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_quiz_photo;
    }

    @Override
    protected String getViewTitle() {
        return "有奖竞猜";
    }

    @Override
    protected void onDestroy() {
        // Calls destory on the photo view before super.onDestroy; the null check covers the case
        // where initView never ran.
        if (photo != null) {
            photo.destory();
        }
        super.onDestroy();
    }
}
