/*
 * Shows a prize-guessing question loaded by id, lets the user buy clues and submit a text answer,
 * and switches the layout according to the question's status. onCreate takes the id from the
 * intent, and initView binds the views and fetches the question. updateData then fills in the
 * title and clue list, and showStatusView decides which panels are visible. The loaded InteractVo
 * and the clueNum counter are shared by the clue-buy button, the answer callback and the payment
 * callback. Until the first load succeeds, the buy button only shows a toast.
 */
package com.torbetra.longtutu.ui.interact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.payUtils.PayFactory;
import com.torbetra.longtutu.payUtils.PayResultCallBack;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.interact_vo.Clue;
import com.torbetra.longtutu.vo.interact_vo.InteractBody;
import com.torbetra.longtutu.vo.interact_vo.InteractVo;
import com.torbetra.longtutu.vo.pay_vo.PayVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.vip_privce_vo.VipProviceVo;

import java.util.HashMap;
import java.util.List;

/**
 * 类描述：有奖竞猜文字界面
 */
public class QuizTextActivity extends TopBarBaseActivity {

    /**
     * Stays empty when the intent has no id extra; getData then sends no request and the screen
     * keeps its layout defaults.
     */
    private String id = "";
    private InteractVo interactVo;
    private EditText et_answer;
    private TextView tv_answer, tv_money, tv_date, tv_title, tv_success, tv_send, tv_buy;
    private LinearLayout ll_banner, ll_answer, ll_result;
    private ListView lvClue;

    /**
     * Created on the first updateData and reused on later loads; the payment callback passes it a
     * new clue count only when it exists.
     */
    private InteractClueDataWrap clueDataWrap;
    /**
     * Number of clues the user already owns, parsed from cluenums on load and raised by one after
     * each successful purchase; it is 0 until data arrives.
     */
    private int clueNum;

    @Override
    protected int getLayoutId() {
        return R.layout.act_quiz_text;
    }

    @Override
    protected String getViewTitle() {
        return "有奖竞猜";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id is read before super.onCreate, and initView, whose request depends on it, runs
        // only after the base setup.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("id"))) {
            id = getIntent().getStringExtra("id");
        }

        super.onCreate(savedInstanceState);

        initView();

