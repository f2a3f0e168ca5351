/*
 * Runnable that sends to its stored peer through SocketManager. Because it runs later than the
 * click that posted it, it checks again that the peer is still a session user.
 */
package com.system;

import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.socket.SocketManager;

class HomeActivityFragment$22$3$1 implements Runnable {
   final HomeActivityFragment$22$3 sendClickListener;
   private final ShareTicket device;

   HomeActivityFragment$22$3$1(HomeActivityFragment$22$3 sendClickListener, ShareTicket device) {
      this.sendClickListener = sendClickListener;
      this.device = device;
   }

   @Override
   public void run() {
      if(SocketManager.getInstance().getSessionUsers().contains(this.device)) {
         SocketManager.getInstance().sendToUser(this.device);
      }

   }
}
