/*
 * Computes screen width, the display height minus the status bar, and ring radii from the default
 * display. init must run before the getters, which otherwise return 0.
 */
package com.system.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenMetrics {
    
    
	private int screenWidth;
	private int contentHeight;
    private int minRadius = 0;
    private int radius = 0;

    public ScreenMetrics() {
    	
    }
        
    
    public int getScreenWidth() {
        return screenWidth;
    }
    
    public int getContentHeight() {
    	return contentHeight;
    }
   
    public int getMinRadius(){
    	return minRadius;
    }

    
    /**
     * The rings sit 2/9 and 5/9 of the way from minRadius to the maximum, using integer division.
     * With radius 510 and minRadius 126, inner is 126 + 768/9 = 211 and outer is 126 + 1920/9 =
     * 339.
     */
    public int getInnerRingRadius() {
        return minRadius + 2*(radius - minRadius)/9;
    }
    
    public int getOuterRingRadius() {
        return minRadius + 5*(radius - minRadius)/9;
    }
    
    public int getMaxRadius() {
        return radius;
    }

    
    
    public void init(Context context) {
    	
    	
    	Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
    	
    	DisplayMetrics dm = new DisplayMetrics();
    	
    	display.getMetrics(dm);
    	this.screenWidth = dm.widthPixels;
    	this.contentHeight = dm.heightPixels - ApplicationIshare.getInstance().getCachedStatusBarHeight();
    	
    	// The maximum radius is half the smaller of width and content height, then reduced by 10
    	// dp to leave a margin; minRadius is fixed at 42 dp.
    	if(this.screenWidth > this.contentHeight )
    		radius = this.contentHeight / 2;
    	else
    		radius = this.screenWidth / 2;
    	
    	radius -= (int) DisplayUtil.dpToPx(context.getResources(), 10.0F);
    	
    	
    	minRadius = (int)DisplayUtil.dpToPx(context.getResources(), 42.0F);
        
    }
}
