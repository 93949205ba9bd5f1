/*
 * Uploads a batch of local images to Qiniu storage one after another and reports the result to
 * whichever delegate was passed in. A request to the app server first returns a key and upload
 * token for each image. startUploadNext then rescales the current image with Fresco, saves it to a
 * fixed local file and puts it through the UploadManager. The completion handler advances
 * mUploadIndex and calls startUploadNext again. Once the index passes the last image, the string
 * delegate gets the comma-joined keys and the list delegate gets the server list; any failure
 * stops the chain.
 */
package com.obnovan.base.utils.uploadQiniu;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.BitmapUtils;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.pic_select.ImageItem;
import com.obnovan.fresco.ImageLoader;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.torbetra.longtutu.LocalStorageUtil;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.global.RequestClient;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.uploadpic_vo.UpLoadPicBody;
import com.torbetra.longtutu.vo.uploadpic_vo.UpLoadPicListVo;
import com.torbetra.longtutu.vo.uploadpic_vo.UpLoadPicVo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UploadMultiQiniuUtil {
    public String TAG = UploadMultiQiniuUtil.class.getSimpleName();
    Configuration mConfiguration;
    UploadManager mUploadManager;
    UploadOptions mUploadOptions;
    UploadMultiQiniuStrDelegate mUploadUtilQiniuDelegate;
    UploadMultiQiniuListDelegate mUploadMultiQiniuListDelegate;
    /**
     * The SDK reads this through mUpCancellationSignal; Canale sets it and nothing clears it, so
     * the whole instance stays cancelled.
     */
    boolean cancel = false;
    /**
     * Key and token for each image, taken from the server reply; entry i is used for paths entry
     * i, so this list must be at least as long as paths.
     */
    ArrayList<UpLoadPicVo> voList = new ArrayList<>();
    private List<ImageItem> paths = new ArrayList<>();
    private Context context;
    /**
     * Position of the image being uploaded; the request callback, the Fresco subscriber and the
     * completion handler all share it.
     */
    int mUploadIndex = 0;

    UpProgressHandler mUpProgressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
        }
    };

    UpCancellationSignal mUpCancellationSignal = new UpCancellationSignal() {
        @Override
        public boolean isCancelled() {
            return cancel;
        }
    };

    /**
     * Only a successful put moves on to the next image; a failed put is logged and reported to
     * each non-null delegate, and the remaining images are not uploaded.
     */
    UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
                mUploadIndex++;
                startUploadNext();
            } else {
                LogApp.i(TAG, info.toString());
                if (mUploadUtilQiniuDelegate != null) {
                    mUploadUtilQiniuDelegate.uploadFailed();
                }
                if (mUploadMultiQiniuListDelegate != null) {
                    mUploadMultiQiniuListDelegate.uploadFailed();
                }
            }
        }
    };

    /**
     * Names the resume record: the upload key, then "_._", then the reversed absolute file path,
     * so key "a" and file "/d/f.jpg" give "a_._gpj.f/d/". Including the key keeps the records
     * apart even though every image is written to the same local file.
     */
    KeyGenerator keyGen = new KeyGenerator() {
        @Override
        public String gen(String key, File file) {
            String path = key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            return path;
        }
    };

    /**
     * Sent unchanged as the type field of the key request.
     */
    public static final String TYPE_IMAGE = "1";
    public static final String TYPE_VIDEO = "2";
    public static final String TYPE_LIVE = "3";

    /**
     * Each constructor sets only one delegate; the other stays null.
     */
    public UploadMultiQiniuUtil(Context context, UploadMultiQiniuStrDelegate mUploadUtilQiniuDelegate) {
        this.mUploadUtilQiniuDelegate = mUploadUtilQiniuDelegate;
        this.context = context;
        init();
    }

    public UploadMultiQiniuUtil(Context context, UploadMultiQiniuListDelegate delegate) {
        this.mUploadMultiQiniuListDelegate = delegate;
        this.context = context;
        init();
    }

    /**
     * Runs after the key list arrives and after each successful put. With 3 images, an index of 3
     * means all are done; with an empty list the first call reports success at once.
     */
    private void startUploadNext() {
        if (mUploadIndex >= paths.size()) {
            if (mUploadUtilQiniuDelegate != null) {
                mUploadUtilQiniuDelegate.uploadPhotoSuccess(getKeysString());
            }
            if (mUploadMultiQiniuListDelegate != null) {
                mUploadMultiQiniuListDelegate.uploadPhotoSuccess(voList);
            }

        } else {
            // The user id is sent with each file as the x:uid parameter.
            final UserInfoPreUtil infoUtil = UserInfoPreUtil.getInstance(context);
            final String userid = infoUtil.getSpUserId();
            // Passed as both size arguments of the rescale call.
            int height = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context);
            ImageLoader.reLoadSizeImageBitmap(context, "file://" + paths.get(mUploadIndex).getImagePath(), height,
                    height, new BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {
                            // Every image is saved to this same path. That works only because the
                            // next image is loaded after the previous put has completed.
                            String path = LocalStorageUtil.getInstance(context).getUploadUserPhotoHandledFilePath();
                            BitmapUtils.saveBitmapToLocalFile(path, bitmap, 80, true);
                            UploadImage(userid, path, voList.get(mUploadIndex).getKey(),voList.get(mUploadIndex).getToken());
                        }

                        @Override
                        protected void onFailureImpl(
                                DataSource<CloseableReference<CloseableImage>> dataSource
                        ) {
                            // A failed decode ends the batch the same way a failed put does.
                            if (mUploadUtilQiniuDelegate != null) {
                                mUploadUtilQiniuDelegate.uploadFailed();
                            }
                            if (mUploadMultiQiniuListDelegate != null) {
                                mUploadMultiQiniuListDelegate.uploadFailed();
                            }
                        }
                    });
        }
    }

    /**
     * Starts a batch whose success is reported as a comma-joined key string; the server is asked
     * for as many keys as there are images.
     */
    public void upLoadFileStringRequest(List<ImageItem> file, String type) {
        this.paths = file;
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("type", type);
        bodyMap.put("nums", file.size() + "");
        RequestWrap commonRequestWrap = new RequestWrap(context, "F00.24", bodyMap,
                new RequestAbstraceCallBack() {
                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        UpLoadPicListVo vo = ((UpLoadPicBody) resultBody).getBody();
                        // If the reply has no detail list, no upload starts and no delegate is
                        // called.
                        if (vo.getDetail() != null) {
                            voList = vo.getDetail();
                            mUploadIndex = 0;
                            startUploadNext();
                        }
                    }

                    @Override
                    public void requestServerFailure(Context cxt) {
                        super.requestServerFailure(cxt);
                        // Failures of the key request are reported only to the string delegate.
                        mUploadUtilQiniuDelegate.uploadFailed();
                    }


                    @Override
                    public void requestServerResponseFailure(
                            Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody
                    ) {
                        super.requestServerResponseFailure(cxt, resultvo, resultBody);
                        mUploadUtilQiniuDelegate.uploadFailed();
                    }
                }
        );
        commonRequestWrap.postCommonRequest();
    }

    /**
     * Same request as upLoadFileStringRequest, except that failures of the key request go to the
     * list delegate.
     */
    public void upLoadFileListRequest(List<ImageItem> file, String type) {
        this.paths = file;
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("type",type);
        bodyMap.put("nums", file.size() + "");
        RequestWrap commonRequestWrap = new RequestWrap(context, "F00.24", bodyMap,
                new RequestAbstraceCallBack() {
                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        UpLoadPicListVo vo = ((UpLoadPicBody) resultBody).getBody();
                        if (vo.getDetail() != null) {
                            voList = vo.getDetail();
                            mUploadIndex = 0;
                            startUploadNext();
                        }
                    }

                    @Override
                    public void requestServerFailure(Context cxt) {
                        super.requestServerFailure(cxt);
                        mUploadMultiQiniuListDelegate.uploadFailed();
                    }

                    @Override
                    public void requestServerResponseFailure(
                            Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody
                    ) {
                        super.requestServerResponseFailure(cxt, resultvo, resultBody);
                        mUploadMultiQiniuListDelegate.uploadFailed();
                    }

                }
        );
        commonRequestWrap.postCommonRequest();
    }

    /**
     * Builds the Qiniu configuration and the default options; both constructors call it, and
     * UploadImage calls it again if the manager or configuration is missing.
     */
    public void init() {
        // 断点续传记录文件的保存目录
        String dataCacheDir = LocalStorageUtil.getInstance(context).getUploadPointAbsoluteDir();
        Recorder recorder = null;
        try {
            // If the record directory cannot be opened, the stack trace is printed and the
            // recorder is passed on as null.
            recorder = new FileRecorder(dataCacheDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Used as both the primary and the backup address of the zone, so every put goes to this
        // one host.
        String upHost = RequestClient.getBaseDataInterfaceUrl(); // 上传域名：the app server's setting
        // Files above the 512 KB threshold are sent in 256 KB chunks, and those chunked uploads
        // are what the recorder resumes.
        mConfiguration = new Configuration.Builder().chunkSize(256 * 1024) // 分片上传时每片的大小
                .putThreshhold(512 * 1024).connectTimeout(10) // 连接超时，单位秒
                .responseTimeout(60) // 服务器响应超时，单位秒
                .recorder(recorder, keyGen) // recorder分页记录文件保存地址
                .zone(new Zone(new ServiceAddress(upHost), new ServiceAddress(upHost))) // 设置区域，指定不同区域的上传域名、备用域名、备用IP
                .build();
        mUploadManager = new UploadManager(mConfiguration);
        // The default options carry no custom parameters; the four-argument UploadImage replaces
        // them for each file.
        mUploadOptions = new UploadOptions(null, null, false, mUpProgressHandler, mUpCancellationSignal);
    }

    private void UploadImage(String filepath, String key, String token) {
        if (mUploadManager == null || mConfiguration == null) {
            init();
        }
        mUploadManager.put(new File(filepath), key, token, mUpCompletionHandler, mUploadOptions);
    }

    /**
     * Rebuilds the options on each call so that the x:uid parameter carries the current user id
     * with the file.
     */
    private void UploadImage(String userid, String filepath, String key, String token) {
        if (mUploadManager == null || mConfiguration == null) {
            init();
        }
        HashMap<String, String> bodymap = new HashMap<>();
        bodymap.put("x:uid", userid);
        mUploadOptions = new UploadOptions(bodymap, null, false, mUpProgressHandler, mUpCancellationSignal);
        mUploadManager.put(new File(filepath), key, token, mUpCompletionHandler, mUploadOptions);
    }

    /**
     * Only sets the flag, which the SDK reads through mUpCancellationSignal.
     */
    public void Canale() {
        cancel = true;
    }

    /**
     * Joins the keys in server order with commas and no trailing comma: keys a, b and c give
     * "a,b,c", and a null or empty list gives an empty string.
     */
    private String getKeysString(){
        String keys="";
        if (voList !=null){
            for (int i =0;i< voList.size();i++){
                if (i == voList.size()-1){
                    keys+=voList.get(i).getKey();
                }else {
                    keys+=voList.get(i).getKey()+",";
                }
            }
        }
        return keys;
    }

}
