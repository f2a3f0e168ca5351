/*
 * Click listener that switches the fragment to page 0, passing true as the second argument.
 */
package com.system;

import android.view.View;

class HomeActivityFragment$38
        implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$38( HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void onClick(View view)
  { 
	  fragment.selectPage(0, true); 
  }
}
