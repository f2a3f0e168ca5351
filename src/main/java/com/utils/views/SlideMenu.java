/*
 * Hosts exactly two children side by side: the first is laid out just left of the origin and the
 * second at the origin. A horizontal scroll offset of zero therefore shows the second (right)
 * page, and an offset of minus the first child's width shows the first (left) page. Touches are
 * intercepted once a drag passes the touch slop and are then followed with scrollBy. On release, a
 * fast fling or the nearest page decides the target. scrollToPage starts a Scroller animation and
 * records nextPage, and computeScroll commits that to currentPage once the animation ends.
 */
package com.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Layout of two pages, a left menu page and a right page, switched by
 * horizontal swipes that snap to a page.
 */
public class SlideMenu extends ViewGroup {
	public static final int PAGE_RIGHT = 1;
	public static final int PAGE_LEFT = 0;

	private static final int INVALID_PAGE = -1;

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Horizontal speed in pixels per second, matching computeCurrentVelocity(1000) in
	 * onTouchEvent, above which a release counts as a fling to the other page.
	 */
	private static final int FLING_VELOCITY = 1000;

	private Scroller mScroller;

	private float mLastMotionX;;
	private float mLastMotionY;
	/**
	 * Page the running animation is heading to; INVALID_PAGE once computeScroll has committed it
	 * to currentPage.
	 */
	private int nextPage = INVALID_PAGE;
	private int currentPage;
	private VelocityTracker mVelocityTracker;

	/**
	 * Becomes TOUCH_STATE_SCROLLING once a horizontal drag passes mTouchSlop, or when a touch
	 * lands while the Scroller is still running; onInterceptTouchEvent returns true in that state
	 * so the drag goes to onTouchEvent.
	 */
	public int touchState = TOUCH_STATE_REST;
	private int mTouchSlop;
	private boolean locked;

	/**
	 * False by default, so both touch methods ignore every event until setTouchEnabled(true) is
	 * called.
	 */
	private boolean touchEnabled;
	private boolean longPressPending;

	public SlideMenu(Context context) {
		this(context, null, 0);
	}

	public SlideMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(getContext());

