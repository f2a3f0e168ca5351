/*
 * Click handler that opens the FAQ screen and then closes the drawers.
 */
package com.system;

import android.content.Intent;
import android.view.View;

import com.system.assist.view.FAQActivity;

class HomeActivityFragment$10 implements View.OnClickListener {
   final HomeActivityFragment fragment;

   HomeActivityFragment$10(HomeActivityFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // The fragment itself serves as the Context for the Intent.
      Intent intent = new Intent(this.fragment, FAQActivity.class);
      this.fragment.startActivity(intent);
      this.fragment.closeDrawers();
   }
}
