/*
 * Click listener that runs the fragment's peer-joined path with a null peer, the same as the
 * file-send broadcast.
 */
package com.system;

import android.view.View;

class HomeActivityFragment$40 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$40( HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void onClick(View view)
  {   
	 fragment.onPeerJoined(null);
  }
}
