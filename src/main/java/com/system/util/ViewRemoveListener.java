package com.system.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Takes the view out of its parent when the animation ends (the exit half of a move). A view with
 * no parent is only hidden. Start and repeat events are ignored.
 */
class ViewRemoveListener implements Animation.AnimationListener {

    public ViewRemoveListener(final ViewAnimator host, final View view) {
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
        // Removed after the current draw pass, which is still walking the parent's children.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() instanceof ViewGroup)
                    ((ViewGroup) view.getParent()).removeView(view);
            }
        });
    }

    final ViewAnimator host;
    private View view;
}
