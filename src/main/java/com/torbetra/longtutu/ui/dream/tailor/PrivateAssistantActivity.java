/*
 * Shows the private assistant passed in as the "uservo" extra. A blurred background and a photo
 * are loaded from the same photo URL, a chat icon offers to dial the assistant's mobile, and a
 * top-right button lets the user pick a different assistant. Picking again opens the list screen
 * with request code 879; a successful result replaces mUservo and rebuilds the views. Every
 * finish, including going back, returns RESULT_OK with the current mUservo, so the caller can
 * update its copy.
 */
package com.torbetra.longtutu.ui.dream.tailor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.fresco.ImageLoader;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.user_vo.UserVo;

/***********************************************************
 * 描          述：私人梦想裁缝（裁缝个人信息）
 ***********************************************************/

public class PrivateAssistantActivity extends TopBarBaseActivity {

    UserVo mUservo = null;

    private ImageView userPhotoBg;
    private SimpleImageView userPhoto;
    private ImageView ivChat;

    /**
     * Runs on create and again after a new pick, reading mUservo's photo right away, so mUservo
     * must be set before the call. Each run sets the click listeners again, replacing the earlier
     * ones.
     */
    private void assignViews(){
        userPhotoBg = (ImageView) findViewById(R.id.user_photo_bg);
        ImageLoader.LoadImageFuzzy(mActivity, userPhotoBg ,mUservo.getPhoto());
        userPhoto = (SimpleImageView) findViewById(R.id.user_photo);
        userPhoto.setImageURI(mUservo.getPhoto());

        ivChat = (ImageView)findViewById(R.id.iv_chat);
        ivChat.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Without a mobile number the tap does nothing.
                if(mUservo==null||isEmpty(mUservo.getMobile())){
                    return;
                }
                // The dialog shows the number. The left button only closes it, and the right
                // button places the call directly with ACTION_CALL on a tel: URI, which Android
                // allows only with the call-phone permission.
                DialogCustom.showAlignCenterDoubleDialog(mActivity, mUservo.getMobile(),
                        mActivity.getResources().getString(R.string.call_phone),
                        mActivity.getResources().getString(R.string.cancel), new DialogCustom.CustomDialogDouble() {
                    @Override
                    public void leftButtonClicked() {

                    }

                    @Override
                    public void rightButtonClicked() {
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + mUservo.getMobile()));
                        mActivity.startActivity(intent);
                    }
                });



            }
        });
        TextView btn_right=(TextView) findViewById(R.id.btn_right);
        btn_right.setText("重新挑选");
        btn_right.setTextColor(getResources().getColor(R.color.white));
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                Intent mIntent=new Intent();
                mIntent.setClass(mActivity,PrivateAssistantListActivity.class);
                // Passes the current assistant so the list can preselect it and can tell when the
                // choice is unchanged.
                mIntent.putExtra("uservo",mUservo);
                startActivityForResult(mIntent,879);
            }
        });
    }

    @Override
    public void finish() {
        // Attaching the current user to every finish lets DreamTailorActivity pick up a changed
        // assistant even when the user simply leaves with back.
        Intent intent = new Intent();
        intent.putExtra("uservo", mUservo);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUservo = (UserVo) getIntent().getSerializableExtra("uservo");
        assignViews();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_private_assistant;
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    protected String getViewTitle() {
        return getString(R.string.private_assistant);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK&&requestCode==879){
            if(data!=null&&data.hasExtra("uservo")){
                // Replaces the shown assistant with the one saved in the list screen, then redraws
                // the photos and rebinds the actions.
                mUservo = (UserVo) data.getSerializableExtra("uservo");
                assignViews();
            }
        }
    }
}
