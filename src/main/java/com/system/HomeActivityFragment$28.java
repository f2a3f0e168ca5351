/*
 * Runnable that shows the fragment's text popup in one of two modes, carrying the title, message
 * and URL into it and the URL into its button handlers.
 */
package com.system;

import com.system.popupwindow.TextPopup;

class HomeActivityFragment$28
        implements Runnable
{
	  final HomeActivityFragment fragment;
	  private final boolean confirmMode;
	  private final String title;
	  private final String message;
	  private final String url;
	  
  HomeActivityFragment$28(HomeActivityFragment fragment, boolean confirmMode, String title, String message, String url)
  {
	  this.fragment = fragment;
	  this.confirmMode = confirmMode;
	  this.title = title;
	  this.message = message;
	  this.url = url;
  }
  
  @Override
  public void run()
  {
	// An existing popup is dismissed whether or not it is showing, so rankPopup is always replaced
	// by the new one built below.
	if(fragment.rankPopup!=null){
		fragment.rankPopup.dismissPopup();
		fragment.rankPopup=null;
	}
	// Non-confirm mode passes true and the confirm title, with only a first-button handler.
	// Confirm mode passes false and the exit title, with a URL handler and an exit handler.
	if(!confirmMode){
		fragment.rankPopup=new TextPopup(fragment, true, fragment.getString(R.string.confirm_title),title,message);
		fragment.rankPopup.setButtonListeners(new HomeActivityFragment$28$1(this,url),null);
		fragment.rankPopup.setAnimationStyle(R.style.PopupAnimation);
		fragment.rankPopup.showPopup();
	}else{
		fragment.rankPopup=new TextPopup(fragment, false, fragment.getString(R.string.exit_title),title,message);
		fragment.rankPopup.setButtonListeners(new HomeActivityFragment$28$2(this,url),new HomeActivityFragment$28$3(this));
	    fragment.rankPopup.setAnimationStyle(R.style.PopupAnimation);
		fragment.rankPopup.showPopup();
	}
    
  }
}