		// By default the right page is showed
		currentPage = 1;

		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	void enableDrawingCache() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setDrawingCacheEnabled(true);
		}
	}

	void disableDrawingCache() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setDrawingCacheEnabled(false);
		}
	}

	protected void snapToNearestPage() {
		if (getScrollX() == 0) // already at rest on the right page, which is now the current one
		{
			currentPage = PAGE_RIGHT;
			return;
		}
		int screenWidth = getChildAt(0).getWidth();
		// Adding one and a half widths rounds the offset to a page index. With a width of 400, an
		// offset of -300 gives 300 / 400 = 0 (left page), -100 gives 500 / 400 = 1 (right page),
		// and -200 lands exactly on 1.
		int whichScreen = (getScrollX() + screenWidth + (screenWidth / 2)) / screenWidth;
		scrollToPage(whichScreen);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public boolean isRightPage() {
		return currentPage == PAGE_RIGHT;
	}

	public void showLeftPage() {
		// currentPage changes at once, before the animation runs; computeScroll sets it again from
		// nextPage when the Scroller finishes.
		currentPage = PAGE_LEFT;
		scrollToPage(currentPage);
	}

	public void showRightPage() {
		currentPage = PAGE_RIGHT;
		scrollToPage(currentPage);
	}

	public void measurePages(int widthMeasureSpec, int heightMeasureSpec) {
		View leftPage = getChildAt(0);
		LayoutParams p = leftPage.getLayoutParams();
		// The left page takes its width from its own layout params, while the right page gets the
		// parent's width spec unchanged.
		leftPage.measure(getChildMeasureSpec(widthMeasureSpec, 0, p.width), heightMeasureSpec);

		View rightPage = getChildAt(1);
		rightPage.measure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
		} else if (nextPage != INVALID_PAGE) {
			// Runs only after the Scroller reports completion. It clamps nextPage to a valid child
			// index before committing it, and turns off the drawing cache that scrollToPage turned
			// on.
			currentPage = Math.max(0, Math.min(nextPage, getChildCount() - 1));
			nextPage = INVALID_PAGE;
			disableDrawingCache();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int scrollX = getScrollX();
		super.dispatchDraw(canvas);
		canvas.translate(scrollX, 0);
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		boolean result;
		// Focus moving left or right past the current page switches the page by one instead.
		if (direction == View.FOCUS_LEFT) {
			if (getCurrentPage() > 0) {
				scrollToPage(getCurrentPage() - 1);
				return true;
			}
		} else if (direction == View.FOCUS_RIGHT) {
			if (getCurrentPage() < (getChildCount() - 1)) {
				scrollToPage(getCurrentPage() + 1);
				return true;
			}
		}
		result = super.dispatchUnhandledMove(focused, direction);
		return result;
	}

	protected void scrollToPage(int page) {
		// We enable the cache... it'll be disabled when the animation ends
		enableDrawingCache();

		// Calculate the destination page
		final int newPage = Math.max(0, Math.min(page, getChildCount() - 1));

		final boolean pageChanged = (newPage != currentPage) ? true : false;
		nextPage = newPage;

		// Check if we have to clean the focus
		View focusedChild = getFocusedChild();
		if (focusedChild != null && pageChanged && focusedChild == getChildAt(currentPage)) {
			focusedChild.clearFocus();
		}

		int screenWidth = getChildAt(0).getWidth();
		// Page 0 maps to minus one screen width and page 1 to 0, matching the child positions set
		// in onLayout. The duration is two milliseconds per pixel, so a 400 pixel move animates
		// for 800 ms.
		int newX = (newPage - 1) * screenWidth;

		int delta = newX - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	public void lock() {
		this.locked = true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.setFocusable(true);
			child.setClickable(true);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return false;
		}

		// While locked, every touch is intercepted and onTouchEvent then consumes it without
		// scrolling, so the children receive nothing.
		if (locked) {
			return true;
		}

		final int action = event.getAction();

		if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
			return true;
		}

		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			longPressPending = true;
			// A touch that lands while a page animation is still running is treated as a drag
			// straight away.
			touchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(x - mLastMotionX);
			final int yDiff = (int) Math.abs(y - mLastMotionY);

			boolean xMoved = xDiff > mTouchSlop;
			boolean yMoved = yDiff > mTouchSlop;

			if (!xMoved && !yMoved) {
				return false;
			} else {
				if (xMoved) {
					touchState = TOUCH_STATE_SCROLLING;
					enableDrawingCache();
				}
				// Either way, cancel any pending longpress
				if (longPressPending) {
					longPressPending = false;
					getChildAt(currentPage).cancelLongPress();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			disableDrawingCache();
			touchState = TOUCH_STATE_REST;
			longPressPending = false;
		}

		// Returning true hands the rest of the gesture to onTouchEvent.
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int childCount = getChildCount();
		// Measurement and page logic index children 0 and 1 directly, so layout refuses any other
		// child count.
		if (childCount != 2) {
			throw new IllegalStateException("The childCount of SlidingMenu must be 2");
		}

		View child = getChildAt(0);
		int left = -child.getMeasuredWidth();
		int top = 0;
		int right = 0;
		int bottom = child.getMeasuredHeight();
		child.layout(left, top, right, bottom);

		child = getChildAt(1);
		left = 0;
		top = 0;
		right = child.getMeasuredWidth();
		bottom = child.getMeasuredHeight();
		child.layout(left, top, right, bottom);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		measurePages(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return false;
		}

		if (locked) {
			return true;
		}

		// The tracker is created lazily and recycled only after a release that ended a drag.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == TOUCH_STATE_SCROLLING) {
				// Scroll to follow the motion event
				final int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;

				// A negative delta (finger moving right) reveals the left page and stops once the
				// offset would pass minus the left page's width. A positive delta is capped by the
				// room left before the last child's right edge meets this view's right edge.
				if (deltaX < 0) {
					if (getScrollX() + deltaX >= -getChildAt(0).getWidth()) {
						scrollBy(deltaX, 0);
					}
				} else if (deltaX > 0) {
					final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - getScrollX() - getWidth();
					if (availableToScroll > 0) {
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_SCROLLING) {
				final VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();

				// A rightward fling from the right page opens the left page, and a leftward fling
				// from the left page opens the right page; any other release snaps to whichever
				// page is nearer.
				if (velocityX > FLING_VELOCITY && currentPage == PAGE_RIGHT) {
					scrollToPage(PAGE_LEFT);
				} else if (velocityX < -FLING_VELOCITY && currentPage == PAGE_LEFT) {
					scrollToPage(PAGE_RIGHT);
				} else {
					snapToNearestPage();
				}

				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
			}
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
		}
		return true;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		// Requests another redraw after each offset change, including the Scroller steps applied
		// in computeScroll.
		postInvalidate();
	}

	public void unlock() {
		this.locked = false;
	}

}
