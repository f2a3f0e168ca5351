/*
 * Runnable that always hides the rank panel, reached through sendClickListener.outer, and then
 * sends to its stored peer only if that peer is still among the session users.
 */
package com.system;

import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.socket.SocketManager;

class HomeActivityFragment$25$2$1 implements Runnable {
   final HomeActivityFragment$25$2 sendClickListener;
   private final ShareTicket device;

   HomeActivityFragment$25$2$1(HomeActivityFragment$25$2 sendClickListener, ShareTicket device) {
      this.sendClickListener = sendClickListener;
      this.device = device;
   }

   @Override
   public void run() {
      this.sendClickListener.outer.fragment.setRankPanelVisible(false);
      if(SocketManager.getInstance().getSessionUsers().contains(this.device)) {
         SocketManager.getInstance().sendToUser(this.device);
      }

   }
}
