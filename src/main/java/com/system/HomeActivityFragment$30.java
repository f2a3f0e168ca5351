/*
 * Broadcast receiver that, while the network is available, schedules a handshake on the fragment
 * and then logs a debug line.
 */
package com.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;

class HomeActivityFragment$30 extends BroadcastReceiver
  {
    final HomeActivityFragment fragment;

    HomeActivityFragment$30(HomeActivityFragment fragment)
    {
    	  this.fragment=fragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Every received intent is handled the same way, because its action is never checked.
      if (ApplicationIshare.getInstance().isNetworkAvailable()) {
        fragment.scheduleHandshake();
        
        AppLogger.logDebug2(this, "NETWORD_STATE_CONNECTED_sendHandshake");
      }
    }
  }
