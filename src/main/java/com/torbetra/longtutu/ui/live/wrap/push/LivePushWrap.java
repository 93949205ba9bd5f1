/*
 * Wraps a KSYStreamer for a live broadcast. The constructor configures preview, encoding and
 * listeners on the given GLSurfaceView and turns beauty on. The owner then drives it through
 * onResume/onPause and startPublish/stopPublish, and finally release. Streamer info and error
 * codes are logged, and some are forwarded to the LivePushCallBack. Methods that touch the
 * streamer check mStreamer first, so after release they do nothing. Beauty and torch state are
 * kept in this class's own flags, which record the last request rather than anything read back
 * from the streamer.
 */
package com.torbetra.longtutu.ui.live.wrap.push;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.obnovan.base.utils.ToastTools;

import java.util.List;

/**
 * Description:直播推流管理类
 */

public class LivePushWrap {

    public final static String TAG = LivePushWrap.class.getSimpleName();
    LivePushCallBack mLivePushCallBack;
    private KSYStreamer mStreamer;
    Activity mAct;
    /**
     * Holds the last requested beauty state; SwitchBeauty stores it even when there is no
     * streamer.
     */
    boolean isBeauty = true;

    /**
     * Order matters here: the streamer must exist before initBeauty applies filters to it. The
     * callback is stored last, so an event delivered before that line finds it null and is only
     * logged.
     */
    public LivePushWrap(Activity mAct, GLSurfaceView mCameraPreview, LivePushCallBack mLivePushCallBack) {
        this.mAct = mAct;
        initKSYLiveSeting(mCameraPreview);
        initBeauty();
        this.mLivePushCallBack = mLivePushCallBack;
    }

    //----------------------------------------KSYLiveSeting-------------------------------------------------------------------------------

