/*
 * Click handler for the count popup's second button. If the fragment still has a handler, it posts
 * a follow-up task carrying the chosen device onto it.
 */
package com.system;

import android.view.View;

import com.system.wifi.dao.ShareTicket;

	class HomeActivityFragment$25$2
			implements View.OnClickListener
	{
		final HomeActivityFragment$25 outer;
		private final ShareTicket device;

		HomeActivityFragment$25$2(HomeActivityFragment$25 showPopupTask, ShareTicket peer)
	  {
		  outer=showPopupTask;
		  device=peer;
	  }
	  
	  @Override
	  public void onClick(View view)
	  {
		// With a null handler the click is dropped and nothing happens.
		if (outer.fragment.handler != null)
		  outer.fragment.handler.post(new HomeActivityFragment$25$2$1(this, device));
	  }
	}
