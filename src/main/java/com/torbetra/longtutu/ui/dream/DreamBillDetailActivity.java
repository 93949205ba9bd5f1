/*
 * Shows one dream order, identified by the "orderno" intent extra, and lets the current user act
 * on it. onCreate binds the views, then getDreamDeatailInof requests the detail with code F00.70.
 * On success, updateView and updateCarStatus redraw the screen from the shared mDreamDetailVo
 * according to the order status and usertype. Action buttons call OperaterOrder, which posts
 * F00.71 with an action type and then fetches the detail again. The screen is also refreshed after
 * returning from the comment screen (request 1010), and the car name is updated after returning
 * from car selection (request 109).
 */
package com.torbetra.longtutu.ui.dream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.config.ContactUsActivity;
import com.torbetra.longtutu.ui.publish.PublishDynamicCommentActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.dream.dreamDetail_vo.DreamDetailBody;
import com.torbetra.longtutu.vo.dream.dreamDetail_vo.DreamDetailVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.HashMap;

/**
 * 追梦师订单详情
 */
public class DreamBillDetailActivity extends TopBarBaseActivity {
    private TextView tvBillStatus;
    private TextView tvBillStatusDes;
    private SimpleImageView sivUserHead;
    private TextView userNickname;
    private TextView tv_dreamer_type;
    private TextView tvDreamDest;
    private TextView tvDreamDate;
    private TextView tvDreamMoney;
    private TextView tv_dream_notice;
    private TextView tvCallBaby;
    private TextView tvCallService;
    /**
     * Secondary action button. updateView reuses it for refund, reject, cancel-refund and
     * reject-refund depending on status and side, replacing its text, visibility and click
     * listener on each redraw.
     */
    private TextView tvBillchang_down;
    /**
     * Primary action button, reused the same way as tvBillchang_down for confirm, start, complete,
     * comment and agree-to-refund.
     */
    private TextView tvBillControl_up;
    private TextView tvBillNumber;
    private TextView tvBillTime;
    private SimpleImageView sivAdv;
    private ImageView ivLevel;
    private View select_car;
    private TextView carname;
    /**
     * Starts empty and is replaced in onCreate. Every refresh uses it, and car selection receives
     * it.
     */
    String mOrderNo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the request starts so the fields are set by the time the response
        // callback calls updateView.
        assignViews();
        // If the intent has no "orderno" extra this is null, and null is then sent as the order
        // number here and on every later refresh.
        mOrderNo = getIntent().getStringExtra("orderno");
        getDreamDeatailInof(mOrderNo);
    }

    private void assignViews() {
        tvBillStatus = (TextView) findViewById(R.id.tv_bill_status);
        tvBillStatusDes = (TextView) findViewById(R.id.tv_bill_status_des);
        sivUserHead = (SimpleImageView) findViewById(R.id.siv_user_head);
        userNickname = (TextView) findViewById(R.id.user_nickname);
        tv_dreamer_type = (TextView) findViewById(R.id.tv_dreamer_type);
        ivLevel = (ImageView) findViewById(R.id.iv_level);
        tvDreamDest = (TextView) findViewById(R.id.tv_dream_dest);
        tvDreamDate = (TextView) findViewById(R.id.tv_dream_date);
        tvDreamMoney = (TextView) findViewById(R.id.tv_dream_money);
        tv_dream_notice = (TextView) findViewById(R.id.tv_dream_notice);
        tvCallBaby = (TextView) findViewById(R.id.tv_call_baby);
        // Both contact buttons stay hidden until a detail has loaded; updateView makes them
        // visible.
        tvCallBaby.setVisibility(View.GONE);
        tvCallService = (TextView) findViewById(R.id.tv_call_service);
        tvCallService.setVisibility(View.GONE);
        tvBillchang_down = (TextView) findViewById(R.id.tv_bill_change);
        tvBillControl_up = (TextView) findViewById(R.id.tv_bill_control);
        tvBillNumber = (TextView) findViewById(R.id.tv_bill_number);
        tvBillTime = (TextView) findViewById(R.id.tv_bill_time);

        sivAdv = (SimpleImageView) findViewById(R.id.siv_adv);
        // Gives the banner a 640:200 aspect ratio using integer arithmetic. For example, a
        // screenWidth of 1080 gives 216000 / 640 = 337 pixels, with the fraction dropped.
        sivAdv.getLayoutParams().height = screenWidth * 200 / 640;

        select_car = findViewById(R.id.select_car);
        // Hidden until updateCarStatus decides, from usertype, whether the car row applies.
        select_car.setVisibility(View.GONE);
        carname = (TextView) findViewById(R.id.car_name);
    }

    /**
     * Null until the first successful fetch, then replaced on each refresh. onActivityResult also
     * changes its car name in place.
     */
    DreamDetailVo mDreamDetailVo;

    /**
     * Does nothing before a detail has loaded. For usertype "2" the car row is shown, and it is
     * clickable only when the status is 1 or 2 and no car name is set. For example, status 2 with
     * a car name shows the name but is disabled, while status 3 is always disabled. Any other
     * usertype hides the row.
     */
    private void updateCarStatus() {
        if (mDreamDetailVo != null) {
            if ("2".equals(mDreamDetailVo.getUsertype())) {
                select_car.setVisibility(View.VISIBLE);

                // 仅在状态为1或2且尚未选择车辆时可选择
                if (mDreamDetailVo.getStatus() == 2 || mDreamDetailVo.getStatus() == 1) {
                    if (isEmpty(mDreamDetailVo.getCarname())) {
                        select_car.setEnabled(true);
                    } else {
                        select_car.setEnabled(false);
                    }
                } else {
                    select_car.setEnabled(false);
                }

                // Shows a placeholder prompt when no car is chosen yet, otherwise the chosen car
                // name.
                if (isEmpty(mDreamDetailVo.getCarname()))
                    carname.setText("请选择");
                else
                    carname.setText(mDreamDetailVo.getCarname());

                // The listener is set again on every call and reads mDreamDetailVo when clicked,
                // so it passes the level from the latest fetch. Request code 109 must match the
                // check in onActivityResult.
                select_car.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, DreamSelectCarActivity.class);
                        intent.putExtra("orderno", mOrderNo);
                        intent.putExtra("level", mDreamDetailVo.getLevel());
                        startActivityForResult(intent, 109);
                    }
                });
            } else {
                select_car.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires mDreamDetailVo to be non-null; its only caller checks this first. Only usertype "1"
     * selects the first labels, so every other value, including null, gets the second set.
     * updateCarStatus, by contrast, tests for "2" explicitly.
     */
    private void updateView() {
        if ("1".equals(mDreamDetailVo.getUsertype())) {
            tv_dreamer_type.setText("筑梦师：");
            tv_dream_notice.setText("注：由对方承担您的机票住宿费用");
            // The level label type passed here matches the branch, "1" or "2".
            PublicUtils.setLevelLable(ivLevel, "1", mDreamDetailVo.getSex(), mDreamDetailVo.getLevel());
        } else {
            tv_dreamer_type.setText("追梦人：");
            tv_dream_notice.setText("注：由您承担追梦人的机票住宿费用");
            PublicUtils.setLevelLable(ivLevel, "2", mDreamDetailVo.getSex(), mDreamDetailVo.getLevel());
        }
        sivUserHead.setImageURI(mDreamDetailVo.getPhoto());
        PublicUtils.setTextWithEmptyGone(userNickname, mDreamDetailVo.getNickname());
        PublicUtils.setTextWithEmptyInvisable(tvDreamDest, mDreamDetailVo.getAddress());
        PublicUtils.setTextWithEmptyInvisable(tvDreamDate, mDreamDetailVo.getDate(), "(实际游玩时间)");
        PublicUtils.setTextWithEmptyInvisable(tvDreamMoney, "￥", mDreamDetailVo.getMoney(), "(不含追梦人机票住宿费)");
        PublicUtils.setTextWithEmptyInvisable(tvBillNumber, mDreamDetailVo.getOrderno());
        PublicUtils.setTextWithEmptyInvisable(tvBillTime, mDreamDetailVo.getCreatetime());
        // The banner is shown only when the detail carries a non-empty URL.
        if (isEmpty(mDreamDetailVo.getUrl())) {
            sivAdv.setVisibility(View.GONE);
        } else {
            sivAdv.setVisibility(View.VISIBLE);
            sivAdv.setImageURI(mDreamDetailVo.getUrl());
        }

        // Shown only after data loads, so the button never appears on a screen without an order.
        tvCallService.setVisibility(View.VISIBLE);
        tvCallService.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent(mActivity, ContactUsActivity.class);
                mActivity.startActivity(intent);
            }
        });

        tvCallBaby.setVisibility(View.VISIBLE);
        tvCallBaby.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Builds a UserVo from the counterpart's fields in the order detail so the
                // conversation opens with that user.
                UserVo mUservo = new UserVo();
                mUservo.setNickname(mDreamDetailVo.getNickname());
                mUservo.setPhoto(mDreamDetailVo.getPhoto());
                mUservo.setUserid(mDreamDetailVo.getUserid());
                mUservo.setSex(mDreamDetailVo.getSex());
                mUservo.setLevel(mDreamDetailVo.getLevel());
                PublicUtils.goConversation(mActivity, mUservo);
            }
        });

        // Each case sets the visibility of both action buttons and the status description, because
        // a refresh can move the order to another status and the views otherwise keep what the
        // previous redraw set. A status with no case leaves every view and listener as it was.
        switch (mDreamDetailVo.getStatus()) {//-4：已退订 -3:拒绝退订 -2申请退订 -1未接受/拒绝 1已付款 2已接受 3开始筑梦 4筑梦完成 5评价完成
            case 5:
                // Final state: no action is offered to either side.
                tvBillchang_down.setVisibility(View.GONE);
                tvBillControl_up.setVisibility(View.GONE);
                tvBillStatus.setText("筑梦成功");
                tvBillStatusDes.setVisibility(View.GONE);
                break;
            case 4:
                tvBillchang_down.setVisibility(View.GONE);
                tvBillStatusDes.setVisibility(View.GONE);
                tvBillStatus.setText("筑梦成功");
                // After completion only usertype "2" can comment. The comment screen is opened
                // with request code 1010, and onActivityResult refreshes only when it returns
                // result code 1010.
                if ("2".equals(mDreamDetailVo.getUsertype())) {
                    tvBillControl_up.setVisibility(View.VISIBLE);
                    tvBillControl_up.setText("对追梦人评价");
                    tvBillControl_up.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            Intent intent = new Intent(mActivity, PublishDynamicCommentActivity.class);
                            intent.putExtra(PublishDynamicCommentActivity.TYPE, 0);
                            intent.putExtra("isNeedPic", false);
                            intent.putExtra("commentType", "2");
                            intent.putExtra(PublishDynamicCommentActivity.DESTINATION_ID, mDreamDetailVo.getOrderno());
                            startActivityForResult(intent, 1010);
                        }
                    });
                } else {
                    tvBillControl_up.setVisibility(View.GONE);
                }
                break;

            case 3:
                tvBillchang_down.setVisibility(View.GONE);
                tvBillStatus.setText("筑梦中，祝旅途愉快！");
                tvBillStatusDes.setVisibility(View.VISIBLE);
                // While the order is in progress, the description shows the unsubscribe text from
                // the detail.
                tvBillStatusDes.setText(mDreamDetailVo.getUnsubscribe());
                if ("2".equals(mDreamDetailVo.getUsertype())) {
                    tvBillControl_up.setVisibility(View.VISIBLE);
                    tvBillControl_up.setText("筑梦完成");
                    tvBillControl_up.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            // Type "4" marks the order complete; the refresh that follows shows
                            // status 4.
                            OperaterOrder(mDreamDetailVo.getOrderno(), "4");
                        }
                    });
                } else {
                    tvBillControl_up.setVisibility(View.GONE);
                }
                break;
            case 2:
                tvBillStatusDes.setVisibility(View.GONE);
                if ("2".equals(mDreamDetailVo.getUsertype())) {
                    tvBillStatus.setText("追梦人已确认，请准时到达目的地");
                    tvBillchang_down.setVisibility(View.VISIBLE);
                    tvBillchang_down.setText("退订");
                    tvBillchang_down.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            // Type "2" asks for a refund here and in case 1. The other side sends
                            // the same type to agree to a refund in cases -2 and -3, so the
                            // request's meaning depends on the current status and on which side
                            // sends it.
                            OperaterOrder(mDreamDetailVo.getOrderno(), "2");
                        }
                    });
                    tvBillControl_up.setVisibility(View.GONE);
                } else {
                    tvBillStatus.setText("请准时到达筑梦目的地，祝旅途愉快");
                    tvBillchang_down.setVisibility(View.GONE);
                    tvBillControl_up.setVisibility(View.VISIBLE);
                    tvBillControl_up.setText("开始筑梦");
                    tvBillControl_up.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            // Type "3" starts the order, which moves it to the in-progress case.
                            OperaterOrder(mDreamDetailVo.getOrderno(), "3");
                        }
                    });
                }
                break;
            case 1:
                // Status 1 splits by side. The payer can only ask for a refund, while the other
                // side can accept with type "1" or reject with type "-1".
                if ("2".equals(mDreamDetailVo.getUsertype())) {
                    tvBillStatusDes.setVisibility(View.GONE);
                    tvBillStatus.setText("支付成功，等待追梦人确认");
                    tvBillchang_down.setVisibility(View.VISIBLE);
                    tvBillchang_down.setText("退订");
                    tvBillchang_down.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            OperaterOrder(mDreamDetailVo.getOrderno(), "2");
                        }
                    });
                    tvBillControl_up.setVisibility(View.GONE);
                } else {
                    tvBillStatus.setText("对方已支付，等待您接受筑梦");
                    tvBillStatusDes.setVisibility(View.VISIBLE);
                    tvBillStatusDes.setText(mDreamDetailVo.getUnsubscribe());
                    tvBillControl_up.setVisibility(View.VISIBLE);
                    tvBillControl_up.setText("确认筑梦");
                    tvBillControl_up.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            OperaterOrder(mDreamDetailVo.getOrderno(), "1");
                        }
                    });
                    tvBillchang_down.setVisibility(View.VISIBLE);
                    tvBillchang_down.setText("拒绝");
                    tvBillchang_down.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            // Type "-1" rejects the order; after the refresh the order falls into
                            // case -1 and both buttons are hidden.
                            OperaterOrder(mDreamDetailVo.getOrderno(), "-1");
                        }
                    });
                }
                break;

            case -1:
                if ("2".equals(mDreamDetailVo.getUsertype())) {
                    // The amount from getLmoney is joined into the message as returned by the
                    // server.
                    tvBillStatus.setText("追梦人未确认，" + mDreamDetailVo.getLmoney() + "龙币已返您的帐户");
                    tvBillStatusDes.setVisibility(View.GONE);
                    tvBillchang_down.setVisibility(View.GONE);
                    tvBillControl_up.setVisibility(View.GONE);
                } else {
                    tvBillStatus.setText("未接受筑梦，订单已关闭");
                    tvBillStatusDes.setVisibility(View.GONE);
                    tvBillchang_down.setVisibility(View.GONE);
                    tvBillControl_up.setVisibility(View.GONE);
                }
                break;

            case -2:
                if ("2".equals(mDreamDetailVo.getUsertype())) {
                    tvBillStatus.setText("筑梦退订中，请等待对方处理");
                    tvBillStatusDes.setVisibility(View.GONE);
                    tvBillControl_up.setVisibility(View.GONE);
                    tvBillchang_down.setVisibility(View.VISIBLE);
                    tvBillchang_down.setText("取消退订");
                    tvBillchang_down.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            // Type "-2" cancels the payer's own refund request here, while in the
                            // other branch the same type rejects the other side's request.
                            OperaterOrder(mDreamDetailVo.getOrderno(), "-2");
                        }
                    });
                } else {
                    tvBillStatus.setText("对方申请退订,请处理");
                    tvBillStatusDes.setVisibility(View.VISIBLE);
                    tvBillStatusDes.setText(mDreamDetailVo.getUnsubscribe());
                    tvBillControl_up.setVisibility(View.VISIBLE);
                    tvBillControl_up.setText("同意退订");
                    tvBillControl_up.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            OperaterOrder(mDreamDetailVo.getOrderno(), "2");
                        }
                    });
                    tvBillchang_down.setVisibility(View.VISIBLE);
                    tvBillchang_down.setText("拒绝退订");
                    tvBillchang_down.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            // Rejecting the refund request uses type "-2", the same type the payer
                            // uses to cancel it.
                            OperaterOrder(mDreamDetailVo.getOrderno(), "-2");
                        }
                    });
                }

                break;
            case -3:
                if ("2".equals(mDreamDetailVo.getUsertype())) {
                    // After a rejected refund the payer can still withdraw the request with type
                    // "-2", and the other side can still agree with type "2".
                    tvBillStatus.setText("宝贝已拒绝退订，如需继续退订请联系客服");
                    tvBillStatusDes.setVisibility(View.VISIBLE);
                    tvBillStatusDes.setText(mDreamDetailVo.getUnsubscribe());
                    tvBillControl_up.setVisibility(View.GONE);
                    tvBillchang_down.setVisibility(View.VISIBLE);
                    tvBillchang_down.setText("取消退订");
                    tvBillchang_down.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            OperaterOrder(mDreamDetailVo.getOrderno(), "-2");
                        }
                    });
                } else {
                    tvBillStatus.setText("您已拒绝退订，请等待对方操作");
                    tvBillStatusDes.setVisibility(View.VISIBLE);
                    tvBillStatusDes.setText(mDreamDetailVo.getUnsubscribe());
                    tvBillControl_up.setVisibility(View.VISIBLE);
                    tvBillControl_up.setText("同意退订");
                    tvBillControl_up.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            OperaterOrder(mDreamDetailVo.getOrderno(), "2");
                        }
                    });
                    tvBillchang_down.setVisibility(View.GONE);
                }
                break;
            case -4:
                if ("2".equals(mDreamDetailVo.getUsertype())) {
                    // Both sides see the returned amount but with different wording, and no
                    // actions remain.
                    tvBillStatus.setText("筑梦已退订，" + mDreamDetailVo.getLmoney() + "龙币已返您的帐户");
                    tvBillStatusDes.setVisibility(View.GONE);
                    tvBillControl_up.setVisibility(View.GONE);
                    tvBillchang_down.setVisibility(View.GONE);
                } else {
                    tvBillStatus.setText("筑梦已退订，" + mDreamDetailVo.getLmoney() + "龙币已返还对方账户");
                    tvBillStatusDes.setVisibility(View.GONE);
                    tvBillControl_up.setVisibility(View.GONE);
                    tvBillchang_down.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 获取追梦订单信息
     *
     * @param orderno
     */
    private void getDreamDeatailInof(final String orderno) {
        // The request body carries only the order number. The cast below relies on the response
        // for F00.70 being a DreamDetailBody.
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("orderno", orderno);
        loadData("F00.70", bodymap, R.string.progress_dialog_tip_type6, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                DreamDetailVo detailVo = ((DreamDetailBody) resultBody).getBody();
                // A null body leaves the previous detail and the screen unchanged.
                if (detailVo != null) {
                    mDreamDetailVo = detailVo;
                    // Overwrites the order number with the one that was requested, so action
                    // buttons that read getOrderno use the same number as mOrderNo.
                    mDreamDetailVo.setOrderno(orderno);
                    // updateView runs before updateCarStatus, and both read the newly stored
                    // object.
                    updateView();
                    updateCarStatus();
                }
            }
        });
    }

    /**
     * 追梦订单操作：1确认 2退订/同意退订 3开始 4完成 -1拒绝 -2取消/拒绝退订
     *
     * @param type
     */
    private void OperaterOrder(final String orderno, final String type) {
        // Sends the order number and the action type. Callers pass mDreamDetailVo.getOrderno(),
        // which the fetch set to mOrderNo, so the refresh below targets the same order.
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("orderno", orderno);
        bodymap.put("type", type);
        loadData("F00.71", bodymap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // Refetching redraws the status text and buttons for the order's new state. If the
                // request fails, nothing is redrawn.
                getDreamDeatailInof(mOrderNo);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_dream_bill_detail;
    }

    @Override
    protected String getViewTitle() {
        return getString(R.string.dream_bill_detail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful car selection that carries a "carname" extra is applied; every other
        // result for request 109 is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 109 && data != null && data.hasExtra("carname")) {
            String carName = data.getStringExtra("carname");
            // mDreamDetailVo is only set by a successful fetch, so the name is applied only once
            // the order detail has loaded.
            if (mDreamDetailVo != null) {
                // The name is stored locally without a refetch. updateCarStatus then shows it and
                // disables the row, because the car name is no longer empty.
                mDreamDetailVo.setCarname(carName);
                updateCarStatus();
            }
        }
        // The refresh depends on the comment screen returning the custom result code 1010, not
        // RESULT_OK.
        if (requestCode == 1010 && resultCode == 1010) {
            getDreamDeatailInof(mOrderNo);
        }
    }
}
