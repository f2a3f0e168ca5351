/*
 * Runnable, posted from a click, that ends the current session and returns the fragment to home.
 */
package com.system;

import com.system.util.OperationCallback;
import com.system.wifi.manager.socket.SocketManager;

	class HomeActivityFragment$26$1
			implements Runnable
	{
		final HomeActivityFragment$26 outer;
		private final boolean connected;

		HomeActivityFragment$26$1(HomeActivityFragment$26 clickListener, boolean isConnected)
	  {
		  outer=clickListener;
		  connected=isConnected;
	  }
	  
	  @Override
	  public void run()
	  {
		// In connected mode it stops the hotspot with no callback; otherwise it sends a logout
		// request. Both paths then reset the fragment to home.
		if(connected){
		  SocketManager.getInstance().stopHotspot((OperationCallback) null);
		  outer.fragment.resetToHome();
		}else{
			SocketManager.getInstance().requestLogout();
			outer.fragment.resetToHome();
		}
	  }
	}
