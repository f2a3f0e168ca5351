package com.system.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * Helpers that build view (tween) animations and start them on a view. Only the drawing moves, so
 * the layout position and touch area stay where they were. In and move methods make a GONE or
 * INVISIBLE view VISIBLE first; out methods hand the view to a HideOnEndListener.
 */
public class ViewAnimator {

	private void startAnimationVisible(View view, Animation animation,
			long duration, long startOffset) {
		// NO_VALUE matches no interpolator case, so an interpolator already set on the animation
		// or its children is kept; only duration and start offset are applied.
		applyInterpolatorAndTiming(animation, NO_VALUE, duration, startOffset);
		// A GONE or INVISIBLE view is switched to VISIBLE, so the animation shows.
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		view.startAnimation(animation);
	}

	/**
	 * Maps an INTERP_* code to a new interpolator, then sets duration and start offset. An unknown
	 * code such as NO_VALUE leaves the interpolator untouched. On an AnimationSet the duration is
	 * pushed to every child, overriding durations set on them.
	 */
	private void applyInterpolatorAndTiming(Animation animation,
			int interpolator, long duration, long startOffset) {
		switch (interpolator) {
		case INTERP_LINEAR:
			animation.setInterpolator(new LinearInterpolator());
			break;
		case INTERP_ACCELERATE:
			animation.setInterpolator(new AccelerateInterpolator());
			break;
		case INTERP_DECELERATE:
			animation.setInterpolator(new DecelerateInterpolator());
			break;
		case INTERP_ACCELERATE_DECELERATE:
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			break;
		case INTERP_BOUNCE:
			animation.setInterpolator(new BounceInterpolator());
			break;
		case INTERP_OVERSHOOT:
			animation.setInterpolator(new OvershootInterpolator());
			break;
		case INTERP_ANTICIPATE:
			animation.setInterpolator(new AnticipateInterpolator());
			break;
		case INTERP_ANTICIPATE_OVERSHOOT:
			animation.setInterpolator(new AnticipateOvershootInterpolator());
			break;
		}
		animation.setDuration(duration);
		animation.setStartOffset(startOffset);
	}

	/**
	 * Like startAnimationVisible, but visibility is left as it is. The listener is on the outer
	 * animation, so for a set it fires once, when the whole set ends.
	 */
	private void startAnimationHideOnEnd(final View v, Animation animation,
			long duration, long startOffset) {
		applyInterpolatorAndTiming(animation, NO_VALUE, duration, startOffset);
		animation.setAnimationListener(new HideOnEndListener(this, v));
		v.startAnimation(animation);
	}

	/**
	 * Immediately sets the view (or view holder) to invisible (without an
	 * animation). This is included primarily so that the caller does not have
	 * to manipulate the view or view holder directly.
	 * 
	 * @param v
	 *            The view or view holder to animate.
	 */
	public void setInvisible(View v) {
		v.setVisibility(View.INVISIBLE);
	}

