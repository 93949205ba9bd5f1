/*
 * Lets the user add a scenic spot to a dream trip, or edit or delete an existing one, and reports
 * the outcome to the calling list screen through the activity result. The mode is fixed in
 * onCreate: a DestinationVo passed as the "SCENIC" extra means edit, and its absence means add.
 * Saving first validates the form. It then either uploads the picked photo and sends the returned
 * key with the spot data, or, when editing without a new photo, sends the spot data straight away.
 * The picture dialog reports the chosen file back through pickPictureFinish, which stores it in
 * picPath for the next save.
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
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.destination_vo.DestinationVo;
import com.torbetra.longtutu.vo.dream.DreamBody;
import com.torbetra.longtutu.vo.dream.DreamVo;

import java.util.HashMap;

/**
 * Acts as the listener of the picture dialog; only pickPictureFinish does any work, and the other
 * two callbacks are empty.
 */
public class DestinationScenicAddActivity extends TopBarBaseActivity implements DialogPictureSelectFrom.PictureSelectLinsten
{
    private RelativeLayout rl_add_photo;
    private TextView tv_save;
    private SimpleImageView big_photo;
    private ImageView iv_add_photo;

    private DialogPictureSelectFrom dialogPic;
    /**
     * Local path of the photo chosen on this screen. Empty means no new photo: that blocks saving
     * in add mode and lets edit mode skip the upload.
     */
    private String picPath = "";
    /**
     * Key returned by a successful upload. createScenicSecond sends it as "key" only when it is
     * non-empty, so an edit without a new photo omits the key from the request.
     */
    private String mkey;
    private SimpleImageView bigPhoto;

    private EditText et_des;
    private TextView tv_num;
    private EditText et_name;
    private TextView tv_right;
    DestinationVo mDestinationVo;

    /**
     * Dream the spot belongs to, passed by the list screen under the "dreamid" extra; its id goes
     * into every save and delete request.
     */
    DreamVo mDreamvo;
    /**
     * True unless a spot was passed in. It chooses the upload path on save and the kind of result
     * sent back in createScenicSecond.
     */
    private boolean isAdd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The extras are read before super.onCreate, so mDestinationVo is already set if the base
        // class asks getViewTitle for the title while it builds the screen.
        mDreamvo = (DreamVo) getIntent().getSerializableExtra("dreamid");
        if (getIntent().getSerializableExtra("SCENIC") != null)
        {
            isAdd = false;
            mDestinationVo = (DestinationVo) getIntent().getSerializableExtra("SCENIC");
        }
        else
        {
            isAdd = true;
        }
        super.onCreate(savedInstanceState);

