/*
 * Runnable posted to the fragment's handler for each result of the hotspot popup; the result is
 * turned into a string and matched against fixed action names. Create actions start or tear down
 * the hotspot, and connect actions join the hotspot network or log out. The invite actions tear
 * down first and then open the invite screen. Starting a hotspot wires in a callback whose tasks
 * finish the UI once the outcome is known, and a name that matches no branch does nothing.
 */
package com.system;

import com.system.util.ApplicationIshare;
import com.system.util.OperationCallback;
import com.system.wifi.manager.WifiConfig;
import com.system.wifi.manager.socket.SocketManager;
import com.system.wifi.manager.wifi.HotspotScanCache;

class HomeActivityFragment$20$1$1 implements Runnable {
   final HomeActivityFragment$20$1 popupListener;
   private final Object message;
   /**
    * Flag carried over from popup creation; it decides which actions clear the selection.
    */
   private final boolean showProgress;

   HomeActivityFragment$20$1$1(HomeActivityFragment$20$1 popupListener, Object message, boolean showProgress) {
      this.popupListener = popupListener;
      this.message = message;
      this.showProgress = showProgress;
   }

   // Handles the action reported by the hotspot popup
   @Override
   public void run() {
      // String.valueOf turns a null result into "null", which matches no action.
      String action = String.valueOf(this.message);
      if(action.equals("CREATE_HOT_BEGIN")) {
         // The selection is kept on CREATE_HOT_BEGIN when showProgress is true and cleared when it
         // is false, the reverse of SCAN_HOT_BEGIN below.
         if(!this.showProgress) {
            this.popupListener.showPopupTask.fragment.clearSelection();
         }

         HotspotScanCache.getInstance().clear();
         // The waiting hint is shown only when a popup object exists but is not showing.
         if(this.popupListener.showPopupTask.fragment.loadingPopup != null && !this.popupListener.showPopupTask.fragment.loadingPopup.isShowing()) {
            this.popupListener.showPopupTask.fragment.showSearchingHint(ApplicationIshare.getInstance().getString(R.string.creating_hot_wait));
         }

         this.popupListener.showPopupTask.fragment.disconnectAll();
         HomeActivityFragment$20$1$1$1 hotspotCallback = new HomeActivityFragment$20$1$1$1(this);
         SocketManager.getInstance().startHotspot(hotspotCallback);
         // showJoinLayout is called right after the start request, before the callback reports any
         // result.
         if(this.popupListener.showPopupTask.fragment.loadingPopup != null) {
            this.popupListener.showPopupTask.fragment.loadingPopup.showJoinLayout();
         }
      } else if(action.equals("CREATE_HOT_CANCEL")) {
         this.popupListener.showPopupTask.fragment.clearSelection();
         this.popupListener.showPopupTask.fragment.stopSession();
         SocketManager.getInstance().stopHotspot((OperationCallback)null);
         this.popupListener.showPopupTask.fragment.resetToHome();
      } else if(action.equals("CREATE_HOT_HIDE")) {
         // Hiding the popup leaves either the waiting hint, when no client connection exists yet,
         // or the connected state.
         if(!SocketManager.getInstance().isClientConnected()) {
            this.popupListener.showPopupTask.fragment.showSearchingHint(ApplicationIshare.getInstance().getString(R.string.creating_hot_wait));
         } else {
            this.popupListener.showPopupTask.fragment.enterConnectedState();
         }
      } else if(action.equals("CREATE_HOT_INVITE")) {
         this.popupListener.showPopupTask.fragment.clearSelection();
         this.popupListener.showPopupTask.fragment.stopSession();
         SocketManager.getInstance().stopHotspot((OperationCallback)null);
         this.popupListener.showPopupTask.fragment.resetToHome();
         // Tears down like CREATE_HOT_CANCEL, then schedules the check action after 200 ms and
         // opens the invite screen.
         this.popupListener.showPopupTask.fragment.scheduleCheckAction(200L);
         new HomeActivityFragment$37(this.popupListener.showPopupTask.fragment).run();
      } else if(action.equals("CREATE_DATA_CANCEL")) {
         if(SocketManager.getInstance().isServerMode()) {
            this.popupListener.showPopupTask.fragment.stopSession();
         } else {
            this.popupListener.showPopupTask.fragment.stopSession();
         }
      } else if(action.equals("SCAN_HOT_BEGIN")) {
         if(this.showProgress) {
            this.popupListener.showPopupTask.fragment.clearSelection();
         }
      } else if(action.equals("CONNCET_HOT_BEGIN")) {
         // The network joined is the hotspot name held by WifiConfig, and the outcome goes to the
         // connect callback.
         SocketManager.getInstance().connectWifi(WifiConfig.getInstance().getHotspotName(), new HomeActivityFragment$20$1$1$2(this));
      } else if(action.equals("CONNCET_HOT_CANCEL")) {
         this.popupListener.showPopupTask.fragment.resetToHome();
         // Unlike CREATE_HOT_CANCEL, this leaves the selection and session alone and requests a
         // logout instead of stopping a hotspot.
         SocketManager.getInstance().requestLogout();
         HotspotScanCache.getInstance().clear();
      } else if(action.equals("CONNCET_HOT_INVITE")) {
         this.popupListener.showPopupTask.fragment.resetToHome();
         SocketManager.getInstance().requestLogout();
         HotspotScanCache.getInstance().clear();
         // Uses the same 200 ms check schedule and invite screen as CREATE_HOT_INVITE, but after
         // the connect-side teardown.
         this.popupListener.showPopupTask.fragment.scheduleCheckAction(200L);
         new HomeActivityFragment$37(this.popupListener.showPopupTask.fragment).run();
      }

   }
}
