/*
 * Click handler that hides the rank panel and then schedules the refresh action with no delay.
 */
package com.system;

import android.view.View;

class HomeActivityFragment$18 implements View.OnClickListener {
   final HomeActivityFragment fragment;

   HomeActivityFragment$18(HomeActivityFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      this.fragment.setRankPanelVisible(false);
      this.fragment.scheduleRefreshAction(0L);
   }
}
