/*
 * Collects a written feedback of at least 10 characters and two photos for the participation given
 * by joinid. Each photo tap opens a picker dialog tied to slot 1 or 2, and the chosen local path
 * is stored in picUrl1 or picUrl2. Submit checks the text and both paths, uploadPhoto sends both
 * files through UploadMultiQiniuUtil, and on success sendData posts the text with the two returned
 * keys and finishes with result 1010. Results from screens the picker opens come back through
 * onActivityResult and are passed to the dialog.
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
 * 说明：参与活动
 */
public class ActivityFBActivity extends TopBarBaseActivity {
    private TextView tvTitle, tvNum, tvHint1, tvHint2, tvSubmit;
    private EditText etDes;
    private SimpleImageView ivPhoto1, ivPhoto2;
    /**
     * Local file paths of the two chosen photos; they stay empty until picked, and submit needs
     * both non-empty.
     */
    private String picUrl1 = "", picUrl2 = "";
    /**
     * Kept as a field so onActivityResult can hand results to the most recently shown dialog.
     */
    private DialogPictureSelectFrom mDialogPictureSelectFrom;
    private String joinid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!StringUtil.isEmpty(getIntent().getStringExtra("joinid"))) {
            joinid = getIntent().getStringExtra("joinid");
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
        tvTitle.setText("参加活动感言");
        tvSubmit.setText("完成");
        tvHint1.setText("活动中，您和景区标识性建筑物的一张合影");
        tvHint2.setText("您将本次活动转发朋友圈或微博的截图");
        etDes.setHint("请用10-100字讲述你对旅游和活动的感言");
    }


    private void addListener() {
        etDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blanks are stripped first, then emoji; each setText re-enters this watcher with
                // the cleaned text, and setSelection moves the cursor back to the end after the
                // whole text is replaced.
                if (StringUtil.isContainBlank((etDes.getText().toString()))) {
                    etDes.setText(StringUtil.replaceBlank(etDes.getText()
                            .toString()));
                    etDes.setSelection(etDes.getText().toString().length());
                }
                if (StringUtil.isContainEmoji(mActivity, etDes.getText()
                        .toString())) {
                    etDes.setText(StringUtil.replaceEmoji(etDes.getText()
                            .toString()));
                    etDes.setSelection(etDes.getText().toString().length());
                }
                // Shows how many of 100 characters remain, e.g. 37 typed gives "(63/100)"; nothing
                // here caps the length, so the number can go negative.
                int leftsize = 100 - etDes.getEditableText().length();
                tvNum.setText("(" + leftsize + "/100)");
            }
        });

        tvSubmit.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // Trimmed, so leading and trailing whitespace does not count toward the
                // 10-character minimum.
                final String content = etDes.getText().toString().trim();
                if (isEmpty(content)) {
                    ToastTools.showToast(mActivity, "请输入活动感言");
                } else if (content.length() < 10) {
                    ToastTools.showToast(mActivity, "活动感言不能少于10字");
                } else if (isEmpty(picUrl1) || isEmpty(picUrl2)) {
                    ToastTools.showToast(mActivity, "您有未上传的图片");
                } else {
                    uploadPhoto(content);
                }
            }
        });
        ivPhoto1.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                showPicDialog(1);
            }
        });

        ivPhoto2.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                showPicDialog(2);
            }
        });
    }

    private void uploadPhoto(final String content) {
        // The dialog shown here stays up through both upload and submit; each failure branch hides
        // it, and sendData hides it in requestFinish.
        showProgressDialog(R.string.progress_dialog_tip_type2);
        // Order matters: picUrl1 goes first and picUrl2 second, and the comma-separated result is
        // read in the same order, first entry to url3 and second to url4.
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        ImageItem imageItem = new ImageItem();
        imageItem.setImagePath(picUrl1);
        imageItems.add(imageItem);
        ImageItem imageItem2 = new ImageItem();
        imageItem2.setImagePath(picUrl2);
        imageItems.add(imageItem2);
        new UploadMultiQiniuUtil(mActivity, new UploadMultiQiniuStrDelegate() {
            @Override
            public void uploadPhotoSuccess(String result) {
                if (!StringUtil.isEmpty(result)) {
                    List<String> resultList = StringUtil.stringToList(result, ",");
                    // Fewer than two keys counts as a failure; e.g. "k1,k2" sends k1 and k2, while
                    // "k1" shows the upload-failed toast.
                    if (resultList != null && resultList.size() >= 2) {
                        sendData(content, resultList.get(0), resultList.get(1));
                    } else {
                        hideProgressDialog();
                        ToastTools.showToast(mActivity, "上传失败");
                    }
                } else {
                    hideProgressDialog();
                    ToastTools.showToast(mActivity, "上传失败");
                }
            }

            @Override
            public void uploadFailed() {
                // This path only hides the progress dialog and shows no toast of its own.
                hideProgressDialog();
            }
        }).upLoadFileStringRequest(imageItems, "1");
    }


    private void sendData(String content, String key1, String key2) {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("joinid", joinid);
        bodyMap.put("content2", content);
        bodyMap.put("url3", key1);
        bodyMap.put("url4", key2);

        // On success the caller receives result code 1010 before this screen finishes; the
        // requestFinish override hides the progress dialog.
        loadData("F00.117", bodyMap, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                ToastTools.showToast(mActivity, "发布成功");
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

    private void showPicDialog(final int index) {
        // index is captured, so whichever callback fires writes into the slot that was tapped.
        mDialogPictureSelectFrom = new DialogPictureSelectFrom(mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {
            @Override
            public void pickPictureFinish(String filePath) {
                if (!isEmpty(filePath)) {
                    setPhotoUrl(index, filePath);
                }
            }

            @Override
            public void videoSelectedFinish() {

            }

            @Override
            public void picSelectedFinish(Intent data) {
                // Only the first image of the returned list is used; a missing list or an empty
                // path leaves the current choice in that slot.
                if (data.getSerializableExtra("list") != null) {
                    List<ImageItem> resultPic = (List<ImageItem>) data
                            .getSerializableExtra("list");
                    if (resultPic != null && resultPic.size() > 0) {
                        if (!isEmpty(resultPic.get(0).getImagePath())) {
                            setPhotoUrl(index, resultPic.get(0).getImagePath());
                        }
                    }
                }
            }
        }, 1);
        mDialogPictureSelectFrom.showDialog(false);
    }

    private void setPhotoUrl(int index, String path) {
        switch (index) {
            case 1:
                ivPhoto1.setImageURI("file:///" + path);
                picUrl1 = path;
                break;
            case 2:
                ivPhoto2.setImageURI("file:///" + path);
                picUrl2 = path;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only passed on once a dialog exists, so the picker flow it started can
        // finish and call back into setPhotoUrl.
        if (mDialogPictureSelectFrom != null) {
            mDialogPictureSelectFrom.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_activity_sign_fb;
    }

    @Override
    protected String getViewTitle() {
        return "上传活动反馈";
    }

}
