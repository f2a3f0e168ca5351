/*
 * Runnable that asks the fragment to check storage space, on whichever thread runs it.
 */
package com.system;

class HomeActivityFragment$35 implements Runnable
{
  final HomeActivityFragment fragment;

  HomeActivityFragment$35( HomeActivityFragment homeFragment)
  {
	  fragment=homeFragment;
  }
  
  @Override
  public void run()
  {
    fragment.checkStorageSpace();
  }
}
