package com.system;

import android.view.View;

import com.system.wifi.dao.ShareTicket;

	class HomeActivityFragment$25$2
			implements View.OnClickListener
	{
		final HomeActivityFragment$25 outer;
		private final ShareTicket device;

		HomeActivityFragment$25$2(HomeActivityFragment$25 paramAnonymous25, ShareTicket paramShareTicket)
	  {
		  // Keeps the same device as the popup's first button, so both buttons act on one peer.
		  outer=paramAnonymous25;
		  device=paramShareTicket;
	  }
	  
	  @Override
	  public void onClick(View paramAnonymousView)
	  {
		// The click hands the device work to the handler; with no handler it does nothing.
		if (outer.fragment.handler != null)
		  outer.fragment.handler.post(new HomeActivityFragment$25$2$1(this, device));
	  }
	}
