/*
 * Second button of the confirm-mode text popup; a click exits the app through the fragment.
 */
package com.system;

import android.view.View;

	class HomeActivityFragment$28$3 implements View.OnClickListener
                         {
		final HomeActivityFragment$28 outer;

		HomeActivityFragment$28$3(HomeActivityFragment$28 showPopupTask )
	  {
		  outer=showPopupTask;
	  }
	  
	  @Override
	  public void onClick(View view)
	  { 
		 outer.fragment.exitApp();
	  }
	}
