/*
 * Click listener that reports a join for its stored peer, but only if that peer is still among the
 * session users; if the peer has left, the click does nothing.
 */
package com.system;

import android.view.View;

import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.socket.SocketManager;

class HomeActivityFragment$22$2 implements View.OnClickListener {
   final HomeActivityFragment$22 showPopupTask;
   private final ShareTicket device;

   HomeActivityFragment$22$2(HomeActivityFragment$22 showPopupTask, ShareTicket device) {
      this.showPopupTask = showPopupTask;
      this.device = device;
   }

   @Override
   public void onClick(View view) {
      if(SocketManager.getInstance().getSessionUsers().contains(this.device)) {
         this.showPopupTask.fragment.onPeerJoined(this.device);
      }

   }
}
