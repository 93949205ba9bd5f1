/*
 * Queues incoming gift messages and plays them as on-screen effects: small gifts appear as rows in
 * two lanes stacked above the bottom of a container, and full-screen gifts play one at a time in a
 * large overlay. addItem puts each message in a queue and, when that queue's chain is idle, sends
 * a message to the Handler, which dispatches to runTopView, runBottonView or runFullview. Each of
 * these takes the head of its queue, and the end callback of the item's last animation sends the
 * same message again. A chain therefore keeps draining until its queue is empty, then clears its
 * running flag. Queues, flags and views are only touched from the Handler's thread and animation
 * callbacks, and reset drops pending work and empties every queue.
 */
package com.torbetra.longtutu.ui.live.wrap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.utils.AnimationAbsListener;
import com.obnovan.base.utils.AnimiUtils;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.vo.msg_vo.MsgVo;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

import java.util.ArrayList;

/**
 * 视频礼物动画
 */
public class LiveEffectWrap implements LiveConstants {
    /**
     * Created with no Looper argument, so it binds to the thread that runs the constructor. Every
     * lane step and full-gift step goes through it, as do the delayed 200 ms and 500 ms steps of
     * addView.
     */
    Handler mHandler;
    RelativeLayout live_effect_small;
    View live_layout_big_git;
    /**
     * Small gifts waiting for a lane. The head of each list is removed only when its lane is free
     * to show it.
     */
    ArrayList<MsgVo> listTopGift;
    ArrayList<MsgVo> listBottonGift;
    /**
     * Full-screen gifts waiting to be shown one at a time in live_layout_big_git.
     */
    ArrayList<MsgVo> listFullGift;
    boolean isRunning = true;
    private final int TYPE_ANIMI_TOP = 0;
    private final int TYPE_ANIMI_BOTTON = 1;
    private final int TYPE_ANIMI_FULL = 2;
    /**
     * Each flag is true from the moment a chain's start message is sent until that chain finds its
     * queue empty. While a flag is true, addItem only queues, and the finishing animation pulls
     * the next item itself.
     */
    boolean isTopAnimiRunning = false;
    boolean isBottonAnimiRunning = false;
    boolean isfullAnimirunning = false;
    /**
     * These starting values are replaced in the constructor by values derived from dp sizes.
     */
    int mMarginBotton1 = 314;
    int mMarginBotton2 = 468;
    int mViewHeight = 100;
    Activity mActivity;
    LayoutInflater inflater;
    /**
     * The item each lane is showing now. addItem compares new gifts against them to merge counts,
     * and they are set to null once their lane goes idle.
     */
    MsgVo mTopMsgVo, mBottonMsgVo;
    ReplyWrap mReplyWrap;
    LoadUserInfo.LoadUserCallBack mLoadUserCallBack;
    protected int screenWidth;
    protected int screenHeight;

    public LiveEffectWrap(Activity ctx, View rootview, VideoVo videovo, int VideoState, ReplyWrap mReplyWrap
            , LoadUserInfo.LoadUserCallBack mLoadUserCallBack) {
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages that arrive while isRunning is false are dropped, not deferred.
                if (isRunning) {
                    LogApp.e("handleMessage", "VideoEffectWrap" + msg.what);
                    switch (msg.what) {
                        case TYPE_ANIMI_TOP:
                            runTopView();
                            break;
                        case TYPE_ANIMI_BOTTON:
                            runBottonView();
                            break;
                        case TYPE_ANIMI_FULL:
                            runFullview();
                            break;
                    }
                }

            }

