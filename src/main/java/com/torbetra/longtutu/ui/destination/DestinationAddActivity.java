/*
 * Creates a dream destination, or edits one passed in under the "dreamid" extra, from a chosen
 * destination, a statement of up to 140 characters and a cover picture. On submit, any new cover
 * is first uploaded through UploadSingleQiniuUtil, and createDestinationSecond then sends the
 * returned key with the form in an "F00.64" request. On success the screen opens
 * DestinationScenicListActivity for the dream, sets a result for the caller and finishes. The vo
 * field selects edit mode: it fixes the destination, makes the cover optional and changes the
 * title.
 */
package com.torbetra.longtutu.ui.destination;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.SoftInputUtils;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuDelegate;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuUtil;
import com.obnovan.fresco.ImageLoader;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.dialogs.DialogPictureSelectFrom;
import com.torbetra.longtutu.pubUse.dialogs.DialogUserInfoUtil;
import com.torbetra.longtutu.pubUse.dialogs.SelectAbsListen;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.dream.DreamBody;
import com.torbetra.longtutu.vo.dream.DreamVo;

import java.util.HashMap;

public class DestinationAddActivity extends TopBarBaseActivity implements DialogPictureSelectFrom.PictureSelectLinsten {

    /**
     * These are result codes passed to setResult after a successful save.
     */
    public static final int ACTIVITY_ADD = 1010;
    public static final int ACTIVITY_EDIT = 1011;
    private TextView tv_right;
    private TextView tv_addr;
    private EditText et_des;
    private TextView tv_num;
    private SimpleImageView bigPhoto;
    private SimpleImageView big_photo;
    private DialogPictureSelectFrom dialogPic;
    private RelativeLayout rl_add_photo;
    private String picPath = "";
    private String mkey = "";
    /**
     * "-1" means no destination has been chosen yet, and the submit check relies on it when
     * adding.
     */
    private String destID = "-1";
    private DialogUserInfoUtil dialogUtil;
    private String dreamTitle = "";
    private ImageView iv_add_photo;
    DreamVo vo;
    private boolean isAdd =true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extra is read before super.onCreate, so vo is already set if the base class reads
        // getViewTitle during super.onCreate.
        if(null != getIntent().getSerializableExtra("dreamid")){
            vo = (DreamVo)getIntent().getSerializableExtra("dreamid");
            isAdd = false;
        }else{
            isAdd = true;
        }

        super.onCreate(savedInstanceState);

        // Preloads destination data with an empty callback, so nothing waits on it; the address
        // click loads it again if it is still missing.
        if (!DestinationDateUtil.getInstace(mActivity).hasDate()) {
            DestinationDateUtil.getInstace(mActivity).loadDate(new RequestAbstraceCallBack() {
                @Override
                public void requestSuccess(CommonResultBody resultBody) {

                }
            });
        }


        initView();


