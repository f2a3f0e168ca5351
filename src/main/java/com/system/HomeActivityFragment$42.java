package com.system;

import android.view.View;

class HomeActivityFragment$42 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$42( HomeActivityFragment paramHomeActivityFragment)
  {
	  fragment=paramHomeActivityFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {   
	  // Passes the clicked view on to the fragment's refresh handler.
	  fragment.onEmptyClick(paramView);
  }
}
