/*
 * Pager adapter that supplies the home screen's tab fragments, one page per entry in the
 * fragment's menu titles. Positions 0 to 3 map to fixed fragment types, and any higher position
 * gets a new WifiListFragment. As a state adapter, it lets pages be destroyed and rebuilt from
 * saved state, and instantiateItem adjusts that saved state.
 */
package com.system;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.system.file.view.ApkStorageFragment;
import com.system.file.view.FileTabFragment;
import com.system.file.view.FileTabFragment2;
import com.system.file.view.MainFragment;
import com.system.util.AppLogger;
import com.system.wifi.view.WifiListFragment;

import java.lang.reflect.Field;

class HomePagerAdapter
		extends FragmentStatePagerAdapter
{
	final HomeActivityFragment fragment;

	public HomePagerAdapter(HomeActivityFragment homeFragment, FragmentManager fragmentManager)
	{
		super(fragmentManager);
		fragment=homeFragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		AppLogger.logDebug2(this,"destroyItem:"+position);
		super.destroyItem(container, position, object);
	}
	
	@Override
	public int getCount()
	{
		// The page count follows the length of menuTitles, so adding a title adds a page.
		return fragment.menuTitles.length;
	}
	
	@Override
	public Fragment getItem(int position) {
		AppLogger.logDebug2(this,"getItem:"+position);
		// For example, position 4, or any higher position, yields a new WifiListFragment.
		return position==0?new ApkStorageFragment()
				 :position==1?new FileTabFragment()
				      :position==2?new MainFragment()
				      :position==3?new FileTabFragment2():new WifiListFragment();
	}
	
	@Override
	public CharSequence getPageTitle(int position)
	{
		// The modulo keeps the index in range; for example, with 5 titles, position 7 reads title
		// 2.
		return this.fragment.menuTitles[(position % this.fragment.menuTitles.length)];
	}
	 
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		Object page = super.instantiateItem(container, position);
		  // restore the class loader of the saved fragment state so its parcelables can be read
		  try {
		       // Reflection reads the support Fragment's private saved-state bundle. If the field
		       // is missing or can't be accessed, the error is logged and the page is still
		       // returned as is.
		       Field f = Fragment.class.getDeclaredField("mSavedFragmentState");
		       f.setAccessible(true);
		       Bundle savedState = (Bundle) f.get(page);
		       if(savedState != null){
		        savedState.setClassLoader(Fragment.class.getClassLoader());
		       }
		      } catch (Exception e) {
		        AppLogger.logInfo2("CustomFragmentStatePagerAdapter",
		          "Could not get mSavedFragmentState field: " + e);
		  }
		
		
		return page;
	}
}
