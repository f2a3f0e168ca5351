/*
 * Click listener that shows the rank panel; its counterpart listener passes false to hide it.
 */
package com.system;

import android.view.View;

class HomeActivityFragment$5 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$5( HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void onClick(View view)
  {    
	  fragment.setRankPanelVisible(true);
  }
}
