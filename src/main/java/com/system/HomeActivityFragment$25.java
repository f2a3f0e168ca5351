/*
 * Runnable that shows an anchored popup for one device, sized by how many files are currently
 * selected. It first dismisses any popup that is already showing, then stores the new one in the
 * fragment's waitPopup field. Both buttons are wired to handlers that hold the same device, and
 * the popup is anchored to the given view.
 */
package com.system;

import android.view.View;

import com.system.file.manager.FileManager;
import com.system.popupwindow.AnchoredCountPopup;
import com.system.wifi.dao.ShareTicket;

	class HomeActivityFragment$25
			implements Runnable
	{
	  final HomeActivityFragment fragment;
	  private final ShareTicket device;
	  private final View view;

	  HomeActivityFragment$25(HomeActivityFragment homeFragment, ShareTicket peer, View anchor)
	  {
		  fragment=homeFragment;
		  device=peer;
		  view=anchor;
	  }
	  
	  @Override
	  public void run()
	  {
		// A null device shows no popup.
		if(device!=null){
			if(fragment.waitPopup!=null && fragment.waitPopup.isShowing()){
				fragment.waitPopup.dismissPopup();
				fragment.waitPopup=null;
			}
			fragment.waitPopup=new AnchoredCountPopup(fragment, FileManager.getInstance().getSelectedFiles().size());
			fragment.waitPopup.setButtonListeners(new HomeActivityFragment$25$1(this,device),new HomeActivityFragment$25$2(this,device));
			fragment.waitPopup.showAt(view);
		}
	  }
	}