	/**
	 * Adds a CircleImageView showing v's drawable to layout, placed with margins taken from v's
	 * screen position, and returns it GONE for the caller to show. Example: v at screen (100, 400)
	 * with height 80 gets left margin 100 and top margin 360. v must already have layout params.
	 */
	public CircleImageView cloneViewInto(CircleImageView v, RelativeLayout layout) {
		CircleImageView c = new CircleImageView(layout.getContext());
		int[] startPos = new int[2];
		v.getLocationOnScreen(startPos);
		// These params are replaced by the ones passed to addView below; only v's width and height
		// carry over, through margin.
		c.setLayoutParams(v.getLayoutParams());
		c.setImageDrawable(v.getDrawable()); 
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
				v.getLayoutParams().width, v.getLayoutParams().height);			
		margin.setMargins(startPos[0], startPos[1]-v.getLayoutParams().height/2, 0, 0);
		layout.addView(c, new RelativeLayout.LayoutParams(margin));
		c.setVisibility(View.GONE);		
		return c;
	}
	
	/**
	 * "Fades in" the full alpha of the view in the time allotted. When the
	 * animation has completed, the view will remain visible.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to fade to full opacity.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void fadeIn(final View v, long duration, long startOffset) {
		Animation animation = new AlphaAnimation(0, 1);
		startAnimationVisible(v, animation, duration, startOffset);
	}

	/**
	 * Moves the view's centre towards the given screen point while scaling it
	 * to the given width, then fades it.
	 */
	public void shrinkToPoint(final View view, long duration,
			long startOffset, int pointX, int pointY, int endWidth,
			Animation.AnimationListener listener) {
		// A null view is ignored. A view whose width is 0 gives a non-finite scale ratio.
		if (view == null) return;
		int[] startPos = new int[2];
		view.getLocationOnScreen(startPos);
		// Offsets run from the view's centre to the target point, with the status bar height
		// removed from the view's screen y. Example: view at (40, 300) sized 100x60, bar 50, point
		// (500, 800) gives dx = 500 - 90 = 410 and dy = 800 - 280 = 520.
		int dstOffsetX = pointX - (startPos[0] + view.getWidth() / 2);
		int dstOffsetY = pointY
				- (startPos[1]
						+ view.getHeight() / 2 - (ApplicationIshare
						.getInstance().getCachedStatusBarHeight()));
		TranslateAnimation translate = new TranslateAnimation(0, dstOffsetX, 0,
				dstOffsetY);
		translate.setDuration(duration);
		translate.setFillAfter(true);
		translate.setInterpolator(new AccelerateDecelerateInterpolator());
		float ratio = (float) endWidth / (float) view.getWidth();
		ScaleAnimation scale = new ScaleAnimation(1.0f, ratio, 1.0f, ratio,
				ScaleAnimation.ABSOLUTE, dstOffsetX + (view.getWidth() / 2),
				ScaleAnimation.ABSOLUTE, dstOffsetY + (view.getHeight() / 2));
		scale.setDuration(duration);
		scale.setFillAfter(true);
		// The fade waits for the move and scale to finish, then runs a quarter as long, so the set
		// lasts 1.25 x duration. For example, 400 ms gives a 100 ms fade that ends at 500 ms. The
		// view is left at 20% opacity, not hidden.
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.2f);
		alpha.setStartOffset(duration);
		alpha.setDuration(duration / 4);
		alpha.setFillAfter(true);
		// The listener is on the fade, so its end callback fires only after the last stage.
		if (listener != null)
			alpha.setAnimationListener(listener);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(translate);
		set.addAnimation(scale);
		set.addAnimation(alpha);
		view.startAnimation(set);
	}

	/**
	 * @param mode
	 *            ENTER_MODE(show first icon to scale) or EXIT_MODE(scale to
	 *            next icon)
	 */
	public void moveToView(final View src, long durationTime, long delayTime,
			View dst, int mode) {
		// Either view being null makes this a no-op. Any mode other than ENTER_MODE, including
		// EXIT_MODE, takes the exit path.
		if (src == null || dst == null) {
			return;
		}

		int[] startPos = new int[2];
		src.getLocationOnScreen(startPos);
		int[] endPos = new int[2];
		dst.getLocationOnScreen(endPos);

		// The offset runs from src's top-left to dst's centre and is kept as a magnitude, so both
		// values are never negative. Example: src at (100, 200) and dst at (300, 150) sized 40x40
		// give offsetX = |100 - 320| = 220 and offsetY = |200 - 170| = 30.
		int offsetX = Math.abs(startPos[0]
				- (endPos[0] + dst.getWidth() / 2));
		int offsetY = Math.abs(startPos[1]
				- (endPos[1] + dst.getHeight() / 2));
		TranslateAnimation translate;
		ScaleAnimation scale;
		if (mode == ENTER_MODE) {
			// Enter starts at the offset and grows from zero size while travelling back to its own
			// place.
			translate = new TranslateAnimation(offsetX, 0, offsetY, 0);
			scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					ScaleAnimation.ABSOLUTE, offsetX, ScaleAnimation.ABSOLUTE,
					offsetY);
		} else {
			translate = new TranslateAnimation(0, offsetX, 0, offsetY);
			scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
					ScaleAnimation.ABSOLUTE, offsetX, ScaleAnimation.ABSOLUTE,
					offsetY);
			// Only the exit path attaches a listener, on the scale. It ends together with the
			// translate, since the set gives both the same duration.
			scale.setAnimationListener(new ViewRemoveListener(this, src));
		}
		// The set does not share its interpolator, and startAnimationVisible passes NO_VALUE, so
		// this interpolator drives only the translate while the scale keeps its own.
		translate.setInterpolator(new AccelerateDecelerateInterpolator());
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(translate);
		set.addAnimation(scale);
		startAnimationVisible(src, set, durationTime, delayTime);
	}

	/**
	 * Works like moveToView but mirrored on x, because the horizontal offset is negated. In exit
	 * mode, listener.onClick(dst) runs when the translate ends.
	 */
	public void moveToViewWithClick(final View src, long durationTime,
			long delayTime, final View dst, int mode,
			final View.OnClickListener listener) {
		if (src == null || dst == null) {
			return;
		}

		int[] startPos = new int[2];
		src.getLocationOnScreen(startPos);
		int[] endPos = new int[2];
		dst.getLocationOnScreen(endPos);

		int offsetX = Math.abs(startPos[0]
				- (endPos[0] + dst.getWidth() / 2));
		int offsetY = Math.abs(startPos[1]
				- (endPos[1] + dst.getHeight() / 2));
		TranslateAnimation translate;
		ScaleAnimation scale;
		if (mode == ENTER_MODE) {
			// x is always zero or negative, since offsetX is a magnitude.
			int x = -offsetX;
			translate = new TranslateAnimation(x, 0, offsetY, 0);
			scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					ScaleAnimation.ABSOLUTE, x, ScaleAnimation.ABSOLUTE,
					offsetY);
		} else {
			translate = new TranslateAnimation(0, -offsetX, 0, offsetY);
			scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
					ScaleAnimation.ABSOLUTE, -offsetX, ScaleAnimation.ABSOLUTE,
					offsetY);
			scale.setAnimationListener(new ViewRemoveListener(this, src));
			translate.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// A null listener skips the click; the scale's own listener still fires.
					if (listener != null) {
						listener.onClick(dst);
					}
				}
			});
		}
		translate.setInterpolator(new AccelerateDecelerateInterpolator());
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(translate);
		set.addAnimation(scale);
		startAnimationVisible(src, set, durationTime, delayTime);
	}

	/**
	 * Flies a copy of src from src's place toward dst inside layout, scaling it to dst's width. It
	 * returns at once because the work runs in a posted runnable. dst is given src's drawable
	 * inside that runnable, before the flight starts.
	 */
	public void flyCloneToView(CircleImageView src, long durationTime,
			long delayTime, final CircleImageView dst, final RelativeLayout layout, 
			final ResultCallback listener) {
		if (src == null || dst == null) {
			return;
		}
			
		final CircleImageView c = cloneViewInto(src, layout);
		c.setVisibility(View.VISIBLE);		
		// Deferred with post so the clone has been laid out first; before that its screen position
		// and width are not valid, and a zero width would make the ratio below divide by 0.
		c.post(new Runnable() {
	        @Override
	        public void run() {
	    		int[] startPos = new int[2];
	    		c.getLocationOnScreen(startPos); 
		
				int[] endPos = new int[2];
				dst.setImageDrawable(src.getDrawable());
				dst.getLocationOnScreen(endPos);			
				
				// The half-size terms cancel, leaving the top-left difference: offsetX = endX -
				// startX and offsetY = endY - startY. Example: clone at (100, 500) and dst at
				// (300, 120) give offsets 200 and -380.
				int offsetX = -(startPos[0]-(endPos[0]+dst.getWidth()/2));
				int offsetY = -(startPos[1]-(endPos[1]+dst.getHeight()/2));
				offsetX -= dst.getWidth()/2;
				offsetY -= dst.getHeight()/2;
				TranslateAnimation translate;
				ScaleAnimation scale;
				
				translate = new TranslateAnimation(0, offsetX, 0, offsetY);
				translate.setInterpolator(new AccelerateDecelerateInterpolator());
				// Example: dst 40 wide and clone 80 wide give a ratio of 0.5.
				float ratio = (float)dst.getWidth()/(float)c.getWidth(); 
				scale = new ScaleAnimation(1, ratio, 1, ratio, ScaleAnimation.ABSOLUTE, offsetX, ScaleAnimation.ABSOLUTE, offsetY);				

				AnimationSet set = new AnimationSet(false);
				set.addAnimation(translate);
				set.addAnimation(scale);
				
				// The end listener is on the translate and receives the clone, dst and the
				// caller's listener.
				translate.setAnimationListener(new FlyEndListener(ViewAnimator.this, c, dst, listener));
				// The clone is already VISIBLE here, so only the timing is applied. delayTime
				// counts from when the runnable runs, not from the call.
				startAnimationVisible(c, set, durationTime, delayTime);
			}
		});

	}

	/**
	 * "Fades out" the full alpha of the view in the time allotted. This uses a
	 * listener to set subsequent visibility, etc.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to fade to full transparency.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void fadeOut(final View v, long duration, long startOffset) {
		Animation animation = new AlphaAnimation(1, 0);
		startAnimationHideOnEnd(v, animation, duration, startOffset);
	}

	public void moveAndScaleTo(final View view, long duration, long startOffset,
			int pointX, int pointY, int endWidth, Animation.AnimationListener listener) {
		if (view == null) return;
		int[] startPos = new int[2];
		view.getLocationOnScreen(startPos);
		int dstOffsetX = pointX - (startPos[0] + view.getWidth() / 2);
		int dstOffsetY = pointY
				- (startPos[1]
						+ view.getHeight() / 2 - (ApplicationIshare
						.getInstance().getCachedStatusBarHeight()));
		TranslateAnimation translate = new TranslateAnimation(0, dstOffsetX, 0,
				dstOffsetY);
		translate.setDuration(duration);
		translate.setFillAfter(true);
		translate.setInterpolator(new AccelerateDecelerateInterpolator());
		float ratio = (float) endWidth / (float) view.getWidth();
		ScaleAnimation scale = new ScaleAnimation(1.0f, ratio, 1.0f, ratio,
				ScaleAnimation.ABSOLUTE, dstOffsetX + (view.getWidth() / 2),
				ScaleAnimation.ABSOLUTE, dstOffsetY + (view.getHeight() / 2));
		scale.setDuration(duration);
		scale.setFillAfter(true);
		if (listener != null)
			scale.setAnimationListener(listener);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(translate);
		set.addAnimation(scale);
		view.startAnimation(set);
	}

	/**
	 * Slides the view in from the top.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to slide from above to a zeroed position on the y-axis.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void slideInFromTop(final View v, long duration, long startOffset) {
		// RELATIVE_TO_PARENT values are fractions of the parent's size; -1 starts one full parent
		// height above the layout position.
		Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 
				0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT,
				0f);
		startAnimationVisible(v, animation, duration, startOffset);
	}

	/**
	 * Slides the view out to the top.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to slide from the current position to above.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void slideOutToTop(final View v, long duration, long startOffset) {
		Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 
				0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
				-1f);
		startAnimationHideOnEnd(v, animation, duration, startOffset);
	}

	
	/**
	 * Fades the view's alpha in over a set time period, without touching its
	 * visibility.
	 * 
	 * @param v
	 *            The view or view holder to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to fade in.
	 */
	public void fadeInWithDuration(final View v, long duration) {
		// Unlike fadeIn, there is no start offset, interpolator or visibility change, so a GONE or
		// INVISIBLE view stays unseen.
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(duration);
		v.startAnimation(animation);
	}

	/**
	 * Slides the view in from the right.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to slide from beyond the right of the screen to a zeroed
	 *            position on the x-axis.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void slideInFromRight(final View v, long duration, long startOffset) {
		// Starts one parent width to the right.
		Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 
				1f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
				0f);
		startAnimationVisible(v, animation, duration, startOffset);
	}

	/**
	 * Slides the view in from the bottom.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to slide from beyond the bottom of the screen to a zeroed
	 *            position on the y-axis.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void slideInFromBottom(final View v, long duration, long startOffset) {
		Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 
				0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT,
				0.0f);
		startAnimationVisible(v, animation, duration, startOffset);
	}

	/**
	 * Slides the view in from the bottom right and scales it up at the same
	 * time.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to slide in.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void slideInFromRightWithScale(final View v, long duration,
			long startOffset) {
		// Starts one parent width right and one parent height down while growing from zero size.
		TranslateAnimation translate = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 1f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 1f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f);
		// The pivot is half the parent's width and height, measured from the view's own top-left.
		ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				ScaleAnimation.RELATIVE_TO_PARENT, 0.5f,
				ScaleAnimation.RELATIVE_TO_PARENT, 0.5f);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(translate);
		set.addAnimation(scale);
		startAnimationVisible(v, set, duration, startOffset);
	}

	/**
	 * Slides the view in from the bottom left.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to slide from beyond the left of the screen to a zeroed
	 *            position on the x-axis.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void slideInFromLeftBottom(final View v, long duration,
			long startOffset) {
		// Starts one parent width left and one parent height down. The single-child set acts like
		// the bare translate.
		TranslateAnimation translate = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, -1f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 1f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(translate);
		startAnimationVisible(v, set, duration, startOffset);
	}

	/**
	 * Makes the view visible and slides it down by the height of its parent.
	 * 
	 * @param v
	 *            The view or view holder to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to slide.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void slideDownIn(final View v, long duration, long startOffset) {
		// Moves from the layout position down by one parent height. With no fillAfter, the view is
		// drawn back at its layout position when it ends.
		Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 
				0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,1f);
		startAnimationVisible(v, animation, duration, startOffset);
	}

	/**
	 * Slides the view out to the left.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to slide from the current position to beyond the left of the
	 *            screen.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void slideOutToLeft(final View v, long duration, long startOffset) {
		Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 
				0f, TranslateAnimation.RELATIVE_TO_PARENT, -1f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
				0f);
		startAnimationHideOnEnd(v, animation, duration, startOffset);
	}

	/**
	 * Slides the view out to the left and fades it to 0 opacity at the same
	 * time.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to slide from the current position to beyond the left of the
	 *            screen.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void slideOutLeftAndFade(final View v, long duration,
			long startOffset) {
		TranslateAnimation translate = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, -1f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f);
		AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(translate);
		set.addAnimation(alpha);
		startAnimationHideOnEnd(v, set, duration, startOffset);
	}

	/**
	 * Slides the view in from the left.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to slide from beyond the left of the screen to a zeroed
	 *            position on the x-axis.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void slideInFromLeft(final View v, long duration, long startOffset) {
		Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 
				-1f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
				0f);
		startAnimationVisible(v, animation, duration, startOffset);
	}

	/**
	 * Slides the view out to the right.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to slide from the current position to beyond the right of the
	 *            screen.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void slideOutToRight(final View v, long duration, long startOffset) {
		Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 
				0f, TranslateAnimation.RELATIVE_TO_PARENT, 1f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
				0f);
		startAnimationHideOnEnd(v, animation, duration, startOffset);
	}

	/**
	 * Scales the view from very small up to full size on the x and y axis.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to scale from a size of zero to full size.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void zoomIn(final View v, long duration, long startOffset) {
		// The pivot is half the parent size from the view's top-left, which is the view's centre
		// only when the view fills its parent. zoomRotateIn pivots on the view's own centre
		// instead.
		Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
				ScaleAnimation.RELATIVE_TO_PARENT, 0.5f,
				ScaleAnimation.RELATIVE_TO_PARENT, 0.5f);
		startAnimationVisible(v, animation, duration, startOffset);
	}

	/**
	 * Scales the view so that it is very small on both the x-axis and y-axis.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to scale from full size to size 0.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void zoomOut(final View v, long duration, long startOffset) {
		Animation animation = new ScaleAnimation(1f, 0f, 1f, 0f,
				ScaleAnimation.RELATIVE_TO_PARENT, 0.5f,
				ScaleAnimation.RELATIVE_TO_PARENT, 0.5f);
		startAnimationHideOnEnd(v, animation, duration, startOffset);
	}

	/**
	 * The view rotates from -90 degrees to 0 degrees around its bottom left
	 * corner.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to rotate from -90 degrees to 0 degrees.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void rotateIn(final View v, long duration, long startOffset) {
		// A pivot of (0, 1.0) relative to self is the bottom-left corner.
		RotateAnimation rotate = new RotateAnimation(-90f, 0f,
				RotateAnimation.RELATIVE_TO_SELF, 0f,
				RotateAnimation.RELATIVE_TO_SELF, 1.0f);
		startAnimationVisible(v, rotate, duration, startOffset);
	}

	/**
	 * The view rotates from 0 degrees to 90 degrees around its bottom left
	 * corner.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to rotate from 0 degrees to 90 degrees.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void rotateOut(final View v, long duration, long startOffset) {
		RotateAnimation rotate = new RotateAnimation(0f, 90f,
				RotateAnimation.RELATIVE_TO_SELF, 0f,
				RotateAnimation.RELATIVE_TO_SELF, 1.0f);
		startAnimationHideOnEnd(v, rotate, duration, startOffset);
	}

	/**
	 * The view rotates from 0 degrees to 360 degrees and scales up at the same
	 * time.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to rotate from 0 degrees to 360 degrees.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void zoomRotateIn(final View v, long duration, long startOffset) {
		ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		RotateAnimation rotate = new RotateAnimation(0f, 360f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(scale);
		set.addAnimation(rotate);
		startAnimationVisible(v, set, duration, startOffset);
	}

	/**
	 * The view rotates from 0 degrees and scales down at the same time.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to rotate from 0 degrees to 360 degrees.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void zoomRotateOut(final View v, long duration, long startOffset) {
		ScaleAnimation scale = new ScaleAnimation(1f, 0f, 1f, 0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		// Turns a full circle while shrinking about the view's centre.
		RotateAnimation rotate = new RotateAnimation(0f, 360f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(scale);
		set.addAnimation(rotate);
		startAnimationHideOnEnd(v, set, duration, startOffset);
	}

	/**
	 * Slides the view in from the right and fades it in at the same time.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to slide in.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void slideInRightAndFade(final View v, long duration,
			long startOffset) {
		TranslateAnimation translate = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 1f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0f);
		AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(translate);
		set.addAnimation(alpha);
		startAnimationVisible(v, set, duration, startOffset);
	}

	/**
	 * Slides the view out to the left and fades it at the same time.
	 * 
	 * @param v
	 *            The view to animate.
	 * @param duration
	 *            The length of time, in milliseconds, the animation should take
	 *            to slide out and fade.
	 * @param startOffset
	 *            The length of time, in milliseconds, for the animation to wait
	 *            before executing.
	 */
	public void slideOutLeftFadeHide(final View v, long duration,
			long startOffset) {
		TranslateAnimation translate = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, -1f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(translate);
		set.addAnimation(alpha);
		startAnimationHideOnEnd(v, set, duration, startOffset);
	}

	public void setVisible(View v) {
		v.setVisibility(View.VISIBLE);
	}

	public void setGone(View v) {
		v.setVisibility(View.GONE);
	}

	/**
	 * These are instance fields, so reading them needs an instance. The *_ID values equal
	 * INTERP_ACCELERATE and INTERP_DECELERATE, and DIRECTION_IN equals INTERP_LINEAR.
	 */
	public final int INTERP_ACCELERATE_ID = 1;
	public final int INTERP_DECELERATE_ID = 2;
	public final int DIRECTION_IN = 0;
	/**
	 * Matches no INTERP_* case, so applyInterpolatorAndTiming leaves the interpolator as it is.
	 */
	public final int NO_VALUE = -1;
	public final int INTERP_LINEAR = 0;
	public final int INTERP_ACCELERATE = 1;
	public final int INTERP_DECELERATE = 2;
	public final int INTERP_ACCELERATE_DECELERATE = 3;
	public final int INTERP_BOUNCE = 4;
	public final int INTERP_OVERSHOOT = 5;
	public final int INTERP_ANTICIPATE = 6;
	public final int INTERP_ANTICIPATE_OVERSHOOT = 7;

	/**
	 * Private and not final, so outside callers cannot name them and pass mode as a plain int: 1
	 * enters, and any other value exits.
	 */
	private int ENTER_MODE = 1;
	private int EXIT_MODE = 2;
}
