/*
 * Shows and edits the user's profile. On create it fetches the profile with the F00.87 request and
 * copies each field of the returned UserVo into a row on screen. Each row opens a picker dialog or
 * another activity, and the result is written back into that row. The row texts themselves hold
 * the edited state: unset fields show the placeholder 请填写 in app_yellow, set ones show their value
 * in color_3b3b3b. Saving through the top-right button or the confirm side of the back dialog
 * reads the texts back (skipping placeholders) plus the picker id fields, sends F00.78, marks
 * FragmentSelf2 for refresh and finishes with RESULT_OK. Avatar changes are uploaded at once,
 * outside that save.
 */
package com.torbetra.longtutu.ui.config;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuDelegate;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuUtil;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.dialogs.DialogPictureSelectFrom;
import com.torbetra.longtutu.pubUse.dialogs.DialogUserInfoUtil;
import com.torbetra.longtutu.pubUse.dialogs.SelectAbsListen;
import com.torbetra.longtutu.ui.config.dialog.UserSexSelectDialogWrap;
import com.torbetra.longtutu.ui.identification.IndenticationStatusActivity;
import com.torbetra.longtutu.ui.identification.PersonalIndeticationActivity;
import com.torbetra.longtutu.ui.main.fragment.FragmentSelf2;
import com.torbetra.longtutu.ui.userHome.HobbyActivity;
import com.torbetra.longtutu.ui.userguide.UserBindPhoneActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.hobby.HobbyListBody;
import com.torbetra.longtutu.vo.hobby.HobbyListVo;
import com.torbetra.longtutu.vo.hobby.HobbyVo;
import com.torbetra.longtutu.vo.user_vo.UserBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 编辑资料Activity
 */
public class EditUserInfo2Activity extends TopBarBaseActivity implements UserSexSelectDialogWrap.OnBottomPopupWindowDismiss,View.OnClickListener {


