package com.system.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Ends a flyCloneToView flight: the clone leaves its layout, the target shows, and the caller's
 * listener gets the target. Start and repeat events are ignored.
 */
class FlyEndListener implements Animation.AnimationListener {

    public FlyEndListener(final ViewAnimator host, final CircleImageView clone,
            final CircleImageView target, final ResultCallback listener) {
        this.host = host;
        this.clone = clone;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(final Animation animation) {}

    @Override
    public void onAnimationRepeat(final Animation animation) {}

    @Override
    public void onAnimationEnd(final Animation animation) {
        clone.setVisibility(View.GONE);
        target.setVisibility(View.VISIBLE);
        // The clone is removed after the current draw pass, which is still walking its parent.
        clone.post(new Runnable() {
            @Override
            public void run() {
                if (clone.getParent() instanceof ViewGroup)
                    ((ViewGroup) clone.getParent()).removeView(clone);
            }
        });
        if (listener != null)
            listener.onResult(target);
    }

    final ViewAnimator host;
    private CircleImageView clone;
    private CircleImageView target;
    private ResultCallback listener;
}
