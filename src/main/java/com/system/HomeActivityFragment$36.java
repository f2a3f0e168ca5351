/*
 * Runnable that opens RecommondActivity with an explicit intent, using the fragment as the
 * launching context; no extras are passed.
 */
package com.system;

import android.content.Intent;

import com.system.wifi.view.RecommondActivity;

class HomeActivityFragment$36 implements Runnable
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$36( HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void run()
  {
	  Intent intent = new Intent(fragment, RecommondActivity.class);
        fragment.startActivity(intent); 
  }
}
