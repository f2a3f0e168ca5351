/*
 * Keeps the local user's id, nickname and icon index, each filled lazily on first read. The
 * nickname and icon index are also persisted to SharedPrefs under USER_NICK and ICON_INDEX. The
 * constructor calls getId, so the id comes from DeviceProfile.getOpenUdid at creation.
 */
package com.system.file.dao;

import android.os.Build;

import com.system.R;
import com.system.file.manager.DeviceProfile;
import com.system.util.ApplicationIshare;
import com.system.util.SharedPrefs;
import com.system.util.UserIdGenerator;

public class UserProfile {
	
	private String nick = null;
	private int iconIndex = 0;
	private String id = "";

	public UserProfile() {
		getId();
	}
	
	public void setNick(String nick) {
		this.nick = UserIdGenerator.sanitizeTag(nick);
		SharedPrefs.getInstance( ).setString ("USER_NICK", this.nick);
	} 
	
	public void setIconIndex(int index) {
		this.iconIndex = index;
		SharedPrefs.getInstance( ).setInt("ICON_INDEX", iconIndex);
	}
	
	
	public String getId() {
		if(id==null || id.trim().length()==0){
			id = DeviceProfile.getOpenUdid();
		}
		return id;
	}
	

	public void setId(String id) {
		this.id = id;
	}

	public String getNick() {		
		// Fallback order is stored preference, then device model, then a generated name, and only
		// the last two are saved back.
		if(nick == null || nick.trim().length()==0){
			nick = SharedPrefs.getInstance( ).getString2 ("USER_NICK", "" );
			
						
			if(nick ==null || nick.equals("")){
				nick = Build.MODEL;
				if(nick == null || nick.equals("")){
					nick = createDefaultNick();
				}
				SharedPrefs.getInstance( ).setString ("USER_NICK", nick );
			}
		}
		return nick;		
	}
	

	public int getIconIndex() {		
		// 0 doubles as "not loaded", so a stored index of 0 is re-read each call. If prefs return
		// -1, meaning none stored, a random index in [0, icon count) is picked and saved.
		if(iconIndex == 0) {
			iconIndex = SharedPrefs.getInstance( ).getInt2("ICON_INDEX", -1);
			
			if(iconIndex == -1 ){
				
				iconIndex =  (int) ( Math.random( ) * DeviceProfile.getInstance().getIconCount( ) );
				SharedPrefs.getInstance( ).setInt("ICON_INDEX", iconIndex);
			}	
		}
		return iconIndex;
	}
	
	public String createDefaultNick() {		
		// string resource used as the prefix of a generated nickname
		String nick = ApplicationIshare.getInstance( ).getString( R.string.app_name );		
		// Example: Math.random() of 0.5 gives 45, plus 10 makes 55. The appended suffix is always
		// two digits, 10 to 99.
		int index = (int) ( Math.random( ) * 90 );
		index = index + 10;		
		return nick+index;
	}

}
