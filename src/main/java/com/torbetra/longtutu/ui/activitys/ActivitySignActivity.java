/*
 * Collects a sign-up entry for one activity: a statement of 10 or more characters and two photos
 * picked from the device. Submitting uploads both photos first, then sends the returned keys with
 * the statement and the activity id in a second request. The flow is serial: the progress dialog
 * opened before the upload stays up until the second request finishes or a step fails. On success
 * it opens ActivitySignProgressActivity in its success state, sets result 1010 and closes itself.
 */
package com.torbetra.longtutu.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.pic_select.ImageItem;
import com.obnovan.base.utils.uploadQiniu.UploadMultiQiniuStrDelegate;
import com.obnovan.base.utils.uploadQiniu.UploadMultiQiniuUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.dialogs.DialogPictureSelectFrom;
import com.torbetra.longtutu.vo.base.CommonResultBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作用：报名填写
 */
public class ActivitySignActivity extends TopBarBaseActivity {

    private TextView tvTitle;
    private EditText etDes;
    private TextView tvNum;
    private TextView tvHint1;
    private SimpleImageView ivPhoto1;
    private TextView tvHint2;
    private SimpleImageView ivPhoto2;
    private TextView tvSubmit;


    /**
     * Holds the most recently opened picker dialog so onActivityResult can forward camera or
     * gallery results to it.
     */
    private DialogPictureSelectFrom mDialogPictureSelectFrom;



    /**
     * Local file paths of the two chosen photos; both must be non-empty before submit starts the
     * upload.
     */
    private String picUrl1 = "";
    private  String picUrl2 = "";

    /**
     * Sent as "id" in the final request and stays empty if the launching intent has no
     * "activityid" extra.
     */
    private String activityId = "";

    @Override
    protected String getViewTitle() {
        return "报名填写";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_activity_sign_fb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate, and initView and addListener run only after it;
        // addListener needs the views initView looks up.
        if(!StringUtil.isEmpty(getIntent().getStringExtra("activityid"))){
            activityId = getIntent().getStringExtra("activityid");
        }
        super.onCreate(savedInstanceState);
        initView();
        addListener();

    }
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etDes = (EditText) findViewById(R.id.et_des);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvHint1 = (TextView) findViewById(R.id.tv_hint1);
        ivPhoto1 = (SimpleImageView) findViewById(R.id.iv_photo1);
        tvHint2 = (TextView) findViewById(R.id.tv_hint2);
        ivPhoto2 = (SimpleImageView) findViewById(R.id.iv_photo2);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        ivPhoto1.setImageURI(R.drawable.ic_add_activity_photo);
        ivPhoto2.setImageURI(R.drawable.ic_add_activity_photo);

        tvTitle.setText("参加活动宣言");
        tvSubmit.setText("完成报名");

        tvHint1.setText("你本人近期生活照1张");
        tvHint2.setText("您将本次活动转发朋友圈或微博的截图，需要表明的是奔奔兔APP举办的免费旅游活动哦");

