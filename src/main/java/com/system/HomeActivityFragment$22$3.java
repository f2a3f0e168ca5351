/*
 * Click listener for the count popup's third button that posts the send task for its peer to the
 * fragment's handler; with no handler the click has no effect.
 */
package com.system;

import android.view.View;

import com.system.wifi.dao.ShareTicket;

class HomeActivityFragment$22$3 implements View.OnClickListener {
   final HomeActivityFragment$22 showPopupTask;
   private final ShareTicket device;

   HomeActivityFragment$22$3(HomeActivityFragment$22 showPopupTask, ShareTicket device) {
      this.showPopupTask = showPopupTask;
      this.device = device;
   }

   @Override
   public void onClick(View view) {
      if(this.showPopupTask.fragment.handler != null) {
         this.showPopupTask.fragment.handler.post(new HomeActivityFragment$22$3$1(this, this.device));
      }

   }
}
