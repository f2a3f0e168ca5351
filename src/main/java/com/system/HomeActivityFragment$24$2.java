/*
 * Click listener for the second button of the confirm popup; it schedules the refresh action after
 * 10 ms, and only in server mode.
 */
package com.system;

import android.view.View;

import com.system.wifi.manager.socket.SocketManager;

class HomeActivityFragment$24$2 implements View.OnClickListener {
   final HomeActivityFragment$24 showPopupTask;

   HomeActivityFragment$24$2(HomeActivityFragment$24 showPopupTask) {
      this.showPopupTask = showPopupTask;
   }

   @Override
   public void onClick(View view) {
      if(SocketManager.getInstance().isServerMode()) {
         this.showPopupTask.fragment.scheduleRefreshAction(10L);
      }

   }
}
