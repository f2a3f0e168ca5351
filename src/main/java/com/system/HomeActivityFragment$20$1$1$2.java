/*
 * Callback given to connectWifi for joining the hotspot. On success it clears the scan cache,
 * closes a showing popup, enters the connected state, reports a join with no specific peer and
 * records a temp-file marker. On failure it asks a showing popup to retry.
 */
package com.system;

import com.system.util.ApplicationIshare;
import com.system.util.OperationCallback;
import com.system.wifi.manager.wifi.HotspotScanCache;

class HomeActivityFragment$20$1$1$2 implements OperationCallback {
   final HomeActivityFragment$20$1$1 resultTask;

   HomeActivityFragment$20$1$1$2(HomeActivityFragment$20$1$1 resultTask) {
      this.resultTask = resultTask;
   }

   @Override
   public void onSuccess() {
      HotspotScanCache.getInstance().clear();
      if(this.resultTask.popupListener.showPopupTask.fragment.loadingPopup != null && this.resultTask.popupListener.showPopupTask.fragment.loadingPopup.isShowing()) {
         this.resultTask.popupListener.showPopupTask.fragment.loadingPopup.closePopup();
      }

      this.resultTask.popupListener.showPopupTask.fragment.enterConnectedState();
      // null is passed as the peer, the same as after a successful hotspot start.
      this.resultTask.popupListener.showPopupTask.fragment.onPeerJoined(null);
      ApplicationIshare.getInstance().addTempFile("enter_success");
   }

   @Override
   public void onFailure() {
      if(this.resultTask.popupListener.showPopupTask.fragment.loadingPopup != null && this.resultTask.popupListener.showPopupTask.fragment.loadingPopup.isShowing()) {
         this.resultTask.popupListener.showPopupTask.fragment.loadingPopup.retryAfterError();
      }

   }
}
