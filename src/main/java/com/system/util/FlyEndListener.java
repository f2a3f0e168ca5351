package com.system.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a flyCloneToView flight: the clone leaves its layout (ViewRemoveListener), the target
 * shows, and the caller's listener gets the target. Start and repeat events are ignored.
 */
class FlyEndListener extends ViewRemoveListener {

    public FlyEndListener(final ViewAnimator host, final CircleImageView clone,
            final CircleImageView target, final ResultCallback listener) {
        super(host, clone);
        this.target = target;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        super.onAnimationEnd(animation);
        target.setVisibility(View.VISIBLE);
        if (listener != null)
            listener.onResult(target);
    }

    private CircleImageView target;
    private ResultCallback listener;
}
