/*
 * Manages the horizontal photo strip on the user's own profile page. It fetches the user's photos
 * from the server and shows them in a RecyclerView, with a leading add tile while there are fewer
 * than eight. Tapping a photo opens a viewer. Tapping the add tile opens a picker dialog whose
 * callbacks either fill imageItems and start an image upload, or launch video recording. Files go
 * to Qiniu first, the returned name is reported to the server, and loadPhoto then refills the
 * photoVos list that the adapter renders. The host activity must pass its results into
 * onActivityResult for recordings and viewer returns to take effect.
 */
package com.torbetra.longtutu.ui.config;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obnovan.base.paging.vo.PagerVo;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToolUtils;
import com.obnovan.base.utils.pic_select.ImageItem;
import com.obnovan.base.utils.uploadQiniu.UploadMultiQiniuStrDelegate;
import com.obnovan.base.utils.uploadQiniu.UploadMultiQiniuUtil;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuDelegate;
import com.obnovan.base.utils.uploadQiniu.UploadSingleQiniuUtil;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.base.widgets.MyLayoutManager;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestProgressDialogWrap;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.pubUse.OthersHome.AdapterPhotoRecycler;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.dialogs.DialogPictureSelectFrom;
import com.torbetra.longtutu.ui.publicUse.PicAndVideoActivity;
import com.torbetra.longtutu.ui.publish.RecordVideoActivity;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.photo.PhotoListBody;
import com.torbetra.longtutu.vo.photo.PhotoVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人页相册管理
 */
public class SelfPhotoWrap {
    private RecyclerView photo_view;
    private MyLayoutManager mLayoutManager;
    private AdapterPhotoRecycler mAdapterRecycler;
    /**
     * Local paths collected from the picker for the next image upload; the list is cleared each
     * time the picker dialog is opened.
     */
    private ArrayList<ImageItem> imageItems;
    /**
     * Shared with the adapter by reference, so it is only cleared and refilled, never reassigned;
     * index 0 may hold the placeholder whose isAdd() is false.
     */
    private ArrayList<PhotoVo> photoVos;
    private UserVo userVo;
    private Activity mActivity;
    private DialogPictureSelectFrom picVideoSelectFromDialogWrap;
    /**
     * Request code for the photo viewer; an OK result with this code triggers a reload.
     */
    final int UPDATE_PHOTO = 19923;
    /**
     * Request code for the video recorder, matched in onActivityResult.
     */
    private int PICK_VIDEO_FROM_CUSTOM_ALBUMS_MULTI = 1010;// 选择视频
    /**
     * Upper limit of photos; once the server returns this many, the add tile is no longer
     * inserted.
     */
    private int  MAX_PIC_COUNTS = 8;
    /**
     * Path of the recorded video, set in onActivityResult just before the video upload reads it.
     */
    String mVideoPath = "";
    /**
     * Must be built after the activity's layout is set, because initPhotoView looks up the
     * RecyclerView there; the first data load starts at once.
     */
    public SelfPhotoWrap(Activity activity) {
        mActivity = activity;
        initPhotoView();
        //请求图片数据
        loadPhoto();
    }