        initView();
        addListener();

    }

    private void initView()
    {
        // In edit mode the top-right button becomes a delete button. In add mode it is hidden, so
        // deleteScenic, which needs mDestinationVo, is not reached from it.
        tv_right = (TextView) findViewById(R.id.btn_right);
        // 编辑状态
        if (mDestinationVo != null)
        {
            tv_right.setText("删除");
        }
        // 添加状态
        else
        {
            tv_right.setVisibility(View.INVISIBLE);
        }
        tv_save = (TextView) findViewById(R.id.tv_save);
        et_des = (EditText) findViewById(R.id.et_des);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_num.setText("(140/140)");

        rl_add_photo = (RelativeLayout) findViewById(R.id.rl_add_photo);
        // Keeps the photo area at a 16:9 ratio of the screen width; for a width of 1080, 1080 * 9
        // / 16 gives 607 after integer division.
        rl_add_photo.getLayoutParams().height = screenWidth * 9 / 16;

        big_photo = (SimpleImageView) findViewById(R.id.big_photo);
        iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);

        // 编辑状态
        if (mDestinationVo != null)
        {
            big_photo.setImageURI(mDestinationVo.getDurl());
            et_name.setText(mDestinationVo.getDname());
            et_des.setText(mDestinationVo.getText());
            // Shows how many of the 140 characters are left for the loaded text; a 30-character
            // description shows (110/140).
            tv_num.setText("(" + (140 - et_des.getText().length()) + "/140)");
        }
    }

    private void addListener()
    {

        tv_save.setOnClickListener(new OnClickLimitListener()
        {

            @Override
            public void onClickLimit(View v)
            {
                // The checks run in order, and the first failure shows a toast and stops the save.
                // A photo is required only when there is no existing spot.
                if (StringUtil.isEmpty(et_name.getText().toString().trim()))
                {
                    ToastTools.showToast(mActivity, "请输入景点名称");
                }
                else if (StringUtil.isEmpty(et_des.getText().toString().trim()))
                {
                    ToastTools.showToast(mActivity, "请输入该景点的推荐理由");
                }
                else if (mDestinationVo == null && StringUtil.isEmpty(picPath))
                {
                    ToastTools.showToast(mActivity, "请添加景区图片");

                }
                else if (isAdd)
                {
                    createUploadFirst();
                }
                else
                {
                    // Editing without a new photo and without an uploaded key skips the upload.
                    // This path must show the progress dialog itself, because otherwise only
                    // createUploadFirst shows it.
                    if (StringUtil.isEmpty(picPath) && StringUtil.isEmpty(mkey))
                    {
                        showProgressDialog(R.string.progress_dialog_tip_type2);
                        createScenicSecond();
                    }
                    else
                    {
                        // A photo was picked, so it is uploaded before the spot is saved.
                        createUploadFirst();
                    }

                }
            }
        });

        rl_add_photo.setOnClickListener(new OnClickLimitListener()
        {

            @Override
            public void onClickLimit(View v)
            {
                // The dialog is created once and reused, so onActivityResult forwards results to
                // the same instance that started the pick.
                if (dialogPic == null)
                {
                    dialogPic = new DialogPictureSelectFrom(mActivity, DestinationScenicAddActivity.this);
                }
                dialogPic.showDialog();
            }
        });
        et_des.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

                // Calling setText inside afterTextChanged fires this watcher again. Once the
                // replacements leave no blank or emoji, that nested pass only updates the counter.
                if (StringUtil.isContainBlank(et_des.getText().toString()))
                {
                    et_des.setText(StringUtil.replaceBlank(et_des.getText().toString()));
                    // setText moves the cursor, so it is put back at the end of the text.
                    et_des.setSelection(et_des.getText().toString().length());
                }
                if (StringUtil.isContainEmoji(mActivity, et_des.getText().toString()))
                {
                    et_des.setText(StringUtil.replaceEmoji(et_des.getText().toString()));
                    et_des.setSelection(et_des.getText().toString().length());
                }
                // Counts down from 140 by the current length; 25 characters show (115/140).
                int leftsize = 140 - et_des.getEditableText().length();
                tv_num.setText("(" + leftsize + "/140)");
            }
        });

        tv_right.setOnClickListener(new OnClickLimitListener()
        {

            @Override
            public void onClickLimit(View v)
            {
                // Reached only in edit mode, where the button is visible and mDestinationVo is
                // set.
                deleteScenic(mDreamvo.getDreamid(), mDestinationVo.getDid());

            }
        });
    }

    /**
     * Shows the progress dialog and uploads picPath. On success it stores the returned key in mkey
     * and then sends the spot. On failure it only hides the dialog, so the form stays filled and
     * the user can save again.
     */
    private void createUploadFirst()
    {
        showProgressDialog(R.string.progress_dialog_tip_type2);
        UploadSingleQiniuUtil mUploadSingleQiniuUtil = new UploadSingleQiniuUtil(mActivity, new UploadSingleQiniuDelegate()
        {
            @Override
            public void uploadPhotoProgress(double precent)
            {
            }

            @Override
            public void uploadPhotoSuccess(String key)
            {
                mkey = key;
                createScenicSecond();
            }

            @Override
            public void uploadFailed()
            {
                hideProgressDialog();
            }
        });
        mUploadSingleQiniuUtil.upLoadFileRequest(picPath, "1");
    }

    /**
     * Builds and sends the save request. Add and edit send the same request type and differ only
     * in that edit adds "did", plus "key" whenever an upload has produced one.
     */
    private void createScenicSecond()
    {
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("type", "2");
        bodymap.put("dreamid", mDreamvo.getDreamid());
        if (!isEmpty(mkey))
        {
            bodymap.put("key", mkey);
        }
        if (mDestinationVo != null)
        {
            bodymap.put("did", mDestinationVo.getDid());

        }
        bodymap.put("name", et_name.getText().toString().trim());
        bodymap.put("describe", et_des.getText().toString().trim());

        loadData("F00.64", bodymap, new RequestAbstraceCallBack()
        {
            @Override
            public void requestSuccess(CommonResultBody resultBody)
            {
                // In edit mode the photo in the response becomes the updated spot's picture in the
                // result.
                DreamVo dream = ((DreamBody) resultBody).getBody();
                if (isAdd)
                {
                    // DestinationScenicListActivity checks both the request code and the result
                    // code.
                    setResult(DestinationScenicListActivity.REQUEST_SCENIC_ADD);
                }
                else
                {
                    Intent intent = new Intent();
                    // This local hides the field and carries only what the list patches in place:
                    // photo, text and name.
                    DestinationVo mDestinationVo = new DestinationVo();
                    mDestinationVo.setPhoto(dream.getPhoto());
                    mDestinationVo.setText(et_des.getText().toString().trim());
                    mDestinationVo.setDname(et_name.getText().toString().trim());
                    intent.putExtra("destinationvo", mDestinationVo);
                    // The list matches this on both the request code and the result code, then
                    // reads the "destinationvo" extra.
                    setResult(DestinationScenicListActivity.REQUEST_SCENIC_EDIT, intent);
                }
                finish();

            }

            @Override
            public void requestFinish()
            {
                // Hides the progress dialog that the save click or createUploadFirst showed.
                super.requestFinish();
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results from screens started by the picture dialog arrive at this activity and are
        // passed on to the dialog.
        super.onActivityResult(requestCode, resultCode, data);
        if (dialogPic != null)
        {
            dialogPic.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.act_add_edit_scenic;
    }

    @Override
    protected String getViewTitle()
    {
        // The title follows the same mode test as initView: a spot passed in means edit.
        return mDestinationVo != null ? "编辑景点" : "添加景点";
    }

    @Override
    public void pickPictureFinish(String path)
    {
        if (big_photo != null && !StringUtil.isEmpty(path))
        {
            ImageLoader.reLoadImageWithSize(big_photo, "file:///" + path);
            picPath = path;
        }
    }

    @Override
    public void picSelectedFinish(Intent data)
    {

    }

    @Override
    public void videoSelectedFinish()
    {
    }

    /**
     * Deletes the spot by dream id and spot id. Success returns RESULT_OK, which the list screen
     * treats as a reason to reload from the first page.
     */
    private void deleteScenic(String dreamid, String did)
    {
        HashMap<String, String> bodymap = new HashMap<String, String>();
        bodymap.put("type", "2");
        bodymap.put("dreamid", dreamid);
        bodymap.put("did", did);

        loadData("F00.95", bodymap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack()
        {
            @Override
            public void requestSuccess(CommonResultBody resultBody)
            {
                setResult(RESULT_OK);
                finish();
            }

        });
    }

    @Override
    public void finish()
    {
        // Closes the keyboard on every finish in this class, including the save and delete paths.
        SoftInputUtils.closeInput(mActivity, et_name);
        super.finish();
    }
}
