/*
 * Runnable that handles session broadcasts on the fragment's handler. User entry and logout both
 * refresh the session users and the panel, and show the share dialog while the fragment is in the
 * background. Entry may also auto-connect and reload connection data, and the display action shows
 * a timed message.
 */
package com.system;

import android.content.Intent;

import com.system.db.ConnectsDBManager;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.WifiConfig;
import com.system.wifi.manager.socket.SocketManager;

class HomeActivityFragment$31$1
        implements Runnable
{
	final HomeActivityFragment$31 outer;
	private final Intent intent;
	HomeActivityFragment$31$1(HomeActivityFragment$31 receiver, Intent broadcast)
	{
		outer=receiver;
		intent=broadcast;
	}
	  
	  @Override
	  public void run()
	  {	
		  if(intent.getAction().equals(WifiConfig.USER_ENTER)){
				  outer.fragment.refreshSessionUsers(); 
				  outer.fragment.updateSessionPanel();
				  AppLogger.logDebug(this,"user enter");
				  // Auto-connect happens only in server mode with exactly one session user, which
				  // is the one at index 0.
				  if(SocketManager.getInstance().isServerMode()
						  && SocketManager.getInstance().getSessionUsers().size()==1){
					 ShareTicket device= SocketManager.getInstance().getSessionUsers().get(0);
					 // If a loading popup is showing, it is dismissed and the connect is delayed
					 // 500 ms. If the handler is then null, no connect happens at all.
					 if(outer.fragment.loadingPopup!=null && outer.fragment.loadingPopup.isShowing()){
						  outer.fragment.loadingPopup.dismissPopup();
						  outer.fragment.loadingPopup=null;
						  
						  if(outer.fragment.handler!=null){
							  outer.fragment.handler.postDelayed(new HomeActivityFragment$31$1$1(this, device),500);
						  }
						  
					  }else{
						  outer.fragment.connectToPeer(device);
					  }
				  }
				  
				  if(HomeActivityFragment.inBackground){
					  ApplicationIshare.getInstance().showShareDialog(outer.fragment); 
				  }
				  // The listener writes the loaded result into the fragment's id text.
				  ConnectsDBManager.getInstance().getConnectsAndDevices(new TextUpdateListener(outer.fragment));
		 }else if(intent.getAction().equals(WifiConfig.USER_LOGOUT)){
			 outer.fragment.refreshSessionUsers();
			 outer.fragment.updateSessionPanel();
				  if(HomeActivityFragment.inBackground){
					  ApplicationIshare.getInstance().showShareDialog(outer.fragment); 
				  } 
		 }else if(intent.getAction().equals(WifiConfig.DISPLAY_MSG_ACTION)){
			 String display=intent.getStringExtra("display");
			 // Display time defaults to 3000 when the extra is missing.
			 long displayTime=intent.getLongExtra("displayTime", 3000);
			 outer.fragment.addMessage(display,displayTime);
		 }
	  }
	}
