/*
 * Builds common view animations: a view-tween scale that is returned unstarted, two animator sets
 * that scale or move both axes together and start at once, and single rotation and alpha animators
 * that the caller must start. The methods are static and share no state.
 */
package com.obnovan.base.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * 常用的动画效果
 * 1.缩放动画
 * 2.位移动画
 * 3.旋转动画
 * 4.渐变动画
 */
public class AnimiUtils {



    /**
     * @param duration 毫秒
     * @param from     开始比例
     * @param to       结束比例
     * @param fillAfter 是否目标存留形式
     */
    public static Animation getScale(int duration , float from ,float to, boolean fillAfter ) {

        // The pivot is 0.5 relative to the view itself, so it scales about its center. The same
        // from/to is used for both axes, which keeps the aspect ratio: from 1 to 0.5 shrinks the
        // view to half toward its center.
        ScaleAnimation scaleAnim = new ScaleAnimation(from,to, from, to
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(duration);

        // When true, the final scale stays after the end; when false, the view snaps back. This
        // tween changes drawing only, not layout or touch bounds.
        scaleAnim.setFillAfter(fillAfter);

        return scaleAnim;
    }

    /*
    弹性缩放，立即开始播放
     */
    public static AnimatorSet playAnimatorScaleout(View animi_view , int duration, float from, float to) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator szoaX = ObjectAnimator.ofFloat(animi_view,View.SCALE_X,from,to );
        szoaX.setDuration(duration);
        // The bounce happens as the value settles onto "to" at the end.
        szoaX.setInterpolator(new BounceInterpolator());//弹性效果
        ValueAnimator szoaY = ObjectAnimator.ofFloat(animi_view,View.SCALE_Y,from,to);
        szoaY.setDuration(duration);
        szoaY.setInterpolator(new BounceInterpolator());//弹性效果
        animatorSet.playTogether(szoaX,szoaY);
        // The set is already running when it is returned, so a listener added afterwards misses
        // onAnimationStart.
        animatorSet.start();
        return animatorSet;
    }

    public static AnimatorSet getTrans(View animi_view ,int duration,  float fromX ,float toX, float fromY, float toY ) {
        AnimatorSet animatorSet = new AnimatorSet();
        // View.X is the position in the parent (left plus translationX), not an offset, so fromX
        // and toX are parent coordinates.
        ValueAnimator trans_x = ObjectAnimator.ofFloat(animi_view,View.X,fromX,toX );
        trans_x.setDuration(duration);
        trans_x.setInterpolator(new AccelerateDecelerateInterpolator());
        ValueAnimator trans_y = ObjectAnimator.ofFloat(animi_view,View.Y,fromY,toY);
        trans_y.setDuration(duration);
        trans_y.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorSet.playTogether(trans_x,trans_y);
        animatorSet.start();
        return animatorSet;
    }


    //旋转
    public static Animator playRotationAnimi(View view, int duration, int fromAngle, int toAngle) {
        // The int degrees are widened to float; nothing starts until the caller calls start().
        ValueAnimator rotatAni = ObjectAnimator.ofFloat(view, View.ROTATION, fromAngle, toAngle);
        rotatAni.setDuration(duration);
        return rotatAni;
    }

    //渐变
    public static Animator playAlphaAnimi(View mview, int duration, float from, float to) {
        // Alpha runs from 0, transparent, to 1, opaque.
        ValueAnimator astAni = ObjectAnimator.ofFloat(mview, View.ALPHA, from, to);
        astAni.setDuration(duration);
        return astAni;
    }


}
