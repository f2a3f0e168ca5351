package com.system;

import android.view.View;

class HomeActivityFragment$4 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$4( HomeActivityFragment paramHomeActivityFragment)
  {
	  fragment=paramHomeActivityFragment;
  }
  
  @Override
  public void onClick(View paramView)
  { 
	  // Forwards the click so the fragment posts the scan result.
	  fragment.postScanResult(); 
  }
}
