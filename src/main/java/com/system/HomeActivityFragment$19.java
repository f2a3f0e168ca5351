/*
 * Click listener bound at creation to one peer and its view. The view passed to onClick is
 * ignored, and the stored pair goes to onPeerClicked.
 */
package com.system;

import android.view.View;

import com.system.wifi.dao.ShareTicket;

class HomeActivityFragment$19 implements View.OnClickListener {
   final HomeActivityFragment fragment;
   private final ShareTicket device;
   private final View view;

   HomeActivityFragment$19(HomeActivityFragment fragment, ShareTicket device, View view) {
      this.fragment = fragment;
      this.device = device;
      this.view = view;
   }

   @Override
   public void onClick(View clicked) {
      this.fragment.onPeerClicked(this.device, this.view);
   }
}
