/*
 * Click handler that schedules the refresh action at once when connected as a client; otherwise it
 * posts the teardown task to the fragment's handler.
 */
package com.system;

import android.view.View;

import com.system.wifi.manager.socket.SocketManager;

class HomeActivityFragment$2 implements View.OnClickListener {
   final HomeActivityFragment fragment;

   HomeActivityFragment$2(HomeActivityFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      if(SocketManager.getInstance().isClientConnected()) {
         this.fragment.scheduleRefreshAction(0L);
      } else if(this.fragment.handler != null) {
         this.fragment.handler.post(new HomeActivityFragment$2$1(this));
      }

   }
}
