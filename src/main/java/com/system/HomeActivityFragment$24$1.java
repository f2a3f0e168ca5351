/*
 * Click listener for the first button of the confirm popup; it schedules the refresh action at
 * once, but only while a client connection exists.
 */
package com.system;

import android.view.View;

import com.system.wifi.manager.socket.SocketManager;

class HomeActivityFragment$24$1 implements View.OnClickListener {
   final HomeActivityFragment$24 showPopupTask;

   HomeActivityFragment$24$1(HomeActivityFragment$24 showPopupTask) {
      this.showPopupTask = showPopupTask;
   }

   @Override
   public void onClick(View view) {
      if(SocketManager.getInstance().isClientConnected()) {
         this.showPopupTask.fragment.scheduleRefreshAction(0L);
      }

   }
}
