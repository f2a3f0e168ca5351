package com.system;

import android.view.View;

class HomeActivityFragment$23 implements View.OnClickListener {
   final HomeActivityFragment fragment;

   HomeActivityFragment$23(HomeActivityFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // Any click on this view closes the banner.
      this.fragment.closeBanner();
   }
}