    /**
     * Sex row text; getSex maps the displayed string back to the code sent to the server, so this
     * row is the only store of the chosen sex.
     */
    protected TextView tvUserSex;
    /**
     * Signature row; its text is submitted as remark unless it is the placeholder.
     */
    protected TextView userSignature;
    private View rootview;
    private LinearLayout container;
    private SimpleImageView user_photo;
    private TextView tv_info_integrity;
    /**
     * Mobile and ID-card rows; updateBind sets their text and wires a click listener only while
     * the phone is unbound or the card unverified.
     */
    private TextView tvMobileState;
    private TextView tvCardState;
    private TextView mNickNameTv;
    private TextView tvArea;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView mJobTv;
    private TextView tvHobby;
    private LinearLayout user_reason_type_layout;
    private LinearLayout llBoby;
    private TextView tvBirthday;
    /**
     * Created once in initView; its delegate writes the picked sex label into tvUserSex.
     */
    private UserSexSelectDialogWrap userSexSelectDialogWrap;
    /**
     * Created lazily on the first avatar tap and then kept, so onActivityResult can forward every
     * result to it.
     */
    private DialogPictureSelectFrom pictureSelectFromDialogWrap;
    /**
     * Receives onActivityResult calls only when the result is RESULT_OK.
     */
    SelfPhotoWrap mSelfPhotoWrap;
    /**
     * Server copy of the profile, null until the first F00.87 response arrives; updateBind,
     * uploadUserPhoto and the card click read it directly, so they require that load to have
     * finished.
     */
    private UserVo userVo;
    /**
     * Replaced by a new instance on every height, weight, birthday or area tap.
     */
    private DialogUserInfoUtil dialogUtil;
    /**
     * Static flag read and cleared in onResume; when it is true, mAudit is copied into userVo and
     * the bind rows are redrawn.
     */
    public static  boolean isUpdateID=false;
    /**
     * Request codes for the signature, hobby and label screens. Nickname, job and phone binding
     * use the literals 1001, 1002 and 1000, so any new code must avoid all six values.
     */
    private  int ONRESULT_UPDATE_SIGNATURE = 1011;
    private  int ONRESULT_UPDATE_HOBBY = 1100;
    private  int ONRESULT_UPDATE_LABLE = 1101;
    /**
     * Selected hobbies, selected labels and the latest option list fetched for HobbyActivity; the
     * first two are replaced wholesale on each non-empty result.
     */
    private List<HobbyVo> hobbyList=new ArrayList<>();
    private List<HobbyVo> lableList=new ArrayList<>();
    private List<HobbyVo> dataList=new ArrayList<>();
    /**
     * Comma-joined ids rebuilt by updataHobby and updataLable and sent as interest and label.
     */
    private String hobbyId;
    private String lableId;
    private String braId;
    private String stytleId;
    /**
     * Province and city ids from the area picker. They are sent only when both are non-empty, so
     * an untouched area row submits neither.
     */
    private String city1Id;
    private String city2Id;
    private String interestId;
    /**
     * Audit value applied together with isUpdateID in onResume.
     */
    public  static String mAudit="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenUm(false);
        super.onCreate(savedInstanceState);
        // initView also starts the profile request, so the rows are filled only when its response
        // arrives.
        initView();
        mSelfPhotoWrap=new SelfPhotoWrap(mActivity);
        // Attaches the back button and the ten edit rows; the mobile and card rows get their
        // listeners later, in updateBind.
        addListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies an audit state passed through the static fields. If the profile has not loaded
        // yet, the change is dropped, because the flag is cleared below regardless.
        if(isUpdateID){
            if(userVo!=null) {
                userVo.setAudit(mAudit);
                updateBind();
            }
        }
        isUpdateID=false;

    }

    /**
     * Binds every view, wires the save button and creates the sex dialog before starting the load.
     */
    private void initView() {
        // 右上角保存按钮，点击提交资料
        ImageButton mRightBtn = (ImageButton) findViewById(R.id.btn_right);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_save));
        mRightBtn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                submitUserInfo();
            }
        });
        userSexSelectDialogWrap=new UserSexSelectDialogWrap(mActivity, new UserSexSelectDialogWrapDelegateImpl());
        rootview = (View) findViewById(R.id.rootview);
        container = (LinearLayout) findViewById(R.id.container);
        user_photo = (SimpleImageView) findViewById(R.id.user_photo);
        tv_info_integrity = (TextView) findViewById(R.id.tv_info_integrity);
        tvMobileState = (TextView) findViewById(R.id.tv_mobile_state);
        tvCardState = (TextView) findViewById(R.id.tv_card_state);
        mNickNameTv = (TextView) findViewById(R.id.user_nick_name);
        tvUserSex = (TextView) findViewById(R.id.user_sex);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvHeight = (TextView) findViewById(R.id.tv_height);
        tvWeight = (TextView) findViewById(R.id.tv_weight);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        mJobTv = (TextView) findViewById(R.id.tv_job);
        tvHobby = (TextView) findViewById(R.id.tv_hobby);
        user_reason_type_layout = (LinearLayout) findViewById(R.id.user_reason_type_layout);
        llBoby = (LinearLayout) findViewById(R.id.ll_boby);
        userSignature = (TextView) findViewById(R.id.user_reason);
        // Called last, after every view field is bound, because the success callback writes into
        // all of them.
        loadUserInfo();
    }

    /**
     * Fetches the profile; the success callback stores it in userVo and redraws all rows through
     * updateUserInfo.
     */
    private void loadUserInfo() {
        HashMap<String, String> bodyMap = new HashMap<>();
        loadData("F00.87", bodyMap, R.string.progress_dialog_tip_type6, new RequestAbstraceCallBack() {
            public void requestSuccess(CommonResultBody resultBody) {
                // The response is cast to UserBody; if its body is null, userVo and the rows keep
                // their previous state.
                if (((UserBody) resultBody).getBody() != null) {
                    userVo = ((UserBody) resultBody).getBody();
                    updateUserInfo();
                }

            }

        });
    }
       /**
        * Redraws the ID-card and phone rows. Card state comes from userVo.getAudit(), where "2"
        * shows 已认证; phone state comes from the locally stored bind flag, where "1" shows 已绑定. A
        * click listener is attached only in the unverified or unbound branch, and a later call
        * taking the other branch does not remove it.
        */
       private void updateBind(){
           if(tvCardState!=null){
               if("2".equals(userVo.getAudit())){
                   tvCardState.setText("已认证");
                   tvCardState.setTextColor(0xFF3B3B3B);
               }else{
                   tvCardState.setText("请认证，为自己加分");
                   tvCardState.setTextColor(0xFFFFD339);
                   findViewById(R.id.card_state_ll).setOnClickListener(this);
               }
           }
           if(tvMobileState!=null){
               if("1".equals(getUserInfoUtil().getSpUserIsBindMobile())){
                   tvMobileState.setText("已绑定");
                   tvMobileState.setTextColor(0xFF3B3B3B);
               }else{
                   tvMobileState.setText("请绑定，为自己加分");
                   tvMobileState.setTextColor(0xFFFFD339);
                   findViewById(R.id.mobile_state_ll).setOnClickListener(this);
               }
           }
       }
    /**
     * Copies every field of userVo into its row, using the value in the dark color or the
     * placeholder in app_yellow. It runs after each profile load, including the reload after an
     * avatar upload, so row texts edited but not yet submitted are replaced by the server copy.
     */
    private void updateUserInfo() {

        uploadUserPhoto();
        // Example: a precent of "85" shows 资料完整度：85%, and an empty one shows 0%.
        if (!StringUtil.isEmpty(userVo.getPrecent())) {
            tv_info_integrity.setText("资料完整度：" + userVo.getPrecent() + "%");
        } else {
            tv_info_integrity.setText("资料完整度：" + "0%");
        }
        updataNickName(userVo.getNickname());
        if (!StringUtil.isEmpty(userVo.getSex())) {
            String sex;
            // Only "1" shows the woman label; any other non-empty code shows the man label. getSex
            // later maps those labels back to "1" and "2".
            if ("1".equals(userVo.getSex())) {
                sex = getString(R.string.user_sex_woman_tip);
            } else {
                sex = getString(R.string.user_sex_man_tip);
            }
            tvUserSex.setTextColor(getResources().getColor(R.color.color_3b3b3b));
            tvUserSex.setText(sex);
        } else {
            tvUserSex.setTextColor(getResources().getColor(R.color.app_yellow));
            tvUserSex.setText("请填写");
        }
            // The area needs both city names: "A" and "B" show as A-B, and if either is missing
            // the row shows the placeholder.
            if(!StringUtil.isEmpty(userVo.getCity1())&&!StringUtil.isEmpty(userVo.getCity2())){
            tvArea.setText(userVo.getCity1()+"-"+userVo.getCity2());
                tvArea.setTextColor(getResources().getColor(R.color.color_3b3b3b));
            }else{
                tvArea.setText("请填写");
                tvArea.setTextColor(getResources().getColor(R.color.app_yellow));
            }
        if (!StringUtil.isEmpty(userVo.getHeight())) {
            // Unit suffixes added here are stripped again in submitUserInfo; a height of "170"
            // shows as 170CM and is sent back as 170.
            tvHeight.setText(userVo.getHeight()+"CM");
            tvHeight.setTextColor(getResources().getColor(R.color.color_3b3b3b));
        }else{
            tvHeight.setText("请填写");
            tvHeight.setTextColor(getResources().getColor(R.color.app_yellow));
        }
        if (!StringUtil.isEmpty(userVo.getWeight())) {
            tvWeight.setText(userVo.getWeight()+"KG");
            tvWeight.setTextColor(getResources().getColor(R.color.color_3b3b3b));
        }else{
            tvWeight.setText("请填写");
            tvWeight.setTextColor(getResources().getColor(R.color.app_yellow));
        }
        if (!StringUtil.isEmpty(userVo.getBirthday())) {
            tvBirthday.setText(userVo.getBirthday());
            tvBirthday.setTextColor(getResources().getColor(R.color.color_3b3b3b));
        }else{
            tvBirthday.setText("请填写");
            tvBirthday.setTextColor(getResources().getColor(R.color.app_yellow));
        }

            updataOccupation(userVo.getJob());

        // A non-empty interest list replaces hobbyList and rebuilds hobbyId; otherwise hobbyId
        // keeps whatever it held, which is null before any hobby is chosen.
        if(userVo.getInterests()!=null && userVo.getInterests().size()>0){
              hobbyList.clear();
              hobbyList.addAll(userVo.getInterests());
              updataHobby();
        }else{
            tvHobby.setText("请填写");
            tvHobby.setTextColor(getResources().getColor(R.color.app_yellow));
        }
        if (!StringUtil.isEmpty(userVo.getRemark())) {
            userSignature.setText(userVo.getRemark());
            userSignature.setTextColor(getResources().getColor(R.color.color_3b3b3b));
        }else{
            userSignature.setText("请填写");
            userSignature.setTextColor(getResources().getColor(R.color.app_yellow));
        }

        //更新绑定身份证和手机的状态
        updateBind();

    }

    private void addListener() {
        // The top-bar back button and the system back key both go through onBackLogic.
        back.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                onBackLogic();
            }
        });
        findViewById(R.id.head_ll).setOnClickListener(this);
        findViewById(R.id.nick_name_ll).setOnClickListener(this);
        findViewById(R.id.gender_ll).setOnClickListener(this);
        findViewById(R.id.height_ll).setOnClickListener(this);
        findViewById(R.id.weight_ll).setOnClickListener(this);
        findViewById(R.id.birthday_ll).setOnClickListener(this);
        findViewById(R.id.area_ll).setOnClickListener(this);
        findViewById(R.id.job_ll).setOnClickListener(this);
        findViewById(R.id.hobby_ll).setOnClickListener(this);
        findViewById(R.id.sign_ll).setOnClickListener(this);
    }

    /**
     * Validates and sends the profile. Nickname and sex are required and read from their rows,
     * with the placeholder counting as empty; a failed check only shows a toast and the activity
     * stays open.
     */
    protected void submitUserInfo() {
        final String nickName=mNickNameTv.getText().toString().trim();
        if(StringUtil.isEmpty(nickName)||"请填写".equals(nickName)){
            ToastTools.showToast(mActivity, "昵称不能为空");
            return;
        }
        if (StringUtil.isEmpty(tvUserSex.getText().toString().trim())||"请填写".equals(tvUserSex.getText().toString().trim())) {
            ToastTools.showToast(mActivity, "请选择性别");
        } else {
            // Keys fall into three groups. Nickname and sex are always sent. Job, interest and
            // remark are always sent too, as an empty string when unset. Height, weight, birthday
            // and the city pair are sent only when set.
            HashMap<String, String> bodyMap = new HashMap<>();
            bodyMap.put("nickname", nickName);
            bodyMap.put("sex", getSex());
            if(!StringUtil.isEmpty(tvHeight.getText().toString().trim())&&!"请填写".equals(tvHeight.getText().toString().trim())){
                // Strips the CM suffix added for display; weight strips KG the same way.
                bodyMap.put("height", tvHeight.getText().toString().trim().replace("CM",""));
            }
            if(!StringUtil.isEmpty(tvWeight.getText().toString().trim())&&!"请填写".equals(tvWeight.getText().toString().trim())){
                bodyMap.put("weight", tvWeight.getText().toString().trim().replace("KG",""));
            }
            if(!StringUtil.isEmpty(tvBirthday.getText().toString().trim())&&!"请填写".equals(tvBirthday.getText().toString().trim())){
                bodyMap.put("birthday", tvBirthday.getText().toString().trim());
            }
            if(!StringUtil.isEmpty(mJobTv.getText().toString().trim())&&!"请填写".equals(mJobTv.getText().toString().trim())){
                bodyMap.put("job", mJobTv.getText().toString().trim());
            }else{
                bodyMap.put("job", "");
            }
            if(!StringUtil.isEmpty(hobbyId)){
                bodyMap.put("interest", hobbyId);
            }else{
                bodyMap.put("interest", "");
            }

            // Label, bra and character are added only for usertype "2". Label is then always
            // present; the other two appear only when their ids are set.
            if(userVo!=null&&"2".equals(userVo.getUsertype())){
                if(!StringUtil.isEmpty(lableId)){
                    bodyMap.put("label", lableId);
                }else{
                    bodyMap.put("label", "");
                }
                if(!StringUtil.isEmpty(braId)){
                    bodyMap.put("bra",braId);
                }
                if(!StringUtil.isEmpty(stytleId)){
                    bodyMap.put("character",stytleId);
                }

            }
            if(!StringUtil.isEmpty(city1Id)&&!StringUtil.isEmpty(city2Id)){
                bodyMap.put("city1", city1Id);
                bodyMap.put("city2", city2Id);
            }
            if(!StringUtil.isEmpty(userSignature.getText().toString().trim())&&!"请填写".equals(userSignature.getText().toString().trim())) {
                bodyMap.put("remark", userSignature.getText().toString().trim());
            }else{
                bodyMap.put("remark", "");
            }

            // The progress dialog shown here is hidden in requestFinish below; success also closes
            // the activity.
            showProgressDialog(R.string.progress_dialog_tip_type2);
            loadData("F00.78", bodyMap, new RequestAbstraceCallBack() {
                @Override
                public void requestSuccess(CommonResultBody resultBody) {
                    //刷新本地资料
                    FragmentSelf2.isNeedRefresh=true;
                    //修改本地的性别数据
                    if(!StringUtil.isEmpty(getSex())){
                        // The locally stored sex and nickname are updated only after the server
                        // accepts them, using the same row texts that were sent.
                        getUserInfoUtil().setSpUserSex(getSex());
                    }
                    if(!StringUtil.isEmpty(nickName)){
                        getUserInfoUtil().setSpUserName(nickName);
                    }
                    setResult(RESULT_OK);
                    finish();
                }
                @Override
                public void requestFinish() {
                    super.requestFinish();
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * Reverse of the display mapping: the woman label gives "1", the man label gives "2", and
     * anything else, including the placeholder, gives an empty string.
     */
    private String getSex() {
        String sex="";
        if (getString(R.string.user_sex_woman_tip).equals(tvUserSex.getText().toString().trim())) {
            sex= "1";
        } else if (getString(R.string.user_sex_man_tip).equals(tvUserSex.getText().toString().trim())) {
            sex= "2";
        }
        return sex;
    }

    public UserSexSelectDialogWrap getUserSexSelectDialogWrap() {
        return userSexSelectDialogWrap;
    }

    /**
     * 选择性别事件 实现UserSexSelectDialogWrapDelegate
     */
    private class UserSexSelectDialogWrapDelegateImpl implements UserSexSelectDialogWrap.UserSexSelectDialogWrapDelegate {

        /**
         * Called by the sex dialog with the chosen label text, which must equal one of the two
         * string resources for getSex to recognise it.
         */
        @Override
        public void showUserSexSelect(String sexString) {
            tvUserSex.setTextColor(getResources().getColor(R.color.color_3b3b3b));
            tvUserSex.setText(sexString);
        }

    }

    /**
     * No action is needed when the sex popup closes, because the delegate has already written the
     * choice.
     */
    @Override
    public void onDismiss() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the two protected view references after the base teardown.
        if (tvUserSex != null) {
            tvUserSex = null;
        }
        if (userSignature != null) {
            userSignature = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Pickers edit a row's text in place. Nickname, job, signature and phone open activities
        // whose results come back through onActivityResult. The ID card screen is started without
        // a result.
        switch (v.getId()) {
            case R.id.head_ll:
                // The picture dialog is built once and reused. Only pickPictureFinish is handled;
                // it passes the chosen thumbnail string to uploadHeadPhoto.
                if (pictureSelectFromDialogWrap == null) {
                    pictureSelectFromDialogWrap = new DialogPictureSelectFrom(mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {
                        @Override
                        public void videoSelectedFinish() {
                        }
                        @Override
                        public void picSelectedFinish(Intent result) {

                        }

                        @Override
                        public void pickPictureFinish(String selectedThumb) {
                            uploadHeadPhoto(selectedThumb);
                        }

                    });
                }
                // Skips showing the dialog when the activity is already finishing.
                if (!isFinishing()) {
                    pictureSelectFromDialogWrap.showDialog();
                }
                break;
            case R.id.nick_name_ll:
                // EditNickNameActivity serves both nickname (type 1001) and job (type 1002); the
                // request code tells onActivityResult which row to update.
                startActivityForResult(new Intent(mActivity, EditNickNameActivity.class).putExtra("type",1001),1001);
                break;
            case R.id.gender_ll:
                getUserSexSelectDialogWrap().showSelectDialog();
                // The dismiss listener is set after showing; onDismiss in this class does nothing.
                getUserSexSelectDialogWrap().setOnBottomPopupWindowDismiss(this);
                break;
            case R.id.height_ll:
                dialogUtil=new DialogUserInfoUtil(mActivity, new SelectAbsListen() {
                    @Override
                    public void selectFinish(String text) {
                        // An empty selection leaves the row text and color unchanged; the weight,
                        // birthday and area pickers follow the same rule.
                        if(!StringUtil.isEmpty(text)){
                            tvHeight.setText(text);
                            tvHeight.setTextColor(getResources().getColor(R.color.color_3b3b3b));
                        }
                    }
                });
                dialogUtil.showDialog("height");
                break;
            case R.id.weight_ll:
                dialogUtil=new DialogUserInfoUtil(mActivity, new SelectAbsListen() {
                    @Override
                    public void selectFinish(String text) {
                        if(!StringUtil.isEmpty(text)){
                            tvWeight.setText(text);
                            tvWeight.setTextColor(getResources().getColor(R.color.color_3b3b3b));
                        }
                    }
                });
                dialogUtil.showDialog("weight");
                break;
            case R.id.birthday_ll:
                dialogUtil=new DialogUserInfoUtil(mActivity, new SelectAbsListen() {
                    @Override
                    public void selectFinish(String text) {
                        if(!StringUtil.isEmpty(text)){
                            tvBirthday.setText(text);
                            tvBirthday.setTextColor(getResources().getColor(R.color.color_3b3b3b));
                        }
                    }
                });
                dialogUtil.showDialog("birthday");
                break;
            case R.id.area_ll:
                dialogUtil=new DialogUserInfoUtil(mActivity, new SelectAbsListen() {
                    @Override
                    public void selectFinish(String text) {
                        if(!StringUtil.isEmpty(text)){
                            tvArea.setText(text);
                            tvArea.setTextColor(getResources().getColor(R.color.color_3b3b3b));
                        }

                    }

                    // The ids are kept apart from the displayed text, and each is updated only
                    // when non-empty, so a result with one empty id keeps the old value for that
                    // half.
                    @Override
                    public void ProvinceCitySelectSure(String proviceId,String cityId) {
                        if(!StringUtil.isEmpty(proviceId)){
                            city1Id=proviceId;
                        }
                        if(!StringUtil.isEmpty(cityId)){
                            city2Id=cityId;
                        }
                    }
                });
                dialogUtil.showDialog("province_city");
                break;
            case R.id.job_ll:
                startActivityForResult(new Intent(mActivity, EditNickNameActivity.class).putExtra("type",1002),1002);
                break;
            case R.id.hobby_ll:
                // Type 2 fetches hobby options; type 1 would route the result to the label request
                // code.
                getHobbyLableData(2);
                break;
            case R.id.sign_ll:
                startActivityForResult(new Intent(this,EditSignatureActivity.class),ONRESULT_UPDATE_SIGNATURE);
                break;
            case R.id.mobile_state_ll:
                startActivityForResult(new Intent(mActivity,UserBindPhoneActivity.class),1000);
                break;
            case R.id.card_state_ll:
                Intent intentId = new Intent();
                // Audit "0" opens the verification form, and any other state opens the status
                // screen; the audit value travels under the key ausdit.
                if ("0".equals(userVo.getAudit())) {
                    intentId.setClass(mActivity, PersonalIndeticationActivity.class);
                } else {
                    intentId.setClass(mActivity, IndenticationStatusActivity.class);
                }
                intentId.putExtra("ausdit", userVo.getAudit());
                startActivity(intentId);
                break;
        }
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    protected String getViewTitle() {
        return "编辑资料";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_edit_user_info_2;
    }

    /**
     * Asks whether to save when leaving. Confirming runs submitUserInfo, which closes the screen
     * only after the server accepts; declining closes it straight away. Both exits set RESULT_OK,
     * and no dialog is shown if the activity is already finishing.
     */
    private void onBackLogic() {
        if (!isFinishing()) {
            DialogCustom.showAlignCenterDoubleDialog(this, getResources().getString(R.string.is_save), getResources().getString(R.string.dialog_text_ok), getResources().getString(R.string.dialog_text_no), new DialogCustom.CustomDialogDouble() {

                @Override
                public void rightButtonClicked() {
                    submitUserInfo();
                }

                @Override
                public void leftButtonClicked() {
                   setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // Routed to the save prompt rather than closing directly.
        onBackLogic();
    }

    /**
     * 上传头像
     */
    private void uploadHeadPhoto(String imgath) {
        // Avatar changes are saved at once, apart from the save button. The file is uploaded
        // first, its returned key is then registered through PublicUtils.CallServerUPloadFile, and
        // on success the profile is reloaded so the new photo shows.
        showProgressDialog(R.string.progress_dialog_tip_type9);
        UploadSingleQiniuUtil uploadSingleQiniuUtil = new UploadSingleQiniuUtil(mActivity,
                new UploadSingleQiniuDelegate() {
                    @Override
                    public void uploadPhotoSuccess(String fullKey) {
                        // 上传成功方法，回调完成后隐藏等待框方法
                        PublicUtils.CallServerUPloadFile(mActivity,"1",fullKey, new RequestAbstraceCallBack() {
                            @Override
                            public void requestSuccess(CommonResultBody resultBody) {
                                //刷新本地个人资料
                                FragmentSelf2.isNeedRefresh=true;
                                // Reloading redraws every row from the server copy.
                                loadUserInfo();
                            }

                            @Override
                            public void requestFinish() {
                                super.requestFinish();
                                hideProgressDialog();
                            }
                        });

                    }

                    @Override
                    public void uploadFailed() {
                        // The failure path hides the progress dialog itself, because no server
                        // callback follows.
                        hideProgressDialog();
                        ToastTools.showToast(mActivity, "提交头像失败,请重试");
                    }

                    @Override
                    public void uploadPhotoProgress(double precent) {

                    }
                });
        // 调用上传方法
        uploadSingleQiniuUtil.upLoadFileRequest(imgath, "1");
    }
    /**
     * 显示用户头像
     */
    private void uploadUserPhoto() {
        // Requires userVo to be set; an empty photo value shows the default_photo drawable,
        // otherwise the photo is loaded with the size argument 300.
        if (user_photo != null) {
            if (TextUtils.isEmpty(userVo.getPhoto())) {
                user_photo.setImageURI(R.drawable.default_photo);
            } else {
                user_photo.setImageURI(userVo.getPhoto(),300);
            }
        }
    }
    /**
     * These three helpers share one rule: non-empty text shows in the dark color, and empty text
     * shows the placeholder in app_yellow.
     */
    private void updateSignature(String remark){
        if (!StringUtil.isEmpty(remark)) {
            userSignature.setText(remark);
            userSignature.setTextColor(getResources().getColor(R.color.color_3b3b3b));
        }else{
            userSignature.setText("请填写");
            userSignature.setTextColor(getResources().getColor(R.color.app_yellow));
        }
    }
    private void updataNickName(String remark){
        if (!StringUtil.isEmpty(remark)) {
            mNickNameTv.setText(remark);
            mNickNameTv.setTextColor(getResources().getColor(R.color.color_3b3b3b));
        }else{
            mNickNameTv.setText("请填写");
            mNickNameTv.setTextColor(getResources().getColor(R.color.app_yellow));
        }
    }
    private void updataOccupation(String remark){
        if (!StringUtil.isEmpty(remark)) {
            mJobTv.setText(remark);
            mJobTv.setTextColor(getResources().getColor(R.color.color_3b3b3b));
        }else{
            mJobTv.setText("请填写");
            mJobTv.setTextColor(getResources().getColor(R.color.app_yellow));
        }
    }
    /**
     * Joins names and ids with commas and no trailing comma. For example, [{Run, 3}, {Swim, 7}]
     * gives the row text Run,Swim and hobbyId 3,7, while an empty list gives empty strings and a
     * blank row.
     */
    private void updataHobby(){
        String hobby="";
        hobbyId="";
        for(int i=0;i<hobbyList.size();i++){
            if(i<hobbyList.size()-1){
                hobby=hobby+hobbyList.get(i).getName()+",";
                hobbyId=hobbyId+hobbyList.get(i).getId()+",";
            }else{
                hobby=hobby+hobbyList.get(i).getName();
                hobbyId=hobbyId+hobbyList.get(i).getId();
            }
        }
        tvHobby.setText(hobby);
        tvHobby.setTextColor(getResources().getColor(R.color.color_3b3b3b));

    }
    /**
     * Same join as updataHobby, but only lableId changes; no row on this screen shows labels.
     */
    private void updataLable(){
        String lable="";
        lableId="";
        for(int i=0;i<lableList.size();i++){
            if(i<lableList.size()-1){
                lable=lable+lableList.get(i).getName()+",";
                lableId=lableId+lableList.get(i).getId()+",";
            }else{
                lable=lable+lableList.get(i).getName();
                lableId=lableId+lableList.get(i).getId();
            }
        }
    }

    /**
     * 接收图片选择及各编辑页面返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picture dialog gets every result whatever the result code; mSelfPhotoWrap and the
        // row updates only see RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (pictureSelectFromDialogWrap != null) {
            pictureSelectFromDialogWrap.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            if (mSelfPhotoWrap != null) {
                mSelfPhotoWrap.onActivityResult(requestCode, resultCode, data);
            }
            //接受签名修改后数据
            if(requestCode==ONRESULT_UPDATE_SIGNATURE){
                // The nickname, job and signature screens return their text under the remark
                // extra; an empty value leaves the row as it was.
                if (!StringUtil.isEmpty(data.getStringExtra("remark"))) {
                    updateSignature(data.getStringExtra("remark"));
                }
            }
            if(requestCode==1000){
                // After phone binding, the mobile row rereads the stored bind flag.
                updateBind();
            }
            if(requestCode==1001){
                if (!StringUtil.isEmpty(data.getStringExtra("remark"))) {
                    updataNickName(data.getStringExtra("remark"));
                }
            }
            if(requestCode==1002){
                if (!StringUtil.isEmpty(data.getStringExtra("remark"))) {
                    updataOccupation(data.getStringExtra("remark"));
                }
            }
            //从爱好返回
            if(requestCode==ONRESULT_UPDATE_HOBBY){
               // Only a non-empty list replaces the selection, so an empty returned list keeps the
               // earlier hobbies; labels follow the same rule below.
               if(data!=null){
                if(data.getSerializableExtra("hobby")!=null){
                    List<HobbyVo> list=(List<HobbyVo>)data.getSerializableExtra("hobby");
                    if(list!=null&&list.size()>0){
                        hobbyList.clear();
                        hobbyList.addAll(list);
                        updataHobby();
                    }
                }
               }
            }
            //从标签返回
            if(requestCode==ONRESULT_UPDATE_LABLE){
                if(data!=null){
                    if(data.getSerializableExtra("lable")!=null){
                        List<HobbyVo> list=(List<HobbyVo>)data.getSerializableExtra("lable");
                        if(list!=null&&list.size()>0){
                            lableList.clear();
                            lableList.addAll(list);
                            updataLable();
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取爱好或标签数据
     */
    private void getHobbyLableData(final int type) {
        // Fetches the options with F00.65 and opens HobbyActivity with them; nothing opens when
        // the list is null or empty.
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("type",""+type);
        loadData("F00.65", bodyMap, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                hideProgressDialog();
                HobbyListVo hobbyLableList = ((HobbyListBody)resultBody).getBody();
                if (hobbyLableList!=null) {
                    if(hobbyLableList.getDetail()!=null&&hobbyLableList.getDetail().size()>0){
                        dataList.clear();
                        dataList.addAll(hobbyLableList.getDetail());
                        Intent intent=new Intent(mActivity,HobbyActivity.class);
                        // dataList is an ArrayList, which is what makes this cast to Serializable
                        // valid.
                        intent.putExtra("list", (Serializable) dataList);
                        // The type decides the request code, and so which branch of
                        // onActivityResult handles the returned selection.
                        if(type==1){
                            startActivityForResult(intent, ONRESULT_UPDATE_LABLE);

                        }else{
                            startActivityForResult(intent, ONRESULT_UPDATE_HOBBY);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets RESULT_OK for the back key, then lets the default key handling run, which leads to
        // onBackPressed and the save prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
