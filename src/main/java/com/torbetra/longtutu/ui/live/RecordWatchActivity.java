/*
 * Plays a recorded video through BaseWatchAvtivity with a media controller and the chat room, but
 * without the live reconnection: restartWatch and VideoOverWarmming do nothing. Completion and
 * errors both end in ExitWarmming(0). Completion exits only once and only when no error occurred.
 * An error exits after 3 seconds through mExitHandler, which onDestroy cancels.
 */
package com.torbetra.longtutu.ui.live;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.media.MediaController;
import com.torbetra.longtutu.R;

public class RecordWatchActivity extends BaseWatchAvtivity {
	private static final String TAG = RecordWatchActivity.class.getSimpleName();

	MediaController mMediaController;

	boolean isPlayError = false;
	boolean isVideoPrepared = false;
	int reTryCount = 0;

	boolean isCompletioning = false;

	private final Handler mExitHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		STATE_VIDEO = 2;
		super.onCreate(savedInstanceState);

		reTryCount = 0;

		if (live_layout_top != null)
			live_layout_top.setVisibility(View.VISIBLE);
		showBottonLayout();
		mMediaController = (MediaController) findViewById(R.id.mediaController);
		mMediaPlayWrap.setMediaController(mMediaController);
		live_type.setText(R.string.record);
		mMediaPlayWrap.startWatch(mLiveVo.getUrl());

		enterChatRoom();
	}

	public void onResume() {
		super.onResume();
		// Cleared on each resume so a completion after returning to the screen is handled again.
		reTryCount = 0;
		isCompletioning = false;
	}
	
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.live_layout_act;
	}

	@Override
	protected void restartWatch() {
		// recorded videos are not restarted
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending error exit so it cannot run after the activity is gone.
		mExitHandler.removeCallbacksAndMessages(null);
		isRunning = false;
		if(mMediaController!=null){
			mMediaController.relese();
			mMediaController = null;
		}
		QuitChatRoom();
	}

	@Override
	protected void VideoOverWarmming() {
		// no end-of-stream warning for recorded videos
	}

	@Override
	public void onCompletion() {
		LogApp.i(TAG, "onCompletion");
		// Guards against repeated completion calls; after an error the end screen is skipped,
		// since onError schedules its own exit.
		if(!isCompletioning){
			isCompletioning = true;
			if(!isPlayError){
				goLiveEnd();
				ExitWarmming(0);
			}
		}
	}

	@Override
	public void onPrepared() {
		LogApp.i(TAG, "onPrepared");
		// A prepare that arrives after onDestroy has cleared isRunning is ignored.
		if (isRunning) {
			isVideoPrepared = true;
			stopLoadingAnima();
			hideImageCover();
			isPlayError = false;
		}
	}

	@Override
	public void onError() {
		isPlayError = true;
		stopLoadingAnima();
		ToastTools.showToast(this, R.string.cant_watch_now);
		mExitHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ExitWarmming(0);
			}
		}, 3000);
	}

	@Override
	public void onInfo(int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Log.i(TAG,"MEDIA_INFO_BUFFERING_START");
			startLoadingAnima();
			hideImageCover();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Log.i(TAG,"MEDIA_INFO_BUFFERING_END");
			stopLoadingAnima();
			hideImageCover();
			break;
		}
		
	}
}
