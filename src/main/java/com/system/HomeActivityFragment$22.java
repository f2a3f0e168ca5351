/*
 * Runnable that shows the count popup for the first session user. It replaces any showing count
 * popup, sizes the new one by the number of selected files, and wires its three buttons to
 * refresh, join and send for that user.
 */
package com.system;

import com.system.file.manager.FileManager;
import com.system.popupwindow.CountPopup;
import com.system.util.AppLogger;
import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.socket.SocketManager;

class HomeActivityFragment$22 implements Runnable {
   final HomeActivityFragment fragment;

   HomeActivityFragment$22(HomeActivityFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      try {
         // An empty session list makes get(0) throw; the catch below logs it, so no popup appears.
         ShareTicket user = (ShareTicket)SocketManager.getInstance().getSessionUsers().get(0);
         if(user != null) {
            if(this.fragment.confirmPopup != null && this.fragment.confirmPopup.isShowing()) {
               this.fragment.confirmPopup.dismissPopup();
               this.fragment.confirmPopup = null;
            }

            this.fragment.confirmPopup = new CountPopup(this.fragment, FileManager.getInstance().getSelectedFiles().size());
            this.fragment.confirmPopup.setButtonListeners(new HomeActivityFragment$22$1(this), new HomeActivityFragment$22$2(this, user), new HomeActivityFragment$22$3(this, user));
            this.fragment.confirmPopup.showPopup();
         }
      } catch (Exception e) {
         AppLogger.logError(this, e);
      }

   }
}
