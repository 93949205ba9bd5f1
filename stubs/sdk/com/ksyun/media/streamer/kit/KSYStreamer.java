/*
 * Stand-in for KSYun's live streamer (com.ksyun.media.streamer.kit.KSYStreamer), a camera, encoder
 * and streaming service: no camera is opened, nothing is drawn on the preview and nothing is sent.
 * Encoder and capture settings are taken and dropped. It reports what the app waits for, posted
 * on the main looper: the first startCameraPreview gives onInfo(INFO_INIT_DONE); startStream gives
 * onInfo(INFO_STREAM_STARTED), or onError(ERROR_DNS_PARSE_FAILED) when the URL has no host. The
 * camera starts as the front one (CAMERA_FACING_FRONT), which has no torch.
 */
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Holds only the state that its getters and callbacks read back: the camera facing, the preview
 * and stream flags, the encode method and the two listeners.
 */
public class KSYStreamer {

    private static final int CAMERA_FACING_BACK = 0;
    private static final int CAMERA_FACING_FRONT = 1;

    private static final int INFO_STREAM_STARTED = 0;
    private static final int INFO_INIT_DONE = 1000;
    private static final int ERROR_DNS_PARSE_FAILED = -1009;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt filterMgt = new ImgTexFilterMgt();

    private OnInfoListener infoListener;
    private OnErrorListener errorListener;

    private int encodeMethod;

    private int cameraFacing = CAMERA_FACING_FRONT;
    private boolean previewing;
    private boolean initReported;
    private String url;
    private boolean streaming;

    public KSYStreamer(Context context) {
    }

    public void setDisplayPreview(GLSurfaceView view) {
    }

    public void setPreviewResolution(int resolution) {
    }

    public void setTargetResolution(int resolution) {
    }

    public void setPreviewFps(float fps) {
    }

    public void setTargetFps(float fps) {
    }

    public void setVideoKBitrate(int init, int max, int min) {
    }

    public void setAudioSampleRate(int rate) {
    }

    public void setAudioKBitrate(int kbps) {
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public int getVideoEncodeMethod() {
        return encodeMethod;
    }

    public void setRotateDegrees(int degrees) {
    }

    public void setFrontCameraMirror(boolean mirror) {
    }

    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void startCameraPreview() {
        previewing = true;
        if (!initReported) {
            initReported = true;
            info(INFO_INIT_DONE);
        }
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void setUseDummyAudioCapture(boolean dummy) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean startStream() {
        if (streaming) {
            return false;
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(Uri.parse(url).getHost())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null) {
                        errorListener.onError(ERROR_DNS_PARSE_FAILED, 0, 0);
                    }
                }
            });
            return false;
        }
        streaming = true;
        info(INFO_STREAM_STARTED);
        return true;
    }

    public boolean stopStream() {
        boolean was = streaming;
        streaming = false;
        return was;
    }

    public void release() {
        // Dropping pending posts here means an onInfo or onError that was queued but has not yet
        // run is never delivered.
        handler.removeCallbacksAndMessages(null);
        streaming = false;
        previewing = false;
        infoListener = null;
        errorListener = null;
    }

    public void switchCamera() {
        // Only flips the value that getCameraFacing and toggleTorch read; KSYun's streamer
        // switches the open camera, and none is open here.
        cameraFacing = cameraFacing == CAMERA_FACING_FRONT ? CAMERA_FACING_BACK : CAMERA_FACING_FRONT;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    /** Only the back camera has a torch, and only while the preview runs; false when there is none. */
    public boolean toggleTorch(boolean on) {
        return cameraFacing == CAMERA_FACING_BACK && previewing;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return filterMgt;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public void setEnableImgBufBeauty(boolean enable) {
    }

    private void info(final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (infoListener != null) {
                    infoListener.onInfo(what, 0, 0);
                }
            }
        });
    }
}
