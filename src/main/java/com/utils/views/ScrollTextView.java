package com.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.utils.Logger;

import java.util.ArrayList;

/**
 * TextView which scrolls its content vertically, with control methods like
 * {@link #play}, {@link #pause}, {@link #stop}.<br>
 * Scrolling starts on its own when the content is taller than the view.
 * TextView will pause automatically if you touch the view. Simple text click
 * will toggle between play/stop pair. Dragging the text will scroll the
 * content with the finger action.
 * <br>
 * Text is split into lines at new lines ("\n"), not according to width.
 */
public class ScrollTextView extends TextView {

	/**
	 * A touch that ends less than this many pixels from where it went down counts as a click and
	 * toggles play/stop.
	 */
	public static final long CLICK_DISTANCE = 5;

	/** Text to be scrolling */
	String scrollText = "";

	/** Width when it is set exactly, else -1; written to in measureWidth */
	private int exactWidth = -1;

	/**
	 * Height when it is set exactly, else -1; onDraw uses it to choose where lines start wrapping.
	 */
	private int exactHeight = -1;

	/** Default constructor */
	public ScrollTextView(Context context) {
		super(context);

		init();
	}

	/** Set attributes from xml */
	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	/** Set attributes from xml, plus style */
	public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	/** Repeating message used to loop */
	Handler handler;

	/** True if we're presently scrolling */
	boolean scrolling = false;

	/** Current vertical offset of the text */
	float scrollOffset;

	/** Lines of the scroll text */
	ArrayList<String> lines;

	/** Height of all lines plus padding */
	float contentHeight = 0.0f;

	/** repeat rate of message for scrolling */
	int frameDelay = 60;

	/** number of pixels to scroll each repeat of message */
	float scrollStep = 0.5f;

	float lastTouchY = 0.0f;

	public float touchDownY = 0, touchDownX = 0;

	boolean resumeAfterTouch;

	/**
	 * Define behavior when we notice dimensions change, specifically are we
	 * limiting dimensions to content or container
	 */
	private int measureHeight(int widthMeasureSpec, int measureSpec) {
		// Despite their names, width holds the spec mode and height the spec size. Under
		// UNSPECIFIED the content height is returned and exactHeight is cleared.
		int width = android.view.View.MeasureSpec.getMode(measureSpec);
		int height = android.view.View.MeasureSpec.getSize(measureSpec);
		splitLines(widthMeasureSpec);

		// For example, padding of 10 top and 10 bottom with 5 lines of line height 20 gives 120
		// pixels.
		contentHeight = getPaddingBottom() + getPaddingTop() + (lines.size() * getLineHeight());
		if (width == android.view.View.MeasureSpec.AT_MOST) {
			// fit height to content
			Logger.info("ScrollTextView", "exactlyHeight =-1 setScrollText:" + height);
			// The float is truncated, so a content height of 120.6 measures as 120.
			height = (int) (Math.min(contentHeight, height));
			exactHeight = -1;
		}
		if (width == android.view.View.MeasureSpec.EXACTLY) {
			// height is set exactly
			exactHeight = height;
			Logger.info("ScrollTextView", "setScrollText height:" + exactHeight);
		}
		if (width == android.view.View.MeasureSpec.UNSPECIFIED) {
			// no limit given, fit height to content
			height = (int) contentHeight;
			exactHeight = -1;
		}
		return height;
	}

