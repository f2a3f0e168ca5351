/*
 * Click handler that runs the update check and closes the drawers, but only while the fragment's
 * pageState is 0; in any other state the click does nothing.
 */
package com.system;

import android.view.View;

class HomeActivityFragment$11 implements View.OnClickListener {
   final HomeActivityFragment fragment;

   HomeActivityFragment$11(HomeActivityFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      if(this.fragment.pageState == 0) {
         this.fragment.checkUpdate();
         this.fragment.closeDrawers();
      }

   }
}
