/*
 * Runnable that removes every view in the supplied list from the fragment's animLayer.
 */
package com.system;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;

class HomeActivityFragment$17 implements Runnable {
   final HomeActivityFragment fragment;
   private final ArrayList views;

   HomeActivityFragment$17(HomeActivityFragment fragment, ArrayList views) {
      this.fragment = fragment;
      this.views = views;
   }

   @Override
   public void run() {
      Iterator iterator = this.views.iterator();

      while(iterator.hasNext()) {
         // Each element is cast to ImageView, so an element of any other type throws
         // ClassCastException and stops the loop partway.
         ImageView view = (ImageView)iterator.next();
         this.fragment.animLayer.removeView(view);
      }

   }
}
