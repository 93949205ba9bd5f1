/*
 * Draws floating heart sprites and a centred, looping loading spinner on a transparent
 * SurfaceView, using its own render thread. Bitmaps are decoded on a background thread after
 * construction. surfaceCreated records the surface size and, unless auto start is off, starts
 * run(), which calls DrawAnimi about every 35 ms until surfaceDestroyed clears isRunning. Praise
 * clicks go through addAnimation into a pending counter that runSubTractLogic drains, one heart
 * per five ticks, via addItem; the click count itself is batched and reported to AnimationDelegate
 * after a delay. listAnimi is shared between the render thread and callers, so the drawing pass
 * and the list changes in addItem and reset synchronize on the view itself.
 */
package com.torbetra.longtutu.ui.live.wrap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.ArrayList;
import java.util.Random;

public class AnimationSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback, Runnable, LiveConstants {
    String TAG = "AnimationSurfaceView";

    /**
     * Static, so every instance shares one pair of values; surfaceCreated sets them and AnimiItem
     * reads them for its travel distance.
     */
    public static int surfaceW, surfaceH;
    Canvas canvas = null;
    private SurfaceHolder surfaceHolder;
    private boolean isDrawZan = true;

    private boolean isRunning;
    public int screenW, screenH;
    private Paint paintLoad;
    private Random random;

    private final int QUB_BAG_BITMAP_NUMBERS = 4;

    /**
     * Indexed by AnimiItem.mType, which getRandomNumber(0, 4) keeps in 0..3, matching the four
     * heart bitmaps.
     */
    private Bitmap[] mQubBagAddNumber;
    private Bitmap[] mLoadAnimiBitmap;
    private int offset_right = 140;
    private int offset_botton = 140;
    /**
     * Number of ticks each loading frame stays on screen; at about 35 ms per tick, one frame lasts
     * about 175 ms.
     */
    final int MAXFRAME = 5;
    int timesFrame = 0;
    int mLoadAnimiIndes = 0;

    private int mLoadBitmapWidth = 0;// 加载动画的宽
    private int mLoadBitmapHeight = 0;// 加载动画的高

    boolean isloading = false;

    private boolean isAutoStart = true;

    /**
     * The render thread draws and advances these hearts while addItem and reset add or clear them
     * from other threads, all under this view's monitor.
     */
    ArrayList<AnimiItem> listAnimi = new ArrayList<AnimationSurfaceView.AnimiItem>();

    /**
     * Ticks since runSubTractLogic last ran; it goes back to 0 on reaching 5.
     */
    private int CountToAdd = 0;// 爱心动画计数器

    protected TextView live_qub_bag_number;

    /**
     * Running total that initQubView seeds and addAnimation adjusts.
     */
    private int mAllAnimationNumber = 0;

    /**
     * Hearts still waiting to be spawned: each click raises it, and each spawn in runSubTractLogic
     * lowers it.
     */
    private int mAnimatiomNumber1 = 0;// 喜欢加一

    Activity mActivity;

    AnimationDelegate mAnimationDelegate;

    boolean mIsInCommintPraisedNumber = false;// 是否在延迟时间内

    int mCountPraisedNumberInTime = 0;// 延迟时间内单击喜欢的次数

    public AnimationSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public AnimationSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimationSurfaceView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void initZan() {
        // Until initZan runs, the offsets stay at 140 px.
        offset_right = DeviceInfoUtil.dip2px(getContext(), 100);
        offset_botton = DeviceInfoUtil.dip2px(getContext(), 120);
        mQubBagAddNumber = new Bitmap[QUB_BAG_BITMAP_NUMBERS];
        mQubBagAddNumber[0] = BitmapFactory.decodeResource(getResources(),
                R.drawable.live_heart_1);
        mQubBagAddNumber[1] = BitmapFactory.decodeResource(getResources(),
                R.drawable.live_heart_2);
        mQubBagAddNumber[2] = BitmapFactory.decodeResource(getResources(),
                R.drawable.live_heart_3);
        mQubBagAddNumber[3] = BitmapFactory.decodeResource(getResources(),
                R.drawable.live_heart_4);
    }

    /**
     * 开始加载动画
     */
    public void startLoadingAnima() {
        isloading = true;
        timesFrame = 0;

    }

    /**
     * 结束加载动画
     */
    public void stopLoadingAnima() {
        isloading = false;
    }

    /**
     * 初始化加载动画
     */
    public void initLoadinit() {

        mLoadAnimiBitmap = new Bitmap[8];
        for (int i = 0; i < 8; i++) {
            // eight consecutive loading frame drawables
            mLoadAnimiBitmap[i] = BitmapFactory.decodeResource(getResources(),
                    2130838582 + i);
        }

        // The first frame's size stands for all eight when centring; a zero size falls back to 80
        // px so the centring math still has a value.
        mLoadBitmapWidth = mLoadAnimiBitmap[0].getWidth();
        mLoadBitmapHeight = mLoadAnimiBitmap[0].getHeight();

        if (mLoadBitmapWidth == 0) {
            mLoadBitmapWidth = 80;

        }
        if (mLoadBitmapHeight == 0) {
            mLoadBitmapHeight = 80;

        }

    }

