/*
 * Second button of the two-button tip popup; a click exits the app through the fragment.
 */
package com.system;

import android.view.View;

	class HomeActivityFragment$27$2 implements View.OnClickListener
                         {
		final HomeActivityFragment$27 outer;

		HomeActivityFragment$27$2(HomeActivityFragment$27 showPopupTask )
	  {
		  outer=showPopupTask;
	  }
	  
	  @Override
	  public void onClick(View view)
	  { 
		 outer.fragment.exitApp();
	  }
	}
