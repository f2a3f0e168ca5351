/*
 * Click listener that hands the session teardown task, with its connected flag, to the fragment's
 * handler.
 */
package com.system;

import android.view.View;

class HomeActivityFragment$26
		implements View.OnClickListener
{
  final HomeActivityFragment fragment;
  private final boolean connected;

  HomeActivityFragment$26(HomeActivityFragment homeFragment, boolean isConnected)
  {
	  fragment=homeFragment;
	  connected=isConnected;
  }
  
  @Override
  public void onClick(View view)
  {
	// When the handler is null the click does nothing.
	if (fragment.handler != null)
	  fragment.handler.post(new HomeActivityFragment$26$1(this,connected));
  }
}
