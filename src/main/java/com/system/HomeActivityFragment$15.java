package com.system;

import com.system.wifi.manager.socket.SocketManager;

class HomeActivityFragment$15 implements Runnable {
   final HomeActivityFragment fragment;

   HomeActivityFragment$15(HomeActivityFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      // Nothing is shown when no client is connected.
      if(SocketManager.getInstance().isClientConnected()) {
         // The second message appears only when the remote is neither busy nor online; busy or
         // online picks the other one.
         if(!SocketManager.getInstance().isRemoteBusy() && !SocketManager.getInstance().isRemoteOnline()) {
            this.fragment.showConfirmDialog(this.fragment.getString(2131427344), this.fragment.getString(2131427348), SocketManager.getInstance().isServerMode());
         } else {
            this.fragment.showConfirmDialog(this.fragment.getString(2131427344), this.fragment.getString(2131427347), SocketManager.getInstance().isServerMode());
         }
      }

   }
}
