package com.system;

import android.content.Intent;

import com.system.wifi.view.ZeroInviteActivity;

class HomeActivityFragment$37 implements Runnable
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$37( HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void run()
  {
	  // Starts the invite screen (ZeroInviteActivity) with the fragment as the launching context.
	  Intent intent = new Intent(fragment, ZeroInviteActivity.class);
        fragment.startActivity(intent); 
  }
}
