/*
 * Click handler that opens the save-path setting screen and closes the drawers. Unlike the About
 * and update items, it does not check pageState first.
 */
package com.system;

import android.content.Intent;
import android.view.View;

import com.system.assist.view.SetSavepathActivity;

class HomeActivityFragment$14 implements View.OnClickListener {
   final HomeActivityFragment fragment;

   HomeActivityFragment$14(HomeActivityFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(this.fragment, SetSavepathActivity.class);
      this.fragment.startActivity(intent);
      this.fragment.closeDrawers();
   }
}
