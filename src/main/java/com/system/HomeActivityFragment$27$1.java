/*
 * Popup button handler that opens the system airplane mode settings screen, launched from the
 * fragment reached through the enclosing popup task.
 */
package com.system;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

	class HomeActivityFragment$27$1
			implements View.OnClickListener
	{
		final HomeActivityFragment$27 outer;

		HomeActivityFragment$27$1(HomeActivityFragment$27 showPopupTask )
	  {
		  outer=showPopupTask;
	  }
	  
	  @Override
	  public void onClick(View view)
	  { 
		  Intent intent=new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
		  outer.fragment.startActivity(intent);
	  }
	}
