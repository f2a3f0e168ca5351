/*
 * Delayed task that connects the fragment to the given peer, reaching the fragment through two
 * enclosing task references.
 */
package com.system;

import com.system.wifi.dao.ShareTicket;

	class HomeActivityFragment$31$1$1
			implements Runnable
	{
		final HomeActivityFragment$31$1 outer;
		private final ShareTicket device;

		HomeActivityFragment$31$1$1(HomeActivityFragment$31$1 task, ShareTicket peer)
	  {
		  outer=task;
		  device=peer;
	  }
	  
	  @Override
	  public void run()
	  {
		outer.outer.fragment.connectToPeer(device);
	  }
	}