        addListener();


    }


    private void initView() {
        tv_right = (TextView) findViewById(R.id.btn_right);
        tv_right.setText("下一步");
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        et_des = (EditText) findViewById(R.id.et_des);
        big_photo = (SimpleImageView) findViewById(R.id.big_photo);
        // In edit mode the form starts from the existing dream, including its destination id, so
        // the "-1" check never blocks an edit.
        if(vo != null){
            destID = vo.getDesid();
            tv_addr.setText(vo.getTitle());
            dreamTitle=vo.getTitle();
            et_des.setText(vo.getText());
            big_photo.setImageURI(vo.getPhoto());
        }


        tv_num = (TextView) findViewById(R.id.tv_num);
        // The counter shows the characters left; for example, 20 existing characters give
        // "(120/140)".
        tv_num.setText("(" + (140 - et_des.getText().length()) + "/140)");
        rl_add_photo = (RelativeLayout) findViewById(R.id.rl_add_photo);
        // Keeps the photo area at 9/16 of the screen width; a width of 1080 gives 1080 * 9 / 16 =
        // 607 after integer division.
        rl_add_photo.getLayoutParams().height = screenWidth * 9 / 16;

        iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);
    }

    private void addListener() {

        // The destination can be picked only when adding; in edit mode tapping the address does
        // nothing.
        if(vo == null){
            tv_addr.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    // The picker needs destination data, so when that data is missing the dialog
                    // opens only after loading succeeds.
                    if (!DestinationDateUtil.getInstace(mActivity).hasDate()) {
                        DestinationDateUtil.getInstace(mActivity).loadDate(new RequestAbstraceCallBack() {
                            @Override
                            public void requestSuccess(CommonResultBody resultBody) {

                                dialogUtil = new DialogUserInfoUtil(mActivity, destinationSelectListener);
                                dialogUtil.showDialog("dest_city");
                            }
                        });

                    } else {
                        dialogUtil = new DialogUserInfoUtil(mActivity, destinationSelectListener);
                        dialogUtil.showDialog("dest_city");
                    }

                }
            });
        }

        rl_add_photo.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The picture dialog is created once and reused, and onActivityResult forwards
                // results to it.
                if (dialogPic == null) {
                    dialogPic = new DialogPictureSelectFrom(mActivity, DestinationAddActivity.this);
                }
                dialogPic.showDialog();
            }
        });

        et_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calling setText here runs this watcher again; the contains checks make later
                // passes leave the text alone once nothing is left to strip, and setSelection
                // moves the cursor back to the end.
                if(StringUtil.isContainBlank(et_des.getText().toString())){
                    et_des.setText(StringUtil.replaceBlank(et_des.getText().toString()));
                    et_des.setSelection(et_des.getText().toString().length());
                }
                if (StringUtil.isContainEmoji(mActivity,et_des.getText().toString())) {
                    et_des.setText(StringUtil.replaceEmoji(et_des.getText().toString()));
                    et_des.setSelection(et_des.getText().toString().length());
                }

                // This counts the text after stripping, so the counter matches what will be sent.
                int leftsize = 140 - et_des.getEditableText().length();
                tv_num.setText("(" + leftsize + "/140)");
            }
        });

        tv_right.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {

                // The checks run in order and stop at the first failure: destination (adding
                // only), then a non-blank statement, then a cover picture (adding only).
                if( vo == null && "-1".equals(destID)){
                    ToastTools.showToast(mActivity, "请选择目的地");
                }else if( StringUtil.isEmpty(et_des.getText().toString().trim())){
                    ToastTools.showToast(mActivity, "请输入梦想宣言");
                }else if(vo == null && StringUtil.isEmpty(picPath)){
                    ToastTools.showToast(mActivity, "请添加梦想封面");
                }else{
                    // Adding always uploads first. Editing goes straight to the request only when
                    // no new picture was picked and no key is held; otherwise it uploads first.
                    // The direct path shows the progress dialog itself because it skips
                    // createDestinationFirst, where the dialog is normally shown.
                    if(isAdd) {
                        createDestinationFirst();
                    }else if(StringUtil.isEmpty(picPath) &&
                         StringUtil.isEmpty(mkey)){
                          showProgressDialog(R.string.progress_dialog_tip_type2);
                           createDestinationSecond();
                      }else{
                        createDestinationFirst();
                    }
                }

            }
        });
    }

    private void createDestinationFirst() {
        showProgressDialog(R.string.progress_dialog_tip_type2);
        // The progress dialog stays up through the upload and the request that follows; it is
        // hidden on upload failure here or in the request's requestFinish.
        UploadSingleQiniuUtil mUploadSingleQiniuUtil = new UploadSingleQiniuUtil(mActivity, new UploadSingleQiniuDelegate() {
            @Override
            public void uploadPhotoProgress(double precent) {

            }

            @Override
            public void uploadPhotoSuccess(String key) {
                // The key is stored first so that createDestinationSecond sends it as "dkey".
                mkey = key;
                createDestinationSecond();
            }

            @Override
            public void uploadFailed() {

                hideProgressDialog();
            }
        });
        mUploadSingleQiniuUtil.upLoadFileRequest(picPath, "1");
    }

    private void createDestinationSecond() {
        HashMap<String, String> bodymap = new HashMap<>();
        // "dreamid" is sent only when editing, and "dkey" only once an upload has produced a key,
        // so an edit with no new picture leaves the cover out.
        bodymap.put("type", "1");
        if(vo != null){
            bodymap.put("dreamid",vo.getId());
        }
        bodymap.put("desid", destID);
        if(!isEmpty(mkey)){
            bodymap.put("dkey",mkey);
        }
        bodymap.put("content", et_des.getText().toString().trim());
        loadData("F00.64", bodymap, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                SoftInputUtils.closeInput(mActivity,et_des);
                // The response is read as a DreamBody; its dream id and the chosen title go to the
                // scenic list screen.
                DreamVo dream = ((DreamBody) resultBody).getBody();

                Intent intent = new Intent(mActivity, DestinationScenicListActivity.class);
                intent.putExtra("dreamid", dream.getDreamid());
                intent.putExtra("title", dreamTitle);
                startActivity(intent);
                // Adding returns ACTIVITY_ADD with no data. Editing
                // returns ACTIVITY_EDIT with the updated vo under "dream".
                if(isAdd){
                    setResult(ACTIVITY_ADD);
                }else{
                    Intent delIntent = new Intent();
                    // The edited vo takes the photo from the response and the trimmed statement,
                    // so the caller gets both updated values.
                    vo.setPhoto(dream.getPhoto());
                    vo.setText(et_des.getText().toString().trim());
                    delIntent.putExtra("dream", vo);
                    setResult(ACTIVITY_EDIT,delIntent);
                }
                finish();

            }

            @Override
            public void requestFinish() {
                super.requestFinish();
                // The progress dialog is hidden here in requestFinish, not in requestSuccess.
                hideProgressDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera or gallery results go to the picture dialog so that it can finish picking the
        // picture.
        if (dialogPic != null)
            dialogPic.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_add_destination;
    }

    @Override
    protected String getViewTitle() {
        return (vo == null)? "创建梦想目的地":"编辑梦想目的地";
    }

    @Override
    public void picSelectedFinish(Intent data) {

    }

    @Override
    public void pickPictureFinish(String path) {
        if (big_photo != null && !StringUtil.isEmpty(path)) {
            ImageLoader.reLoadImageWithSize(big_photo, "file:///" + path);
            picPath = path;
        }
    }

    @Override
    public void videoSelectedFinish() {

    }

    SelectAbsListen destinationSelectListener = new SelectAbsListen() {


        @Override
        public void selectDestinationFinish(String desid, String destName) {
            if (tv_addr != null) {
                tv_addr.setText(destName);
                //设置标题
                dreamTitle = destName;
            }
            // Replacing the "-1" value lets the destination check pass on submit.
            destID = desid;

        }





    };

    @Override
    public void finish() {
        // Closing the keyboard here covers every way the screen finishes, including after a
        // successful save.
        SoftInputUtils.closeInput(mActivity,et_des);
        super.finish();
    }
}
