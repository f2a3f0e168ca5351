/*
 * Click listener that hands clearing the selection to the fragment's handler; when the handler is
 * null the click does nothing.
 */
package com.system;

import android.view.View;

class HomeActivityFragment$39 implements View.OnClickListener
                         {
		final HomeActivityFragment fragment;

		HomeActivityFragment$39(HomeActivityFragment homeFragment)
	  {
		  fragment=homeFragment;
	  }
	  
	  @Override
	  public void onClick(View view)
	  { 
		 if(fragment.handler!=null){
			 fragment.handler.post(new HomeActivityFragment$39$1(this));
		 }
	  }
	}
