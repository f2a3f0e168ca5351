/*
 * ResultCallback given to the hotspot popup that forwards every result, with the showProgress
 * flag, to the fragment's handler as a new action task; with no handler the result is dropped.
 */
package com.system;

import com.system.util.ResultCallback;

class HomeActivityFragment$20$1 implements ResultCallback {
   final HomeActivityFragment$20 showPopupTask;
   private final boolean showProgress;

   HomeActivityFragment$20$1(HomeActivityFragment$20 showPopupTask, boolean showProgress) {
      this.showPopupTask = showPopupTask;
      this.showProgress = showProgress;
   }

   @Override
   public void onResult(Object result) {
      if(this.showPopupTask.fragment.handler != null) {
         this.showPopupTask.fragment.handler.post(new HomeActivityFragment$20$1$1(this, result, this.showProgress));
      }

   }
}
