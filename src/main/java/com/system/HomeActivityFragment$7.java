/*
 * Click listener that opens personal info only when the fragment's page state is 0; in any other
 * state the click is ignored.
 */
package com.system;

import android.view.View;

class HomeActivityFragment$7 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$7( HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void onClick(View view)
  {    
	  if(fragment.pageState==0){
		 fragment.openPersonalInfo();
	  }
  }
}
