package com.system;

import android.view.View;

	class HomeActivityFragment$27$2 implements View.OnClickListener
                         {
		final HomeActivityFragment$27 outer;

		HomeActivityFragment$27$2(HomeActivityFragment$27 paramAnonymous27 )
	  {
		  outer=paramAnonymous27;
	  }
	  
	  @Override
	  public void onClick(View paramAnonymousView)
	  { 
		 // The tip popup's second button exits the app.
		 outer.fragment.exitApp();
	  }
	}
