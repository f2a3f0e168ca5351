package com.system;

import android.view.View;

class HomeActivityFragment$3 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$3( HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void onClick(View view)
  { 
	 // Forwards the click so the fragment posts its ready state (back home while searching).
	 fragment.cancelSearching();
  }
}
