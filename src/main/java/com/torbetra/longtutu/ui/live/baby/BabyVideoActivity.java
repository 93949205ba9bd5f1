/*
 * Plays a video identified by the type and id intent extras, with the owner's details and a pager
 * of further videos below it. onCreate wires up the player, controller and views, then
 * getVideoDate fetches the data and starts playback. Playback callbacks fade the cover image out
 * once the video is prepared, and they drive the loading animation while buffering. A thumbnail
 * click in BabyVideoDataWrap reaches restartWatch, which swaps the video and cover. The
 * controller's zoom button requests landscape or portrait, onConfigurationChanged reapplies sizes
 * through UpdateView, and back or the left button leaves landscape before finishing.
 */
package com.torbetra.longtutu.ui.live.baby;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.uibase.activity.UMActivity;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.fresco.SimpleImageView;
import com.obnovan.media.MediaController;
import com.obnovan.media.MediaPlayWrap;
import com.obnovan.media.SizeSurfaceView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.live.wrap.AnimationSurfaceView;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoListBody;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoListVo;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.ArrayList;
import java.util.HashMap;

public class BabyVideoActivity extends UMActivity implements
		MediaPlayWrap.MediaPlayListen {
	/**
	 * Intent extra keys read in onCreate.
	 */
	public static final String STR_TYPE = "str_type";
	public static final String STR_ID = "str_id";
	private static final String TAG = BabyVideoActivity.class.getSimpleName();
	protected SizeSurfaceView surfaceView;
	protected MediaPlayWrap mMediaPlayWrap;
	protected MediaController mMediaController;
	protected AnimationSurfaceView animationView;
	View scrollv_all;
	FrameLayout fr_video;

	protected SimpleImageView image_cover;
	private SimpleImageView sivHead;
	private TextView tvNickName;
	private ImageView ivLevel;
	private TextView tvProfessional;
	private TextView tvDest;
	private TextView tvBuildDream;
	private LinearLayout llDream;
	/**
	 * Both defaults are replaced in onCreate by getStringExtra, which gives null for a missing
	 * extra.
	 */
	String type = "2",id="";
	/**
	 * Placeholder; onCreate recomputes it from the screen width.
	 */
	int mVideoHeight = 424;
	BabyVideoDataWrap mBabyVideoDataWrap;
	/**
	 * Last orientation passed to setOrientation; true means landscape.
	 */
	boolean isOrientation = false;
	private TextView tv_dream_des;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		type = getIntent().getStringExtra(STR_TYPE);
		id  = getIntent().getStringExtra(STR_ID);
		// Keeps a 640:424 frame. For example, a width of 1080 gives 1080*424/640 = 715 after
		// integer division. Multiplying first avoids losing precision.
		mVideoHeight = screenWidth * 424 / 640;
		fr_video = (FrameLayout) findViewById(R.id.fr_video);
		animationView = (AnimationSurfaceView) findViewById(R.id.animationview);
		surfaceView = (SizeSurfaceView) findViewById(R.id.playview);
		mMediaPlayWrap = new MediaPlayWrap(BabyVideoActivity.this,
				surfaceView,this);

		mMediaController = (MediaController) findViewById(R.id.mediaController);
		// The controller's zoom toggle switches between landscape (true) and portrait (false).
		mMediaController.ShowZoom(new MediaController.ZoomCallBack() {

			@Override
			public void Zoom(boolean isZoom) {
				setOrientation(isZoom);
			}
		});
		mMediaPlayWrap.setMediaController(mMediaController);
		mMediaPlayWrap.setCompletionAutoHideMC(false);

		image_cover = (SimpleImageView) findViewById(R.id.imagecover);

		scrollv_all = findViewById(R.id.scrollv_all);

		View btn_left = findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		sivHead = (SimpleImageView) findViewById(R.id.siv_head);
		tvNickName = (TextView) findViewById(R.id.tv_nick_name);
		tv_dream_des = (TextView) findViewById(R.id.tv_dream_des);
		ivLevel = (ImageView) findViewById(R.id.iv_level);
		tvProfessional = (TextView) findViewById(R.id.tv_professional);
		tvDest = (TextView) findViewById(R.id.tv_dest);
		tvBuildDream = (TextView) findViewById(R.id.tv_build_dream);
		llDream = (LinearLayout) findViewById(R.id.ll_dream);

		// The details scroll view is handed over as the head view, and the wrap finds its pager
		// views inside it.
		mBabyVideoDataWrap = new BabyVideoDataWrap(mActivity, scrollv_all,
				new BabyVideoDataWrap.BabyVideoClicked() {

					@Override
					public void clicked(String url, String iurl) {
						restartWatch(url, iurl);
					}
				});

		// The request is asynchronous, so UpdateView sizes the views for the current orientation
		// before any data arrives.
		getVideoDate();
		UpdateView();
	}

	private void getVideoDate() {
		HashMap<String, String> bodymap = new HashMap<String, String>();
		bodymap.put("type", type);
		bodymap.put("id", id);
		// The request name and body map go to loadData with a progress tip; both failure paths
		// close the activity, since there is nothing to play.
		loadData("F00.15", bodymap,
				R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {

					@Override
					public void requestServerFailure(Context cxt) {
						super.requestServerFailure(cxt);
						finish();
					}

					@Override
					public void requestServerResponseFailure(Context cxt,
							ResultHeaderVo resultvo, CommonResultBody resultBody) {
						super.requestServerResponseFailure(cxt, resultvo,
								resultBody);
						finish();
					}

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						// The cast assumes this response body is a VideoListBody. Binding,
						// playback and pager data all come from the same VideoListVo.
						VideoListBody body = (VideoListBody) resultBody;
						VideoListVo vo = body.getBody();
						bindDate(vo);
						playeVideo(vo.getVideourl(), vo.getUrl());
						ArrayList<VideoVo> voList = vo.getDetail();
						mBabyVideoDataWrap.updateDate(voList);
					};

				});
	}

	public void onResume() {
		super.onResume();
		// The player pauses and resumes together with the activity.
		if (mMediaPlayWrap != null) {
			mMediaPlayWrap.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mMediaPlayWrap != null) {
			mMediaPlayWrap.onPause();
		}
	}

	protected int getLayoutId() {
		return R.layout.act_baby_video;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMediaController != null) {
			// The controller is released here and the field cleared so that it is not reused.
			mMediaController.relese();
			mMediaController = null;
		}
	}

	private void close() {
		// In landscape, the first back press only returns to portrait; a press in portrait
		// finishes.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setOrientation(false);
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		close();
	}

	@Override
	public void onPrepared() {
		LogApp.i(TAG, "onPrepared");
		// Once the stream is ready, the loading animation stops and the cover fades away.
		stopLoadingAnima();
		hideImageCover();
	}

	@Override
	public void onCompletion() {
		LogApp.i(TAG, "onCompletion");
	}

	@Override
	public void onError() {

	}

	@Override
	public void onInfo(int what, int extra) {
		switch (what) {
		// Buffering start shows the loading animation and buffering end stops it. Both cases hide
		// the cover, because a frame has already been shown.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Log.i(TAG, "MEDIA_INFO_BUFFERING_START");
			startLoadingAnima();
			hideImageCover();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Log.i(TAG, "MEDIA_INFO_BUFFERING_END");
			stopLoadingAnima();
			hideImageCover();
			break;
		default:
			break;
		}
	}

	protected void showImageCover() {
		// Fades in only from GONE. The view is made visible first so the 300 ms alpha animation is
		// drawn, and fillAfter keeps it opaque afterwards.
		if (this.image_cover != null
				&& this.image_cover.getVisibility() == View.GONE) {
			Animation alpha = new AlphaAnimation(0, 1);
			alpha.setDuration(300);
			alpha.setFillAfter(true);
			if (this.image_cover != null) {
				this.image_cover.setVisibility(View.VISIBLE);
			}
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
			this.image_cover.startAnimation(alpha);
		}
	}

	protected void hideImageCover() {
		// Fades out only from VISIBLE. fillAfter keeps the cover transparent until it is set to
		// GONE.
		if (this.image_cover != null
				&& this.image_cover.getVisibility() == View.VISIBLE) {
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
					// The visibility change is posted to the main thread's queue rather than made
					// inside the animation-end callback.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							if (image_cover != null) {
								image_cover.setVisibility(View.GONE);
							}
						}
					});
				}
			});
			this.image_cover.startAnimation(alpha);
		}
	}

	/**
	 * Switches the player to a new URL and the cover to that video's image without rebuilding the
	 * views.
	 */
	protected void restartWatch(String url, String iurl) {
		LogApp.i(TAG, "开始连接");
		if (this.mMediaPlayWrap != null) {
			this.mMediaPlayWrap.ReStart(url);
		}
		if (image_cover != null) {
			image_cover.setImageURI(iurl);
		}
	}

	protected void startLoadingAnima() {
		if (animationView != null) {
			animationView.startLoadingAnima();
		}
	}

	protected void stopLoadingAnima() {
		if (animationView != null) {
			animationView.stopLoadingAnima();
		}
	}

	/**
	 * 设置屏幕横竖切换
	 * 
	 * @param isHor
	 *            true 横屏
	 */
	protected void setOrientation(boolean isHor) {
		isOrientation = isHor;
		if (isOrientation) {
			// setRequestedOrientation is called only when the requested orientation actually
			// differs, so repeated zoom events make no change.
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	/**
	 * Relies on mMediaPlayWrap and image_cover having been set in onCreate.
	 */
	private void playeVideo(String url, String iurl) {
		mMediaPlayWrap.startWatch(url);
		image_cover.setImageURI(iurl);
	}

	private void bindDate(VideoListVo listVo) {
		fr_video = (FrameLayout) findViewById(R.id.fr_video);
		sivHead.setImageURI(listVo.getPhoto());
		PublicUtils.setTextWithEmptyInvisable(tv_dream_des, listVo.getTitle());
		PublicUtils.setTextWithEmptyGone(tvNickName, listVo.getNickname());
		PublicUtils.setLevelLable(ivLevel, listVo.getUsertype(), listVo.getSex(),
				listVo.getLevel());
		PublicUtils.setTextWithEmptyInvisable(tvProfessional, "职业：", listVo.getJob());
		PublicUtils.setTextWithEmptyInvisable(tvDest, "向往：", listVo.getAddress());
		// The dream row is shown only for user type "2" and hidden for any other value, including
		// null.
		if ("2".equals(listVo.getUsertype())) {
			llDream.setVisibility(View.VISIBLE);
		} else {
			llDream.setVisibility(View.GONE);
		}

		// Both listeners capture listVo, so they open the destination list or home page of the
		// user whose data was bound.
		tvBuildDream.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				PublicUtils.goDestinationList(mActivity, listVo.getUserid());
			}
		});

		findViewById(R.id.ll_info).setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				PublicUtils.goUserHome(mActivity, listVo.getUserid());
			}
		});

	}

	private void UpdateView() {
		// Landscape hides the details and replaces every video-area layout with MATCH_PARENT.
		// Portrait restores mVideoHeight on the existing params, which is why fr_video's params
		// stay LinearLayout params in both branches.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			scrollv_all.setVisibility(View.GONE);
			fr_video.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			animationView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			surfaceView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

			image_cover.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		} else {
			scrollv_all.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams frvp = (LinearLayout.LayoutParams) fr_video
					.getLayoutParams();
			frvp.height = mVideoHeight;

			android.widget.FrameLayout.LayoutParams animationViewprmas = (android.widget.FrameLayout.LayoutParams) animationView
					.getLayoutParams();
			animationViewprmas.height = mVideoHeight;

			android.widget.FrameLayout.LayoutParams suracearmas = (android.widget.FrameLayout.LayoutParams) surfaceView
					.getLayoutParams();
			suracearmas.height = mVideoHeight;

			// The cover gets fresh params sized screenWidth by mVideoHeight, replacing the
			// full-screen ones set in landscape.
			android.widget.FrameLayout.LayoutParams fullarmas = new android.widget.FrameLayout.LayoutParams(
					screenWidth, mVideoHeight);
			image_cover.setLayoutParams(fullarmas);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Posted so that UpdateView runs after the current configuration dispatch finishes; it
		// branches on the requested orientation.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				UpdateView();
			}
		});
	}
}
