/*
 * Click listener that, only when page state is 0, launches FeedbackActivity and then closes the
 * fragment's drawers; other page states ignore the click.
 */
package com.system;

import android.view.View;

import com.system.assist.view.FeedbackActivity;
import com.utils.ActivityLauncher;

class HomeActivityFragment$9 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$9( HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void onClick(View view)
  {   
	  if(fragment.pageState==0){
		    ActivityLauncher.startActivity(fragment, FeedbackActivity.class);
			fragment.closeDrawers(); 
	  }
  }
}
