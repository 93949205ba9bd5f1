/*
 * Records a video with a hold-to-record button, or takes one from the gallery, and passes its file
 * path on. RecordVideoControl is given the surface view, the upload video path and this activity
 * as its callback for UpdateOfTime and RecordingFinish. Gallery picks come back through
 * onActivityResult and go through the same RecordingFinish. The "video" extra decides whether the
 * path is returned to the caller or opened in PublishDynamicCommentActivity as a video post.
 */
package com.torbetra.longtutu.ui.publish;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.Record.RecordVideoControl;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.ProgressWheel;
import com.obnovan.media.SizeSurfaceView;
import com.torbetra.longtutu.LocalStorageUtil;
import com.torbetra.longtutu.R;

public class RecordVideoActivity extends TopBarBaseActivity implements RecordVideoControl.CallBack {

    private SizeSurfaceView surface;
    private ProgressWheel userPhotoLoadProgress;
    private ImageView btnLeft;
    private ImageView btnSwitch;
    private TextView tv_pick_video;
    final int REQUEST_CODE_PICK_VIDEO_FROM_ALBUMS = 1001;
    /**
     * Value of the "video" extra: 1 returns the path to the caller, and any other value opens the
     * publish screen.
     */
    private int type;
    RecordVideoControl mRecordControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("video", 0);
        super.onCreate(savedInstanceState);
        surface = (SizeSurfaceView) findViewById(R.id.recrod_view);
        tv_pick_video = (TextView) findViewById(R.id.tv_pick_video);
        tv_pick_video.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                pickVideoFromdAlbum();
            }
        });
        userPhotoLoadProgress = (ProgressWheel) findViewById(R.id.user_photo_load_progress);
        btnLeft = (ImageView) findViewById(R.id.iv_left);
        btnLeft.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                finish();
            }
        });
        // Holding the progress wheel starts recording; the touch listener below stops it when the
        // finger lifts.
        userPhotoLoadProgress.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mRecordControl != null) {
                    mRecordControl.startRecording();
                }
                return false;
            }

        });

        userPhotoLoadProgress.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP://多点触摸松开
                        if (mRecordControl != null) {
                            mRecordControl.stopRecording(true);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                }
                // Returning false leaves the event to the view, so the long-click that starts
                // recording still fires.
                return false;
            }

        });
        userPhotoLoadProgress.setProgress(0, false);
        btnSwitch = (ImageView) findViewById(R.id.btn_right);
        // The control records into the app's upload video path on the surface view and reports
        // back to this activity; the switch button is handed to it for changing camera.
        String path = LocalStorageUtil.getInstance(mActivity).getUploadVideoPath();
        mRecordControl = new RecordVideoControl(mActivity, path, surface, this);
        mRecordControl.ChangeCamera(btnSwitch);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_record_video;
    }


    public void pickVideoFromdAlbum() {
        try {
            final Intent pickPhoto = new Intent(Intent.ACTION_PICK, null);
            pickPhoto.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            // Starting the picker throws when no app can handle the pick intent; that is caught
            // and reported with a toast.
            mActivity.startActivityForResult(pickPhoto,
                    REQUEST_CODE_PICK_VIDEO_FROM_ALBUMS);

        } catch (Exception e) {
            e.printStackTrace();
            ToastTools.showToast(mActivity, "手机上未安装图库");
        }
    }

    @Override
    public void RecordingFinish(String path) {
        // With type 1 the path goes back to the caller as the "video" extra and this screen
        // closes. Otherwise the publish screen opens in video mode and this activity is not
        // finished.
        if (type == 1) {
            Intent intent = new Intent();
            intent.putExtra("video", path);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(mActivity, PublishDynamicCommentActivity.class);
            intent.putExtra(PublishDynamicCommentActivity.TYPE, PublishDynamicCommentActivity.TYPE_VIDEO);
            intent.putExtra(PublishDynamicCommentActivity.VIDEOURL, path);
            startActivity(intent);
        }


    }

    @Override
    public void UpdateOfTime(int precent) {
        if (userPhotoLoadProgress != null) {
            // Maps percent to degrees of the wheel: 50 gives 180, negatives give 0, and 100 or
            // more gives 360.
            float progrss = precent * 3.6f;
            if (precent < 0) {
                progrss = 0;
            }
            if (precent >= 100) {
                progrss = 360;
            }
            userPhotoLoadProgress.setProgress((int) progrss, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == REQUEST_CODE_PICK_VIDEO_FROM_ALBUMS) {// 从手机相册选取视频完毕
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    String file_path = "";
                    // Content URIs are resolved to a file path through the DATA column, file URIs
                    // give their path directly, and any other scheme leaves the path empty. Any
                    // exception shows the album error toast.
                    if ("content".equals(uri.getScheme())) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = mActivity.getContentResolver().query(uri, proj, null, null, null);
                        try {
                            int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            file_path = cursor.getString(actual_image_column_index);
                        } finally {
                            // The cursor is closed even when reading the column throws.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } else if ("file".equals(uri.getScheme())) {
                        file_path = uri.getPath();
                    }
                    // A picked video goes through RecordingFinish in the same way as a recording.
                    RecordingFinish(file_path);
                } catch (Exception e) {
                    ToastTools.showToast(mActivity, mActivity.getString(R.string.pcikimagefrom_system_album));
                }
            }
        }
    }
}
