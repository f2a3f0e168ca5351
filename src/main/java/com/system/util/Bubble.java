/*
 * Animates one ring centred on a BubbleView. Each draw measures the time since the previous call,
 * waits out a delay phase, then eases width, radius, RGB colour and alpha from start to end values
 * over the lifetime and draws a circle. The constructor stamps the clock and calls init; the owner
 * calls draw each frame and may poll isDone.
 */
package com.system.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

public class Bubble {
	
	
	
	public static final int DEFAULT_DURATION = 500;
	
	
	public Bubble(
			BubbleView view,
			long lifetime, long phaseDuration,
			int startColor, int endColor,
			float startRadius, float endRadius,
			float startWidth, float endWidth,
			int startAlpha, int endAlpha
			){
		this.view = view;
		this.lifetime = lifetime;
		this.phaseDuration = phaseDuration;
		this.startColor = startColor;
		this.endColor = endColor;
		this.startRadius = startRadius;
		this.endRadius = endRadius;
		this.startWidth = startWidth;
		this.endWidth = endWidth;
		this.startAlpha = startAlpha;
		this.endAlpha = endAlpha;
		
		this.elapsed = 0;
		lastTime = SystemClock.uptimeMillis();
		
		init();
	}
	
	
	/**
	 * Eases with f(dt) = 4/3·dt − 1/3·dt², which runs from 0 to 1 and gives 0.583 at dt 0.5, so
	 * values move faster early than late.
	 */
	private int lerpInt(final int x, final int y, final float dt) {
        return (int)(x + (y - x) * (1.3333334f * dt - 0.33333334f * (float)Math.pow(dt, 2.0)));
    }
	/**
	 * Interpolates R, G and B separately and leaves the top byte 0.
	 */
	private int lerpColor(final int start, final int end, final float dt) {
        return lerpInt(start >>> 0x10 & 0xFF, end >>> 0x10 & 0xFF, dt) << 16 | lerpInt(start >>> 0x8 & 0xFF, end >>> 0x8 & 0xFF, dt) << 8 | lerpInt(start >>> 0x0 & 0xFF, end >>> 0x0 & 0xFF, dt) << 0;
    }
	private float lerpFloat(final float x, final float y, final float dt) {
        return (float)((y - x) * (1.3333334f * dt - 0.33333334f * (float)Math.pow(dt, 2.0)) + x);
    }
    
    
	
	public void setRadii(float start, float stop){
		startRadius = start;
		endRadius = stop;
	}
	
	
	public void draw(Canvas canvas, Paint paint){
		 nowTime = SystemClock.uptimeMillis();
	     delta = nowTime - lastTime;
	     
	     lastTime = nowTime;
	     
	     if (phaseElapsed < phaseDuration) {
         	phaseElapsed += delta;        	
         } else {
             // Adds the overshoot past the delay plus this frame's delta. With phaseDuration 500,
             // phaseElapsed 520 and delta 16, elapsed gains 36; phaseElapsed is then pinned at
             // 500, so later frames add only delta.
             elapsed += phaseElapsed - phaseDuration + delta;
             phaseElapsed = phaseDuration;
             
             if (elapsed <= lifetime) {
            	            	 
                 float dt = (float)elapsed / lifetime;                 
                 width = lerpFloat(startWidth, endWidth, dt);
                 radius = lerpFloat(startRadius, endRadius, dt);                 
                 color = lerpColor(startColor, endColor, dt);           
                 alpha = lerpInt(startAlpha, endAlpha, dt);
                 
                 
                 paint.setStrokeWidth(width);                 
                 paint.setColor(color);
                 // Must follow setColor, because the colour carries a zero alpha byte that would
                 // otherwise make the ring transparent.
                 paint.setAlpha(alpha);
                 canvas.drawCircle(view.centerX, view.centerY, radius, paint);
             }
         }
	}
	
	
	/**
	 * Adds the time since the last draw to elapsed, wraps it modulo lifetime and restarts the
	 * delay phase. lifetime must be positive, or the modulo throws ArithmeticException.
	 */
	public void init() {
		nowTime = SystemClock.uptimeMillis();     
        delta = nowTime - lastTime;
         
        elapsed += delta;
		lastTime = nowTime;
		
		if (elapsed >= lifetime) {
            elapsed %= lifetime;
        }
		
		phaseElapsed = 0;
	}
	
	
	/**
	 * Also zeroes phaseDuration, so a later init or draw skips the delay phase.
	 */
	public boolean isDone(){
		if(elapsed >= lifetime){
			phaseDuration = 0;
			return true;
		}
		
		return false;
	}
	
	
	
	
	
	
	final BubbleView view;
	
	private long phaseDuration;
	long delta;
	
	//color range
	private int startColor;
	private int endColor;
	
	//radius range
	private float startRadius;
	private float endRadius;
	
	//width range
	private float startWidth;
	private float endWidth;
	
	//alpha range;
	private int startAlpha;
	private int endAlpha;
	
	//time related
	private long lifetime;
	private long lastTime;
	private long phaseElapsed;
	private long elapsed;
	long nowTime;
	
	
	float width;
	float radius;
	int color;
	int alpha;
}
