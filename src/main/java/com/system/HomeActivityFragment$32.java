package com.system;

import android.view.View;

class HomeActivityFragment$32 implements Runnable
{
  final HomeActivityFragment fragment;
  private final View view;

  HomeActivityFragment$32( HomeActivityFragment paramHomeActivityFragment, View paramView)
  {
	  fragment=paramHomeActivityFragment;
	  view=paramView;
  }
  
  @Override
  public void run()
  {
    // Hides the view so it takes no layout space.
    view.setVisibility(View.GONE);
  }
}