            ;
        };
        mActivity = ctx;
        inflater = LayoutInflater.from(ctx);
        this.mLoadUserCallBack = mLoadUserCallBack;
        this.mReplyWrap = mReplyWrap;
        screenWidth = DeviceInfoUtil.getScreenWidth(mActivity);
        screenHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mActivity);
        // Row height is 60 dp, so at a density of 3 it is 180 px.
        mViewHeight = DeviceInfoUtil.dip2px(mActivity, 60);
        live_effect_small = (RelativeLayout) rootview.findViewById(R.id.live_effect_small);
        live_layout_big_git = rootview.findViewById(R.id.live_layout_big_git);
        live_layout_big_git.setVisibility(View.GONE);
        mMarginBotton2 = DeviceInfoUtil.dip2px(mActivity, 27);
        // The top lane sits exactly one row height above the bottom lane. At a density of 3,
        // mMarginBotton2 is 81 px and mMarginBotton1 is 180 + 81 = 261 px.
        mMarginBotton1 = mViewHeight + mMarginBotton2;
        listTopGift = new ArrayList<>();
        listBottonGift = new ArrayList<>();
        listFullGift = new ArrayList<>();
        isRunning = true;
    }

    /**
     * Routes one message. A null vo is ignored. Gift type "2" goes to the full-screen queue. A
     * small gift merges into a lane's running item when the user and gift value match; otherwise
     * it goes to the lane with the shorter queue.
     */
    public void addItem(MsgVo vo) {
        if (isRunning) {
            if (vo != null) {
                if ("2".equals(vo.getGifttype())) {//全屏
                    listFullGift.add(vo);
                    // The flag is set before the message is sent. A second full gift that arrives
                    // before the message is handled therefore only queues and does not start a
                    // second chain.
                    if (!isfullAnimirunning) {
                        isfullAnimirunning = true;
                        mHandler.sendEmptyMessage(TYPE_ANIMI_FULL);
                    }
                } else {
                    // Merge example: the top lane is showing gift "3" from some user with nums
                    // "2", and the same user sends it again with nums "5". nums becomes "7", and
                    // because addView rereads nums on every pulse, the row keeps counting instead
                    // of a new row appearing.
                    if (mTopMsgVo != null && mTopMsgVo.getUserid().equals(vo.getUserid()) && TextUtils.equals(mTopMsgVo.getGift(), vo.getGift()) && isTopAnimiRunning) {
                        int srcNumber = StringUtil.string2int(mTopMsgVo.getNums());
                        int addNumber = StringUtil.string2int(vo.getNums());
                        mTopMsgVo.setNums(String.valueOf(srcNumber + addNumber));
                    } else if (mBottonMsgVo != null && mBottonMsgVo.getUserid().equals(vo.getUserid()) && TextUtils.equals(mBottonMsgVo.getGift(), vo.getGift()) && isBottonAnimiRunning) {
                        int srcNumber = StringUtil.string2int(mBottonMsgVo.getNums());
                        int addNumber = StringUtil.string2int(vo.getNums());
                        mBottonMsgVo.setNums(String.valueOf(srcNumber + addNumber));
                    } else {
                        // Queue sizes leave out the items already on screen. Ties go to the top
                        // lane, so with both queues empty a gift goes to the top, and with one
                        // waiting on top and none on the bottom it goes to the bottom.
                        if (listTopGift.size() <= listBottonGift.size()) {//放哪里去呢
                            listTopGift.add(vo);
                            if (!isTopAnimiRunning) {
                                isTopAnimiRunning = true;
                                mHandler.sendEmptyMessage(TYPE_ANIMI_TOP);
                            }
                        } else {
                            listBottonGift.add(vo);
                            if (!isBottonAnimiRunning) {
                                isBottonAnimiRunning = true;
                                mHandler.sendEmptyMessage(TYPE_ANIMI_BOTTON);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one row for a small gift and lays it in the top or bottom lane. The row counts up
     * from index to index + nums - 1, then slides out. For example, index "1" and nums "3" give
     * an end value of 4, so the pulses show 1, 2 and 3.
     */
    private void addView(final MsgVo mMsgvo, final boolean istop) {
        // The row starts INVISIBLE and the slide-in listener shows it when the slide begins, so it
        // never sits in its final place before animating.
        final View view = inflater.inflate(R.layout.ef_item_effect, null);
        view.setVisibility(View.INVISIBLE);
        // The index field is advanced on every pulse, so this keeps the first value for the end
        // test below.
        final int mStartIndex = StringUtil.string2int(mMsgvo.getIndex());
        SimpleImageView user_photo = (SimpleImageView) view.findViewById(R.id.user_photo);
        user_photo.setImageURI(mMsgvo.getPhoto());
        user_photo.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                // Tapping the sender's photo passes that sender's user id to the callback, if one
                // was given.
                if (mLoadUserCallBack != null)
                    mLoadUserCallBack.LoadUserInfo(mMsgvo.getUserid());
            }
        });
        final SimpleImageView gift_icon = (SimpleImageView) view.findViewById(R.id.gift_icon);
        gift_icon.setImageURI(mMsgvo.getUrl());
        ImageView user_v = (ImageView) view.findViewById(R.id.user_v);
        PublicUtils.setLevelLable(user_v, mMsgvo.getLevel());
        TextView user_name = (TextView) view.findViewById(R.id.user_name);
        PublicUtils.setNickName(user_name, mMsgvo.getNickname());
        TextView gift_des = (TextView) view.findViewById(R.id.gift_des);
        gift_des.setText("送了一个" + mMsgvo.getName());
        final TextView gift_number = (TextView) view.findViewById(R.id.gift_number);
        gift_number.setText(mMsgvo.getNums());
        final View gift_scale = view.findViewById(R.id.gift_scale);
        // Stays hidden until the first count pulse starts.
        gift_scale.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mViewHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int marginbotton = mMarginBotton2;
        if (istop) {
            marginbotton = mMarginBotton1;
        } else {
            marginbotton = mMarginBotton2;
        }
        // Both lanes align to the parent's bottom and differ only in this margin, which stacks the
        // top row directly over the bottom row.
        params.bottomMargin = marginbotton;
        live_effect_small.addView(view, params);
        // Order of steps: the row slides in; when that ends the count pulses begin; after the last
        // pulse the row waits 500 ms and leaves through playTopOut, which starts the lane's next
        // item.
        playLeftIn(view, new AnimationAbsListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                final AnimationAbsListener mAnimatorListenerAdapter = new AnimationAbsListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        gift_scale.clearAnimation();
                        // The index that the pulse just finished showing.
                        int value = StringUtil.string2int(mMsgvo.getIndex());
                        // A reply entry is added at the end of every pulse, so a count of three
                        // adds three entries built from the same message object.
                        if (mReplyWrap != null) {
                            mMsgvo.setContent("<font color=#00e4ff>" + "送了一个" + mMsgvo.getName() + "</font>" + "<img src='" + mMsgvo.getUrl() + "'/>");
                            mReplyWrap.addData(mMsgvo);
                        }
                        // After the last pulse the row waits 500 ms, then leaves. Until then this
                        // same listener replays the pulse with index raised by one. The end value
                        // is read from nums on every pulse, so later changes to nums lengthen the
                        // count.
                        if (value + 1 >= mStartIndex + StringUtil.string2int(mMsgvo.getNums())) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playTopOut(view, istop);
                                }
                            }, 500);
                        } else {
                            mMsgvo.setIndex(String.valueOf(value + 1));
                            // Passing this listener again chains the next pulse from the end
                            // callback of the previous one, so no loop or nested calls are needed.
                            playScaleNumber(gift_scale, this);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        gift_number.setText(mMsgvo.getIndex());
                        gift_scale.setVisibility(View.VISIBLE);
                    }
                };
                playScaleNumber(gift_scale, mAnimatorListenerAdapter);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        // The gift icon slides in separately, 200 ms after the row starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playLeftIn(gift_icon, new AnimationAbsListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        gift_icon.clearAnimation();
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        gift_icon.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 200);
    }

    /**
     * Moves the row up by one row height while fading it out over 300 ms, then advances the lane
     * and removes the row.
     */
    private void playTopOut(final View view, final boolean istop) {
        Animation hide = new TranslateAnimation(0, 0, 0, -mViewHeight);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        hide.setDuration(300);
        alpha.setDuration(300);
        // false lets each child animation keep its own interpolator instead of sharing one from
        // the set.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(hide);
        set.addAnimation(alpha);
        set.setAnimationListener(new AnimationAbsListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // While items remain, the running flag stays true so addItem keeps queueing rather
                // than starting a parallel chain. mTopMsgVo still points at the finished item
                // until runTopView replaces it.
                if (istop) {
                    if (listTopGift != null && listTopGift.size() > 0) {
                        mHandler.sendEmptyMessage(TYPE_ANIMI_TOP);
                    } else {
                        mTopMsgVo = null;
                        isTopAnimiRunning = false;
                    }
                } else {
                    if (listBottonGift != null && listBottonGift.size() > 0) {
                        mHandler.sendEmptyMessage(TYPE_ANIMI_BOTTON);
                    } else {
                        mBottonMsgVo = null;
                        isBottonAnimiRunning = false;
                    }
                }
                // Removal is posted rather than done inside onAnimationEnd, so the row leaves its
                // parent after the pass that ended its animation.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (live_effect_small != null)
                            live_effect_small.removeView(view);
                    }
                });
            }
        });
        view.startAnimation(set);
    }

    /**
     * One pulse of the count badge, built by AnimiUtils.getScale with 150 and 1.0f to 1.5f. The
     * passed listener decides whether another pulse follows.
     */
    private void playScaleNumber(final View view, AnimationAbsListener mAnimatorListenerAdapter) {
        final Animation animatorSet = AnimiUtils.getScale(150, 1.0f, 1.5f, false);
        animatorSet.setAnimationListener(mAnimatorListenerAdapter);
        view.startAnimation(animatorSet);
    }

    /**
     * Slide-in loaded from R.anim.gift_alpha_left_in, used for both the row and the gift icon.
     */
    private void playLeftIn(final View view, AnimationAbsListener mAnimationAbsListener) {
        final Animation leftIn = AnimationUtils.loadAnimation(mActivity, R.anim.gift_alpha_left_in);
        leftIn.setAnimationListener(mAnimationAbsListener);
        view.startAnimation(leftIn);
    }

    /**
     * Takes the head of the top queue as the current top item and shows it. An empty queue ends
     * the chain by clearing the item and the flag.
     */
    private void runTopView() {
        if (listTopGift != null && listTopGift.size() > 0) {
            mTopMsgVo = listTopGift.get(0);
            listTopGift.remove(0);
            addView(mTopMsgVo, true);
        } else {
            mTopMsgVo = null;
            isTopAnimiRunning = false;
        }
    }

    private void runBottonView() {
        if (listBottonGift != null && listBottonGift.size() > 0) {
            mBottonMsgVo = listBottonGift.get(0);
            listBottonGift.remove(0);
            addView(mBottonMsgVo, false);
        } else {
            mBottonMsgVo = null;
            isBottonAnimiRunning = false;
        }
    }

    /**
     * Shows the overlay, runs the AnimatorSet that AnimiUtils.getTrans builds from screen-size
     * values, then fades it. At 1080 x 1920 the values are 864, -216, 240 and 720. Division comes
     * before multiplication, so a width of 1082 still gives 216 * 4 = 864.
     */
    public void playGift4(final View view, int time, final boolean isNextAni) {
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = AnimiUtils.getTrans(view, time, screenWidth / 5 * 4, -screenWidth / 5,
                screenHeight / 8, screenHeight / 8 * 3);
        set.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playHideAlpha(view, 1000, isNextAni);
            }
        });
        set.start();
    }

    /**
     * Same flow as playGift4, with different height values. At 1920 px high they are 240 * 5 =
     * 1200 and 240.
     */
    public void playGift8(final View view, int delaytime, final boolean isNextAni) {
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = AnimiUtils.getTrans(view, delaytime, screenWidth / 5 * 4, -screenWidth / 5,
                screenHeight / 8 * 5, screenHeight / 8);
        set.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playHideAlpha(view, 1000, isNextAni);

            }
        });
        set.start();
    }

    /**
     * Fades the view over 1000 ms, then hides both the view and the overlay. When isNextAnit is
     * true, it continues the full-gift chain or marks it idle.
     */
    private void playHideAlpha(final View view, int time, final boolean isNextAnit) {
        Animation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(1000);
        // With fill-after off, the view returns to full alpha after the fade. The GONE set at the
        // end is what keeps it hidden until runFullview shows the overlay again.
        alpha.setFillAfter(false);
        alpha.setAnimationListener(new AnimationAbsListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                live_layout_big_git.setVisibility(View.GONE);
                view.destroyDrawingCache();
                view.clearAnimation();
                // Every caller shown here passes true, so each full gift ends by starting the next
                // one.
                if (isNextAnit) {
                    if (listFullGift != null && listFullGift.size() > 0) {
                        mHandler.sendEmptyMessage(TYPE_ANIMI_FULL);
                    } else {
                        isfullAnimirunning = false;
                    }
                }
            }
        });
        view.startAnimation(alpha);
    }

    /**
     * This adds a single reply entry when the gift starts. The number shown is the price, not
     * nums. Gift values "4" and "8" fly across; any other gift only fades out.
     */
    private void runFullview() {
        // An empty queue ends the full-gift chain.
        if (listFullGift != null && listFullGift.size() > 0) {
            final MsgVo mMsgvo = listFullGift.get(0);
            if (mReplyWrap != null) {
                mMsgvo.setContent("<font color=#00e4ff>" + "送了一个" + mMsgvo.getName() + "</font>" + "<img src='" + mMsgvo.getUrl() + "'/>");
                mReplyWrap.addData(mMsgvo);
            }
            listFullGift.remove(0);
            // The overlay must be made visible again because the previous fade left it GONE.
            live_layout_big_git.setVisibility(View.VISIBLE);
            SimpleImageView gift_big_bg = (SimpleImageView) live_layout_big_git.findViewById(R.id.gift_big_bg);
            SimpleImageView user_photo = (SimpleImageView) live_layout_big_git.findViewById(R.id.user_photo);
            user_photo.setImageURI(mMsgvo.getPhoto());
            ImageView user_v = (ImageView) live_layout_big_git.findViewById(R.id.user_v);
            PublicUtils.setLevelLable(user_v, mMsgvo.getLevel());
            TextView user_name = (TextView) live_layout_big_git.findViewById(R.id.user_name);
            PublicUtils.setNickName(user_name, mMsgvo.getNickname());
            TextView gift_des = (TextView) live_layout_big_git.findViewById(R.id.gift_des);
            gift_des.setText("送了一个" + mMsgvo.getName());
            TextView gift_number = (TextView) live_layout_big_git.findViewById(R.id.gift_number);
            gift_number.setText(mMsgvo.getPrice());
            // The gift value picks the background image and the motion. Both known values draw
            // their image with FIT_CENTER before moving for 4000.
            switch (mMsgvo.getGift()) {
                case "4":
                    gift_big_bg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    gift_big_bg.setImageURI(R.drawable.gift_plane);
                    playGift4(live_layout_big_git, 4000, true);
                    break;
                case "8":
                    gift_big_bg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    gift_big_bg.setImageURI(R.drawable.gift_fairy);
                    playGift8(live_layout_big_git, 4000, true);
                    break;
                default:
                    playHideAlpha(live_layout_big_git, 1000, true);
            }
        } else {
            isfullAnimirunning = false;
        }
    }

    /**
     * Stops and clears everything so new gifts can start at once. removeCallbacksAndMessages(null)
     * drops queued lane and full-gift messages as well as the delayed runnables posted by addView
     * and playTopOut. Animations already running on views are not cancelled here, and their end
     * callbacks find empty queues.
     */
    public void reset() {
        isRunning = false;
        mHandler.removeCallbacksAndMessages(null);
        listTopGift.clear();
        listBottonGift.clear();
        listFullGift.clear();
        mTopMsgVo = null;
        mBottonMsgVo = null;
        isTopAnimiRunning = false;
        isBottonAnimiRunning = false;
        isfullAnimirunning = false;
        isRunning = true;
    }
}
