/*
 * Runnable, posted by a click, that clears the fragment's current selection on the handler thread.
 */
package com.system;

class HomeActivityFragment$39$1
        implements Runnable
{
	final HomeActivityFragment$39 outer;

	HomeActivityFragment$39$1(HomeActivityFragment$39 clickListener)
	{
		 outer=clickListener;
	}
	  
	  @Override
	  public void run()
	  { 
		 outer.fragment.clearSelection();
	  }
	}
