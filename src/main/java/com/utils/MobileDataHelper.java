/*
 * Reads and switches the mobile data setting by calling ConnectivityManager methods through
 * reflection, using a lazily created synchronized singleton. getInstance must be called first,
 * because it stores the manager that every other method uses. Later calls ignore their context
 * argument. setMobileDataEnabled reads the current state and calls the setter only when the
 * requested state differs.
 */
package com.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;

public class MobileDataHelper {
	private static MobileDataHelper instance;
	private static ConnectivityManager connectivityManager;

	public static synchronized MobileDataHelper getInstance(Context context) {
		if (instance != null) {
			return instance;
		}

		instance = new MobileDataHelper();
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return instance;
	}

	// Invokes a boolean setter of ConnectivityManager by reflection
	private void invokeBooleanSetter(String methodName, boolean enabled) {
		Class cmClass = connectivityManager.getClass();
		Class[] argClasses = new Class[1];
		argClasses[0] = boolean.class;

		Method method;
		try {
			// getMethod finds only public methods. Any lookup or invoke failure is printed and
			// then ignored, so the state simply stays unchanged.
			method = cmClass.getMethod(methodName, argClasses);
			method.invoke(connectivityManager, enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isMobileDataEnabled() {
		Class cmClass = connectivityManager.getClass() ;
		Boolean isEnable = false;
		try {
			Method method = cmClass.getMethod("getMobileDataEnabled");
			isEnable =(Boolean) method.invoke(connectivityManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If reflection fails, isEnable stays false, so an error reads as "disabled".
		return isEnable.booleanValue();
	}
	
	/**
	 * set enable
	 * @param enable
	 * @return the enabled state before the change
	 */
	public boolean setMobileDataEnabled(boolean enable) {
		boolean isEnable = isMobileDataEnabled();
		if(isEnable != enable) {
			invokeBooleanSetter("setMobileDataEnabled", enable);
		}
		
		return isEnable;
	}
}
