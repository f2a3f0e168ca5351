/*
 * Runnable that replaces any showing confirm popup with a new one and shows it. The new popup's
 * two buttons refresh under a client connection or in server mode.
 */
package com.system;

import com.system.popupwindow.ConfirmPopup;
import com.system.util.AppLogger;

class HomeActivityFragment$24 implements Runnable {
   final HomeActivityFragment fragment;

   HomeActivityFragment$24(HomeActivityFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      // Exceptions from dismissing, building or showing the popup are logged, not rethrown.
      try {
         if(this.fragment.dialogPopup != null && this.fragment.dialogPopup.isShowing()) {
            this.fragment.dialogPopup.dismissPopup();
            this.fragment.dialogPopup = null;
         }

         this.fragment.dialogPopup = new ConfirmPopup(this.fragment);
         this.fragment.dialogPopup.setListeners(new HomeActivityFragment$24$1(this), new HomeActivityFragment$24$2(this));
         this.fragment.dialogPopup.showPopup();
      } catch (Exception e) {
         AppLogger.logError(this, e);
      }
   }
}
