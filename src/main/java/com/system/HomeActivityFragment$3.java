package com.system;

import android.view.View;

class HomeActivityFragment$3 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$3( HomeActivityFragment paramHomeActivityFragment)
  {
	  fragment=paramHomeActivityFragment;
  }
  
  @Override
  public void onClick(View paramView)
  { 
	 // Forwards the click so the fragment posts its ready state (back home while searching).
	 fragment.cancelSearching();
  }
}
