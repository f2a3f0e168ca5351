/*
 * Supplies device identity strings and avatar icon resources. The static helpers read accounts
 * from AccountManager, fall back to Build.MODEL and cut the name at the '@', and getOpenUdid asks
 * the OpenUDID library for an id. A lazily created singleton holds a UserProfile whose icon index
 * selects one entry of a fixed drawable table.
 */
package com.system.file.manager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Build;

import com.system.file.dao.UserProfile;
import com.system.util.ApplicationIshare;

import org.OpenUDID.OpenUDIDManager;

public class DeviceProfile {
	private static DeviceProfile instance;
	UserProfile iconConfig = null;

	/**
	 * Sixteen drawable IDs; the positions 0 to 15 in this order, not the resource numbering, are
	 * what getIconId and getIconAt index.
	 */
	private final int[] iconIds = new int[] { R.drawable.widgets_headpic_000,
			R.drawable.widgets_headpic_008, R.drawable.widgets_headpic_009,
			R.drawable.widgets_headpic_010, R.drawable.widgets_headpic_011,
			R.drawable.widgets_headpic_012, R.drawable.widgets_headpic_013,
			R.drawable.widgets_headpic_014, R.drawable.widgets_headpic_015,
			R.drawable.widgets_headpic_001, R.drawable.widgets_headpic_002,
			R.drawable.widgets_headpic_003, R.drawable.widgets_headpic_004,
			R.drawable.widgets_headpic_005, R.drawable.widgets_headpic_006,
			R.drawable.widgets_headpic_007, };

	private DeviceProfile() {
		iconConfig = new UserProfile();
	}

	public static DeviceProfile getInstance() {
		if (instance == null) {
			instance = new DeviceProfile();
		}
		return instance;
	}

	/**
	 * Takes the last account in the Google array, so with several accounts the final one wins;
	 * with none the device model is returned.
	 */
	public static String getAccountName() {
		AccountManager accountManager = AccountManager.get(ApplicationIshare.getInstance());
		Account[] accounts = accountManager.getAccountsByType("com.google");
		String accountName = Build.MODEL;

		if (accounts.length >= 1) {
			accountName = stripEmailDomain(accounts[accounts.length - 1].name);
		}
		return accountName;
	}

	public static String getDeviceName() {
		AccountManager accountManager = AccountManager.get(ApplicationIshare.getInstance());
		// Get facebook user
		Account[] accounts = accountManager.getAccountsByType("com.facebook.auth.login");
		if (accounts.length < 1) {
			// Find google user
			accounts = accountManager.getAccountsByType("com.google");
			if (accounts.length < 1) {
				return Build.MODEL;
			}
		}
		// One of the two arrays is non-empty here, so the last element exists.
		return stripEmailDomain(accounts[accounts.length - 1].name);
	}

	public static String getOpenUdid() {
		// An id comes back only once the library is initialized; a call that finds it
		// uninitialized starts sync and returns null, so callers must ask again later.
		if (OpenUDIDManager.isOpenUDIDAvailable()) {
			if (OpenUDIDManager.isInitialized()) {
				return OpenUDIDManager.getOpenUDID();
			} else {
				OpenUDIDManager.sync(ApplicationIshare.getInstance());
			}
		}
		return null;
	}

	public static String stripEmailDomain(String email) {
		// indexOf finds the first '@', and everything from it on is dropped; text without '@' is
		// returned unchanged.
		int atIndex = email.indexOf("@");
		if (atIndex != -1) {
			return email.substring(0, atIndex);
		} else {
			return email;
		}
	}

	public int getIconId() {
		// getIconIndex must be 0 to 15, or the array access throws ArrayIndexOutOfBoundsException.
		return iconIds[iconConfig.getIconIndex()];
	}

	public int getIconCount() {
		return iconIds.length;
	}

	public UserProfile getIconConfig() {
		return iconConfig;
	}

	public int getIconAt(int position) {
		// A position at or past the end of the table falls back to the first icon.
		if (position >= iconIds.length) {
			return iconIds[0];
		} else {
			return iconIds[position];
		}
	}
}
