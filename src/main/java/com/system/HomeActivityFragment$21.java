/*
 * Callback that, on any result, dismisses and forgets the hotspot popup if one exists, whether or
 * not it is showing, then resets the fragment to home.
 */
package com.system;

import com.system.util.ResultCallback;

class HomeActivityFragment$21 implements ResultCallback {
   final HomeActivityFragment fragment;

   HomeActivityFragment$21(HomeActivityFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onResult(Object result) {
      if(this.fragment.loadingPopup != null) {
         this.fragment.loadingPopup.dismissPopup();
         this.fragment.loadingPopup = null;
      }

      this.fragment.resetToHome();
   }
}