    private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {

        @Override
        public void onInfo(int what, int msg1, int msg2) {
            // Only code 0 reaches the callback, as pushSucess; the other codes are only logged.
            // For 3001, msg1 is logged in ms; for 3002 and 3003, msg1 is divided by 1000 for the
            // kbps log.
            switch (what) {
                case 0: // 推流准备就绪，可以开始推流了
                    Log.d(TAG, "推流成功 KSY_STREAMER_OPEN_STREAM_SUCCESS");
                    if (mLivePushCallBack != null) {
                        mLivePushCallBack.pushSucess();
                    }
                    break;
                case 3001: // 数据发送慢
                    Log.i(TAG, "网络状态不佳，数据发送可能有延迟 " + msg1 + "ms");
                    break;
                case 3002: // 带宽raise情况
                    Log.i(TAG, "码率上调了 BW raise to " + msg1 / 1000 + "kbps");
                    break;
                case 3003: // 带宽降了，减缓网络压力
                    Log.i(TAG, "码率下调了 BW drop to " + msg1 / 1000 + "kpbs");
                    break;
                case 1: // writer模式提示
                    Log.d(TAG, "KSY_STREAMER_OPEN_FILE_SUCCESS");
                    break;
                case 1000: // 初始化完毕
                    Log.i(TAG, "初始化完毕");
                    break;
                default:
                    Log.i(TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;
            }
        }
    };
    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            // Maps error codes onto the four failure callbacks. -1006 and -1007 go to
            // networkError. -1009, -1003, -1004 and -1010 go to pushFailed, so a DNS failure
            // counts as a push failure. -2003, -2005, -1008 and -1011 go to audioOpenFailed.
            // -2001, -2002, -2006 and -2007 go to camerOpenFailed. -2004 and unknown codes are
            // only logged.
            switch (what) {
                case -1006:
                    Log.d(TAG, "网络连接失败，无法建立连接 KSY_STREAMER_ERROR_CONNECT_FAILED");
                    if (mLivePushCallBack != null) {
                        mLivePushCallBack.networkError();
                    }
                    break;
                case -1007:
                    Log.d(TAG, "网络连接断开 KSY_STREAMER_ERROR_CONNECT_BREAKED");
                    if (mLivePushCallBack != null) {
                        mLivePushCallBack.networkError();
                    }
                    break;
                case -1009:
                    Log.d(TAG, "域名解析失败 KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                    if (mLivePushCallBack != null) {
                        mLivePushCallBack.pushFailed();
                    }
                    break;
                // audio error
                case -2003:
                    Log.d(TAG, "录音开启失败 KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                    if (mLivePushCallBack != null) {
                        mLivePushCallBack.audioOpenFailed();
                    }
                    break;
                case -2005:
                    Log.d(TAG, "录音开启未知错误 KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                    if (mLivePushCallBack != null) {
                        mLivePushCallBack.audioOpenFailed();
                    }
                    break;
                case -1008:
                    Log.d(TAG, "音频初始化失败 KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                    if (mLivePushCallBack != null) {
                        mLivePushCallBack.audioOpenFailed();
                    }
                    break;
                case -1011:
                    Log.d(TAG, "音频编码失败 KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                    if (mLivePushCallBack != null) {
                        mLivePushCallBack.audioOpenFailed();
                    }
                    break;

                // video
                case -2002:
                    Log.d(TAG, "打开摄像头失败 KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                    if (mLivePushCallBack != null) {
                        mLivePushCallBack.camerOpenFailed();
                    }
                    break;
                case -2001:
                    Log.d(TAG, "摄像头未知错误 KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                    if (mLivePushCallBack != null) {
                        mLivePushCallBack.camerOpenFailed();
                    }
                    break;
                case -1003:
                    Log.d(TAG, "视频编码失败 KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                    if (mLivePushCallBack != null) {
                        mLivePushCallBack.pushFailed();
                    }
                    break;

                // rtmp 推流错误
                case -1010:
                    Log.d(TAG, "跟RTMP服务器完成握手后,向{streamname}推流失败) KSY_STREAMER_ERROR_PUBLISH_FAILED");
                    if (mLivePushCallBack != null) {
                        mLivePushCallBack.pushFailed();
                    }
                    break;
                case -2004:
                    Log.d(TAG, "音视频采集pts差值超过5s KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                    break;

                // MediaCodec 编码器错误
                case -1004:
                    Log.d(TAG, "编码器初始化失败 KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                    if (mLivePushCallBack != null) {
                        mLivePushCallBack.pushFailed();
                    }
                    break;

                case -2006:
                    Log.d(TAG, "系统Camera服务进程退出 KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    if (mLivePushCallBack != null) {
                        mLivePushCallBack.camerOpenFailed();
                    }
                    break;
                case -2007:
                    Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_EVICTED");
                    if (mLivePushCallBack != null) {
                        mLivePushCallBack.camerOpenFailed();
                    }
                    break;
                default:
                    Log.d(TAG, "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                    break;
            }
        }
    };

    private void initKSYLiveSeting(GLSurfaceView mCameraPreview) {
        mStreamer = new KSYStreamer(mAct);
        // 告诉KSYStreamer当前推流界面，可以用其来连接一个或多个GLSurfaceView
        mStreamer.setDisplayPreview(mCameraPreview);
        // Fixed stream settings follow: 15 fps for both preview and output, 44100 Hz audio at 48
        // kbps, no rotation, and a mirrored front camera.
        mStreamer.setPreviewResolution(1); // 设置预览分辨率
        mStreamer.setTargetResolution(1); // 设置推流分辨率
        mStreamer.setPreviewFps(15);
        mStreamer.setTargetFps(15);
        mStreamer.setVideoKBitrate(400, 600, 200);
        mStreamer.setAudioSampleRate(44100);
        mStreamer.setAudioKBitrate(48);
        mStreamer.setEncodeMethod(2); //设置编码模式
        mStreamer.setRotateDegrees(0); // 设置推流角度
        mStreamer.setFrontCameraMirror(true); // 前置摄像头是否镜像

        // 设置各种消息
        mStreamer.setOnInfoListener(mOnInfoListener); // 监听消息
        // Both listeners are instance fields, initialised before the constructor body runs, so
        // they are non-null when registered here.
        mStreamer.setOnErrorListener(mOnErrorListener); // 监听错误
    }

    public void onResume() {
        if (mStreamer != null) {
            // Restarts the preview and, below, turns real audio capture back on, undoing what
            // onPause switched off.
            mStreamer.startCameraPreview(); // 开启预览
            mStreamer.onResume();
            mStreamer.setUseDummyAudioCapture(false);
        }
    }

    public void onPause() {
        if (mStreamer != null) {
            mStreamer.onPause();
            // 暂停 先停止预览，再暂停音频操作
            mStreamer.stopCameraPreview();
            // 此处设为true,停止录制音频
            mStreamer.setUseDummyAudioCapture(true);
            // Reset so the next switchFlash asks for the torch to turn on; the flag is never read
            // back from the camera.
            isFlashOpened = false;
        }
    }

    /**
     * Sets the push URL and then starts; success arrives later through mOnInfoListener code 0, not
     * as a result of this call.
     */
    public void startPublish(String pubUrl) {
        if (mStreamer != null) {
            mStreamer.setUrl(pubUrl);
            mStreamer.startStream(); // 开始推流
        }
    }

    public void stopPublish() {
        if (mStreamer != null) {
            mStreamer.stopStream();
        }
    }

    /**
     * mStreamer is nulled after release, so a second call does nothing and every streamer method
     * is skipped from then on. Only the constructor creates a streamer.
     */
    public void release() {
        if (mStreamer != null) {
            mStreamer.release();
            mStreamer = null;
        }
    }

    public void SwitchCamera() {
        if (mStreamer != null) {
            // Torch flag reset as in onPause, since it would otherwise describe the previous
            // camera.
            mStreamer.switchCamera();
            isFlashOpened = false;
        }
    }

    /**
     * Torch state as last toggled by switchFlash; cleared on pause and on camera switch.
     */
    private boolean isFlashOpened = false;


    public boolean isBeauty() {
        return isBeauty;
    }

    // 根据编码方式，设置美颜
    public void SwitchBeauty(boolean isEnable) {
        isBeauty = isEnable;
        if (mStreamer != null) {
            // Two paths depending on encode method. For method 1, filter 19 or 0 is set and
            // image-buffer beauty is toggled. For any other method, filter 23 is installed and
            // tuned, or the texture filter is cleared.
            int encode_method = mStreamer.getVideoEncodeMethod();
            if (encode_method == 1) {
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), isEnable ? 19 : 0);
                mStreamer.setEnableImgBufBeauty(isEnable);
            } else {
                if (isEnable) {
                    mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 23);
                    List<ImgFilterBase> filters = mStreamer.getImgTexFilterMgt().getFilter();
                    // If the manager returns no filters the tuning below is skipped, even though
                    // isBeauty is already true.
                    if (filters == null || filters.isEmpty()) {
                        return;
                    }
                    ImgFilterBase proFilter = filters.get(0);
                    //美颜各个选项默认值
                    proFilter.setGrindRatio(0.6f);
                    proFilter.setWhitenRatio(0.5f);
                    proFilter.setRuddyRatio(0);
                } else {
                    mStreamer.getImgTexFilterMgt().setFilter((ImgFilterBase) null);
                }
            }
        }
    }

    public void switchFlash() {
        if (mStreamer != null) {
            // Facing 1 only gets a toast saying the front camera has no flash. Otherwise the torch
            // flips and isFlashOpened follows it.
            if (mStreamer.getCameraFacing() == 1) {
                ToastTools.showToast(mAct, "前置摄像头不支持闪光灯");
            } else {
                if (isFlashOpened) {
                    mStreamer.toggleTorch(false);
                    isFlashOpened = false;
                } else {
                    mStreamer.toggleTorch(true);
                    isFlashOpened = true;
                }
            }
        }
    }

    // 初始化美颜
    public void initBeauty() {
        // Forces beauty on whatever the previous state was, then applies it. The constructor calls
        // this once the streamer exists.
        isBeauty = true;
        SwitchBeauty(isBeauty);
    }

}