    private void initPhotoView() {
        photo_view = (RecyclerView) mActivity.findViewById(R.id.photo_view);
        mLayoutManager = new MyLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photo_view.setLayoutManager(mLayoutManager);
        photoVos = new ArrayList<>();
        // A placeholder with isAdd() false serves as the add tile, so the picker can be reached
        // before the first load returns.
        PhotoVo vo = new PhotoVo();
        vo.setAdd(false);
        photoVos.add(0, vo);
        imageItems = new ArrayList<>();
        mAdapterRecycler = new AdapterPhotoRecycler(mActivity, photoVos);
        photo_view.setAdapter(mAdapterRecycler);
        mAdapterRecycler.setItemPhotoClicListener(new AdapterPhotoRecycler.ItemPhotoClick() {

            @Override
            public void photoItemClick(int position) {
                if (photoVos.get(position).isAdd()) {
                    // The viewer gets the list without the placeholder, so the index moves down by
                    // one when the placeholder is at the head; e.g. with the placeholder plus
                    // three photos, tapping position 2 opens the list of three at index 1.
                    int mPosition = position;
                    ArrayList<PhotoVo> photoList = new ArrayList<>();
                    // Works on a copy so that removing the placeholder leaves the adapter's list
                    // intact.
                    photoList.addAll(photoVos);
                    if (!photoList.get(0).isAdd()) {
                        photoList.remove(0);
                        mPosition--;
                    }
                    Intent intent = new Intent();
                    intent.setClass(mActivity, PicAndVideoActivity.class);
                    intent.putExtra("pic_data", photoList);
                    intent.putExtra("pic_index", mPosition);
                    intent.putExtra("uservo", UserInfoPreUtil.getInstance(mActivity).getSpUserId());
                    mActivity.startActivityForResult(intent, UPDATE_PHOTO);
                } else {
                    // Each pick starts with an empty batch, so earlier pictures are not uploaded
                    // again.
                    imageItems.clear();
                    picVideoSelectFromDialogWrap = new DialogPictureSelectFrom(mActivity, new DialogPictureSelectFrom.PictureSelectLinsten() {
                        @Override
                        public void pickPictureFinish(String photo) {
                            ImageItem mImageItem = new ImageItem();
                            mImageItem.setImagePath(photo);
                            imageItems.add(mImageItem);
                            // A single picked photo is uploaded at once as a one-item image batch.
                            startPicVideoUPload(1);
                        }

                        @Override
                        public void picSelectedFinish(Intent data) {
                            List<ImageItem> photoList;
                            if (data.getSerializableExtra("list") != null) {
                                photoList = (List<ImageItem>) data.getSerializableExtra("list");
                                if (photoList != null && photoList.size() > 0) {
                                    for (int i = 0; i < photoList.size(); i++) {
                                        ImageItem mImageItem = new ImageItem();
                                        mImageItem.setImagePath(photoList.get(i).getImagePath());
                                        imageItems.add(mImageItem);
                                    }
                                    startPicVideoUPload(1);
                                }
                            }
                        }

                        @Override
                        public void videoSelectedFinish() {
                            selectVideo();
                        }
                    }, MAX_PIC_COUNTS - photoVos.size() + 1);
                    // The dialog is not shown while the activity is finishing.
                    if (!mActivity.isFinishing()) {
                        picVideoSelectFromDialogWrap.setIsNeedVideo(true);
                        picVideoSelectFromDialogWrap.showDialog(false);
                    }
                }
            }
        });
    }

