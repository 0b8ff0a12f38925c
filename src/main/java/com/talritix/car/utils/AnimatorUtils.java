/*
 * Static helpers that each build and start a view animation on the spot: a pulse of randomized
 * length, a short shrink-and-return, and a bouncing drop for three text views. Nothing is kept
 * between calls.
 */
package com.talritix.car.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.Random;

public class AnimatorUtils {

	public static void boxScale(View viewBox) {
		// X and Y get identical keyframes and play together, so the view pulses evenly: 1.2 and
		// 1.0 twice, then a smaller 1.1 swing before settling at 1.0.
		ObjectAnimator animator = ObjectAnimator.ofFloat(viewBox, "scaleX",1.2f, 1.0f, 1.2f,1.0f,1.1f,1.0f );
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(viewBox, "scaleY",1.2f, 1.0f, 1.2f,1.0f,1.1f,1.0f );
		AnimatorSet animSet = new AnimatorSet();
		animSet.play(animator).with(animatorY);
		// Duration is 3000 ms plus 0 to 1999 ms, so nextInt returning 500 gives 3.5 s, and boxes
		// started together drift out of step.
		animSet.setDuration(3000+(new Random().nextInt(2000)));
		animSet.start();
	}

	public static void mainScale(View viewMain) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(viewMain, "scaleX",1.0f, 0.8f, 0.7f,0.8f,1.0f );
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(viewMain, "scaleY",1.0f, 0.8f, 0.7f,0.8f,1.0f );
		AnimatorSet animSet = new AnimatorSet();
		animSet.play(animator).with(animatorY);
		animSet.setDuration(300);
		animSet.start();
	}

	public static void jumpAnim(TextView mDiscount6,TextView mDiscount5,TextView mDiscount4){
		// Each view starts 35 px above its resting place and bounces down to it. fillAfter keeps
		// the end position, and one animation object drives all three views.
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(
				0f,0f,-35f,0f);
		mTranslateAnimation.setFillAfter(true);
		mTranslateAnimation.setInterpolator(new BounceInterpolator());
		mTranslateAnimation.setDuration(2000);
		mDiscount6.startAnimation(mTranslateAnimation);
		mDiscount5.startAnimation(mTranslateAnimation);
		mDiscount4.startAnimation(mTranslateAnimation);
	}
}