    public void init(Context context) {
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
        // The screen size is used whenever the surface reports a zero width or height.
        screenW = DeviceInfoUtil.getScreenWidth(context);
        screenH = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context);
        paintLoad = new Paint();
        paintLoad.setAntiAlias(true);
        paintLoad.setColor(Color.WHITE);
        random = new Random();
        setFocusable(true);
        // Putting the surface on top with a transparent pixel format lets the hearts float over
        // the content beneath it.
        setZOrderMediaOverlay(false);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        // Decoding runs off the caller's thread. Until it finishes, the bitmap arrays are null,
        // and DrawAnimi's null checks skip the spinner and hearts for those ticks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initLoadinit();
                initZan();
            }
        }).start();

    }

    /**
     * The result is nextInt(max) folded by (max - min + 1) and shifted by min. For (60, 80),
     * nextInt gives 0..79, modulo 21 gives 0..20, so the result is 60..80. For (0, 4) the result
     * is 0..3, because nextInt(4) never reaches 4. max must be positive or nextInt throws.
     */
    public int getRandomNumber(int min, int max) {
        return (random.nextInt(max) % (max - min + 1) + min);
    }

    /**
     * Starts the render loop by hand when auto start is off; run() exits at once unless
     * surfaceCreated has already set isRunning.
     */
    public void startPaint() {
        Thread thread = new Thread(this);
        thread.setName("drawAnimationThread");
        thread.start();
    }

    public void setAutoStart(boolean isAutoStart) {
        this.isAutoStart = isAutoStart;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogApp.i(TAG, "surfaceCreated");
        // getWidth can be 0 before layout, so the screen size is used instead.
        surfaceW = getWidth();
        surfaceH = getHeight();
        if (surfaceW == 0) {
            surfaceW = screenW;
        }
        if (surfaceH == 0) {
            surfaceH = screenH;
        }
        // This must be set before the thread starts, because run() loops only while it is true.
        isRunning = true;
        if (isAutoStart) {

            Thread thread = new Thread(this);
            thread.setName("drawAnimationThread");
            thread.start();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Later ticks lock the canvas through whichever holder was last passed here.
        surfaceHolder = holder;

    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogApp.i(TAG, "surfaceDestroyed");
        // Ends run() after its current tick, and makes DrawAnimi skip both the draw pass and the
        // final unlock.
        isRunning = false;
    }

    /**
     * Recycles and nulls both bitmap arrays; DrawAnimi's null checks then skip the spinner and
     * hearts rather than touching them.
     */
    public void release() {

        if (mQubBagAddNumber != null) {
            for (int i = 0; i < mQubBagAddNumber.length; i++) {
                if (mQubBagAddNumber[i] != null && !mQubBagAddNumber[i].isRecycled()) {
                    mQubBagAddNumber[i].recycle();
                }
                mQubBagAddNumber[i] = null;
            }
            mQubBagAddNumber = null;
        }

        if (mLoadAnimiBitmap != null) {
            for (int i = 0; i < mLoadAnimiBitmap.length; i++) {
                if (mLoadAnimiBitmap[i] != null && !mLoadAnimiBitmap[i].isRecycled()) {
                    mLoadAnimiBitmap[i].recycle();
                }
                mLoadAnimiBitmap[i] = null;
            }
            mLoadAnimiBitmap = null;
        }

    }

    /**
     * Draws one frame: check the surface, lock the canvas and clear it to transparent, draw the
     * current spinner frame, draw and then advance each heart, and post the canvas.
     */
    public void DrawAnimi() {
        if (isRunning) {
            try {
                // If the surface is not valid, for example between destroy and recreate, the tick
                // ends without locking.
                if (!surfaceHolder.getSurface().isValid()) {
                    return;
                }
            } catch (Exception e) {
                LogApp.i(TAG, e.getMessage());
                return;
            }
            try {
                Canvas canvasdraw = surfaceHolder.lockCanvas();
                // When lockCanvas returns null, drawing is skipped for this tick.
                canvas = canvasdraw;
                if (canvas == null)
                    return;
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            } catch (Exception e) {
                try {
                    if (isRunning)
                        surfaceHolder.unlockCanvasAndPost(canvas);
                } catch (Exception ee) {
                    LogApp.i(TAG, ee.getMessage());
                    ee.printStackTrace();
                }
            }

            // 画加载动画
            try {

                if (isloading
                        && mLoadAnimiBitmap != null
                        && mLoadAnimiBitmap[mLoadAnimiIndes] != null) {
                    canvas.drawBitmap(mLoadAnimiBitmap[mLoadAnimiIndes],
                            (surfaceW - mLoadBitmapWidth) / 2,
                            (surfaceH - mLoadBitmapHeight) / 2, paintLoad);
                    timesFrame++;
                    // With MAXFRAME at 5, index 0 shows for ticks 1 to 5, index 1 for ticks 6 to
                    // 10, and so on; after index 5 the index wraps to 0, so indices 0..5 cycle.
                    if (timesFrame >= MAXFRAME) {
                        mLoadAnimiIndes++;
                        timesFrame = 0;
                    }
                    if (mLoadAnimiIndes >= 6) {
                        mLoadAnimiIndes = 0;
                    }
                }
            } catch (Exception e) {
                LogApp.i(TAG, e.getMessage());
                e.printStackTrace();
            }

            /********* 画爱心动画 ************/
            synchronized (this) {
            try {
                if (listAnimi.size() > 0) {
                    // The first pass draws each heart whose matrix and bitmap exist and drops
                    // entries missing either; isDrawZan can hide the drawing while the hearts keep
                    // moving.
                    for (int i = 0; i < listAnimi.size(); i++) {
                        if (isRunning) {
                            if ((listAnimi.get(i) != null)
                                    && (listAnimi.get(i).getMatris() != null)
                                    && (mQubBagAddNumber != null)
                                    && (mQubBagAddNumber[listAnimi.get(i)
                                            .getmType()] != null)) {
                                if (isDrawZan()) {
                                    canvas.drawBitmap(
                                            mQubBagAddNumber[listAnimi.get(i)
                                                    .getmType()],
                                            listAnimi.get(i).getMatris(),
                                            listAnimi.get(i).getPaint());
                                }
                            } else {
                                listAnimi.remove(i);
                            }
                        }
                    }
                    // The second pass calls isFinished first, which counts the frame down, so each
                    // heart moves once per tick and is dropped once its count falls below zero.
                    for (int i = 0; i < listAnimi.size(); i++) {
                        if (isRunning) {
                            if ((listAnimi.get(i).isFinished()
                                    || (listAnimi.get(i) == null) || (listAnimi
                                    .get(i).getMatris() == null))) {
                                listAnimi.remove(i);
                            } else {
                                listAnimi.get(i).TransMatris();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogApp.i(TAG, e.getMessage());
                e.printStackTrace();
            }
            }
            try {
                if (isRunning)
                    surfaceHolder.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                LogApp.i(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * The spawn point sits left of and above the bottom-right corner, by offset_right and
     * offset_botton.
     */
    public synchronized void addItem() {
        listAnimi
                .add(new AnimiItem(surfaceW - offset_right, surfaceH
                        - offset_botton));
    }

    @Override
    public void run() {
        while (isRunning) {
            long startime = System.currentTimeMillis();
            DrawAnimi();
            CountToAdd++;
            // 5次循环处理 一次数字减法
            if (CountToAdd >= 5) {
                CountToAdd = 0;
                runSubTractLogic();
            }

            int drawtime = (int) (System.currentTimeMillis() - startime);
            // Aims for a 35 ms tick: a 12 ms draw sleeps 23 ms, while a draw of 25 ms or more
            // still sleeps the 10 ms minimum.
            int sleeptime = Math.max(10, 35 - drawtime);
            try {

                Thread.sleep(sleeptime);
            } catch (InterruptedException e) {
                new Thread(this).start();
                e.printStackTrace();
            }
        }
    }

    public void initQubView(final Activity mAct, final VideoVo bag,
            View rootView, int STATE_VIDEO, AnimationDelegate animationDelegate) {

        this.mActivity = mAct;
        this.mAnimationDelegate = animationDelegate;

        // Seeds the running total from opt1 and reopens the commit window for a new video.
        mAllAnimationNumber = StringUtil.string2int(bag.getOpt1());
        mIsInCommintPraisedNumber = false;

    }

    /**
     * 单击喜欢按钮
     */
    public void PraisedLogic(final VideoVo qubBagRet) {
        // Clicks are ignored while the render loop is stopped.
        if (isRunning) {
            addAnimation(1);
            mCountPraisedNumberInTime++;
            // 延迟时间提交数字
            if (!mIsInCommintPraisedNumber) {
                mIsInCommintPraisedNumber = true;
                double delaytime = 1;
                try {
                    // The delay is in seconds: "1.5" gives 1500 ms, and a missing or unparsable
                    // value keeps the 1 s default.
                    delaytime = Double.parseDouble(qubBagRet.getDelaytime());
                } catch (Exception e) {
                }
                int time = (int) (1000 * delaytime);
                // A Handler built with no arguments binds to the calling thread's Looper, so this
                // must be called on a thread that has one, and the callback runs on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Reports every click gathered in the window, then clears the count and
                        // the flag so the next click opens a new window.
                        if (mAnimationDelegate != null) {
                            mAnimationDelegate
                                    .AniCommitPraised(mCountPraisedNumberInTime);
                        }

                        mCountPraisedNumberInTime = 0;// 延迟时间内计数赋值
                        mIsInCommintPraisedNumber = false;
                    }
                }, time);
            }

        }
    }

    /**
     * 延迟时间动画计数器
     * 
     * @param type
     *            -1 表示是減 1表示加
     */
    public synchronized void addAnimation(int type) {
        // A type of -1 lowers both the pending hearts and the running total by one.
        mAnimatiomNumber1 += type;
        mAllAnimationNumber += type;
    }

    /**
     * 减数字逻辑
     */
    private synchronized void runSubTractLogic() {

        // Spawns one heart per call, and only while clicks are still pending.
        if (mAnimatiomNumber1 > 0) {
            mAnimatiomNumber1--;
            addItem();
        }
    }

    /**
     * 绘图动画类
     */
    class AnimiItem {
        int mType = 0;
        private int mMAXFrames = 80;
        float mOriginX;
        float mOriginY;
        float mTargetX;
        float mTargetY;
        Matrix mMatrix;
        int mFrameCount;
        private Paint paint;
        float mTransX;
        float mTransY;
        int duration;

        public AnimiItem(float sx, float sy) {
            mType = getRandomNumber(0, 4);
            int offset_originX = getRandomNumber(0, 20);
            int offset_targetX = getRandomNumber(0, 60);
            // Direction values 0 and 1 mirror both offsets to the left, and value 2 keeps them to
            // the right. The origin jitter is 0..19 px and the target drift is 0..59 px.
            int direction = getRandomNumber(0, 3);
            if (direction <= 1) {
                offset_originX = -offset_originX;
                offset_targetX = -offset_targetX;

            }
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            mOriginX = offset_originX + sx;
            mOriginY = sy;
            mTargetX = offset_targetX + sx;
            if (surfaceW <= 0) {
                surfaceW = screenW;
            }
            if (surfaceH <= 0) {
                surfaceH = screenH;
            }

            int disy;
            int movey;
            // For a 1600 px surface, disy is 800 and movey is 400..800. If disy is 0, nextInt(0)
            // throws, and the catch retries with a fifth of the screen height.
            try {
                disy = surfaceH / 2;
                movey = getRandomNumber(disy / 2, disy);
            } catch (Exception e) {
                disy = screenH / 5;
                movey = getRandomNumber(disy / 2, disy);
            }
            mTargetY = mOriginY - movey;
            mMatrix = new Matrix();
            mMatrix.setTranslate(mOriginX, mOriginY);
            mFrameCount = getRandomNumber(60, 80);
            mMAXFrames = mFrameCount;
            // Example: an origin x of 10, a target x of 30 and 60 frames give 0.33 px to the right
            // per tick; a movey of 600 over 60 frames gives 10 px up per tick.
            mTransX = (mTargetX - mOriginX) / mFrameCount;
            mTransY = (mTargetY - mOriginY) / mFrameCount;
        }

        public int getmType() {
            return mType;
        }

        public Matrix getMatris() {
            return mMatrix;
        }

        public void setMatris(Matrix matris) {
            this.mMatrix = matris;
        }

        public void TransMatris() {
            mMatrix.postTranslate(mTransX, mTransY);
            // Alpha is the count times 12.75: 255 at 20, about 127 at 10, and 0 at 0.
            if (mFrameCount <= 20) {
                paint.setAlpha((int) ((mFrameCount * 255) * 0.05f));
            }

        }

        public void releseItem() {
            if (mMatrix != null) {
                mMatrix = null;
            }

        }

        /**
         * Each call also lowers the count, so it must be called exactly once per tick; a count of
         * 60 returns true on the 61st call.
         */
        public boolean isFinished() {
            mFrameCount--;
            if (mFrameCount < 0) {
                return true;
            }
            return false;
        }

        public Paint getPaint() {
            return paint;
        }

    }

    public interface AnimationDelegate {
        public void AniCommitPraised(int count);
    }

    public boolean isDrawZan() {
        return isDrawZan;
    }

    public void setDrawZan(boolean isDrawZan) {
        this.isDrawZan = isDrawZan;
    }

    /**
     * Runs under the monitor so the render pass never sees a half-cleared list; hearts still
     * pending are dropped as well.
     */
    public synchronized void reset() {
        isDrawZan = false;
        mAnimatiomNumber1 = 0;
        listAnimi.clear();
        isDrawZan = true;
    }
}