	/**
	 * Determines if the char is Chinese, Japanese or Korean. We treat these
	 * languages differently: wrap by character, not word.
	 */
	private static final boolean isCjk(char c) {
		// General punctuation and half/full-width forms count here too, so those characters are
		// also taken one at a time.
		Character.UnicodeBlock blk = Character.UnicodeBlock.of(c);
		if (blk == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| blk == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| blk == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| blk == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| blk == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| blk == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
			return true;
		else
			return false;
	}

	/**
	 * Determine if the provided text cursor location is the beginning of a new
	 * word in the text
	 */
	boolean isWordStart(String text, int cursor) {
		// first character or character before is space?
		if (cursor == 0 || text.charAt(cursor - 1) == ' ')
			return true;
		else
			return false;
	}

	/**
	 * Find next occurrence of space - formally defined boundary character
	 * 
	 * @param startIndex
	 *            - index of text to start looking from
	 * @param text
	 *            - character sequence to explore to find next occurrence of
	 *            space
	 * @return - index of next occurrence of space or -1 if no more are found
	 */
	int findSpace(int startIndex, String text) {
		// The search includes startIndex itself.
		for (int i = startIndex; i < text.length(); i++) {
			if (text.charAt(i) == ' ')
				return i;
		}
		return -1;
	}

	/**
	 * Return as much of the line as fits within fitWidth pixels, taking whole
	 * words where possible
	 */
	private String fitText(int fitWidth, String line) {
		// sb holds only the pieces that fit. currentLine also receives the piece that overflowed,
		// and the loop then stops.
		StringBuffer sb = new StringBuffer();
		StringBuffer currentLine = new StringBuffer();

		// loop through each char of line
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			String toAdd = "" + c;

			// is at word location AND not a CJK (non-word boundary
			// separated) language
			if (!isCjk(c) && isWordStart(line, i)) {
				// find next word space
				int space = findSpace(i, line);
				// if end location is after find, desired, absolute beginning of
				// word string (solves errors where toAdd is spaces only)
				if (space > -1) {
					// extract out substring of word we found - restore the
					// locally important space char that we manually added in
					toAdd = line.substring(i, space) + " ";
					// get its pixel length, build up our string if we don't go
					// too far
					float measuredTextWith = getPaint().measureText(toAdd);
					// A word wider than fitWidth on its own falls back to one character per pass,
					// so long words are cut mid-word.
					if (measuredTextWith > fitWidth) {
						// then we're going to go too far, grab a character at a
						// time
						toAdd = "" + c;
					} else {
						// increment our position to the next space
						i = space;
					}
				} else {
					// no further space
					toAdd = "" + c;
				}
			}

			// A word that fits alone but not after the text already taken is not split: nothing of
			// it is added and the loop ends.
			currentLine.append(toAdd);
			String tempString = currentLine.toString();
			float measuredTextWith = getPaint().measureText(tempString.toString());
			if (measuredTextWith <= fitWidth) {
				sb.append(toAdd);
			} else {
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Define behavior when we notice dimensions change, specifically are we
	 * limiting dimensions to content or container
	 */
	private int measureWidth(int measureSpec) {
		// As in measureHeight, width holds the mode and height the size. UNSPECIFIED returns the
		// size unchanged.
		int width = android.view.View.MeasureSpec.getMode(measureSpec);
		int height = android.view.View.MeasureSpec.getSize(measureSpec);
		double measuredWidth;
		if (width == android.view.View.MeasureSpec.AT_MOST) {
			// fit text to content
			measuredWidth = 0;
			for (String line : scrollText.split("\n"))
				measuredWidth = Math.max(measuredWidth, getPaint().measureText(line));
			Logger.info("ScrollTextView", "exactlyWidth -1 setScrollText:" + height);
			// truncated text to width, rounded up when appropriate
			height = Math.min((int) (Math.rint(measuredWidth)), height);
			exactWidth = -1;
		}

		if (width == android.view.View.MeasureSpec.EXACTLY) {
			Logger.info("ScrollTextView", "exactlyWidth setScrollText:" + height);
			exactWidth = height;
		}
		return height;
	}

	/** Force scrolling to the initial setup - new text size and text added */
	private void reset() {
		// The layout pass this requests also runs onMeasure, which sets the offset back to 0 and
		// restarts or stops scrolling.
		requestLayout();
		// forces redraw
		invalidate();
		scrollOffset = 0;
	}

	/**
	 * Retrieve current text being scrolled, unbroken up into lines
	 */
	public String getScrollText() {
		return scrollText;
	}

	/**
	 * Resume scrolling if it was paused by a touch
	 */
	public void resumeIfPaused() {
		// if was paused by touch, resume scrolling
		if (resumeAfterTouch) {
			play();
			resumeAfterTouch = false;
		}
	}

	public void toggle() {
		if (scrolling)
			stop();
		else
			play();
	}

	/**
	 * Split the scroll text into lines at each new line
	 */
	public void splitLines(int width) {
		lines = new ArrayList<String>();
		// Empty lines between breaks are kept, but String.split drops trailing ones. Text with no
		// newline gives a single line.
		String[] s = scrollText.split("\n");
		if (s != null && s.length > 0) {
			for (String line : s)
				lines.add(line);
		}

	}

	/**
	 * Update current text being displayed
	 */
	public void setScrollText(String text) {
		scrollText = text;
		// wipes scrolling text to current text size
		reset();
	}

	/** Creates the handler that drives the scrolling */
	void init() {
		final ScrollTextView owner = this;
		// The Handler is bound to the looper of the thread that builds the view, and every offset
		// change goes through it. Message 0 is the self-repeating auto-scroll step. Message 1
		// applies a drag offset carried in arg1.
		handler = new Handler() {
			private void clampOffset() {
				// The offset wraps back to 0 once it reaches a full content height in either
				// direction. With 120 of content, -119.5 steps to -120 and resets to 0. It is also
				// held at 0 while the view has no height.
				if (owner.scrollOffset >= (owner.contentHeight) || owner.scrollOffset <= -(owner.contentHeight)
						|| owner.getHeight() <= 0) {
					owner.scrollOffset = 0.0f;
				}
			}

			@Override
			public void handleMessage(Message msg) {
				// nothing to scroll if the content fits
				if (owner.contentHeight <= owner.getHeight()) {
					// This is the view's own stop(). It cancels pending step messages, so the loop
					// ends until play() runs again.
					owner.scrollOffset = 0;
					stop();
					return;
				}

				switch (msg.what) {
				// just a default scroll step message
				case 0:
					// At 0.5 pixels every 60 ms, the text moves about 8 pixels per second.
					owner.scrollOffset -= owner.scrollStep;
					// text is out of content range?
					clampOffset();
					owner.invalidate();

					// Only message 0 reposts itself, and stop() removes pending ones to break the
					// loop.
					owner.handler.sendEmptyMessageDelayed(0, owner.frameDelay);
					break;
				// scroll by the dragged distance
				case 1:
					owner.scrollOffset += msg.arg1;
					clampOffset();

					owner.invalidate();

					break;
				}

			}
		};
	}

	/**
	 * Draws each line centred, wrapping lines that scroll past the top back to
	 * the bottom
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// starting x position
		float x = (getRight() - getLeft()) / 2.0f;
		float initialY = getPaddingTop();
		float lineHeight = getLineHeight();
		// account for baseline?
		float lineDropY = getPaint().getTextSize();
		Paint paint = getPaint();
		// center the lines of text, so focusing on middle of them
		paint.setTextAlign(Paint.Align.CENTER);
		// multi-line text drawing with breaks at /n, condensed
		for (int i = 0; i < lines.size(); i++) {
			float newY = scrollOffset + ((i * lineHeight) + lineDropY);

			// we start too high, text shouldn't be shown? - showing off screen
			// to top?
			float startOfView = 0;
			if (exactHeight > -1) {
				// height partially visible (or bottom of view) is near top of
				// focus
				startOfView = Math.min(0, exactHeight - contentHeight);
			}

			// Lines above the start are moved down by contentHeight so the text wraps around: -14
			// with 120 of content becomes 106. Lines within one text size of the start also get a
			// copy drawn at the bottom.
			if (newY < startOfView) {
				// draw off screen, at end
				newY = contentHeight + newY;
			} else if (newY >= startOfView && newY < startOfView + lineDropY) {
				canvas.drawText(lines.get(i), x, contentHeight + newY, paint);
			}

			// we want to begin to scroll newly seen items to the view when
			// newY is pushing past the end of the content, so we draw it at the
			// bottom and let it scroll upwards too, then once it's resolved
			// can take out the old item that's left above the content height
			if (newY >= contentHeight) {
				// A line pushed past the end by a positive offset is drawn both at its position
				// and one content height higher.
				canvas.drawText(lines.get(i), x, newY, paint);
				newY = newY - contentHeight;
			}
			canvas.drawText(lines.get(i), x, newY, paint);
		}
	}

	/**
	 * Width is at most the width of the text in one line, need a height setup
	 * that handles word wrapping of long content and cuts it off for parent
	 * container
	 * 
	 * @see android.widget.TextView#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = measureWidth(widthMeasureSpec);
		// measureHeight splits the lines and sets contentHeight, which the play/stop choice below
		// reads.
		int h = measureHeight(w, heightMeasureSpec);
		setMeasuredDimension(w, h);

		// reset scroll back to top to start fresh
		scrollOffset = 0.0f;

		// scrolling only necessary if content is taller than height
		if (h < contentHeight) {
			// Every measure pass restarts scrolling from the top, including the one requested by
			// setScrollText.
			play();
		} else {
			stop();
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// resume scrolling if already laid out and content is taller than the view
		if (getHeight() > 0 && getHeight() < contentHeight)
			play();
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		handler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	/** Implementation of touch effects */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = event.getY();
			touchDownX = event.getX();

			lastTouchY = touchDownY;

			// starting to drag, pause running
			pause();
			break;
		case MotionEvent.ACTION_MOVE:
			// touch has changed in vertical direction since last time
			float changeY = event.getY() - lastTouchY;
			lastTouchY = event.getY();
			Message msg = Message.obtain();
			// scroll by the given offset
			msg.what = 1;
			// The cast drops fractions, so moves under one pixel per event are lost while
			// lastTouchY still advances.
			msg.arg1 = (int) changeY;
			handler.sendMessage(msg);

			break;
		// CANCEL falls through to UP and is handled the same way, including the click check.
		case MotionEvent.ACTION_CANCEL:

		case MotionEvent.ACTION_UP:
			// continue scrolling if paused...
			resumeIfPaused();

			// if click action, toggle playing
			float dx = event.getY() - touchDownY;
			// dx holds the vertical change and dy the horizontal one. The distance comes out the
			// same either way round.
			float dy = event.getX() - touchDownX;

			// distance between the down and current points indicating we
			// probably clicked/didn't move much
			double distance = Math.sqrt(dx * dx + dy * dy);
			if (distance < CLICK_DISTANCE) {
				// If scrolling was on, DOWN paused it and the resume above turned it back on, so a
				// click stops it. If scrolling was off, a click starts it.
				toggle();
			}

			break;
		default:
			// if we can't be sure we did something, better safe than sorry, use
			// default
			return super.onTouchEvent(event);
		}

		return true;
	}

	/**
	 * Pause scroll, can go to stop or play modes with start or stop commands
	 */
	public void pause() {
		if (scrolling) {
			// resumeAfterTouch is set only when scrolling was on, so a touch never restarts text
			// that was stopped.
			stop();
			resumeAfterTouch = true;
		}
	}

	/** Start scrolling (and text) */
	public void play() {
		if (!scrolling) {
			// The scrolling flag keeps a single message chain running. A second chain would double
			// the scroll speed.
			handler.sendEmptyMessage(0);
			scrolling = true;
		}
	}

	/** Stop all scrolling and text changes */
	public void stop() {
		if (scrolling) {
			handler.removeMessages(0);
			scrolling = false;
		}
	}

}
