/*
 * Runnable that shows the fragment's two-button tip popup: the first button opens airplane mode
 * settings and the second exits the app.
 */
package com.system;

import com.system.popupwindow.TwoButtonPopup;

class HomeActivityFragment$27 implements Runnable
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$27(HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void run()
  {
	// A tip popup that is already showing is dismissed first, and the field is then replaced by
	// the new one.
	if(fragment.tipPopup!=null && fragment.tipPopup.isShowing()){
		fragment.tipPopup.dismissPopup();
		fragment.tipPopup=null;
	} 
	    fragment.tipPopup=new TwoButtonPopup(fragment);
	    fragment.tipPopup.setListeners(new HomeActivityFragment$27$1(this),
	    		new HomeActivityFragment$27$2(this));
	    fragment.tipPopup.setAnimationStyle(R.style.PopupAnimation);
		fragment.tipPopup.showPopup();
  }
}
