/*
 * Click handler that opens the About screen and closes the drawers. Like the update item, it acts
 * only while pageState is 0 and ignores the click otherwise.
 */
package com.system;

import android.content.Intent;
import android.view.View;

import com.system.assist.view.AboutActivity;

class HomeActivityFragment$13 implements View.OnClickListener {
   final HomeActivityFragment fragment;

   HomeActivityFragment$13(HomeActivityFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      if(this.fragment.pageState == 0) {
         Intent intent = new Intent(this.fragment, AboutActivity.class);
         this.fragment.startActivity(intent);
         this.fragment.closeDrawers();
      }

   }
}
