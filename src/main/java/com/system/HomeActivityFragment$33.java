/*
 * Runnable that runs three steps in order: it initializes the database with the application
 * instance, loads connections whose result fills the fragment's id text, and stops the hotspot
 * without a callback.
 */
package com.system;

import com.system.db.ConnectsDBManager;
import com.system.util.ApplicationIshare;
import com.system.util.OperationCallback;
import com.system.wifi.manager.socket.SocketManager;
import com.talrenix.db.DatabaseManager;

class HomeActivityFragment$33 implements Runnable
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$33(HomeActivityFragment homeFragment)
  {
    fragment=homeFragment;
  }
  
  @Override
  public void run()
  {
	  DatabaseManager.initialize(ApplicationIshare.getInstance());
	  ConnectsDBManager.getInstance().getConnectsAndDevices(new TextUpdateListener(fragment));
	  SocketManager.getInstance().stopHotspot((OperationCallback) null);
  }
}
