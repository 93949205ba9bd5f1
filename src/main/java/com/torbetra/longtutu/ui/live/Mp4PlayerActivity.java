/*
 * Plays one video from the intent's URL extra with a media controller, and can ask the server to
 * delete the item named by the ID extra. The controller's zoom button switches between landscape
 * and portrait, and back leaves landscape first, finishing only from portrait. Player callbacks
 * start and stop the loading animation, any error closes the screen, and this activity's pause,
 * resume and destroy are passed on to MediaPlayWrap. A successful delete returns RESULT_OK
 * carrying the same ID.
 */
package com.torbetra.longtutu.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.uibase.activity.TopBarBaseActivity;
import com.obnovan.fresco.SimpleImageView;
import com.obnovan.media.MediaController;
import com.obnovan.media.MediaPlayWrap;
import com.obnovan.media.SizeSurfaceView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.ui.live.wrap.AnimationSurfaceView;
import com.torbetra.longtutu.vo.base.CommonResultBody;

import java.util.HashMap;

public class Mp4PlayerActivity extends TopBarBaseActivity implements MediaPlayWrap.MediaPlayListen{
	String TAG = Mp4PlayerActivity.class.getSimpleName();
	protected SizeSurfaceView surfaceView;

	String mVideoUrl = "";
	String mID = "";
	protected SimpleImageView image_cover;
	protected MediaPlayWrap mMediaPlayWrap;
	protected MediaController mMediaController;
	protected AnimationSurfaceView animationView;
	/**
	 * Intent extra keys; ID is read on start and also written into the result intent after a
	 * delete.
	 */
	public final static String URL = "url";
	public final static String ID = "ID";


	boolean isOrientation = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVideoUrl = getIntent().getStringExtra(URL);
		mID = getIntent().getStringExtra(ID);
		animationView = (AnimationSurfaceView) findViewById(R.id.animationview);
		surfaceView = (SizeSurfaceView) findViewById(R.id.playview);

		// The wrap reports player events back here through the MediaPlayListen methods below.
		mMediaPlayWrap = new MediaPlayWrap(this,surfaceView,this);
		mMediaPlayWrap.setScalingMode(MediaPlayWrap.FIT_CENTER);

		mMediaController = (MediaController) findViewById(R.id.mediaController);
		mMediaController.ShowZoom(new MediaController.ZoomCallBack() {
			@Override
			public void Zoom(boolean isZoom) {
				setOrientation(isZoom);
			}
		});
		mMediaPlayWrap.setMediaController(mMediaController);
		mMediaPlayWrap.setCompletionAutoHideMC(false);
		mMediaPlayWrap.startWatch(mVideoUrl);
		// The animation runs until onPrepared or a buffering end stops it.
		startLoadingAnima();

		next = (ImageButton) findViewById(R.id.btn_right);
		// The delete button is shown only when an ID was passed; with no ID there is nothing to
		// delete.
		if (isEmpty(mID)) {
			next.setVisibility(View.GONE);
		} else {
			next.setVisibility(View.VISIBLE);
			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delectPic();
				}
			});
		}

	}


	private void delectPic() {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		bodymap.put("ids", mID);
		// Sends the ID under the key "ids" with request code "F00.91" and a progress dialog. Only
		// success is handled: it returns RESULT_OK with the ID, then finishes.
		RequestWrap mRequestWrap = new RequestWrap(mActivity, "F00.91", bodymap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				Intent intent = new Intent();
				intent.putExtra(Mp4PlayerActivity.ID, mID);
				setResult(Activity.RESULT_OK, intent);

				finish();
			}
		});

		mRequestWrap.postCommonRequest();
	}

	/**
	 * Records the zoom state and requests the new orientation only when it differs from the
	 * current one.
	 */
	protected void setOrientation(boolean isHor) {
		isOrientation = isHor;
		if (isOrientation) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}else{
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}
	/**
	 * From landscape, back returns to portrait; only a back press in portrait finishes the
	 * activity.
	 */
	private void close(){
		if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			setOrientation(false);
		}else{
			finish();
		}
		
	}
	@Override
	public void onBackPressed() {
		close();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.act_mp4_video;
	}
	/**
	 * Fades the cover in over 300 ms. It is made visible before the animation starts so the fade
	 * can be seen, and fillAfter keeps it opaque.
	 */
	protected void showImageCover() {
		if (image_cover != null && image_cover.getVisibility() == View.GONE) {
			Animation alpha = new AlphaAnimation(0, 1);
			alpha.setDuration(300);
			alpha.setFillAfter(true);
			if (image_cover != null)
				image_cover.setVisibility(View.VISIBLE);
			alpha.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			image_cover.startAnimation(alpha);
		}
	}

	/**
	 * Fades the cover out over 300 ms, then sets it GONE. Acts only on a visible cover, so
	 * repeated calls start no second fade.
	 */
	protected void hideImageCover() {
		if (image_cover != null && image_cover.getVisibility() == View.VISIBLE) {
			Animation alpha = new AlphaAnimation(1, 0);
			alpha.setDuration(300);
			alpha.setFillAfter(true);
			alpha.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Posted to a Handler so the visibility change runs in a later message, not
					// inside the animation callback.
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							if (image_cover != null)
								image_cover.setVisibility(View.GONE);
						}
					});

				}
			});
			image_cover.startAnimation(alpha);
		}
	}

	// - - - - - - - - - - - - - - - - - - - //
	// - start :AnimationSurfaceView - // 
	protected void startLoadingAnima() {
		if (animationView != null)
			animationView.startLoadingAnima();

	}

	protected void stopLoadingAnima() {
		if (animationView != null)
			animationView.stopLoadingAnima();
	}
	// - end :AnimationSurfaceView - // 
	// - - - - - - - - - - - - - - - - - - - //
	
	@Override
	public void onPrepared() {
		LogApp.i(TAG,"onPrepared");
		stopLoadingAnima();
		hideImageCover();
	}



	@Override
	public void onCompletion() {
		LogApp.i(TAG,"onCompletion");
	}

	@Override
	public void onError() {
		// Any playback error closes the player; nothing retries.
		finish();
	}

	@Override
	public void onInfo(int what, int extra) {
		switch (what) {
		// The cover is hidden at both buffering start and end so it never covers frames that are
		// already playing.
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
	@Override
	public void onPause() {
		super.onPause();
		if(mMediaPlayWrap!=null)
			mMediaPlayWrap.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mMediaPlayWrap!=null)
			mMediaPlayWrap.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player after the base teardown; the null check covers a failed onCreate.
		if(mMediaPlayWrap!=null)
			mMediaPlayWrap.release();
	}

}
