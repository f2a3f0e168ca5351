package com.system;

import android.view.View;

class HomeActivityFragment$7 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$7( HomeActivityFragment paramHomeActivityFragment)
  {
	  fragment=paramHomeActivityFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {    
	  // Personal info opens only while pageState is 0; other states ignore the click.
	  if(fragment.pageState==0){
		 fragment.openPersonalInfo();
	  }
  }
}
