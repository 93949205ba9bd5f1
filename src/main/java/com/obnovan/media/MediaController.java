/*
 * Inflates the controller layout, wires its play/pause button, zoom button, seek bar and time
 * labels, and keeps them in sync with a MediaPlayerControl. setMediaPlayer must be called first;
 * until then every update returns early or shows zero. While the view is shown and the player is
 * playing, a Handler posts SHOW_PROGRESS messages about once per second, and each one refreshes
 * the bar and labels. The seek bar uses a 0..1000 scale of the duration; dragging suspends the
 * ticks and seeks when released. The zoom button toggles a flag and reports it through
 * ZoomCallBack.
 */
package com.obnovan.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

/**
 * A view containing controls for a media player: a "Play/Pause" button, a
 * zoom button, time labels and a progress slider. It keeps the controls in
 * sync with the state of the player.
 * <p>
 * The MediaController is a FrameLayout; it can be instantiated
 * programmatically or put in a layout xml.
 */
public class MediaController extends FrameLayout {
	String TAG = "MediaController";
	/**
	 * Null until setMediaPlayer and again after relese; each method that uses it checks for null
	 * first.
	 */
	private MediaPlayerControl mPlayer;
	private ImageButton mPlayButton;
	private SeekBar mProgress;
	private TextView mEndTime, mCurrentTime;

	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch; it makes setProgress return 0 and
	 * stops the tick chain from rescheduling.
	 */
	private boolean mDragging;
	private static final int SHOW_PROGRESS = 2;
	StringBuilder mFormatBuilder;
	Formatter mFormatter;
	private ImageView btn_zoom;
	private Context mContext;
	ZoomCallBack mZoomCallBack;

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initControllerView();
	}

	public MediaController(Context context, boolean useFastForward) {
		super(context);
		mContext = context;
		initControllerView();
	}

	public MediaController(Context context) {
		this(context, true);
	}

	/**
	 * Set the MediaPlayer to control.
	 *
	 * @param player
	 *            The MediaPlayer to control.
	 */
	public void setMediaPlayer(MediaPlayerControl player) {
		// Refreshes the play/pause icon at once to match the new player's state.
		mPlayer = player;
		updatePausePlay();
	}

	public void ShowZoom(ZoomCallBack mZoomCallBack) {
		// The callback may be null; clicks then only toggle the icon and the flag.
		this.mZoomCallBack = mZoomCallBack;
		if (btn_zoom != null) {
			btn_zoom.setVisibility(View.VISIBLE);
		}
	}

	public void HideZoom() {
		if (btn_zoom != null) {
			btn_zoom.setVisibility(View.GONE);
		}
	}

	private void initControllerView() {
		LayoutInflater.from(mContext).inflate(R.layout.media_controller, this,
				true);
		mPlayButton = (ImageButton) findViewById(R.id.pause);
		mPlayButton.requestFocus();
		mPlayButton.setOnClickListener(mPauseListener);
		btn_zoom = (ImageView) findViewById(R.id.btn_zoom);
		btn_zoom.setImageResource(R.drawable.ic_zoon_out);
		// The zoom button starts hidden and appears only after ShowZoom.
		HideZoom();
		btn_zoom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button stays disabled for 1000 ms, until the posted runnable re-enables it,
				// so rapid taps cannot toggle it again within that second.
				btn_zoom.setEnabled(false);
				// When isZoom becomes true, the button shows ic_zoon_in and Zoom(true) is called;
				// the next click reverses both.
				isZoom = !isZoom;
				if (isZoom) {
					btn_zoom.setImageResource(R.drawable.ic_zoon_in);
				} else {
					btn_zoom.setImageResource(R.drawable.ic_zoon_out);
				}
				if (mZoomCallBack != null) {
					mZoomCallBack.Zoom(isZoom);
				}
				// re-enable the button after a short delay
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (btn_zoom != null) {
							btn_zoom.setEnabled(true);
						}
					}
				}, 1000);
			}
		});

		mProgress = (SeekBar) findViewById(R.id.mediacontroller_progress);
		if (mProgress != null) {
			mProgress.setOnSeekBarChangeListener(mSeekListener);
			// Progress is in thousandths of the duration: 30000 ms of 120000 ms gives 250.
			mProgress.setMax(1000);
		}

		mEndTime = (TextView) findViewById(R.id.time);
		mCurrentTime = (TextView) findViewById(R.id.time_current);
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		// The controller starts hidden; show() makes it visible.
		setVisibility(View.GONE);
	}

	/**
	 * Disable the pause button if the stream cannot be paused.
	 */
	private void disableUnsupportedButtons() {
		if (mPlayButton != null) {
			// This only ever disables the button, so it runs after anything that re-enables it.
			if (mPlayer != null && !mPlayer.canPause()) {
				mPlayButton.setEnabled(false);
			}
		}
	}

	/**
	 * Show the controller on screen.
	 */
	public void show() {
		Log.i(TAG, TAG + "mShowing:" + mShowing);
		// Only the first call after hiding does the setup; the icon and the tick restart below run
		// on every call.
		if (!mShowing) {
			setProgress();

			if (mPlayButton != null) {
				mPlayButton.requestFocus();
			}
			disableUnsupportedButtons();
			setVisibility(View.VISIBLE);
			Log.i(TAG, TAG + "visibility");
			mShowing = true;
		}
		Log.i(TAG, TAG + "mShowing:" + mShowing);
		updatePausePlay();
		// cause the progress bar to be updated even if mShowing
		// was already true. This happens, for example, if we're
		// paused with the progress bar showing the user hits play.
		mHandler.removeMessages(SHOW_PROGRESS);
		// Removing pending ticks before sending one keeps at most one SHOW_PROGRESS chain running.
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
	}

	public boolean isShowing() {
		return mShowing;
	}

	boolean hideCompletion = false;

	/**
	 * Remove the controller from the screen.
	 */
	public void hide(boolean completion) {
		// Stored even when already hidden; doPauseResume reads it to decide whether starting
		// playback shows the controller again.
		hideCompletion = completion;
		Log.i(TAG, TAG + "mShowing:" + mShowing);
		if (mShowing) {
			try {
				mHandler.removeMessages(SHOW_PROGRESS);

			} catch (IllegalArgumentException ex) {
				Log.w("MediaController", "already removed");
			}
			setVisibility(View.GONE);
			Log.i(TAG, TAG + "hide:");
			mShowing = false;
		}
		Log.i(TAG, TAG + "mShowing:" + mShowing);
	}

	/**
	 * Minutes are not wrapped into hours: 3725000 ms gives 3725 s, which is "62:05". The shared
	 * builder is cleared before each format.
	 */
	private String stringForTime(long timeMs) {
		long totalSeconds = timeMs / 1000;

		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60);

		mFormatBuilder.setLength(0);
		return mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * Takes seconds, not milliseconds: sec 30 with a 120000 ms duration sets the bar to
	 * 30000*1000/120000 = 250. With no player or a zero duration the bar goes to 0. The end-time
	 * label is not touched.
	 */
	public void setProgress(int sec) {
		long position = sec * 1000L;
		if (mProgress != null) {
			long duration = mPlayer != null ? mPlayer.getDuration() : 0;
			mProgress.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
		}
		if (mCurrentTime != null) {
			mCurrentTime.setText(stringForTime(position));
		}
	}

	/**
	 * Returns the position in ms, or 0 with no player or during a drag; the handler uses this
	 * value to time the next tick.
	 */
	private long setProgress() {
		long position = 0;
		if (mPlayer == null || mDragging) {
			return position;
		}
		position = mPlayer.getCurrentPosition();
		long duration = mPlayer.getDuration();
		if (mProgress != null) {
			// With a zero duration the bar keeps its old value, but the end label still shows
			// "00:00".
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
			}
		}

		if (mEndTime != null)
			mEndTime.setText(stringForTime(duration));
		if (mCurrentTime != null) {
			mCurrentTime.setText(stringForTime(position));
		}
		return position;
	}

	boolean isZoom = false;
	private boolean mShowing;
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		// Seeded from the bar when a drag starts, so a touch with no movement seeks to the current
		// bar value.
		int progress;
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			progress = bar.getProgress();
			mDragging = true;
			mHandler.removeMessages(SHOW_PROGRESS);
			System.out.println("onStartTrackingTouch_remove");
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (!fromuser || (mPlayer == null)) {
				return;
			}
			long duration = mPlayer.getDuration();
			this.progress = progress;
			// For example, a duration of 120000 and progress 250 show 30000 ms, "00:30", while the
			// drag goes on.
			long newposition = (duration * progress) / 1000L;
			if (mCurrentTime != null)
				mCurrentTime.setText(stringForTime((int) newposition));
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			// Cleared first, or setProgress would return early. setProgress then reads the
			// position from before seekTo; the tick sent at the end refreshes it.
			mDragging = false;
			setProgress();
			updatePausePlay();
			if (mPlayer != null) {
				long duration = mPlayer.getDuration();
				long newposition = (duration * progress) / 1000L;
				mPlayer.seekTo((int) newposition);
			}
			// Restarts the ticks that were removed when the drag began.
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
		}
	};

	@Override
	public void setEnabled(boolean enabled) {
		if (mPlayButton != null) {
			mPlayButton.setEnabled(enabled);
		}

		if (mProgress != null) {
			mProgress.setEnabled(enabled);
		}
		// Runs after the children are enabled so a player that cannot pause keeps its button
		// disabled.
		disableUnsupportedButtons();
		super.setEnabled(enabled);
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(MediaController.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(MediaController.class.getName());
	}

	public void updatePausePlay() {
		if (mPlayer != null && mPlayButton != null) {
			if (mPlayer.isPlaying())
				mPlayButton.setImageResource(R.drawable.ic_media_pause);
			else
				mPlayButton.setImageResource(R.drawable.ic_media_play);
		}
	}

	private void doPauseResume() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			} else {
				mPlayer.start();
				// Starting playback re-shows the controller unless the last hide call passed
				// completion as true.
				if (!hideCompletion) {
					show();
				}
			}
			updatePausePlay();
		}
	}

	// While the user drags the seekbar's thumb, onStartTrackingTouch is called
	// followed by a number of onProgressChanged notifications, concluded by
	// onStopTrackingTouch. The field "mDragging" is true for the duration of
	// the dragging session so that the periodic progress updates are
	// suspended meanwhile.

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
			case SHOW_PROGRESS:
				pos = setProgress();
				// The chain ends when dragging, hidden, detached or paused; only show() or the end
				// of a drag starts it again.
				if (!mDragging && mShowing && mPlayer != null
						&& mPlayer.isPlaying()) {
					msg = obtainMessage(SHOW_PROGRESS);
					// Aligns the next tick to the next whole second of playback: at 12350 ms the
					// delay is 1000 - 350 = 650 ms.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			}
		}
	};
	private OnClickListener mPauseListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doPauseResume();
		}
	};

	/**
	 * An interface which a client of this controller can use to control the
	 * media player.
	 */
	public interface MediaPlayerControl {
		void start();

		void pause();

		long getDuration();

		long getCurrentPosition();

		void seekTo(long pos);

		boolean isPlaying();

		boolean canPause();
	}

	public interface ZoomCallBack {

		/**
		 * true 表示放大
		 */
		void Zoom(boolean zoom);
	}

	/**
	 * Drops the player and view references, so later updates see null and do nothing.
	 * setMediaPlayer can attach a player again, but the view fields stay null because only
	 * initControllerView sets them.
	 */
	public void relese() {
		if (mPlayer != null) {
			mPlayer = null;
		}
		if (mProgress != null) {
			mProgress = null;
		}
		if (mEndTime != null) {
			mEndTime = null;
		}
		if (mCurrentTime != null) {
			mCurrentTime = null;
		}
		if (mPlayButton != null) {
			mPlayButton.destroyDrawingCache();
			mPlayButton = null;
		}
	}

}
