package com.system;

import android.view.View;

class HomeActivityFragment$5 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$5( HomeActivityFragment paramHomeActivityFragment)
  {
	  fragment=paramHomeActivityFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {    
	  // Shows the rank panel; the listener in HomeActivityFragment$6 hides it.
	  fragment.setRankPanelVisible(true);
  }
}
