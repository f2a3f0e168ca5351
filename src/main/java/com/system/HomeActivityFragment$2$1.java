/*
 * Runnable that leaves a session: it clears the selection, stops the session, stops the hotspot
 * without a callback, and finally returns the fragment to its home state.
 */
package com.system;

import com.system.util.OperationCallback;
import com.system.wifi.manager.socket.SocketManager;

class HomeActivityFragment$2$1 implements Runnable {
   final HomeActivityFragment$2 clickListener;

   HomeActivityFragment$2$1(HomeActivityFragment$2 clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public void run() {
      this.clickListener.fragment.clearSelection();
      this.clickListener.fragment.stopSession();
      SocketManager.getInstance().stopHotspot((OperationCallback)null);
      this.clickListener.fragment.resetToHome();
   }
}
