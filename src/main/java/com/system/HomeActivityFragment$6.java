package com.system;

import android.view.View;

class HomeActivityFragment$6 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$6( HomeActivityFragment paramHomeActivityFragment)
  {
	  fragment=paramHomeActivityFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {   
	  // Hides the rank panel; the listener in HomeActivityFragment$5 shows it.
	  fragment.setRankPanelVisible(false);
  }
}
