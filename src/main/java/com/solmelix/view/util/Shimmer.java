/*
 * Drives a ShimmerTextView's highlight from 0 to 1 over and over, and resets the view when
 * stopped.
 */
package com.solmelix.view.util;

import android.animation.ValueAnimator;

import com.solmelix.view.ShimmerTextView;

/**
 * Moves the highlight of a ShimmerTextView across its width, repeating until cancelled.
 */
public class Shimmer {
	private ValueAnimator mAnimator;
	private ShimmerTextView mView;

	public void start(final ShimmerTextView view) {
		// Stops any earlier run first, so only one animator runs at a time.
		cancel();
		mView = view;
		mAnimator = ValueAnimator.ofFloat(0f, 1f);
		mAnimator.setDuration(1500);
		// Each sweep lasts 1500 ms and repeats until cancel.
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame passes the current value from 0 to 1 as the highlight position.
				view.setOffset((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	public boolean isAnimating() {
		// False after cancel, because the animator is dropped.
		return mAnimator != null && mAnimator.isStarted();
	}

	public void cancel() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
			// An offset of -1 takes the highlight off the text.
			mView.setOffset(-1);
		}
	}
}
