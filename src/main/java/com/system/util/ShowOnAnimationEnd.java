package com.system.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener that, when an animation ends, calls the optional callback with null and then
 * makes the given view visible. Start and repeat events are ignored.
 */
class ShowOnAnimationEnd implements Animation.AnimationListener {
   final ViewAnimator owner;

   View view = null;
   ResultCallback callback = null;

   public ShowOnAnimationEnd(ViewAnimator owner, View view, ResultCallback callback) {
      this.owner = owner;
      this.view = view;
      this.callback = callback;
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      if (callback != null) {
         // The callback runs before the visibility change.
         callback.onResult(null);
      }
      view.setVisibility(View.VISIBLE); //animation 结束后设置视图为可见
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }
}
