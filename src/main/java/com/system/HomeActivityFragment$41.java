package com.system;

import android.view.Gravity;
import android.view.View;

class HomeActivityFragment$41 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$41( HomeActivityFragment paramHomeActivityFragment)
  {
	  fragment=paramHomeActivityFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {    
	  // Opens the drawer that slides in from the left edge.
	  fragment.mDrawerLayout.openDrawer(Gravity.LEFT);
  }
}
