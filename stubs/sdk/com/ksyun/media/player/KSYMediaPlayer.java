/*
 * Stand-in for KSYun's player (com.ksyun.media.player.KSYMediaPlayer): there is no decoder or
 * network player here, so nothing is drawn or heard. It reports what the app waits for, in order,
 * posted on the main looper: prepareAsync gives onPrepared, or onError(MEDIA_ERROR_UNKNOWN,
 * MEDIA_ERROR_IO) for a source that cannot be opened (no http, https or rtmp URL and no existing
 * file); the first start gives onInfo(MEDIA_INFO_VIDEO_RENDERING_START); seekTo gives
 * onSeekComplete. A live source (rtmp://, .flv, .m3u8) plays until it is stopped and has no
 * duration; any other source plays as a clip of CLIP_DURATION_MS and then gives onCompletion.
 */
package com.ksyun.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {

    private static final long CLIP_DURATION_MS = 10000;

    public static class Builder {

        public Builder(Context context) {
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnSeekCompleteListener onSeekComplete;
    private OnErrorListener onError;
    private OnInfoListener onInfo;

    private String url;
    private boolean live;
    private boolean prepared;
    private boolean playing;
    private boolean renderingReported;
    /** Milliseconds played up to playStartedAt. */
    private long position;
    private long playStartedAt;


    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = CLIP_DURATION_MS;
            playing = false;
            if (onCompletion != null) {
                onCompletion.onCompletion(KSYMediaPlayer.this);
            }
        }
    };

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    /** Nothing is buffered, so this listener is never called. */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    /** No picture is decoded, so this listener is never called. */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setDataSource(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            throw new IOException("no data source");
        }
        url = path;
        live = isLive(path);
        prepared = false;
        position = 0;
    }

    public void prepareAsync() {
        final boolean canOpen = canOpen(url);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (canOpen) {
                    prepared = true;
                    if (onPrepared != null) {
                        onPrepared.onPrepared(KSYMediaPlayer.this);
                    }
                } else if (onError != null) {
                    onError.onError(KSYMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                }
            }
        });
    }

    /** Plays the given source from its start, without a new prepare. */
    public void reload(String path, boolean flushBuffer) {
        url = path;
        live = isLive(path);
        position = 0;
        playStartedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        playStartedAt = SystemClock.uptimeMillis();
        if (!renderingReported) {
            renderingReported = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfo != null) {
                        onInfo.onInfo(KSYMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
        scheduleCompletion();
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
        handler.removeCallbacks(completion);
    }

    public void stop() {
        pause();
        prepared = false;
        position = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long ms) {
        if (!prepared) {
            return;
        }
        long end = getDuration();
        position = Math.max(0, end > 0 ? Math.min(ms, end) : ms);
        playStartedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null) {
                    onSeekComplete.onSeekComplete(KSYMediaPlayer.this);
                }
            }
        });
    }

    public long getCurrentPosition() {
        long pos = position;
        if (playing) {
            pos += SystemClock.uptimeMillis() - playStartedAt;
        }
        return live ? pos : Math.min(pos, CLIP_DURATION_MS);
    }

    public long getDuration() {
        return prepared && !live ? CLIP_DURATION_MS : 0;
    }

    /** No picture is decoded, so there is no video size. */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    /** No connection is made, so there are no timings to report. */
    public Bundle getMediaMeta() {
        return new Bundle();
    }

    /* Display settings: nothing is drawn, so they are taken and dropped. */

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface s) {
    }

    public void setScreenOnWhilePlaying(boolean on) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public boolean setRotateDegree(int degree) {
        return true;
    }

    /** Back to the state before setDataSource; pending callbacks are dropped. */
    public void softReset() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
        renderingReported = false;
        position = 0;
        url = null;
    }

    public void release() {
        softReset();
        onPrepared = null;
        onCompletion = null;
        onSeekComplete = null;
        onError = null;
        onInfo = null;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing && !live) {
            handler.postDelayed(completion, Math.max(0, CLIP_DURATION_MS - getCurrentPosition()));
        }
    }

    private static boolean isLive(String path) {
        String p = path.toLowerCase();
        return p.startsWith("rtmp://") || p.contains(".flv") || p.contains(".m3u8");
    }

    private static boolean canOpen(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("rtmp")) {
            return !TextUtils.isEmpty(uri.getHost());
        }
        if (scheme.equals("file") || scheme.isEmpty()) {
            return uri.getPath() != null && new File(uri.getPath()).isFile();
        }
        return false;
    }
}
