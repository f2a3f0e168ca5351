/*
 * Handler bound to the supplied Looper that reacts to one message code by showing a confirm dialog
 * built from two string resources.
 */
package com.system;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.system.util.ApplicationIshare;

class HomeActivityFragment$12 extends Handler {
   final HomeActivityFragment fragment;

   HomeActivityFragment$12(HomeActivityFragment fragment, Looper looper) {
      super(looper);
      this.fragment = fragment;
   }

   @Override
   public void handleMessage(Message message) {
      // Any other message code reaches the base handleMessage without showing a dialog.
      if(message.what == 1601) {
         this.fragment.showConfirmDialog(ApplicationIshare.getInstance().getString(R.string.long_time_wait), ApplicationIshare.getInstance().getString(R.string.server_no_user_enter), false);
      }

      super.handleMessage(message);
   }
}