        addListener();
    }

    private void initView() {
        ll_banner = (LinearLayout) findViewById(R.id.ll_banner);
        // Banner height keeps a 211:640 ratio to the screen width; multiplying first keeps integer
        // precision, e.g. a width of 1080 gives 227880 / 640 = 356 px.
        ll_banner.getLayoutParams().height = 211 * screenWidth / 640;

        tv_success = (TextView) findViewById(R.id.tv_success);

        tv_money = (TextView) findViewById(R.id.tv_money);

        tv_date = (TextView) findViewById(R.id.tv_date);

        ll_answer = (LinearLayout) findViewById(R.id.ll_answer);

        et_answer = (EditText) findViewById(R.id.et_answer);

        tv_send = (TextView) findViewById(R.id.tv_send);

        tv_title = (TextView) findViewById(R.id.tv_title);

        lvClue = (ListView) findViewById(R.id.lv_clues);

        tv_buy = (TextView) findViewById(R.id.tv_buy);

        ll_result = (LinearLayout) findViewById(R.id.ll_result);

        tv_answer = (TextView) findViewById(R.id.tv_answer);

        getData();
    }

    private void getData() {
        if (!StringUtil.isEmpty(id)) {
            HashMap<String, String> bodyMap = new HashMap<String, String>();
            bodyMap.put("id", id);
            // Only a non-null body is stored and shown; otherwise interactVo stays null, which the
            // buy handler checks before doing anything.
            loadData("F00.107", bodyMap, new RequestAbstraceCallBack() {

                @Override
                public void requestSuccess(CommonResultBody resultBody) {
                    if (((InteractBody) resultBody).getBody() != null) {
                        interactVo = ((InteractBody) resultBody).getBody();

                        updateData();
                    }
                }
            });

        }
    }

    private void updateData() {
        tv_title.setText(interactVo.getTitle());

        clueNum = StringUtil.string2int(interactVo.getCluenums());

        List<Clue> clues = interactVo.getDetail();
        if (clueDataWrap == null)
            clueDataWrap = new InteractClueDataWrap(mActivity, lvClue, inflater);

        // Clues are handed to the wrapper together with the owned count, and the list is hidden
        // when there are none; the buy handler treats the same empty case as nothing to buy.
        if (clues != null && clues.size() > 0) {
            clueDataWrap.showClueView(clues, StringUtil.string2int(interactVo.getCluenums()));
            lvClue.setVisibility(View.VISIBLE);
        } else {
            lvClue.setVisibility(View.GONE);
        }

        showStatusView(interactVo.getStatus());
    }

    /**
     * Status 1 shows the prize, deadline, buy button and answer field. Statuses 2 and 3 hide the
     * input and reveal the answer, and 3 also shows the bonus credited. Any other value leaves the
     * views unchanged.
     */
    private void showStatusView(String status) {
        if ("1".equals(status)) {// 未开奖
            tv_money.setText("猜中最高奖励" + interactVo.getMoney() + "龙币");
            tv_date.setVisibility(View.VISIBLE);
            tv_date.setText("答对后可见答案，截至日期" + DateUtil.getTimeFromFromat(interactVo.getEndtime(), "yyyy-MM-dd HH:mm"));
            tv_success.setVisibility(View.GONE);
            tv_buy.setVisibility(View.VISIBLE);
            ll_answer.setVisibility(View.VISIBLE);
            ll_result.setVisibility(View.GONE);
        } else if ("2".equals(status)) {// 已过期
            tv_money.setText("猜中最高奖励" + interactVo.getMoney() + "龙币");
            tv_date.setVisibility(View.VISIBLE);
            tv_date.setText("本次竞猜已过期");
            tv_success.setVisibility(View.GONE);
            tv_buy.setVisibility(View.GONE);
            ll_answer.setVisibility(View.GONE);
            ll_result.setVisibility(View.VISIBLE);
            tv_answer.setText(interactVo.getAnswer());
        } else if ("3".equals(status)) {// 已中奖
            tv_money.setText(interactVo.getBonus() + "龙币已放入您的账户");
            tv_date.setVisibility(View.GONE);
            tv_success.setVisibility(View.VISIBLE);
            tv_buy.setVisibility(View.GONE);
            ll_answer.setVisibility(View.GONE);
            ll_result.setVisibility(View.VISIBLE);
            tv_answer.setText(interactVo.getAnswer());
        }
    }

    private void addListener() {
        tv_buy.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                if (interactVo != null && interactVo.getDetail() != null && interactVo.getDetail().size() > 0) {
                    // A clue can be bought only while owned clues are fewer than listed ones, e.g.
                    // owning 2 of 3 allows a purchase, while 3 of 3 shows a toast instead.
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
                // The input is trimmed before the empty check and again when sent, so an answer of
                // only spaces counts as no answer.
                if (StringUtil.isEmpty(et_answer.getText().toString().trim())) {
                    ToastTools.showToast(mActivity, "请输入答案");
                } else {
                    sendAnswer();
                }
            }
        });
    }

    private void sendAnswer() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("content", et_answer.getText().toString().trim());
        bodyMap.put("id", id);
        loadData("F00.108", bodyMap, new RequestAbstraceCallBack() {

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                InteractVo vo = ((InteractBody) resultBody).getBody();
                // The returned bonus decides the outcome. Above zero means correct and switches to
                // the won view with that bonus, e.g. "20" shows 20 credited. A value of -1
                // switches to the expired view using the answer from the last load. Zero or other
                // values mean a wrong answer. A null body or empty bonus does nothing.
                if (vo != null && !TextUtils.isEmpty(vo.getBonus())) {
                    int bonus = StringUtil.string2int(vo.getBonus());
                    if (bonus > 0) {
                        // The bonus is written into interactVo before showStatusView because the
                        // won branch reads it from there.
                        interactVo.setBonus("" + bonus);
                        showStatusView("3");
                    } else if (bonus == -1) {
                        showStatusView("2");
                    } else {
                        ToastTools.showToast(mActivity, "答案有误");
                    }
                }
            }
        });
    }

    private void buyClue() {
        UserVo mUservo = new UserVo();
        VipProviceVo mVipProviceVo = new VipProviceVo();
        mUservo.setUserid(getUserInfoUtil().getSpUserId());
        // The payment carries the product id as pid, this question's id as the game id and type 1,
        // with the user id taken from stored user info.
        mVipProviceVo.setPid(interactVo.getProductid());
        mVipProviceVo.setGameid(interactVo.getId());
        mVipProviceVo.setType("1");
        PayFactory.Pay(mActivity, mUservo, mVipProviceVo, mPayRsultCallBack);
    }

    PayResultCallBack mPayRsultCallBack = new PayResultCallBack() {

        @Override
        public void onSucceed(PayVo payVo) {
            ToastTools.showToast(mActivity, "购买成功");
            // The owned count grows before the check so the wrapper gets the new total, e.g. 2
            // becomes 3 when three clues are listed; a count beyond the clue total is kept but not
            // passed on.
            clueNum++;

            if (clueDataWrap != null && clueNum <= interactVo.getDetail().size())
                clueDataWrap.setClueNum(clueNum);

        }

        @Override
        public void onFailure() {
            ToastTools.showToast(mActivity, "购买失败");
        }

    };

}
