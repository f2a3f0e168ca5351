/*
 * Click listener that, if its stored peer is still a session user, hides the rank panel and then
 * reports a join for that peer; otherwise the panel stays as it is.
 */
package com.system;

import android.view.View;

import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.socket.SocketManager;

class HomeActivityFragment$25$1 implements View.OnClickListener {
   final HomeActivityFragment$25 showPopupTask;
   private final ShareTicket device;

   HomeActivityFragment$25$1(HomeActivityFragment$25 showPopupTask, ShareTicket device) {
      this.showPopupTask = showPopupTask;
      this.device = device;
   }

   @Override
   public void onClick(View view) {
      if(SocketManager.getInstance().getSessionUsers().contains(this.device)) {
         this.showPopupTask.fragment.setRankPanelVisible(false);
         this.showPopupTask.fragment.onPeerJoined(this.device);
      }

   }
}
