/*
 * Fills the header of a service detail screen with one service's data and its first comment. The
 * constructor looks up every child view once; after that, each call to updateData stores the
 * service object and redraws both parts. The comment part is hidden when there is nothing to show.
 * Tapping the provider area opens that user's home page. Tapping the comment area opens the full
 * comment list, and both taps read the service object stored at the time of the tap.
 */
package com.torbetra.longtutu.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.service_comment.CommentVo;
import com.torbetra.longtutu.vo.tutu_service_vo.TTServiceVo;

public class ServiceDetailHeadWrap {

    /**
     * Kept so the click handlers can start other screens from this header.
     */
    private Activity mActivity;
    private View mHeadView;

    /**
     * Holds the object from the latest updateData call. Both click listeners read this field when
     * they run, not when they are set, so a later update also changes where a tap leads.
     */
    private TTServiceVo serviceVo;

    private SimpleImageView service_photo;//商品图片
    private TextView tv_service_name;//商品名称
    private TextView tv_service_price;//商品价格
    private SimpleImageView user_photo;//用户头像
    private TextView tv_service_num;//预约数量
    private LinearLayout ll_user_info;//用户信息
    private TextView tv_user_name;//用户名称
    private ImageView iv_user_level;//用户等级
    private TextView tv_service_job;//用户职业
    private TextView tv_service_explain;//商品说明
    private TextView tv_service_explain_detail;//商品详细说明

    private LinearLayout ll_comment;
    private SimpleImageView comment_user_photo;
    private TextView tv_comment_name;
    private TextView tv_comment_type;
    private TextView tv_comment_time;
    private TextView tv_comment_price;
    private TextView tv_comment;


    /**
     * headView must contain every id looked up in the two init methods, because each view is found
     * once here and reused on every update.
     */
    public ServiceDetailHeadWrap(Activity activity, View headView) {
        mActivity = activity;
        mHeadView = headView;
        initServiceView();
        initCommentView();
    }

    private void initServiceView() {
        service_photo = (SimpleImageView) mHeadView.findViewById(R.id.service_photo);
        tv_service_name = (TextView) mHeadView.findViewById(R.id.tv_service_name);
        tv_service_price = (TextView) mHeadView.findViewById(R.id.tv_service_price);
        user_photo = (SimpleImageView) mHeadView.findViewById(R.id.user_photo);
        tv_service_num = (TextView) mHeadView.findViewById(R.id.tv_service_num);
        ll_user_info = (LinearLayout) mHeadView.findViewById(R.id.ll_user_info);
        tv_user_name = (TextView) mHeadView.findViewById(R.id.tv_user_name);
        iv_user_level = (ImageView) mHeadView.findViewById(R.id.iv_user_level);
        tv_service_job = (TextView) mHeadView.findViewById(R.id.tv_service_job);
        tv_service_explain = (TextView) mHeadView.findViewById(R.id.tv_service_explain);
        tv_service_explain_detail = (TextView) mHeadView.findViewById(R.id.tv_service_explain_detail);
    }

    /**
     * Does nothing when serviceVo is null, so the views keep whatever they showed before. For
     * example, a price of "30" is shown as "¥30/小时".
     */
    private void updateServiceData() {
        if (serviceVo != null) {
            service_photo.setImageURI(serviceVo.getServiceurl());
            user_photo.setImageURI(serviceVo.getPhoto());
            tv_service_name.setText(serviceVo.getServicename());
            tv_service_price.setText("¥" + serviceVo.getPrice() + "/小时");
            tv_user_name.setText(serviceVo.getNickname());
            tv_service_num.setText("已预约" + serviceVo.getOrdernums() + "笔");
            tv_service_job.setText("职业：" + serviceVo.getJob());
            // This type and time note is fixed text and does not depend on the service data.
            tv_service_explain.setText("(类型：线上服务/时间：双方协商)");

            tv_service_explain_detail.setText(serviceVo.getContent());
            // Picks the level badge from the user type, sex and level together.
            PublicUtils.setLevelLable(iv_user_level, serviceVo.getUsertype(), serviceVo.getSex(), serviceVo.getLevel());
            // A new listener replaces the old one on every update, so repeated updates do not
            // stack handlers.
            ll_user_info.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    PublicUtils.goUserHome(mActivity, serviceVo.getUserid());

                }
            });
        }
    }

    private void initCommentView() {
        ll_comment = (LinearLayout) mHeadView.findViewById(R.id.ll_comment);
        comment_user_photo = (SimpleImageView) mHeadView.findViewById(R.id.comment_user_photo);
        tv_comment_name = (TextView) mHeadView.findViewById(R.id.tv_comment_name);
        tv_comment_type = (TextView) mHeadView.findViewById(R.id.tv_comment_type);
        tv_comment_time = (TextView) mHeadView.findViewById(R.id.tv_comment_time);
        tv_comment_price = (TextView) mHeadView.findViewById(R.id.tv_comment_price);
        tv_comment = (TextView) mHeadView.findViewById(R.id.tv_comment);
    }

    /**
     * Only the first entry of the detail list is shown. A null vo, a null list or an empty list
     * hides the whole comment block with GONE, so it takes no space.
     */
    private void updateCommentData() {
        if (serviceVo != null && serviceVo.getDetail() != null && serviceVo.getDetail().size() > 0) {
            ll_comment.setVisibility(View.VISIBLE);
            CommentVo commentVo = serviceVo.getDetail().get(0);
            comment_user_photo.setImageURI(commentVo.getPhoto());
            tv_comment_name.setText(commentVo.getNickname());
            // The title row repeats the service name rather than a field of the comment.
            tv_comment_type.setText("预约：" + serviceVo.getServicename());
            // For example, a time of "2" reads "时间：2个小时" and a price of "60" reads "费用：60元".
            tv_comment_time.setText("时间：" + commentVo.getTime() + "个小时");
            tv_comment_price.setText("费用：" + commentVo.getPrice() + "元");
            tv_comment.setText(commentVo.getContent());
            ll_comment.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    // The list screen receives the service id under "serviceid" and the service
                    // name under "title".
                    Intent intent = new Intent(mActivity, ServiceCommentListActivity.class);
                    intent.putExtra("serviceid", serviceVo.getId());
                    intent.putExtra("title", serviceVo.getServicename());
                    mActivity.startActivity(intent);
                }
            });
        } else {
            ll_comment.setVisibility(View.GONE);
        }
    }

    /**
     * The object is stored before either update runs, because both read the field. Passing null
     * hides the comment block and leaves the service views unchanged.
     */
    public void updateData(TTServiceVo vo) {
        serviceVo = vo;
        updateCommentData();
        updateServiceData();
    }
}
