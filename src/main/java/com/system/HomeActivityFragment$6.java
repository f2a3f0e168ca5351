/*
 * Click listener that hides the rank panel; its counterpart listener passes true to show it.
 */
package com.system;

import android.view.View;

class HomeActivityFragment$6 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$6( HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void onClick(View view)
  {   
	  fragment.setRankPanelVisible(false);
  }
}
