/*
 * Animation listener that sets the given view to GONE when its animation ends, so the view is
 * hidden and removed from layout afterwards. Start and repeat events are ignored.
 */
package com.system.util;

import android.view.View;
import android.view.animation.Animation;

class HideOnEndListener implements Animation.AnimationListener {

    public HideOnEndListener(final ViewAnimator host, final View view) {
        this.host = host;
        this.view = view;
    }
    
    
    
    @Override
    public void onAnimationStart(final Animation animation) {}
    
    @Override
    public void onAnimationRepeat(final Animation animation) {}
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        view.setVisibility(View.GONE);
    }
    
    
    
    final ViewAnimator host;
    private View view;
}
