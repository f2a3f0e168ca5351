/*
 * Runnable that replaces any showing hotspot popup with a new one in the given mode. It starts the
 * hotspot scan cache feeding that popup and blanks the searching hint.
 */
package com.system;

import com.system.popupwindow.HotspotPopup;
import com.system.wifi.manager.wifi.HotspotScanCache;

class HomeActivityFragment$20 implements Runnable {
   final HomeActivityFragment fragment;
   private final int mode;
   private final boolean showProgress;

   HomeActivityFragment$20(HomeActivityFragment fragment, int mode, boolean showProgress) {
      this.fragment = fragment;
      this.mode = mode;
      this.showProgress = showProgress;
   }

   @Override
   public void run() {
      // A popup that exists but is no longer showing is not dismissed here; it is simply
      // overwritten by the new one.
      if(this.fragment.loadingPopup != null && this.fragment.loadingPopup.isShowing()) {
         this.fragment.loadingPopup.dismissPopup();
         this.fragment.loadingPopup = null;
      }

      this.fragment.loadingPopup = new HotspotPopup(this.fragment, this.mode, new HomeActivityFragment$20$1(this, this.showProgress));
      this.fragment.loadingPopup.setAnimationStyle(R.style.PopupAnimation);
      this.fragment.loadingPopup.showPopup();
      HotspotScanCache.getInstance().start(new HomeActivityFragment$20$2(this));
      this.fragment.showSearchingHint("");
   }
}
