/*
 * Shows a paid picture or video loaded by id, offers a purchase, and after purchase opens the
 * media full screen when tapped. The intent's type, 1 for video and anything else for picture, is
 * read before setup. It drives the title, the labels, which address is displayed and the media
 * type sent to the viewer. initView sets fixed texts and starts the request, and updateData then
 * replaces them according to the loaded status, where 1 means not yet bought. The isBuy flag is
 * set from that status or by the payment callback, and it gates the tap on the media area.
 */
package com.torbetra.longtutu.ui.interact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.FuzzyLayout;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.payUtils.PayFactory;
import com.torbetra.longtutu.payUtils.PayResultCallBack;
import com.torbetra.longtutu.ui.publicUse.PicAndVideoActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.interact_vo.InteractBody;
import com.torbetra.longtutu.vo.interact_vo.InteractVo;
import com.torbetra.longtutu.vo.pay_vo.PayVo;
import com.torbetra.longtutu.vo.photo.PhotoVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.vip_privce_vo.VipProviceVo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类描述：付费查看福利图片或视频
 */
public class WelfarePhotoActivity extends TopBarBaseActivity {
    private String id = "";
    private InteractVo interactVo;
    private TextView tv_type, tv_title, tv_buy;
    private RelativeLayout rl_photo;
    private ImageView iv_video_player;
    private FuzzyLayout photo;
    /**
     * 1 selects video; every other value, including the default 0, is treated as a picture.
     */
    private int type;
    /**
     * False until the load reports a status other than 1 or a payment succeeds; only then does
     * tapping the media open the viewer.
     */
    private boolean isBuy = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_welfare_photo;
    }

    @Override
    protected String getViewTitle() {
        return type == 1 ? "福利视频" : "福利图片";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because getViewTitle depends on it; before this line it is
        // still 0.
        type = getIntent().getIntExtra("type", 0);
        if (!StringUtil.isEmpty(getIntent().getStringExtra("id"))) {
            id = getIntent().getStringExtra("id");
        }

        super.onCreate(savedInstanceState);

        initView();

        addListener();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The title keeps 211:640 of the screen width and the media area 434:556, e.g. a width of
        // 1080 gives 356 px and 843 px with integer division.
        tv_title.getLayoutParams().height = 211 * screenWidth / 640;

        tv_type = (TextView) findViewById(R.id.tv_type);

        rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
        rl_photo.getLayoutParams().height = 434 * screenWidth / 556;

        iv_video_player = (ImageView) findViewById(R.id.iv_video_player);

        tv_buy = (TextView) findViewById(R.id.tv_buy);

        photo = (FuzzyLayout) findViewById(R.id.fl_photo);

        // These texts serve only until the load; updateData sets the same ones again for status 1,
        // or purchase texts otherwise.
        if (type == 1) {
            tv_title.setText("付费看视频");
            tv_buy.setText("5元看视频");
            iv_video_player.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("付费看图片");
            tv_buy.setText("5元看原图");
            iv_video_player.setVisibility(View.INVISIBLE);
        }

        getData();
    }

    private void getData() {
        if (!StringUtil.isEmpty(id)) {
            // The dialog is closed on every outcome: at the end of updateData, on a null body, and
            // in both failure callbacks after the base handling.
            showProgressDialog(R.string.progress_dialog_tip_type3);
            HashMap<String, String> bodyMap = new HashMap<String, String>();
            bodyMap.put("id", id);
            loadData("F00.107", bodyMap, new RequestAbstraceCallBack() {

                @Override
                public void requestSuccess(CommonResultBody resultBody) {
                    if (((InteractBody) resultBody).getBody() != null) {
                        interactVo = ((InteractBody) resultBody).getBody();

                        updateData();
                    } else {
                        hideProgressDialog();
                    }
                }

                @Override
                public void requestServerFailure(Context cxt) {
                    super.requestServerFailure(cxt);
                    hideProgressDialog();
                }

                @Override
                public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                    super.requestServerResponseFailure(cxt, resultvo, resultBody);
                    hideProgressDialog();
                }
            });

        }
    }

    private void updateData() {
        // The loaded title is overwritten in both branches below, so it is never left on screen.
        tv_title.setText(interactVo.getTitle());
        // 判断是否已经购买过资源
        if ("1".equals(interactVo.getStatus())) {
            isBuy = false;
            tv_buy.setVisibility(View.VISIBLE);
            if (type == 1) {// 视频
                tv_buy.setText("5元看视频");
                tv_title.setText("付费看视频");
                // A video shows its pic as the cover and a picture shows its url. The two-argument
                // setImageUrl with 1 is used while unbought, and the one-argument form once
                // bought. An empty address leaves the view as it was.
                if (!StringUtil.isEmpty(interactVo.getPic())) {
                    photo.setImageUrl(interactVo.getPic(), 1);
                }
            } else {// 图片
                tv_buy.setText("5元看原图");
                tv_title.setText("付费看图片");
                if (!StringUtil.isEmpty(interactVo.getUrl())) {
                    photo.setImageUrl(interactVo.getUrl(), 1);
                }
            }
        } else {// 已经购买了
            isBuy = true;
            tv_buy.setVisibility(View.GONE);
            if (type == 1) {
                if (!StringUtil.isEmpty(interactVo.getPic())) {
                    photo.setImageUrl(interactVo.getPic());
                }
            } else {
                if (!StringUtil.isEmpty(interactVo.getUrl())) {
                    photo.setImageUrl(interactVo.getUrl());
                }
            }
            if (type == 1) {
                tv_title.setText("您已购买,点击图片可播放");
            } else {
                tv_title.setText("您已购买,点击图片可大屏预览");
            }
        }

        hideProgressDialog();

    }

    private void addListener() {
        tv_buy.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                buyWelfare();
            }
        });

        rl_photo.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                if (isBuy) {
                    PhotoVo photoVo = new PhotoVo();
                    ArrayList<PhotoVo> photoVos = new ArrayList<>();
                    // The viewer always gets the url field for both types, with media type 2 for
                    // video and 1 for picture, as a one-item list opened at index 0.
                    photoVo.setUrl(interactVo.getUrl());
                    if (type == 1)
                        photoVo.setType("2");
                    else
                        photoVo.setType("1");

                    photoVos.add(photoVo);

                    Intent intent = new Intent();
                    intent.setClass(mActivity, PicAndVideoActivity.class);
                    intent.putExtra("pic_data", photoVos);
                    intent.putExtra("pic_index", 0);
                    mActivity.startActivity(intent);
                } else {
                    ToastTools.showToast(mActivity, "尚未购买哦");
                }
            }
        });
    }

    /**
     * 功能:购买福利
     */
    private void buyWelfare() {
        // 数据尚未加载完成时无法购买
        if (interactVo == null) {
            return;
        }

        UserVo mUservo = new UserVo();
        VipProviceVo mVipProviceVo = new VipProviceVo();
        mUservo.setUserid(getUserInfoUtil().getSpUserId());
        // The product id is sent as pid, as the clue purchase does.
        mVipProviceVo.setPid(interactVo.getProductid());
        mVipProviceVo.setType("1");

        PayFactory.Pay(mActivity, mUservo, mVipProviceVo, mPayRsultCallBack);


    }

    PayResultCallBack mPayRsultCallBack =new PayResultCallBack() {

        @Override
        public void onSucceed(PayVo payVo) {
            ToastTools.showToast(mActivity,"购买成功");
            // The item is marked bought locally without reloading, so the next tap opens the
            // viewer and the buy button disappears at once.
            isBuy=true;
            tv_buy.setVisibility(View.GONE);
            photo.hide(0);
            if (type == 1) {
                tv_title.setText("您已购买,点击图片可播放");
            } else {
                tv_title.setText("您已购买,点击图片可大屏预览");
            }
        }

        @Override
        public void onFailure() {
            ToastTools.showToast(mActivity,"购买失败");
        }

    } ;

    @Override
    protected void onDestroy() {
        // photo is released before the base teardown; the null check covers a destroy that happens
        // before initView assigned it.
        if (photo != null)
            photo.destory();
        super.onDestroy();
    }
}
