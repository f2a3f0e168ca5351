/*
 * Flies image views toward a destination view, each spinning twice and shrinking slightly on the
 * way. One shared instance holds the duration and rotation range. animateViewsTo reads the
 * destination position once, then builds and starts a separate animation set for each source view,
 * skipping views outside an optional clipping rectangle. Each view is shown as its animation
 * starts and set GONE when it ends.
 */
package com.talrenix.animation;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.system.util.AppLogger;

import java.util.ArrayList;

public final class AnimationHelper {

	private int duration = 1000;
	private static final String TAG = AnimationHelper.class.getSimpleName();
	private float rotationFrom = 0.0f;
	private float rotationTo = 720f;

	private static AnimationHelper instance = null;

	private AnimationHelper() {
	}

	public static AnimationHelper getInstance() {
		if (instance == null)
			instance = new AnimationHelper();
		return instance;
	}

	/**
	 * Gets all the imageviews passed as parameter in arraylist and animates them to the destinationView
	 */
	public void animateViewsTo(ArrayList<ImageView> viewsToAnimate,
			View	 destinationView, Rect parentRect) {

		if (null == viewsToAnimate || null == destinationView || viewsToAnimate.isEmpty()) {
			AppLogger.logDebug(TAG, "invalid parameter while invoking doAnimation");
			return;
		}

		int[] mainViewLocation = new int[2];
		int[] arrayViewLocation = new int[2];
		Rect clientRect = new Rect();

			destinationView.getLocationOnScreen(arrayViewLocation);
			// The target point is half the destination's height above its top edge; for a
			// destination at y=400 with height 100, the target y is 350.
			arrayViewLocation[1] -= Math.abs(destinationView.getHeight() / 2);

			for (final ImageView view : viewsToAnimate) {

				view.getLocationOnScreen(mainViewLocation);

				// With a null parentRect every view animates; otherwise a view whose bounds share
				// no area with parentRect is skipped. intersect also shrinks clientRect, which is
				// why it is rebuilt for each view.
				if (null != parentRect) {
					clientRect.set(mainViewLocation[0], mainViewLocation[1],
							mainViewLocation[0] + view.getWidth(),
							mainViewLocation[1] + view.getHeight());
					// check if the clientRect is in the parent rect
					if (!clientRect.intersect(parentRect)) {
						continue;
					}
				}
				// false lets each child keep its own interpolator, so the accelerate-decelerate
				// curve set below applies to the translation only.
				AnimationSet set = new AnimationSet(false);
				Animation animation = new TranslateAnimation(
						mainViewLocation[0], arrayViewLocation[0],
						mainViewLocation[1], arrayViewLocation[1]);
				animation.setDuration(duration);
				animation.setFillAfter(true);
				animation.setInterpolator(new AccelerateDecelerateInterpolator());

				Animation rotate = new RotateAnimation(rotationFrom,
						rotationTo, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(duration);
				rotate.setFillAfter(true);
				Animation scale = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scale.setDuration(duration);
				scale.setFillAfter(true);
				set.addAnimation(scale);
				set.addAnimation(rotate);
				set.addAnimation(animation);

				// Fill-after holds the view at its end state, so the listener hides it with GONE
				// once it lands.
				set.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation animation) {
						view.setVisibility(View.GONE);
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
						view.setVisibility(View.VISIBLE);
					}

				});
				view.startAnimation(set);
			}
	}
}
