/*
 * Plays a live stream on top of BaseWatchAvtivity. onCreate starts the stream from mLiveVo's URL
 * and joins the chat room, and the player callbacks drive the loading animation, the cover image
 * and reconnection. isReconnecting links onError, its delayed retry and VideoOverWarmming, while
 * isInBuffer limits buffering to one server check until onPrepared clears it. onResume and onPause
 * send enter and leave status through LiveEnter; the first resume is skipped, and the leave is
 * skipped once isDetectOut is set. reset moves to a different video by quitting the room, swapping
 * mLiveVo and resetting the helper wrappers.
 */
package com.torbetra.longtutu.ui.live;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.ImageLoader;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.ui.live.wrap.LiveEnter;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoBody;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

public class LiveWatchActivity extends BaseWatchAvtivity {
	private View live_layout_pause;
	String TAG = "WatchVideoActivity";
	boolean isFristJoin = false;
	boolean isDetectOut = false;
	boolean isReconnecting = false;
	boolean isInBuffer = false;
	String size = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base onCreate runs;
		// the recorded screen sets 2 here instead.
		STATE_VIDEO = 1;
		super.onCreate(savedInstanceState);

		RegisterNetWorkReceiver();
		if (live_layout_top != null)
			live_layout_top.setVisibility(View.VISIBLE);
		showBottonLayout();
		live_layout_pause = findViewById(R.id.live_layout_pause);
		live_type.setText(R.string.video_direct);
		mMediaPlayWrap.startWatch(mLiveVo.getUrl());
		enterChatRoom();
		isRunning = true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.live_layout_act;
	}

	@Override
	protected void showPauseView() {
		super.showPauseView();
		if (live_layout_pause != null) {
			if (live_layout_pause.getVisibility() == View.GONE) {
				live_layout_pause.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void hidePauseView() {
		super.hidePauseView();
		if (live_layout_pause != null) {
			if (live_layout_pause.getVisibility() == View.VISIBLE) {
				live_layout_pause.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isInteruptStream && isFristJoin) {// 进房间
			if (mLiveVo != null && !StringUtil.isEmpty(mLiveVo.getId())) {
				new LiveEnter(this, null).enterWatchVideo(mLiveVo.getId(), mLiveVo.getUserid(), "1", 0);
			}
		}
		// The first onResume follows onCreate, which already joined, so status "1" is only sent on
		// later resumes.
		isFristJoin = true;
		isInteruptStream = true;
	}

	public void onPause() {
		super.onPause();

		if (isInteruptStream) {// 离开房间
			if (!isDetectOut) {
				if (mLiveVo != null && !StringUtil.isEmpty(mLiveVo.getId())) {
					new LiveEnter(this, null).enterWatchVideo(mLiveVo.getId(), mLiveVo.getUserid(), "0", 0);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared before the base teardown so callbacks that check isRunning stop acting during
		// destruction.
		isRunning = false;
		super.onDestroy();
		QuitChatRoom();
		UnRegisterNetWorkReceiver();
	}

	@Override
	protected void VideoOverWarmming() {
		// Only acts while a reconnect is pending, and clears it so the warning shows once;
		// isDetectOut then stops onPause from sending the leave status.
		if (isReconnecting) {
			isReconnecting = false;
			if (!isFinishing()) {
				ExitWarmming(1);
				isDetectOut = true;
			}
		}
	}

	@Override
	public void onPrepared() {
		// A successful prepare clears isReconnecting, which turns any queued retry from onError
		// into a no-op, and re-arms the buffering check.
		isReconnecting = false;
		isInBuffer = false;
		stopLoadingAnima();
		hideImageCover();
	}

	@Override
	public void onCompletion() {
		// With a usable id, the end of the stream is checked with the server using status "2";
		// with no id, the exit warning is shown at once.
		if (mLiveVo != null && !TextUtils.isEmpty(mLiveVo.getId())) {
			startLoadingAnima();
			videoEnterQuit(mLiveVo.getId(), mLiveVo.getUserid(), "2", 0);
		} else {
			ExitWarmming(0);
		}
	}

	@Override
	public void onError() {
		stopWatch();
		// The animation is started only on the first error of a run, so repeated errors while
		// reconnecting don't restart it.
		if (!isReconnecting) {
			startLoadingAnima();
		}
		isReconnecting = true;
		// The retry runs 2000 ms later and only if no onPrepared has cleared isReconnecting in the
		// meantime.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isReconnecting) {
					LogApp.i(TAG, "重新连接：");
					if (LiveWatchActivity.mLiveVo != null && !StringUtil.isEmpty(LiveWatchActivity.mLiveVo.getId()))
						videoEnterQuit(LiveWatchActivity.mLiveVo.getId(), LiveWatchActivity.mLiveVo.getUserid(), "2", 0);
				}
			}
		}, 2000);
	}

	@Override
	public void onInfo(int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Log.i(TAG, "MEDIA_INFO_BUFFERING_START");
			startLoadingAnima();
			hideImageCover();
			// For example, three buffering starts between two prepares send one check: the first
			// sets isInBuffer and the next two skip it.
			if (isInBuffer == false) {
				isInBuffer = true;
				DtetectVideo(mLiveVo.getId(), mLiveVo.getUserid(), "2");
			}

			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Log.i(TAG, "MEDIA_INFO_BUFFERING_END");
			stopLoadingAnima();
			hideImageCover();
			break;
		}
	}

	// 检测视频是否存在，如不存在则结束观看
	protected void DtetectVideo(String id, String userid, String status) {
		new LiveEnter(this, new RequestAbstraceCallBack() {
			@Override
			public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
				// Only result code "-25" ends viewing; every other failure is ignored. The watcher
				// count (0 when mPersonWarp is null) is saved into opt4 before goLiveEnd.
				if ("-25".equals(resultvo.getResult())) {
					hidePauseView();
					isRunning = false;
					stopLoadingAnima();
					int mWatchers = 0;
					if (mPersonWarp != null) {
						mWatchers = mPersonWarp.getAllNumbers();
					}
					mLiveVo.setOpt4(mWatchers + "");
					goLiveEnd();
					closeActivity();
				}
			}

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// Assumes the body is a VideoBody; the user's expiration and expression are
				// stored, then the new values are merged into the current mLiveVo.
				VideoVo vo = ((VideoBody) resultBody).getBody();
				if (vo != null) {
					getUserInfoUtil().setSpUserExpirationt(vo.getExpiration());
					getUserInfoUtil().setSpUserExpression(vo.getExpression());
				}
				if (vo != null && mLiveVo != null) {
					mLiveVo.updateVo(vo);
				}
			}

			@Override
			public void requestServerFailure(Context cxt) {

			}
		}).enterWatchVideo(id, userid, status, 0);
	}

	/**
	 * size is taken from any non-null next video, even when it is the same one; the switch itself
	 * only runs for a non-empty, different id. The room is quit and playback stopped before
	 * mLiveVo is replaced, so both act on the old video.
	 */
	protected void reset(VideoVo mNextVo) {
		if (mNextVo != null) {
			size = mNextVo.getSize();
			if (!TextUtils.isEmpty(mNextVo.getId())) {
				if (!mLiveVo.getId().equals(mNextVo.getId())) {
					QuitChatRoom();
					stopWatch();
					mLiveVo = mNextVo;
					String ulr = mLiveVo.getImgurl();
					if (!StringUtil.isEmpty(ulr)) {
						ulr = StringUtil.replaceNormalUrl(ulr, this);
						ImageLoader.LoadImageFuzzy(this, image_cover, ulr);
					}
					showImageCover();
					setUserPhoto();
					updateMengNumber(mLiveVo.getShowcoin());
					restartWatch();
					enterChatRoom();
					updateFocusText();

					if (mReplywarp != null) {
						mReplywarp.reset(mLiveVo);
					}
					if (mPersonWarp != null) {
						mPersonWarp.reset(mLiveVo);
					}
					if (mVideoEffectWrap != null) {
						mVideoEffectWrap.reset();
					}

					if (animationView != null) {
						animationView.reset();
					}
				}
			}
		}
	}
}
