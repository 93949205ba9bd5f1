/*
 * Uploads one local file to Qiniu storage with the Qiniu Android SDK and reports progress, success
 * or failure to a UploadSingleQiniuDelegate. upLoadFileRequest asks the app server for a key and
 * upload token, and its success callback passes them to the four-argument UploadImage, which
 * starts the SDK put. The constructor runs init(), which builds the Configuration, UploadManager
 * and default UploadOptions that later puts share. The SDK calls back through the progress,
 * cancellation and completion handler fields, and the cancellation handler reads the flag that
 * Canale sets.
 */
package com.obnovan.base.utils.uploadQiniu;

import android.content.Context;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.vo.ResultHeaderVo;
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
import java.util.HashMap;

import org.json.JSONObject;

public class UploadSingleQiniuUtil {

	public static final String TYPE_IMAGE = "1";
	public static final String TYPE_VIDEO = "2";
	public static final String TYPE_LIVE = "3";

	public String TAG = UploadSingleQiniuUtil.class.getSimpleName();

	/**
	 * Receives the progress, success and failure callbacks; only the progress handler checks it
	 * for null.
	 */
	UploadSingleQiniuDelegate mUploadUtilQiniuDelegate;
	Configuration mConfiguration;
	UploadManager mUploadManager;
	UploadOptions mUploadOptions;
	/**
	 * The SDK polls this through mUpCancellationSignal while a put runs; true asks it to stop the
	 * upload.
	 */
	boolean cancel = false;
	private String mUploadKey = "";
	private String mUploadToken = "";
	private Context context;

	/**
	 * The handler and keyGen fields are initialized before the constructor body runs, so they are
	 * already non-null when init() hands them to the SDK.
	 */
	public UploadSingleQiniuUtil(Context context,
			UploadSingleQiniuDelegate mUploadUtilQiniuDelegate) {
		this.mUploadUtilQiniuDelegate = mUploadUtilQiniuDelegate;
		this.context = context;
		init();
	}
	
	
	/**
	 * Posts request "F00.24" with the given type and a count of one. It then uploads the local
	 * path in file with the first returned key and token, tagged with the user id read before the
	 * request. When the detail list is null, no upload starts and no delegate method is called.
	 */
	public void upLoadFileRequest(final String file , final String type) {
		/** 获取当前用户信息 */
		UserInfoPreUtil infoUtil = UserInfoPreUtil.getInstance(context);
		final String userid = infoUtil.getSpUserId();
		
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("type", type);
		bodyMap.put("nums", "1");//上传 1 个文件
		RequestWrap commonRequestWrap = new RequestWrap(context, "F00.24",
				bodyMap, new RequestAbstraceCallBack() {
					public void requestSuccess(CommonResultBody resultBody) {
						UpLoadPicListVo vo = ((UpLoadPicBody) resultBody)
								.getBody();
						if (vo.getDetail() != null) {
							String key = vo.getDetail().get(0).getKey();
							String token = vo.getDetail().get(0).getToken();
							UploadImage(userid, file, key, token);
						}
					}
					@Override
					public void requestServerFailure(Context context) {
						super.requestServerFailure(context);
						mUploadUtilQiniuDelegate.uploadFailed();
					}
					
					@Override
					public void requestServerResponseFailure(Context context,
							ResultHeaderVo resultvo, CommonResultBody resultBody) {
						super.requestServerResponseFailure(context, resultvo, resultBody);
						mUploadUtilQiniuDelegate.uploadFailed();
					}
				});
		commonRequestWrap.postCommonRequest();
	}
	
	 /**
	  * 初始化上传配置
	  */
	public void init() {
		// Stays null if the FileRecorder cannot be created, and the configuration is then built
		// without a record directory.
		Recorder recorder = null;
		try {
			recorder = new FileRecorder(LocalStorageUtil
					.getInstance(context).getUploadPointAbsoluteDir());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This host is used for both addresses of the zone, so uploads go to the app server's base
		// interface URL.
		String upHost = RequestClient.getBaseDataInterfaceUrl(); // 上传域名：the app server's setting
		// With these sizes, a file over 512 KiB goes up in 256 KiB chunks, so a 1 MiB file takes
		// four chunks.
		mConfiguration = new Configuration.Builder()
				.chunkSize(256 * 1024) // 分片上传时，分片大小
				.putThreshhold(512 * 1024) // 启用分片上传阀值
				.connectTimeout(10) // 链接超时，10 秒
				.responseTimeout(60) // 服务器响应超时，60 秒
				.recorder(recorder, keyGen) // recorder 分片上传断点记录
				.zone(new Zone(new ServiceAddress(upHost), new ServiceAddress(upHost))) // 设置区域
				.build();
		mUploadManager = new UploadManager(mConfiguration);
		// These are the default options with no custom parameters. The four-argument UploadImage
		// replaces this field, so later three-argument calls reuse the options it built.
		mUploadOptions = new UploadOptions(null, null, false, mUpProgressHandler,
				mUpCancellationSignal);

	}

	/**
	 * 上传文件
	 */
	public void UploadImage(String filepath, String key, String token) {
		if(mUploadManager ==null || mConfiguration == null){
			init();
		}
		// Stores the key this call used.
		mUploadKey = key;
		mUploadToken = token;
		mUploadManager.put(new File(filepath), key, token, mUpCompletionHandler,
				mUploadOptions);
	}
	
	/**
	 * 上传文件
	 * 
	 * @param userid 用户id
	 */
	public void UploadImage(String userid,String filepath, String key, String token) {
		if(mUploadManager ==null || mConfiguration == null){
			init();
		}
		mUploadKey = key;
		mUploadToken = token;
		HashMap<String, String> bodymap = new HashMap<String, String>();
		// Sent as the Qiniu custom variable x:uid.
		bodymap.put("x:uid", userid);
		mUploadOptions = new UploadOptions(bodymap, null, false, mUpProgressHandler,
				mUpCancellationSignal);
		mUploadManager.put(new File(filepath), key, token, mUpCompletionHandler,
				mUploadOptions);
	}


	/**
	 * 取消上传
	 */
	public void Canale() {
		cancel = true;
	}

	UpProgressHandler mUpProgressHandler = new UpProgressHandler() {
		@Override
		public void progress(String key, double percent) {

			if (mUploadUtilQiniuDelegate != null) {
				mUploadUtilQiniuDelegate.uploadPhotoProgress(percent);
			}

		}

	};

	UpCancellationSignal mUpCancellationSignal = new UpCancellationSignal() {
		@Override
		public boolean isCancelled() {
			return cancel;
		}
	};

	/**
	 * On success it reports the key returned by the SDK; any other result is logged and reported
	 * as a failure.
	 */
	UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {
		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {

			if (info.isOK()) {
				mUploadUtilQiniuDelegate.uploadPhotoSuccess(key);
			} else {
				LogApp.i(TAG, info.toString());
				mUploadUtilQiniuDelegate.uploadFailed();
			}
		}
	};

	/**
	 * Names the resume record for a chunked upload as the key, then "_._", then the reversed
	 * absolute path. For example, key "a" with path "/x/y.jpg" gives "a_._gpj.y/x/".
	 */
	KeyGenerator keyGen = new KeyGenerator() {
		// 自定义记录文件的 key
		public String gen(String key, File file) {
			String keyStr = key + "_._"
					+ new StringBuffer(file.getAbsolutePath()).reverse();
			return keyStr;
		}
	};
}
