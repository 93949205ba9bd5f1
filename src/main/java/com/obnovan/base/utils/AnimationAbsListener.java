/*
 * The class is abstract but has no abstract methods, so a subclass overrides any callback it likes
 * and the others do nothing.
 */
package com.obnovan.base.utils;

import android.view.animation.Animation;

/**
 * 动画监听的空实现，只需重写用到的方法
 */
public abstract class AnimationAbsListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