        etDes.setHint("请用10-100字介绍自己参加原因");

    }

    private void addListener() {
        etDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calling setText here fires this watcher again, and setText puts the cursor back
                // at the start, so each replace is followed by moving the cursor to the end.
                if (StringUtil.isContainBlank(etDes.getText().toString())) {
                    etDes.setText(StringUtil.replaceBlank(etDes.getText().toString()));
                    etDes.setSelection(etDes.getText().toString().length());
                }
                if (StringUtil.isContainEmoji(mActivity,etDes.getText().toString())) {
                    etDes.setText(StringUtil.replaceEmoji(etDes.getText().toString()));
                    etDes.setSelection(etDes.getText().toString().length());
                }
                // Counts remaining characters against 100; for example 37 characters shows
                // (63/100).
                int leftsize = 100 - etDes.getEditableText().length();
                tvNum.setText("("+leftsize+"/100)");
            }
        });

        tvSubmit.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Checks run in order on the trimmed text: empty, then fewer than 10 characters,
                // then both photos chosen. For example "  hello  " trims to 5 characters and gets
                // the too-short toast.
                String content = etDes.getText().toString().trim();
                if(isEmpty(content)){
                    ToastTools.showToast(mActivity, "请输入活动宣言");
                }else if(content.length() < 10){
                    ToastTools.showToast(mActivity, "活动宣言不能少于10字");
                }else{
                    if(!isEmpty(picUrl1) && !isEmpty(picUrl2)){
                        uploadPhoto(content);
                    }else{
                        ToastTools.showToast(mActivity, "您有未上传的图片");
                    }
                }
            }
        });

        ivPhoto1.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                showPicDialog(1);
            }
        });

        ivPhoto2.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                showPicDialog(2);
            }
        });
    }

    /**
     * Both photos go out in one upload call. Photo 1 is added first and photo 2 second, and
     * sendData takes the first two returned keys in that same order as url1 and url2.
     */
    private void uploadPhoto(final String content) {
        showProgressDialog(R.string.progress_dialog_tip_type2);
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        ImageItem imageItem = new ImageItem();
        imageItem.setImagePath(picUrl1);
        imageItems.add(imageItem);
        ImageItem imageItem2 = new ImageItem();
        imageItem2.setImagePath(picUrl2);
        imageItems.add(imageItem2);
        //上传图片
        new UploadMultiQiniuUtil(mActivity, new UploadMultiQiniuStrDelegate() {
            @Override
            public void uploadPhotoSuccess(String key) {
                if (!StringUtil.isEmpty(key)){
                    // The success callback delivers the keys as one comma-separated string;
                    // anything short of two keys is treated as a failed upload.
                    List<String> keys = StringUtil.stringToList(key, ",");
                    if(keys != null && keys.size()>=2){
                        sendData(content, keys.get(0), keys.get(1));
                    }else{
                        hideProgressDialog();
                        ToastTools.showToast(mActivity,"上传失败");
                    }

                }else{
                    hideProgressDialog();
                    ToastTools.showToast(mActivity,"上传失败");
                }

            }

            @Override
            public void uploadFailed() {
                // Hides the dialog without a toast, unlike the empty-key and too-few-keys cases
                // above.
                hideProgressDialog();
            }

        }).upLoadFileStringRequest(imageItems, "1");
    }

    /**上传**/
    private void sendData(String content, String key1, String key2) {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", activityId);
        bodyMap.put("content1", content);
        bodyMap.put("url1", key1);
        bodyMap.put("url2", key2);
        // Starts the second request with the request code "F00.115". The progress dialog from
        // uploadPhoto is still up at this point and is hidden only in requestFinish.
        loadData("F00.115", bodyMap, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                Intent intent = new Intent(ActivitySignActivity.this.mActivity, ActivitySignProgressActivity.class);
                intent.putExtra("progress", true);
                mActivity.startActivity(intent);
                // Result 1010 tells the caller that the entry was submitted.
                setResult(1010);
                finish();
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
                hideProgressDialog();
            }
        });
    }

    /**
     * Creates a new dialog on each tap; the final index tells the callbacks which photo slot to
     * fill.
     */
    private void showPicDialog(final int index) {
        mDialogPictureSelectFrom = new DialogPictureSelectFrom(mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {
            @Override
            public void pickPictureFinish(String picFullpath) {
                // A direct capture reports a full path, while gallery selection reports a list in
                // which only the first image is used; either way an empty path leaves the slot
                // unchanged.
                if(!isEmpty(picFullpath)){
                    setPhotoUrl(index,picFullpath);
                }

            }

            @Override
            public void picSelectedFinish(Intent intent) {
                if(intent.getSerializableExtra("list") != null){
                    List<ImageItem> imageItems = (List<ImageItem>) intent.getSerializableExtra("list");
                    if(imageItems != null && imageItems.size()>0
                            && !isEmpty(imageItems.get(0).getImagePath())){
                        setPhotoUrl(index,imageItems.get(0).getImagePath());
                    }
                }
            }

            @Override
            public void videoSelectedFinish() {

            }
        }, 1);
        mDialogPictureSelectFrom.showDialog(false);
    }

    private void setPhotoUrl(int index, String imagePath) {
        switch (index) {
            case 1:
                // The view gets a file URI for display, while the field keeps the bare path that
                // uploadPhoto sends.
                ivPhoto1.setImageURI("file:///" + imagePath);
                picUrl1 = imagePath;
                break;
            case 2:
                ivPhoto2.setImageURI("file:///" + imagePath);
                picUrl2 = imagePath;
                break;

            default:
                break;

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mDialogPictureSelectFrom != null) {
            mDialogPictureSelectFrom.onActivityResult(requestCode, resultCode, data);
        }

    }
}
