/*
 * Runnable that hides the given view with GONE, so the view also stops taking layout space.
 */
package com.system;

import android.view.View;

class HomeActivityFragment$32 implements Runnable
{
  final HomeActivityFragment fragment;
  private final View view;

  HomeActivityFragment$32( HomeActivityFragment homeFragment, View target)
  {
	  fragment=homeFragment;
	  view=target;
  }
  
  @Override
  public void run()
  {
    view.setVisibility(View.GONE);
  }
}
