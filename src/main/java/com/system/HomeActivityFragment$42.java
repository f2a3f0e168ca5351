/*
 * Click listener that passes the click, with its view, to the fragment's onEmptyClick handler.
 */
package com.system;

import android.view.View;

class HomeActivityFragment$42 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$42( HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void onClick(View view)
  {   
	  fragment.onEmptyClick(view);
  }
}
