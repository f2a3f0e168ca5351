/*
 * Runnable behind a send action that takes one of three paths from the socket state. With no
 * client connection it opens the hotspot popup: mode 2, after queueing the selection, when mobile
 * data is on, and mode 5 otherwise. In server mode with no session users it only shows a toast.
 * Otherwise it sends the selected files, animates avatars toward the dock and clears the
 * selection.
 */
package com.system;

import com.system.util.ApplicationIshare;
import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.gprs.NetworkToggler;
import com.system.wifi.manager.socket.SocketManager;

import java.util.List;

class HomeActivityFragment$16 implements Runnable {
   final HomeActivityFragment fragment;
   private final ShareTicket device;

   HomeActivityFragment$16(HomeActivityFragment fragment, ShareTicket device) {
      this.fragment = fragment;
      this.device = device;
   }

   @Override
   public void run() {
      if(!SocketManager.getInstance().isClientConnected()) {
         if(NetworkToggler.getInstance().isMobileDataEnabled(ApplicationIshare.getInstance())) {
            // The picked files wait for the first peer that joins the hotspot (connectToPeer).
            this.fragment.addSelectedToQueue();
            this.fragment.showHotspotPopup(2, true);
         } else {
            this.fragment.showHotspotPopup(5, true);
         }
      } else if(SocketManager.getInstance().isServerMode() && SocketManager.getInstance().getSessionUsers().size() == 0) {
         this.fragment.showToast(this.fragment.getString(R.string.send_no_user));
      } else {
         this.fragment.sendSelectedFiles(this.device);
         List<ShareTicket> users = SocketManager.getInstance().getSessionUsers();
         // With no target device, every non-null session user gets an avatar animation; passing
         // the loop index keeps positions aligned even when null entries are skipped.
         if(this.device == null) {
            int size = users.size();

            for(int i = 0; i < size; ++i) {
               ShareTicket user = users.get(i);
               if(user != null) {
                  this.fragment.flyAvatarsToDock(i);
               }
            }
         } else {
            // indexOf returns -1 when the device is no longer in the session list, and that value
            // is passed on as is.
            int index = users.indexOf(this.device);
            this.fragment.flyAvatarsToDock(index);
         }

         // The selection is cleared only on this send path; the hotspot and toast paths keep it.
         this.fragment.clearSelection();
      }

   }
}
