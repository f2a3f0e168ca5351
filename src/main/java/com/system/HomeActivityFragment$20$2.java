/*
 * Scan-cache callback that ignores its result value and only asks the hotspot popup to refresh its
 * device list while the popup is showing.
 */
package com.system;

import com.system.util.ResultCallback;

class HomeActivityFragment$20$2 implements ResultCallback {
   final HomeActivityFragment$20 showPopupTask;

   HomeActivityFragment$20$2(HomeActivityFragment$20 showPopupTask) {
      this.showPopupTask = showPopupTask;
   }

   @Override
   public void onResult(Object result) {
      if(this.showPopupTask.fragment.loadingPopup != null && this.showPopupTask.fragment.loadingPopup.isShowing()) {
         this.showPopupTask.fragment.loadingPopup.refreshDevices();
      }

   }
}
