/*
 * Runs on the fragment's handler after the hotspot start reports success, and settles the UI by
 * the connection state at that moment.
 */
package com.system;

import com.system.util.OperationCallback;
import com.system.wifi.manager.socket.SocketManager;

class HomeActivityFragment$20$1$1$1$1 implements Runnable {
   final HomeActivityFragment$20$1$1$1 hotspotCallback;

   HomeActivityFragment$20$1$1$1$1(HomeActivityFragment$20$1$1$1 hotspotCallback) {
      this.hotspotCallback = hotspotCallback;
   }

   @Override
   public void run() {
      // Success is not taken alone: the client connection is checked again here, and if it is
      // absent the same teardown as the failure task runs.
      if(SocketManager.getInstance().isClientConnected()) {
         this.hotspotCallback.resultTask.popupListener.showPopupTask.fragment.enterConnectedState();
         this.hotspotCallback.resultTask.popupListener.showPopupTask.fragment.onPeerJoined(null);
         // The popup is told onCreateFailed only if it exists and is still showing; a dismissed or
         // cleared popup is left alone.
         if(this.hotspotCallback.resultTask.popupListener.showPopupTask.fragment.loadingPopup != null && this.hotspotCallback.resultTask.popupListener.showPopupTask.fragment.loadingPopup.isShowing()) {
            this.hotspotCallback.resultTask.popupListener.showPopupTask.fragment.loadingPopup.onCreateFailed();
         }
      } else {
         this.hotspotCallback.resultTask.popupListener.showPopupTask.fragment.resetToHome();
         SocketManager.getInstance().stopHotspot((OperationCallback)null);
         if(this.hotspotCallback.resultTask.popupListener.showPopupTask.fragment.loadingPopup != null && this.hotspotCallback.resultTask.popupListener.showPopupTask.fragment.loadingPopup.isShowing()) {
            this.hotspotCallback.resultTask.popupListener.showPopupTask.fragment.loadingPopup.onErrorState();
         }

         // stopSession runs whether or not the popup is still showing, so the session ends in
         // every state of the popup.
         this.hotspotCallback.resultTask.popupListener.showPopupTask.fragment.stopSession();
      }

   }
}
