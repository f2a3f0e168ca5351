/*
 * Drawer item click listener that acts unless the device is a connected client outside server
 * mode.
 */
package com.system;

import android.view.View;

import com.system.wifi.manager.socket.SocketManager;

class HomeActivityFragment$8 implements View.OnClickListener
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$8( HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void onClick(View view)
  {   
	  if(!SocketManager.getInstance().isClientConnected() || SocketManager.getInstance().isServerMode()){ 
		  // Server mode schedules a refresh with argument 10; a disconnected non-server device
		  // runs onEmptyClick instead. In either case the drawers then close.
		  if(SocketManager.getInstance().isServerMode()){
			  fragment.scheduleRefreshAction(10L);
		  }else{
			  fragment.onEmptyClick(view);
		  }
		  
		  fragment.closeDrawers();
	  }
  }
}
