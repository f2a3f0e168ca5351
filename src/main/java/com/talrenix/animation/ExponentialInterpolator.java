/*
 * Ease-in-out exponential curve: input 0.25 maps to about 0.0156, 0.5 to 0.5 and 0.75 to about
 * 0.984.
 */
package com.talrenix.animation;

import android.view.animation.Interpolator;

public class ExponentialInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		float t = input;
        t /= 1 / 2f;
        if (t < 1) return (float) (1f / 2 * Math.pow(2, 10 * (t - 1)));
        t--;
        return (float) (1f / 2 * (-Math.pow(2, -10 * t) + 2));
	}
    
}
