/*
 * View that draws a vertical A to Z index plus "~" and reports the letter under the finger as it
 * moves. The touch height is mapped to a letter slot. The listener and the optional hint view are
 * updated only when the slot changes. The touched letter is redrawn in a highlight colour until
 * the finger lifts, which clears the highlight, the hint and the background.
 */
package com.system.file.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.system.R;
import com.system.util.ApplicationIshare;
import com.system.util.LetterSelectListener;

/** 
 * Sidebar
 *  
 */  
public class SideBar extends View {  
    // letters drawn on the sidebar
    public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H",  
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",  
            "V", "W", "X", "Y", "Z", "~"};  
    // hint
    private TextView hintView;  
    // index of the last touched letter, -1 when none
    private int lastIndex = -1;  
  
    /**
     * One paint is reused for every letter, and onDraw resets it after each one so the highlight
     * settings do not carry over to the next letter.
     */
    private Paint paint = new Paint();  
  
    public SideBar(Context context) {  
        super(context);  
    }  
  
    public SideBar(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    public SideBar(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
  
    public void setHintView(TextView v) {  
        hintView = v;  
    }  
  
    /**
     * Told the letter each time the touched slot changes; it may be null.
     */
    private PathSelectListener touchListener;  
  
      
    public void setTouchListener(PathSelectListener listener) {  
        this.touchListener = listener;  
    }  
   
    
    @Override  
    public boolean dispatchTouchEvent(MotionEvent event) {  
        int eAction = event.getAction();  
        final float y = event.getY();  
        // Copied into a local so the comparison below uses the value from before this event.
        final int lastIndex = this.lastIndex;  
        final PathSelectListener listener = touchListener;  
        // letter index from the touch height relative to the total height
        final int newIndex = (int) (y / getHeight() * LETTERS.length);  
        // as long as not equal to the last touched indicates that you need to change things
        switch (eAction) {  
  
            // Down, cancel and every other action share this branch with moves, so a first touch
            // also selects a letter.
            case MotionEvent.ACTION_MOVE:  
            default:  
                setBackgroundResource(R.drawable.sidebar_background);  
                // last and now touched is not the same
                if (lastIndex != newIndex) {  
                    if (newIndex >= 0 && newIndex < LETTERS.length) {  
                        if (listener != null) {  
                            listener.onPathSelected(LETTERS[newIndex]);  
                        }  
                        if (hintView != null) {  
                            hintView.setText(LETTERS[newIndex]);  
                            hintView.setVisibility(View.VISIBLE);  
                        }  
  
                        // Remembered so that further moves within the same slot do not report the
                        // letter again.
                        this.lastIndex = newIndex;  
                        invalidate();  
                    }  
                }  
                break;  
            case MotionEvent.ACTION_UP:  
                // Lifting the finger removes the touch background, clears the highlight and hides
                // the hint.
                setBackgroundDrawable(new ColorDrawable(0x00000000));  
                this.lastIndex = -1;  
                // Draw again view
                invalidate();  
                if (hintView != null) {  
                    hintView.setVisibility(View.INVISIBLE);  
                }  
                break;  
        }  
        // Every event is consumed, so the whole gesture stays with this view.
        return true;  
    }  
  
    public TextView getTextView() {  
        return hintView;  
    }  
  
    @Override  
    protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas);  
        // get the total height of the sidebar
        int height = getHeight();  
        int width = getWidth();  
        // height available to each letter
        int singleHeight = height / LETTERS.length;  
        for (int i = 0; i < LETTERS.length; ++i) {  
            paint.setColor(Color.parseColor("#b5b5b5"));  
            // bold typeface
            paint.setTypeface(Typeface.DEFAULT_BOLD);  
            paint.setAntiAlias(true);  
            // These settings are applied again for each letter because the reset below clears
            // them.
            paint.setTextSize(LetterSelectListener.spToPx(  
                	ApplicationIshare.getInstance(), 12));  
            if (i == lastIndex) {  
                paint.setColor(Color.parseColor("#4260a8"));  
                paint.setFakeBoldText(true);  
            }  
            // letter in the middle of the x coordinate width - letter width / 2
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;  
            // Text is drawn on its baseline, so each letter sits at the bottom of its slot: with
            // 20 px slots, slot 0 is drawn at y = 20 and slot 1 at y = 40.
            float yPos = singleHeight * i + singleHeight;  
            canvas.drawText(LETTERS[i], xPos, yPos, paint);  
            paint.reset();  
        }  
    }
  
}
