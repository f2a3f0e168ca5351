/*
 * Abstract base for the home tab fragments. Subclasses must supply edit mode, data refresh, an
 * emptiness check, icon views and memory trimming. The lifecycle overrides here only log each
 * callback before calling the superclass.
 */
package com.system;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.system.util.AppLogger;

import java.util.List;

public abstract class TabFragment extends Fragment
{
	/**
	 * Public and false at first; nothing in this class changes it.
	 */
	public boolean editMode=false;
	public abstract void setEditMode(boolean mode);
    public abstract void refreshData();
    public abstract boolean isEmpty();
    public abstract List<ImageView> getIconViews();
    public abstract void onTrimMemory(int level);
    @Override
    public void onDestroy() {
        AppLogger.logDebug2(this, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AppLogger.logDebug2(this, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        AppLogger.logDebug2(this, "onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        AppLogger.logDebug2(this, "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        AppLogger.logDebug2(this, "onStop");
        super.onStop();
    }
  
   
}
