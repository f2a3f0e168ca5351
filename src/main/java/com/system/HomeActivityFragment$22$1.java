/*
 * Click listener passed as the first of the count popup's three button listeners; it schedules the
 * refresh action with no delay.
 */
package com.system;

import android.view.View;

class HomeActivityFragment$22$1 implements View.OnClickListener {
   final HomeActivityFragment$22 showPopupTask;

   HomeActivityFragment$22$1(HomeActivityFragment$22 showPopupTask) {
      this.showPopupTask = showPopupTask;
   }

   @Override
   public void onClick(View view) {
      this.showPopupTask.fragment.scheduleRefreshAction(0L);
   }
}
