/*
 * Builds the user home header: a grid of eight function tiles plus several fixed rows, each of
 * which opens another screen from the host activity. The constructor finds the grid and attaches
 * its adapter and item-click handler. initFunctionView then stores the user, parses an integer
 * user type from it, and sets each row's visibility, label and click target. That type is shared
 * state that the adapter and click handler read: type 2 gets one set of labels, icons and
 * destinations, and every other type gets the default set. The host activity must forward
 * onActivityResult so the share dialog can finish its sign-in flow.
 */
package com.torbetra.longtutu.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.fresco.SimpleImageView;
import com.obnovan.umShareUtils.ShareUtilCallBack;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.pubUse.dialogs.ShareDialog;
import com.torbetra.longtutu.ui.config.ConfigActivity;
import com.torbetra.longtutu.ui.config.ContactUsActivity;
import com.torbetra.longtutu.ui.dream.tailor.DreamTailor2Activity;
import com.torbetra.longtutu.ui.service.MineBuyServiceListActivity;
import com.torbetra.longtutu.ui.service.MineCollectServiceListActivity;
import com.torbetra.longtutu.ui.service.MineServiceListActivity;
import com.torbetra.longtutu.ui.userHome.ApplyToDreamerActivity;
import com.torbetra.longtutu.ui.userHome.IncomeRecordListActivity;
import com.torbetra.longtutu.ui.userHome.MineAccountActivity;
import com.torbetra.longtutu.ui.userHome.MineIncomeActivity;
import com.torbetra.longtutu.ui.userHome.MonthRankListActivity;
import com.torbetra.longtutu.ui.userHome.MyDreamCatcher2ListActivity;
import com.torbetra.longtutu.ui.userHome.MyGroupLeaderActivity;
import com.torbetra.longtutu.ui.userHome.TripListActivity;
import com.torbetra.longtutu.ui.userHome.privilege.DreamPrivilegeActivity;
import com.torbetra.longtutu.ui.userHome.privilege.MyPrivilege2Activity;
import com.torbetra.longtutu.ui.userHome.schedule.MyScheduleActivity;
import com.torbetra.longtutu.vo.user_vo.UserVo;

/**
 * Implements the share callback so the share dialog can report back to this object; all three
 * callback methods are empty.
 */
public class UserHomeFunctionWrap implements ShareUtilCallBack {
    /**
     * Root of every findViewById lookup here; it must contain the grid and each row id, or the
     * setOnClickListener call that follows a lookup fails.
     */
    private View headView;
    /**
     * Used both as the Context for intents and as the activity that starts them, including the
     * startActivityForResult calls.
     */
    private Activity mActivity;
    private LayoutInflater inflater;
    /**
     * Null until initFunctionView runs; until then the invite tiles return without showing the
     * share dialog.
     */
    private UserVo userVo;
    /**
     * Stays 0 until initFunctionView parses the user type, so the grid first renders with the
     * default labels and icons.
     */
    private int mType;

    /**
     * Request code for the trip list that grid position 0 opens with startActivityForResult; it is
     * public so the host can match it in its own onActivityResult.
     */
    public  static int ACTIVITY_USER_TRIP_CODE = 10101;

    /**
     * Type 2 icons; index-aligned with specialText and with the positions in the type 2 click
     * switch.
     */
    private int[] specialIc={R.drawable.ic_my_order, R.drawable.ic_my_gift, R.drawable.ic_my_money_recharge, R.drawable.my_income, R.drawable.ic_my_schedule, R.drawable.ic_my_bodyguards, R.drawable.user_center_customer_service, R.drawable.ic_my_invite_friend};

    private  GridView gridView;

    /**
     * Type 2 labels; this array's length of 8 is also the grid's item count for every user type.
     */
    private String[] specialText={"我的预约", "我的礼物", "龙币充值", "我的收益", "发布梦想", "贴身管家","我的客服", "邀请好友"};

    /**
     * Default labels, also 8 entries, index-aligned with defIc and with the default click switch.
     */
    private String[] defText={"我的旅程", "收藏的梦想", "关注的追梦人", "私人订制", "龙币充值","我的特权","我的客服", "邀请好友"};
    private int[] defIc={R.drawable.ic_my_order, R.drawable.ic_my_collection_trip, R.drawable.ic_my_follow_baby, R.drawable.ic_my_private_custom, R.drawable.ic_my_money_recharge, R.drawable.ic_my_privilege,R.drawable.user_center_customer_service, R.drawable.ic_my_invite_friend};


