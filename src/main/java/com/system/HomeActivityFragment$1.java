/*
 * Tracks which ViewPager page is current and refreshes both the page being left and the page being
 * entered on each page selection.
 */
package com.system;

import android.support.v4.view.ViewPager;

import com.system.util.AppLogger;

class HomeActivityFragment$1 implements ViewPager.OnPageChangeListener {
   final HomeActivityFragment fragment;

   HomeActivityFragment$1(HomeActivityFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageSelected(int position) {
      AppLogger.logDebug(this, this.fragment.currentPage + "<---switch to---->" + position);
      this.fragment.refreshPage(position, true);
      // Runs before currentPage is reassigned so it still names the page being left; moving from
      // page 1 to page 3 refreshes 3 with true, then 1 with false.
      this.fragment.refreshPage(this.fragment.currentPage, false);
      this.fragment.currentPage = position;
   }
}
