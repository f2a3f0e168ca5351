/*
 * Broadcast receiver that posts each intent as a task on the fragment's handler, so the work runs
 * there. When there is no handler, the broadcast is dropped.
 */
package com.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeActivityFragment$31 extends BroadcastReceiver
					  {
		final HomeActivityFragment fragment;

		HomeActivityFragment$31(HomeActivityFragment homeFragment)
	  {
		 fragment=homeFragment;
	  }
	  
	  @Override
	  public void onReceive(Context context, Intent intent)
	  {
		  if(fragment.handler!=null){
			  fragment.handler.post(new HomeActivityFragment$31$1(this, intent));
		  }
	  }
	}