    /**
     * Binds the header to a user. It can be called again with a new record, because every listener
     * is replaced and the grid is refreshed at the end.
     */
    public void initFunctionView(UserVo vo){
        userVo=vo;
        // The type is read once here. Both the adapter and the click handlers read this field, so
        // they always reflect the most recent call.
        mType= StringUtil.string2int(vo.getUsertype());

        SimpleImageView bannerView= (SimpleImageView) headView.findViewById(R.id.banner_bottom_photo);

        ImageView iv_dream= (ImageView) headView.findViewById(R.id.iv_dream);
        TextView tv_dream= (TextView) headView.findViewById(R.id.tv_dream);

        RelativeLayout user_dream_layout=(RelativeLayout)headView.findViewById(R.id.user_dream_layout);

        RelativeLayout user_income=(RelativeLayout)headView.findViewById(R.id.user_income);
        // Uses OnClickLimitListener, while the config and service rows below use plain
        // View.OnClickListener.
        user_income.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent intent=new Intent();
                intent.setClass(mActivity,MineIncomeActivity.class);
                mActivity.startActivity(intent);
            }
        });

        // Type 2 hides the dream and income rows, shows the banner linked to the monthly rank
        // list, and relabels the dream entry.
        if(mType==2){
            user_dream_layout.setVisibility(View.GONE);
            user_income.setVisibility(View.GONE);

            bannerView.setVisibility(View.VISIBLE);
            bannerView.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    Intent intent = new Intent(mActivity, MonthRankListActivity.class);
                    mActivity.startActivity(intent);
                }
            });

            iv_dream.setImageResource(R.drawable.ic_my_group_leader);
            tv_dream.setText("我的组长");
        }else if(mType==3){
            user_dream_layout.setVisibility(View.GONE);
            user_income.setVisibility(View.VISIBLE);
        }else {
            user_dream_layout.setVisibility(View.VISIBLE);
            user_income.setVisibility(View.VISIBLE);

            bannerView.setVisibility(View.GONE);

            iv_dream.setImageResource(R.drawable.user_center_dream_catcher);
            tv_dream.setText("成为追梦人");
        }

        // The branch is chosen when the row is clicked, using mType at that moment, not the value
        // at bind time.
        user_dream_layout.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if(mType==2){
                    Intent intent=new Intent();
                    intent.setClass(mActivity,MyGroupLeaderActivity.class);
                    // Passes type 0 to the same screen that grid position 5 opens for type 2 with
                    // type 1.
                    intent.putExtra("type",0);
                    mActivity.startActivity(intent);
                }else {
                    Intent intent = new Intent(mActivity, ApplyToDreamerActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        RelativeLayout user_config_layout=(RelativeLayout)headView.findViewById(R.id.user_config_layout);
        user_config_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, ConfigActivity.class));
            }
        });

        RelativeLayout user_publish_service=(RelativeLayout)headView.findViewById(R.id.user_publish_service);
        user_publish_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, MineServiceListActivity.class));
            }
        });

        RelativeLayout user_buy_service=(RelativeLayout)headView.findViewById(R.id.user_buy_service);
        user_buy_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, MineBuyServiceListActivity.class));
            }
        });

        RelativeLayout user_collect_service=(RelativeLayout)headView.findViewById(R.id.user_collect_service);
        user_collect_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, MineCollectServiceListActivity.class));
            }
        });

        // Redraws the grid so getView picks up the new mType; adapter is already set because the
        // constructor calls initView.
        if(adapter!=null) adapter.notifyDataSetChanged();

    }

    /**
     * Runs initView right away, so the grid adapter exists before initFunctionView or
     * updateDreamRedPoint can be called.
     */
    public UserHomeFunctionWrap(Activity activity, View view, LayoutInflater in) {
        headView=view;
        mActivity=activity;
        inflater=in;
        initView();
    }
    private GVFunctionAdapter adapter;
    private void initView(){
        gridView=(GridView)headView.findViewById(R.id.gv_function);

        adapter=new GVFunctionAdapter();
        gridView.setAdapter(adapter);
        // Dispatches on mType and position when the tile is clicked, so the targets follow
        // whichever label set getView last drew.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent intent = new Intent();
                if (mType == 2) {
                    switch (position) {
                        case 0: {//我的预约
                            intent.setClass(mActivity, TripListActivity.class);
                            intent.putExtra("type", 1);
                            // Only the first tile is started for a result, with type 1 here and
                            // type 0 in the default branch, and both use the same request code.
                            mActivity.startActivityForResult(intent, ACTIVITY_USER_TRIP_CODE);
                        }
                        break;
                        case 1: {//"我的礼物"
                            intent.setClass(mActivity, IncomeRecordListActivity.class);
                            intent.putExtra("incomtype", 1);
                            mActivity.startActivity(intent);
                        }
                        break;
                        case 2: {
                            intent.setClass(mActivity, MineAccountActivity.class);
                            mActivity.startActivity(intent);
                        }
                        break;
                        case 3:{//"我的收益"
                            intent.setClass(mActivity, MineIncomeActivity.class);
                            mActivity.startActivity(intent);
                        }
                        break;
                        case 4: {//发布梦想
                            intent.setClass(mActivity, MyScheduleActivity.class);
                            mActivity.startActivity(intent);
                        }
                        break;
                        case 5: {//贴身管家
                            intent.setClass(mActivity, MyGroupLeaderActivity.class);
                            intent.putExtra("type",1);
                            mActivity.startActivity(intent);
                        }
                        break;
                        case 6: {//我的客服
                            intent.setClass(mActivity, ContactUsActivity.class);
                            mActivity.startActivity(intent);
                        }
                        break;
                        case 7: {//邀请好友
                            // Without a user or share URL the tap does nothing, so the tile has no
                            // effect before initFunctionView runs.
                            if(userVo == null || StringUtil.isEmpty(userVo.getShareurl())){
                                return;
                            }
                            // The dialog is created on the first invite tap and reused after that,
                            // which keeps one instance for onActivityResult to forward to.
                            if(shareDialog == null){
                                shareDialog=new ShareDialog(mActivity, UserHomeFunctionWrap.this);
                            }
                            // This branch always passes the stored logo URL, even when it is
                            // empty.
                            shareDialog.showDiglog(userVo.getShareurl(),userVo.getUserid(),userVo.getNickname(), UserInfoPreUtil.getInstance(mActivity).getSpUserLogoUrl(),0,"");

                        }
                        break;
                    }
                } else {
                    switch (position) {
                        case 0: {//我的旅程
                            intent.setClass(mActivity, TripListActivity.class);
                            intent.putExtra("type", 0);
                            mActivity.startActivityForResult(intent, ACTIVITY_USER_TRIP_CODE);
                        }
                        break;
                        case 1: {//收藏夹
                            intent.setClass(mActivity, TripListActivity.class);
                            intent.putExtra("type", 2);
                            mActivity.startActivity(intent);
                        }
                        break;
                        case 2: {//关注追梦人
                            intent.setClass(mActivity, MyDreamCatcher2ListActivity.class);
                            mActivity.startActivity(intent);
                        }
                        break;
                        case 3: {//私人订制
                            // Only type 3 users reach the level check. For example, level "3"
                            // parses to 3, which is below 5, so the upgrade prompt appears; level
                            // "5" opens DreamTailor2Activity directly. An empty level also gets
                            // the prompt.
                            if(mType==3){
                                if(userVo==null||StringUtil.isEmpty(userVo.getLevel())||
                                        StringUtil.string2int(userVo.getLevel())<5){
                                    String yes=mActivity.getResources().getString(R.string.yes);
                                    String no=mActivity.getResources().getString(R.string.no);

                                    // The right button only closes the dialog; the left one reuses
                                    // the intent created at the top of onItemClick to open the
                                    // privilege screen.
                                    DialogCustom.showAlignCenterDoubleDialog(mActivity, "您的等级未达到5级，请先升级", no, yes, new DialogCustom.CustomDialogDouble() {
                                        @Override
                                        public void rightButtonClicked() {
                                        }
                                        @Override
                                        public void leftButtonClicked() {
                                            intent.setClass(mActivity, DreamPrivilegeActivity.class);
                                            mActivity.startActivity(intent);
                                        }
                                    });
                                }else {
                                    intent.setClass(mActivity, DreamTailor2Activity.class);
                                    mActivity.startActivity(intent);
                                }

                            }else {
                                String yes=mActivity.getResources().getString(R.string.yes);
                                String no=mActivity.getResources().getString(R.string.no);

                                DialogCustom.showAlignCenterDoubleDialog(mActivity, "您的等级不够，请先购买～", no, yes, new DialogCustom.CustomDialogDouble() {
                                    @Override
                                    public void rightButtonClicked() {

                                    }

                                    @Override
                                    public void leftButtonClicked() {
                                        intent.setClass(mActivity, DreamPrivilegeActivity.class);
                                        mActivity.startActivity(intent);
                                    }
                                });
                            }
                        }
                        break;
                        case 4: {//龙币充值
                            intent.setClass(mActivity, MineAccountActivity.class);
                            mActivity.startActivity(intent);
                        }
                        break;
                        case 5: {//我的特权
                            intent.setClass(mActivity, MyPrivilege2Activity.class);
                            mActivity.startActivity(intent);
                        }
                        break;
                        case 6://我的客服
                            intent.setClass(mActivity, ContactUsActivity.class);
                            mActivity.startActivity(intent);
                            break;
                        // This is the last case in the switch, so it needs no break.
                        case 7://邀请好友
                            if (userVo == null || StringUtil.isEmpty(userVo.getShareurl())) {
                                return;
                            }
                            if (shareDialog == null) {
                                shareDialog = new ShareDialog(mActivity, UserHomeFunctionWrap.this);
                            }

                            // fall back to the profile photo when no logo url is stored
                            if(StringUtil.isEmpty(UserInfoPreUtil.getInstance(mActivity).getSpUserLogoUrl())){
                                shareDialog.showDiglog(userVo.getShareurl(), userVo.getUserid(), userVo.getNickname(), userVo.getPhoto(), 0, "");
                            }else {
                                shareDialog.showDiglog(userVo.getShareurl(), userVo.getUserid(), userVo.getNickname(), UserInfoPreUtil.getInstance(mActivity).getSpUserLogoUrl(), 0, "");
                            }
                    }
                }
            }
        });
    }

    class GVFunctionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Both label sets have 8 entries, so using specialText's length works for either
            // mType.
            return specialText.length;
        }

        @Override
        public Object getItem(int position) {
            // Items carry no data objects; the click handler works from the position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // holder stored in their tag, which avoids repeated lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_user_home_funcition, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.view_red = (View) convertView.findViewById(R.id.view_red);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The label and icon set is picked per row from the current mType, so
            // notifyDataSetChanged is enough to switch sets.
            if(mType==2){
                holder.textView.setText(specialText[position]);
                holder.imageView.setImageResource(specialIc[position]);
            }else {
                holder.textView.setText(defText[position]);
                holder.imageView.setImageResource(defIc[position]);
                holder.view_red.setVisibility(View.GONE);
            }

            // The red dot shows only on the first tile, and only while MainActivity.isShowRedPoint
            // is "1". This check runs last, so it decides the dot for both user types.
            if(position==0&&"1".equals(MainActivity.isShowRedPoint)){
                holder.view_red.setVisibility(View.VISIBLE);
            }else {
                holder.view_red.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView textView;
            ImageView imageView;
            View view_red;
        }
    }


    /**
     * Created on demand by the invite tiles; it stays null if the user never taps invite.
     */
    private ShareDialog shareDialog;

    /**
     * Share outcomes are accepted but ignored; nothing in the header changes after a share.
     */
    @Override
    public void shareSuccess() {

    }

    @Override
    public void shareFailed() {

    }

    @Override
    public void shareCancel() {

    }

    /**
     * Redraws every tile so getView reads MainActivity.isShowRedPoint again; callers should set
     * that flag before calling.
     */
    public void updateDreamRedPoint(){
        adapter.notifyDataSetChanged();
    }

    /**
     * The host activity has to call this from its own onActivityResult. It is forwarded only when
     * the share dialog has been created, so results from before any invite tap are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(shareDialog != null){
            shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
    }

}
