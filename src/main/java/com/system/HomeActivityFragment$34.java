/*
 * Click listener that hides the fragment's banner layout with GONE; a null banner is ignored.
 */
package com.system;

import android.view.View;

class HomeActivityFragment$34 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$34( HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void onClick(View view)
  {
    if (fragment.bannerLayout != null) {
      fragment.bannerLayout.setVisibility(View.GONE);
    }
  }
}
