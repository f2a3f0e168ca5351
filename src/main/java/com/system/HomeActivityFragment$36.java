package com.system;

import android.content.Intent;

import com.system.wifi.view.RecommondActivity;

class HomeActivityFragment$36 implements Runnable
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$36( HomeActivityFragment paramHomeActivityFragment)
  {
	  fragment=paramHomeActivityFragment;
  }
  
  @Override
  public void run()
  {
	  // Starts RecommondActivity with the fragment as the launching context.
	  Intent localIntent = new Intent(fragment, RecommondActivity.class);
        fragment.startActivity(localIntent); 
  }
}
