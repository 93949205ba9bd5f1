/*
 * Records short clips from the camera into one output path. The SurfaceHolder callbacks open the
 * camera when the surface appears, and stop recording and release the camera when it goes.
 * startRecording hands the unlocked camera to a MediaRecorder, and stopRecording stops it and then
 * either passes the file to the callback or deletes it. While recording, a Handler runnable
 * reports progress every 100 ms and ends the clip at MAX_TIME. Camera switching and recording
 * share mCameraId, mCamera and isRecording, so a switch is refused while a clip is running.
 */
package com.obnovan.Record;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.media.R;
import com.obnovan.media.SizeSurfaceView;

import java.io.File;

/**
 * 短视频录制：在 SurfaceView 上预览相机，按住时用 MediaRecorder 录到 path，
 * 录制中每 100ms 回调进度百分比，满 MAX_TIME 自动结束；可切换前后摄像头
 */
public class RecordVideoControl implements SurfaceHolder.Callback {
	private static final String TAG = RecordVideoControl.class.getSimpleName();
	/** 最长录制时间(ms) */
	private static final int MAX_TIME = 10000;
	/** 短于这个时间(ms)的录制作废 */
	private static final int MIN_TIME = 1000;

	public interface CallBack {
		/** 录制完成，path 为视频文件 */
		void RecordingFinish(String path);

		/** 录制进度 0-100 */
		void UpdateOfTime(int precent);
	}

	private Activity mActivity;
	private String mPath;
	private SizeSurfaceView mSurfaceView;
	private CallBack mCallBack;

	private Camera mCamera;
	private MediaRecorder mRecorder;
	/** 当前使用的摄像头编号 */
	private int mCameraId = findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	/**
	 * Makes repeated startRecording and stopRecording calls return early, and blocks camera
	 * switching while a clip runs.
	 */
	private boolean isRecording = false;
	private long mStartTime;
	/**
	 * Built without a Looper argument, so it posts to the Looper of the thread that constructs
	 * this object, normally the main thread.
	 */
	private Handler mHandler = new Handler();

	public RecordVideoControl(Activity activity, String path, SizeSurfaceView surfaceView, CallBack callBack) {
		mActivity = activity;
		mPath = path;
		mSurfaceView = surfaceView;
		mCallBack = callBack;
		mSurfaceView.setKeepScreenOn(true);
		// No camera is opened here; openCamera runs only once surfaceCreated delivers a holder.
		mSurfaceView.getHolder().addCallback(this);
	}

