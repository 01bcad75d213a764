package net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps user name, password, player id and version string in a SharedPreferences file named by
 * pages, with plain fields as a fallback when no Context was given.
 */
public class NetSave {
private SharedPreferences sp;
private SharedPreferences.Editor editor;
public String username;
String userpwd;
String playerid;
String versionName;
@SuppressLint("CommitPrefEdits")
public NetSave(Context app,String pages){
			// Mode 0 is private; a null app leaves sp and editor null, so setters only fill the
			// fields and getters return them.
			if(app!=null){
					sp=app.getSharedPreferences(pages, 0);
					editor=sp.edit();
			}
}
public void setVersionName(String version){
	if(editor!=null){
		editor.putString("version", version);
		// Each setter commits on its own, writing synchronously.
		editor.commit();
	}
	versionName=version;
}
public String getVersionName(){
	
	if(sp!=null)
		return sp.getString("version", null);
	else
		return versionName;
}
public void setUserName(String name){
	if(editor!=null){
		editor.putString("username", name);
		editor.commit();
	}
	username=name;
}
public String getUserName(){
	
	if(sp!=null)
		return sp.getString("username", null);
	else
		return username;
}
public void setUserPwd(String pwd){
	if(editor!=null){
		editor.putString("userpwd", pwd);
		editor.commit();
	}
	userpwd=pwd;
}
public String getUserPwd(){
	
	if(sp!=null)
		return sp.getString("userpwd", null);
	else
		return userpwd;
}
public void setPlayerId(String pid){
	if(editor!=null){
		editor.putString("playerid", pid);
		editor.commit();
	}
	playerid=pid;
}
public String getPlayerId(){
	
	// The player id defaults to "", while the other getters default to null.
	if(sp!=null)
		return sp.getString("playerid", "");
	else
		return playerid;
}
}
