/*
 * Broadcast receiver that maps string actions to fragment UI updates. File count refreshes the
 * title bar, and file send runs the peer-joined path with no peer. Icon and name changes refresh
 * the profile views, and the record-loading action refreshes the transfer status.
 */
package com.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.system.file.manager.DeviceProfile;
import com.system.util.AppLogger;
import com.system.util.CircleImageView;
import com.system.wifi.manager.WifiConfig;

class HomeActivityFragment$29 extends BroadcastReceiver
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$29( HomeActivityFragment fragment)
  {
	  this.fragment  = fragment;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ("ALL_FILE_COUNT".equals(action))
    {
        this.fragment.updateTitleBar();
    }else	if ("ALL_FILE_SEND".equals(action))
    { 
	 	// Passes a null peer, which is the same call the empty-peer click listener makes.
	 	fragment.onPeerJoined(null);
    }else if ("CHANGE_SELF_ICON".equals(action))
    {
    	 ((CircleImageView) fragment.findViewById(R.id.user_profile)).setImageResource(DeviceProfile.getInstance().getIconId());
    	 ((CircleImageView) fragment.findViewById(R.id.devices_menu_img)).setImageResource(DeviceProfile.getInstance().getIconId());
    }else if ("CHANGE_SELF_NAME".equals(action))
    {
     this.fragment.updateSelfName();
    }else if(intent.getAction().equals(WifiConfig.RECORD_LOADING_SEND)){
    	// Logs before refreshing, so each record-loading broadcast leaves a debug line.
    	AppLogger.logDebug(this,"record_load:  send1");
    	fragment.updateTransferStatus();
    }else if(intent.getAction().equals(WifiConfig.LOAD_RANK_DATA_SUCCESS)){ 
   }
  }
}
