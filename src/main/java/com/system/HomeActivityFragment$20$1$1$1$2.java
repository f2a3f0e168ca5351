/*
 * Runs on the fragment's handler when starting the hotspot fails. It resets the fragment to home,
 * stops the hotspot without a callback, shows the error state on a showing popup, and stops the
 * session.
 */
package com.system;

import com.system.util.OperationCallback;
import com.system.wifi.manager.socket.SocketManager;

class HomeActivityFragment$20$1$1$1$2 implements Runnable {
   final HomeActivityFragment$20$1$1$1 hotspotCallback;

   HomeActivityFragment$20$1$1$1$2(HomeActivityFragment$20$1$1$1 hotspotCallback) {
      this.hotspotCallback = hotspotCallback;
   }

   @Override
   public void run() {
      this.hotspotCallback.resultTask.popupListener.showPopupTask.fragment.resetToHome();
      SocketManager.getInstance().stopHotspot((OperationCallback)null);
      // Guards against a popup that was cleared or dismissed before this task ran.
      if(this.hotspotCallback.resultTask.popupListener.showPopupTask.fragment.loadingPopup != null && this.hotspotCallback.resultTask.popupListener.showPopupTask.fragment.loadingPopup.isShowing()) {
         this.hotspotCallback.resultTask.popupListener.showPopupTask.fragment.loadingPopup.onErrorState();
      }

      this.hotspotCallback.resultTask.popupListener.showPopupTask.fragment.stopSession();
   }
}
