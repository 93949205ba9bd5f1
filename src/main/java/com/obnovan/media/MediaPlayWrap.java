/*
 * Wraps a streaming player behind an Android SurfaceView and a MediaController. The constructor
 * registers for surface callbacks and builds the player with its listeners. startWatch sets the
 * URL and prepares asynchronously. When preparation finishes, onPrepared picks a scaling mode from
 * the video shape, starts playback, notifies MediaPlayListen and binds the current surface.
 * Surface callbacks rebind display, scaling and rotation, and onPause/onResume save state and
 * later resume or rebuild the player. The error listener sets isOnError, which makes completion
 * handling do nothing until the next prepare or resume.
 */
package com.obnovan.media;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;
import com.ksyun.media.player.KSYMediaPlayer;

import java.io.IOException;

public class MediaPlayWrap implements SurfaceHolder.Callback,
		MediaController.MediaPlayerControl {

	public static String TAG = "MediaPlayWrap";

	// 填充
	public static int FIT_CROPPING = 2;// 拉伸填充, 变形
	/**
	 * Both modes are passed unchanged to the player's setVideoScalingMode.
	 */
	public static int FIT_CENTER = 1;// 自适应，不变形

	// 播放
	private KSYMediaPlayer ksyMediaPlayer;

	// 媒体控制条
	MediaController mMediaController;

	// 播放地址
	private String mUrl = "";
	// 暂停时间
	private long mPauseTime = 0;
	// 恢复播放时是否是播放状态
	private boolean mPausePlayingState = false;

	// UI
	private Surface mSurface = null;
	private SizeSurfaceView mVideoSurfaceView = null;
	private SurfaceHolder mSurfaceHolder = null;

	/**
	 * onPrepared overwrites this field each time, so a value set earlier through setScalingMode is
	 * replaced. A value set after prepare takes effect at the next updateSuface.
	 */
	int mScalingMode = FIT_CROPPING;

	/**
	 * Stays false until the first prepare and is never reset afterwards, not even by
	 * initMediaPlayer.
	 */
	private boolean mCanPause = false; 
	boolean isCompletionAutoHideMC = true;

	private boolean isRepeat = false;// 自动重播
	
	/**
	 * 0 means no rotation call is made; initMediaPlayer resets it.
	 */
	int rotaDegree = 0 ;//旋转角度
	
	private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(IMediaPlayer mp) { 
			// A taller-than-wide video such as 720x1280 gets FIT_CROPPING; 1280x720 or a square
			// video gets FIT_CENTER.
			if(mp.getVideoHeight()>mp.getVideoWidth()){
				mScalingMode = FIT_CROPPING;//拉伸填充, 变形  
			}else{
				mScalingMode =  FIT_CENTER;//自适应，不变形 
			}
			// Clearing the flag lets onCompletion repeat or notify again after an earlier error.
			isOnError = false;
			Log.i(TAG, "onPrepared");
			mCanPause = true;

			if (mMediaController != null) {
				mMediaController.setEnabled(true);
				mMediaController.show();
				Log.i(TAG, "mMediaController.show()");
			}

			// start() runs before the listener is told, so the listener already sees isPlaying
			// true and VideoStart has already fired.
			start();

			if (mMediaPlayListen != null) {
				mMediaPlayListen.onPrepared();
			}

			// The scaling mode chosen above only reaches the player through updateSuface, and the
			// surface may have been created before the player was ready.
			updateSuface(mSurfaceHolder);

			// The metadata is only logged. Connect time stays 0 unless the reported value is
			// positive.
			Bundle mediaMeta = ksyMediaPlayer.getMediaMeta();
			KSYMediaMeta ksyMediaMeta = KSYMediaMeta.parse(mediaMeta);
			if (ksyMediaMeta != null) {
				double http_connection_time = 0;
				int dns_time = 0;

				if (ksyMediaMeta.mHttpConnectTime > 0)
					http_connection_time = Double.valueOf(ksyMediaMeta.mHttpConnectTime);

				dns_time = ksyMediaMeta.mAnalyzeDnsTime;

				Log.i(TAG, "HttpConnectTime:" + http_connection_time
						+ "  dns_time:" + dns_time);

			}

		}
	};

	private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(IMediaPlayer mp, int percent) {
		}
	};

	private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
				int sarNum, int sarDen) {

		}
	};

	private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {

		@Override
		public void onSeekComplete(IMediaPlayer mp) {
		}
	};

	private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(IMediaPlayer mp) {
			Log.i(TAG, "onCompletion");
			if (mMediaController != null) {
				if (isCompletionAutoHideMC) {
					mMediaController.hide(true);
				} else {
					mMediaController.updatePausePlay();
				}
			}

			// After an error, completion neither repeats nor notifies. With repeat on, it rewinds
			// and restarts through playMauaml.
			if (!isOnError) {
				if (isRepeat) {
					if (ksyMediaPlayer != null) {
						playMauaml();
					}
				} else {
					if (mMediaPlayListen != null) {
						mMediaPlayListen.onCompletion();
					}
				}
			}
		}
	};

	boolean isOnError = false;
	private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(IMediaPlayer mp, int what, int extra) {

			// onCompletion reads this flag.
			isOnError = true;

			switch (what) {
			case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
				Log.e(TAG, "OnErrorListener, Error Unknown:" + what
						+ ",extra:" + extra);
				break;
			default:
				Log.e(TAG, "onError, Error:" + what + ",extra:" + extra);
			}
			Log.i(TAG, "断了");
			if (mMediaController != null) {
				mMediaController.hide(false);
			}
			if (mMediaPlayListen != null) {
				mMediaPlayListen.onError();
			}
			return false;
		}
	};

	public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
			switch (what) {
			// For this code the current URL is reloaded and the listener is not told. Every other
			// code is forwarded. All codes return true.
			case 40020:// 建议重新加载
				if (ksyMediaPlayer != null) {
					ksyMediaPlayer.reload(mUrl, false);
				}

				break;
			default:
				if (mMediaPlayListen != null) {
					mMediaPlayListen.onInfo(what, extra);
				}
				break;
			}
			return true;
		}
	};
 

	/**
	 * mPauseTime starts at construction time, so a later onResume with no earlier onPause measures
	 * from here. activity and mSurfaceView must be non-null.
	 */
	public MediaPlayWrap(Activity activity,SizeSurfaceView mSurfaceView,MediaPlayListen mMediaPlayListen ) { 
		Log.i(TAG, "MediaPlayWrap"); 
		mPauseTime = System.currentTimeMillis();
		mActivity = activity;
		
		this.mVideoSurfaceView = mSurfaceView;
		this.mMediaPlayListen= mMediaPlayListen;
		
		mSurfaceHolder = mVideoSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		mVideoSurfaceView.setKeepScreenOn(true);

		initMediaPlayer();
	}
 
	public int getScalingMode() {
		return mScalingMode;
	}

	public void setScalingMode(int mScalingMode) {
		this.mScalingMode = mScalingMode;
	}
	 
	public void setCompletionAutoHideMC(boolean isCompletionAutoHideMC){
		this.isCompletionAutoHideMC = isCompletionAutoHideMC;
	}
	
	/**
	 * Pushes the field to the player; the public setter only stores it.
	 */
	private void setScalingMode() { 
		if (ksyMediaPlayer != null)
			ksyMediaPlayer.setVideoScalingMode(mScalingMode);
	}
	
	/**
	 * If setRotateDegree returns false, it retries once after 500 ms on a Handler for the calling
	 * thread's looper. The retry's result is not checked.
	 */
	private void RotateDegree(){
		if (rotaDegree != 0) {
            boolean result = ksyMediaPlayer.setRotateDegree(rotaDegree);
            if (!result) {
                // call after 500ms
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    	ksyMediaPlayer.setRotateDegree(rotaDegree);
                    }
                }, 500);
            }
        }
	}
	
	public VideoViewStartCallBack  getmVideoViewStartCallBack() {
		return mVideoViewStartCallBack;
	}

	public void setmVideoViewStartCallBack(
			VideoViewStartCallBack  VideoViewStartCallBack) {
		this.mVideoViewStartCallBack = VideoViewStartCallBack;
	}

	/**
	 * Any previous player is soft-reset and released before a new one is built, so every listener
	 * is attached again. The rotation is cleared.
	 */
	private void initMediaPlayer() {
		if (ksyMediaPlayer != null) {
			ksyMediaPlayer.softReset();
			ksyMediaPlayer.release();
			ksyMediaPlayer = null;
		}
		
		rotaDegree = 0;
		
		ksyMediaPlayer = new KSYMediaPlayer.Builder(
				mActivity.getApplicationContext()).build();
		ksyMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
		ksyMediaPlayer.setOnCompletionListener(mOnCompletionListener);
		ksyMediaPlayer.setOnPreparedListener(mOnPreparedListener);
		ksyMediaPlayer.setOnInfoListener(mOnInfoListener);
		ksyMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
		ksyMediaPlayer.setOnErrorListener(mOnErrorListener);
		ksyMediaPlayer.setOnSeekCompleteListener(mOnSeekCompletedListener);

		ksyMediaPlayer.setBufferTimeMax(5.0f);

	}
	
    /**
     * The controller starts hidden and disabled, and onPrepared enables it.
     */
    public void setMediaController(MediaController mMediaController) {
        this.mMediaController = mMediaController;
        mMediaController.hide(false);
        mMediaController.setMediaPlayer(this);
        mMediaController.setEnabled(false);
    }
	
	/**
	 * Builds a fresh player before loading the new URL.
	 */
	public void ReStart(String usrl){ 
		initMediaPlayer();
		startWatch(usrl);
	}
 
	public void startWatch(String usrl) {
		// isPlaying reads true from here, before preparation finishes. It drops back to false only
		// when setDataSource or prepareAsync throws.
		isPlaying = true;
		Log.i(TAG, "startWatch");
		mUrl = usrl;
		// An empty or null URL shows a toast and finishes the hosting activity. An IOException
		// from setDataSource is reported through onError, and no prepare callback follows.
		if (!TextUtils.isEmpty(usrl)) {
			try {
				ksyMediaPlayer.setDataSource(usrl);
				ksyMediaPlayer.prepareAsync();
			} catch (IOException e) { 
				e.printStackTrace();
				isPlaying = false;
				if (mMediaPlayListen != null) {
					mMediaPlayListen.onError();
				}
			}
		} else {
			Toast.makeText(mActivity, "URL数据异常", Toast.LENGTH_SHORT).show();
			mActivity.finish();
		}
	}

	/**
	 * setDisplay runs on every call, but setSurface only when the Surface object differs from the
	 * last one seen. It does nothing if the player or holder is null.
	 */
	public void updateSuface(SurfaceHolder msh) {
		if (ksyMediaPlayer != null && msh != null) {
			Surface newSurface = msh.getSurface();

			ksyMediaPlayer.setDisplay(msh);

			ksyMediaPlayer.setScreenOnWhilePlaying(true);
			if (mSurface != newSurface) {
				mSurface = newSurface;
				ksyMediaPlayer.setSurface(mSurface);
			}

			setScalingMode();
			
			RotateDegree();
		}
	}

	/**
	 * With a controller, playback resumes only if it was playing at pause. Without one, the
	 * elapsed pause decides. A pause of 60 s gives 60000 ≥ 50000, so the player is rebuilt and the
	 * URL reloaded. A 10 s pause just resumes, and a missing player is always rebuilt.
	 */
	public void onResume() {
		isOnError = false;
		Log.d(TAG, "onResume");
		if(mMediaController!= null){
			if (ksyMediaPlayer != null && mPausePlayingState) {
				start();
				mMediaController.show();
			}
		}else{
			mPauseTime = System.currentTimeMillis() - mPauseTime;
			if (ksyMediaPlayer != null) {
				if(mPauseTime>=50000){
					initMediaPlayer();
					startWatch(mUrl);
				}else{
					start();
				}
			} else {
				initMediaPlayer();
				startWatch(mUrl);
			}
		}
	}

	/**
	 * The player is paused directly, not through pause(), so the isPlaying field is kept. The
	 * playing state is saved for onResume.
	 */
	public void onPause() {
		Log.d(TAG, "onPause");
		mPausePlayingState = false;
		mPauseTime = System.currentTimeMillis();
		if (ksyMediaPlayer != null) {
			mPausePlayingState = ksyMediaPlayer.isPlaying();
			ksyMediaPlayer.pause();
		}
	}
	
	public void playMauaml(){
		// This goes through this class's seekTo, so the end-of-duration rule
		// applies.
		seekTo(0); 
		start();
		if(mMediaController!=null){
			mMediaController.show();
		}
	}
 
	/**
	 * After release, the control methods return 0 or do nothing, and startWatch needs a new player
	 * from ReStart or onResume first.
	 */
	public void release() {
		if (ksyMediaPlayer != null) {
			ksyMediaPlayer.release();
			ksyMediaPlayer = null;
		}
	}

	/**
	 * Exceptions from stop are ignored, and the player object is kept.
	 */
	public void stopWatch() {
		Log.d(TAG, "stopWatch");
		try {
			if (ksyMediaPlayer != null) {
				ksyMediaPlayer.stop();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(TAG, "surfaceChanged");
		updateSuface(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d(TAG, "surfaceChanged");
		updateSuface(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "surfaceDestroyed");

		// Clearing mSurface makes the next updateSuface call setSurface again.
		if (ksyMediaPlayer != null) {
			ksyMediaPlayer.setDisplay(null);
			mSurface = null;
		}
	}
	
	Activity mActivity; 
    MediaPlayListen mMediaPlayListen;

	boolean isPlaying = false;
	

	 
	// ///////
	// MediaController.MediaPlayerControl
	// ///////

	@Override
	public boolean isPlaying() {
		// Returns the flag kept by start, pause and startWatch, not the player's own state.
		return isPlaying;
	}
   
	@Override
	public long getCurrentPosition() {
		return (ksyMediaPlayer != null ? ksyMediaPlayer.getCurrentPosition()
				: 0);
	}

	@Override
	public void start() {
		isPlaying = true;
		if (ksyMediaPlayer != null) {
			ksyMediaPlayer.start();
		}
		
		if(mVideoViewStartCallBack!=null){
			mVideoViewStartCallBack.VideoStart();
		}
		
	}

	@Override
	public void pause() {
		isPlaying = false;
		if (ksyMediaPlayer != null) {
			ksyMediaPlayer.pause();
		}
	}

	@Override
	public long getDuration() {
		return (ksyMediaPlayer != null ? ksyMediaPlayer.getDuration() : 0);
	}

	@Override
	public void seekTo(long pos) {
		Log.i(TAG, "onSeekTo:" + pos);
		// With no player or before prepare, getDuration is 0, so any seek, even to 0, takes this
		// branch. It rewinds, pauses and reports completion.
		if (pos >= getDuration()) {// 播放到末尾停止
			if (mMediaController != null) {
				if(isCompletionAutoHideMC){
					mMediaController.hide(false);
				}
				mMediaController.setProgress(0);
			}
			if (ksyMediaPlayer != null) {
				ksyMediaPlayer.seekTo(0L);
			}
			pause();
			if (mMediaPlayListen != null) {
				mMediaPlayListen.onCompletion();
			}
		} else if (ksyMediaPlayer != null) {
			ksyMediaPlayer.seekTo(pos);
		}
	}

	@Override
	public boolean canPause() {
		return mCanPause;
	}

 

	/**
	 * onError comes from the error listener or a failed setDataSource. onCompletion comes from a
	 * natural end without repeat, or from a seek to or past the duration.
	 */
	public interface MediaPlayListen {
		public void onPrepared();

		public void onError();

		public void onCompletion();

		public void onInfo(int what, int extra);
	}
	
	 
	 /**
	  * VideoStart fires on every start() call, including resumes and repeats.
	  */
	 public interface VideoViewStartCallBack{
	    	public void VideoStart();
	 }
	 
	 VideoViewStartCallBack mVideoViewStartCallBack;

	 
	 
	 
	/**
	 * When true, a natural completion without error rewinds and replays instead of calling
	 * onCompletion.
	 */
	public void setRepeat(boolean isRepeat) {
		this.isRepeat = isRepeat;
	}
	
 

}
