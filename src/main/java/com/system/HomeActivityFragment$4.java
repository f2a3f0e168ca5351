/*
 * Click listener that forwards the click to the fragment's postScanResult, whichever view was
 * clicked.
 */
package com.system;

import android.view.View;

class HomeActivityFragment$4 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$4( HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void onClick(View view)
  { 
	  fragment.postScanResult(); 
  }
}