	/**
	 * 点击切换前后摄像头；只有一个摄像头时隐藏按钮
	 */
	public void ChangeCamera(View btn) {
		// With fewer than two cameras the button is hidden and gets no listener.
		if (Camera.getNumberOfCameras() < 2) {
			btn.setVisibility(View.GONE);
			return;
		}
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isRecording) {
					ToastTools.showToast(mActivity, R.string.record_cant_change);
					return;
				}
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(mCameraId, info);
				// Looks up the camera facing the other way. For example, back camera 0 and front
				// camera 1 switch from 0 to 1; if no camera faces that way, findCamera returns 0.
				mCameraId = findCamera(info.facing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT
						: Camera.CameraInfo.CAMERA_FACING_BACK);
				// The held camera is freed before the new id is opened on the same surface holder.
				releaseCamera();
				openCamera(mSurfaceView.getHolder());
			}
		});
	}

	public void startRecording() {
		// mCamera is null when opening failed or the surface is gone, so nothing is recorded.
		if (isRecording || mCamera == null) {
			return;
		}
		try {
			// The camera must be unlocked before MediaRecorder can use it; releaseRecorder locks
			// it again.
			mCamera.unlock();
			mRecorder = new MediaRecorder();
			mRecorder.setCamera(mCamera);
			mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// Uses the 480p profile when this camera has one, otherwise the low-quality profile.
			int quality = CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_480P) ? CamcorderProfile.QUALITY_480P
					: CamcorderProfile.QUALITY_LOW;
			mRecorder.setProfile(CamcorderProfile.get(mCameraId, quality));
			mRecorder.setOrientationHint(getRecordOrientation());
			mRecorder.setOutputFile(mPath);
			mRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
			// MediaRecorder requires sources before the profile, the output before prepare, and
			// prepare before start; reordering these calls makes it throw.
			mRecorder.prepare();
			mRecorder.start();
			isRecording = true;
			// The start time is taken only after start succeeds, so progress and the
			// minimum-length check measure real recording.
			mStartTime = SystemClock.uptimeMillis();
			mHandler.post(mTimeRunnable);
		} catch (Exception e) {
			LogApp.e(TAG, "start recording failed: " + e);
			// Frees any half-built recorder and relocks the camera so the preview can go on;
			// isRecording stays false.
			releaseRecorder();
			ToastTools.showToast(mActivity, com.torbetra.longtutu.R.string.direct_broadcast_cant_user_carmera);
		}
	}

	/**
	 * 结束录制
	 *
	 * @param isFinish true 交给 CallBack.RecordingFinish，false 作废
	 */
	public void stopRecording(boolean isFinish) {
		if (!isRecording) {
			return;
		}
		// Cleared first, so a second call from the timer or from surfaceDestroyed returns at the
		// check above.
		isRecording = false;
		mHandler.removeCallbacks(mTimeRunnable);
		// The elapsed time is taken before stop, which can be slow or throw.
		long time = SystemClock.uptimeMillis() - mStartTime;
		boolean recorded = true;
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// 还没有录到数据时 stop 会抛异常
			recorded = false;
		}
		releaseRecorder();
		mCallBack.UpdateOfTime(0);
		// A stop that threw, or a clip shorter than MIN_TIME (for example 800 ms), deletes the
		// file. The toast appears only for a user-requested finish.
		if (!recorded || time < MIN_TIME) {
			new File(mPath).delete();
			if (isFinish) {
				ToastTools.showToast(mActivity, "录制时间太短");
			}
			return;
		}
		// With isFinish false, as from surfaceDestroyed, even a long enough clip is deleted.
		if (isFinish) {
			mCallBack.RecordingFinish(mPath);
		} else {
			new File(mPath).delete();
		}
	}

	private Runnable mTimeRunnable = new Runnable() {
		@Override
		public void run() {
			long time = SystemClock.uptimeMillis() - mStartTime;
			// The percentage is of MAX_TIME: 2500 ms elapsed gives 2500*100/10000 = 25.
			mCallBack.UpdateOfTime((int) (time * 100 / MAX_TIME));
			if (time >= MAX_TIME) {
				// On reaching MAX_TIME the clip is finished as kept; otherwise the runnable
				// re-posts itself 100 ms later.
				stopRecording(true);
			} else {
				mHandler.postDelayed(this, 100);
			}
		}
	};

	/**
	 * 视频第一帧，取不到时返回 null
	 */
	public static Bitmap getVideoFristImage(String path) {
		// Returns null when the file can't be read or has no frame.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			return retriever.getFrameAtTime();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				// Release runs on both the success and the failure path; a failure here is only
				// printed.
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void openCamera(SurfaceHolder holder) {
		try {
			// On any failure the camera is released, so mCamera ends up null and startRecording
			// does nothing.
			mCamera = Camera.open(mCameraId);
			mCamera.setDisplayOrientation(getDisplayOrientation());
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			LogApp.e(TAG, "open camera failed: " + e);
			releaseCamera();
			ToastTools.showToast(mActivity, com.torbetra.longtutu.R.string.direct_broadcast_cant_user_carmera);
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// The preview is stopped before release, and mCamera is nulled so later calls see no
			// camera.
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			// The recorder is reset before it is released.
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
		}
		if (mCamera != null) {
			try {
				// Takes the camera back from the recorder for preview and release; a lock failure
				// is only printed.
				mCamera.lock();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/** 指定朝向的摄像头编号，没有时用 0 号 */
	private static int findCamera(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Returns the first camera with the given facing, or 0 when none matches, including when
		// the device reports no cameras.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return i;
			}
		}
		return 0;
	}

	private int getScreenDegrees() {
		// Turns the display rotation constant into degrees.
		switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		default:
			return 0;
		}
	}

	/** 预览方向 */
	private int getDisplayOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front camera: orientation 270 with screen 0 gives (360 - 270 % 360) % 360 = 90.
			return (360 - (info.orientation + getScreenDegrees()) % 360) % 360;
		}
		// Back camera: orientation 90 with screen 0 gives 90, and with screen 90 gives 0.
		return (info.orientation - getScreenDegrees() + 360) % 360;
	}

	/** 录制文件的方向 */
	private int getRecordOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// For the file the front camera uses the plain sum: orientation 270 with screen 0
			// gives 270, not the preview's 90.
			return (info.orientation + getScreenDegrees()) % 360;
		}
		return (info.orientation - getScreenDegrees() + 360) % 360;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The clip is discarded and the recorder let go before the camera it uses is released.
		stopRecording(false);
		releaseCamera();
	}
}
