package com.system;

import android.content.Intent;

import com.system.wifi.view.HotInviteActivity;

class HomeActivityFragment$37 implements Runnable
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$37( HomeActivityFragment paramHomeActivityFragment)
  {
	  fragment=paramHomeActivityFragment;
  }
  
  @Override
  public void run()
  {
	  // Starts HotInviteActivity with the fragment as the launching context.
	  Intent localIntent = new Intent(fragment, HotInviteActivity.class);
        fragment.startActivity(localIntent); 
  }
}