    /**
     * 开始图片或视频上传
     * @param type 上传的方式，1：上传图片，0：上传视频
     */
    private void startPicVideoUPload(int type) {
        // Shown for both modes; each success and failure path below hides it again.
        showProgressDialog(R.string.progress_dialog_tip_type2);

        if(type == 0){//上传视频
            UploadSingleQiniuUtil mUploadSingleQiniuUtil = new UploadSingleQiniuUtil(mActivity, new UploadSingleQiniuDelegate() {
                @Override
                public void uploadPhotoProgress(double precent) {

                }

                @Override
                public void uploadPhotoSuccess(String picName) {
                    // Reports the uploaded file name to the server with type "3" and reloads the
                    // strip only after the server accepts it; the dialog is hidden in
                    // requestFinish.
                    PublicUtils.CallServerUPloadFile(mActivity, "3", picName, new RequestAbstraceCallBack() {
                        @Override
                        public void requestSuccess(CommonResultBody resultBody) {
                            loadPhoto();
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
                    hideProgressDialog();
                }
            });
            mUploadSingleQiniuUtil.upLoadFileRequest(mVideoPath, "2");

        }else {//普通上传图片
            UploadMultiQiniuUtil mUploadMultiQiniuUtil = new UploadMultiQiniuUtil(mActivity, new UploadMultiQiniuStrDelegate() {

                @Override
                public void uploadPhotoSuccess(String images) {
                    // Images take the same path with type "2", passing the single string the multi
                    // upload returns for the whole batch.
                    PublicUtils.CallServerUPloadFile(mActivity, "2", images, new RequestAbstraceCallBack() {
                        @Override
                        public void requestSuccess(CommonResultBody resultBody) {
                            loadPhoto();
                        }

                        @Override
                        public void requestFinish() {
                            hideProgressDialog();
                            super.requestFinish();
                        }
                    });
                }

                @Override
                public void uploadFailed() {
                    hideProgressDialog();
                }
            });
            mUploadMultiQiniuUtil.upLoadFileStringRequest(imageItems, "1");
        }
    }


    /**
     * 选择完图片或视频后走这个方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first, so the picker dialog sees every result before this class checks its own
        // request codes.
        if (picVideoSelectFromDialogWrap != null) {
            picVideoSelectFromDialogWrap.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK) {
            // A recording is uploaded only when the result carries a non-empty path in the "video"
            // extra.
            if (requestCode == PICK_VIDEO_FROM_CUSTOM_ALBUMS_MULTI && !StringUtil.isEmpty(data.getStringExtra("video"))) {
                mVideoPath = data.getStringExtra("video");
                startPicVideoUPload(0);
            }
            if (requestCode == UPDATE_PHOTO) {
                // Returning from the viewer with OK refreshes the strip from the server.
                loadPhoto();
            }
        }
    }

    /**
     * 选择视频
     */
    private void selectVideo() {

        // When the camera cannot be used, an alert replaces the recorder, and it is shown only if
        // the activity is not finishing.
        if (!ToolUtils.isCameraCanUse()) {
            if(!mActivity.isFinishing()) {
                DialogCustom.showAlignCenterSingleDialog(mActivity, mActivity.getResources().getString(R.string.direct_broadcast_cant_user_carmera),
                        "确定", null);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(mActivity, RecordVideoActivity.class);
            intent.putExtra("video", 1);
            // The result goes to the host activity, which has to pass it to onActivityResult for
            // the upload to start.
            mActivity.startActivityForResult(intent, PICK_VIDEO_FROM_CUSTOM_ALBUMS_MULTI);
        }
    }


    /**
     * 请求相册数据并刷新RecyclerView
     */
    private void loadPhoto() {
        HashMap<String,String> bodyMap = new HashMap<String, String>();
        bodyMap.put("userid", UserInfoPreUtil.getInstance(mActivity).getSpUserId());
        RequestWrap mRequestWrap = new RequestWrap(mActivity,"F00.90",bodyMap,new RequestAbstraceCallBack(){
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                ArrayList<PhotoVo> list = ((PhotoListBody)resultBody).getBody().getDetail();
                photoVos.clear();
                // isAdd decides whether the add tile is shown: it is true for a null or empty list
                // or for fewer than MAX_PIC_COUNTS photos; e.g. 5 photos give 6 items with the
                // tile, while 8 give 8 items without it.
                boolean isAdd = false;
                if(list != null && list.size() > 0){
                    if(list.size() < MAX_PIC_COUNTS){
                        isAdd = true;
                    }
                    photoVos.addAll(list);
                }else{
                    isAdd = true;
                }
                // The tile is added only when the head item is not already one with isAdd() false,
                // so a second placeholder is never inserted.
                if(isAdd && (photoVos.size() <= 0 || (photoVos.size() > 0 && photoVos.get(0).isAdd() ))){
                    PhotoVo vo = new PhotoVo();
                    vo.setAdd(false);
                    photoVos.add(0, vo);
                }
                if(mAdapterRecycler != null) {
                    // The adapter is notified after the shared list has been changed in place.
                    mAdapterRecycler.notifyDataSetChanged();
                }
            }
        });
        mRequestWrap.postCommonRequest(new PagerVo());
    }

    /**
     * Reuses the current dialog, or creates one that cannot be cancelled.
     */
    protected void showProgressDialog(int msg) {
        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, msg, false);
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }
    /**
     * The cancel options apply only when a new dialog is created; a dialog that already exists
     * keeps its settings.
     */
    protected void showProgressDialog(int msg, boolean isCancelable, boolean touchOutSideCancle, DialogInterface.OnCancelListener mOnCancelListener) {
        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, msg, isCancelable);
            if(progressDialog != null){
                progressDialog.setCanceledOnTouchOutside(touchOutSideCancle);
                progressDialog.setOnCancelListener(mOnCancelListener);
            }
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }


    /**
     * Dismisses and drops the dialog, so the next show builds a new one; with no dialog present it
     * does nothing.
     */
    protected void hideProgressDialog() {
        if (progressDialog != null) {
            RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
    }
    protected ProgressDialog progressDialog;
}
