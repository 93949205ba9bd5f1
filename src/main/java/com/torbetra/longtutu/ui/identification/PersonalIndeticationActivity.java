/*
 * Collects a real name, an ID number and two ID photos, and submits them for identity review.
 * Tapping either photo area opens a picture-select dialog whose result path is kept in mPath1 or
 * mPath2 and previewed in that area. Tapping submit runs checkInfoIsCompleted; if it passes,
 * uploadPhoto uploads both files. Its success callback calls postIndentication with the returned
 * keys. When that request succeeds, the audit value is set to "1", EditUserInfoActivity's static
 * status fields are updated, and IndenticationStatusActivity is opened in its in-review state.
 * Activity results go to the most recently created dialog, so the field holding that dialog is
 * shared between the photo taps and onActivityResult.
 */
package com.torbetra.longtutu.ui.identification;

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
import com.obnovan.base.utils.uploadQiniu.UploadMultiQiniuListDelegate;
import com.obnovan.base.utils.uploadQiniu.UploadMultiQiniuUtil;
import com.obnovan.fresco.ImageLoader;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.LocalStorageUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.dialogs.DialogPictureSelectFrom;
import com.torbetra.longtutu.ui.config.EditUserInfoActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.uploadpic_vo.UpLoadPicVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalIndeticationActivity extends TopBarBaseActivity {

    private TextView id_input_edit_text;
    private EditText id_card_input_edit_text, name_input_edit_text;
    private SimpleImageView user_id_card_photo1, user_id_card_photo2;
    /**
     * UP_PHOTO_TYPE records which photo ("1" front, "2" back) was tapped last; each tap listener
     * sets it just before building its dialog.
     */
    private String audit = "0",UP_PHOTO_TYPE;

    /**
     * 选择照片的dialog
     */
    private DialogPictureSelectFrom pictureSelectFromDialogWrap;
    /**
     * Both start empty and change only in pickPictureFinish, so an empty value means that photo
     * was never picked; checkInfoIsCompleted and uploadPhoto rely on this.
     */
    private String mPath1="",mPath2="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, unlike IndenticationStatusActivity, so the value is already
        // in the field for anything the base onCreate triggers.
        audit = getIntent().getStringExtra("ausdit");
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    private void initView() {
        id_input_edit_text = (TextView) findViewById(R.id.id_input_edit_text);
        // A read-only label built as name(id), for example "alice(1024)", from the values
        // getUserInfoUtil returns.
        id_input_edit_text.setText(getUserInfoUtil().getSpUserName()+"("+getUserInfoUtil().getSpUserId()+")");
        name_input_edit_text = (EditText) findViewById(R.id.name_input_edit_text);
        id_card_input_edit_text = (EditText) findViewById(R.id.id_card_input_edit_text);
        user_id_card_photo1 = (SimpleImageView) findViewById(R.id.user_id_card_photo1);
        user_id_card_photo2 = (SimpleImageView) findViewById(R.id.user_id_card_photo2);
        user_id_card_photo1.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                UP_PHOTO_TYPE = "1";
                // Each dialog's callback is bound to one photo, so a picked path always goes to
                // the matching mPath field and preview, whichever dialog is open.
                pictureSelectFromDialogWrap = new DialogPictureSelectFrom(mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {
                    @Override
                    public void picSelectedFinish(Intent data) {
                    }

                    @Override
                    public void pickPictureFinish(String mPath) {
                        mPath1 = mPath;
                        ImageLoader.reLoadImageWithSize(user_id_card_photo1,
                                "file:///" + mPath);
                    }

                    @Override
                    public void videoSelectedFinish() {

                    }
                });
                // Skips showing the dialog if the activity is already finishing, since showing a
                // dialog on a closing window can fail.
                if (!mActivity.isFinishing())
                    pictureSelectFromDialogWrap.showDialog(LocalStorageUtil
                            .getInstance(mActivity).getUploadPhotoID1());
            }
        });
        user_id_card_photo2.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                UP_PHOTO_TYPE = "2";
                pictureSelectFromDialogWrap = new DialogPictureSelectFrom(mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {
                    @Override
                    public void picSelectedFinish(Intent data) {
                    }

                    @Override
                    public void pickPictureFinish(String mPath) {
                        mPath2 = mPath;
                        ImageLoader.reLoadImageWithSize(user_id_card_photo2,
                                "file:///" + mPath);

                    }

                    @Override
                    public void videoSelectedFinish() {

                    }
                });
                if (!mActivity.isFinishing())
                    pictureSelectFromDialogWrap.showDialog(LocalStorageUtil
                            .getInstance(mActivity).getUploadPhotoID2());
            }
        });

        name_input_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText in this branch fires afterTextChanged again; the nested call stops once
                // the replaced text no longer reports emoji, so the loop ends after one extra
                // pass.
                if (StringUtil.isContainEmoji(mActivity, name_input_edit_text.getText().toString())) {
                    name_input_edit_text.setText(StringUtil.replaceEmoji(name_input_edit_text.getText().toString()));
                    // setText puts the cursor at the start, so it is moved back to the end and
                    // typing carries on where the user was.
                    name_input_edit_text.setSelection(name_input_edit_text.getText().toString().length());
                }
            }
        });

        id_card_input_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isContainEmoji(mActivity, id_card_input_edit_text.getText().toString())) {
                    id_card_input_edit_text.setText(StringUtil.replaceEmoji(id_card_input_edit_text.getText().toString()));
                    id_card_input_edit_text.setSelection(id_card_input_edit_text.getText().toString().length());
                }
            }
        });

        TextView post_indentication = (TextView) findViewById(R.id.post_indentication);
        post_indentication.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Nothing is uploaded or sent unless every field is valid; on failure the check
                // itself shows the toast.
                if(checkInfoIsCompleted())
                    uploadPhoto();
            }
        });
    }

    /**
     * Called only from the upload success callback, with the storage keys of the front and back
     * photos; the text fields are read again here, so edits made while the upload runs are what
     * get sent.
     */
    protected void postIndentication(String keyFornt, String keyBack) {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("cname", name_input_edit_text.getText().toString());
        bodyMap.put("number", id_card_input_edit_text.getText().toString());
        bodyMap.put("key1", keyFornt);
        bodyMap.put("key2", keyBack);
        // Both requestSuccess and requestFinish hide the progress dialog that uploadPhoto showed,
        // so it is closed whether the request succeeds or not.
        loadData("F00.94", bodyMap, R.string.progress_dialog_tip_type2, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                hideProgressDialog();
                Intent intent = new Intent();
                intent.setClass(mActivity, IndenticationStatusActivity.class);
                // Setting "1" makes the status screen take its in-review branch, and the same
                // value goes into EditUserInfoActivity's static fields.
                audit = "1";
                EditUserInfoActivity.isUpdateID = true;
                EditUserInfoActivity.mAudit= audit;
                intent.putExtra("ausdit", audit);
                startActivity(intent);
                // Closing the form means going back from the status screen does not return to an
                // already submitted form.
                finish();
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
                hideProgressDialog();
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.indentication_layout;
    }
    @Override
    protected String getViewTitle() {
        return getString(R.string.indentication_title);
    }

    /**
     * 校验信息是否填写完整
     * */
    protected boolean checkInfoIsCompleted() {
        // Checks run in a fixed order: name, ID number format, front photo, back photo. Only the
        // first problem found is shown, e.g. an empty name with no photos shows only the name
        // toast.
        if (StringUtil.isEmpty(name_input_edit_text.getText().toString())) {
            ToastTools.showToast(mActivity, R.string.name_emty);
        } else if (!StringUtil.isIdNumber(id_card_input_edit_text.getText().toString())) {
            ToastTools.showToast(mActivity, R.string.id_card_emty);
        } else if (isEmpty(mPath1)) {
            ToastTools.showToast(mActivity, R.string.id_photo1_emty);
        } else if (isEmpty(mPath2)) {
            ToastTools.showToast(mActivity, R.string.id_photo2_emty);
        } else {
            return true;
        }
        return false;
    }


    private void uploadPhoto() {
        // The dialog shown here stays open through both the upload and the follow-up request;
        // uploadFailed or postIndentication's callbacks hide it.
        showProgressDialog(R.string.progress_dialog_tip_type2);
        UploadMultiQiniuUtil mUploadSingleQiniuUtil = new UploadMultiQiniuUtil(mActivity, new UploadMultiQiniuListDelegate() {

            @Override
            public void uploadPhotoSuccess(ArrayList<UpLoadPicVo> keys) {
                // Index 0 is taken as the front key and index 1 as the back key, matching the
                // order the two items are added to the list below.
                postIndentication(keys.get(0).getKey(), keys.get(1).getKey());
            }

            @Override
            public void uploadFailed() {
                hideProgressDialog();
            }
        });
        // The list always holds exactly two items, front (mPath1) then back (mPath2);
        // checkInfoIsCompleted has already made sure both paths are set.
        List<ImageItem> list=new ArrayList<ImageItem>();
        ImageItem imageItem1=new ImageItem();
        imageItem1.setImagePath(mPath1);
        ImageItem imageItem2=new ImageItem();
        imageItem2.setImagePath(mPath2);
        list.add(imageItem1);
        list.add(imageItem2);
        mUploadSingleQiniuUtil.upLoadFileListRequest(list, "1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Null until a photo has been tapped; after that, results such as a camera or gallery pick
        // are passed to the latest dialog, which then calls pickPictureFinish.
        if (pictureSelectFromDialogWrap != null) {
            pictureSelectFromDialogWrap.onActivityResult(requestCode,
                    resultCode, data);
        }

    }
}
