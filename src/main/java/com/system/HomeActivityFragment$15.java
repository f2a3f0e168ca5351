/*
 * Runnable that shows the exit-group confirm dialog only when a client connection exists. It picks
 * the message from the remote peer's state and passes the server-mode flag through.
 */
package com.system;

import com.system.wifi.manager.socket.SocketManager;

class HomeActivityFragment$15 implements Runnable {
   final HomeActivityFragment fragment;

   HomeActivityFragment$15(HomeActivityFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      if(SocketManager.getInstance().isClientConnected()) {
         // The no-user message is used only when the remote is neither busy nor online; if either
         // holds, the has-record message is shown instead.
         if(!SocketManager.getInstance().isRemoteBusy() && !SocketManager.getInstance().isRemoteOnline()) {
            this.fragment.showConfirmDialog(this.fragment.getString(R.string.exit_group), this.fragment.getString(R.string.server_no_user_exist), SocketManager.getInstance().isServerMode());
         } else {
            this.fragment.showConfirmDialog(this.fragment.getString(R.string.exit_group), this.fragment.getString(R.string.has_record), SocketManager.getInstance().isServerMode());
         }
      }

   }
}
