/*
 * Click listener that opens the fragment's drawer from the left edge. The drawer layout must be
 * non-null when the click arrives.
 */
package com.system;

import android.view.Gravity;
import android.view.View;

class HomeActivityFragment$41 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$41( HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void onClick(View view)
  {    
	  fragment.mDrawerLayout.openDrawer(Gravity.LEFT);
  }
}
