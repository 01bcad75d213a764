/*
 * Keeps a few settings (first-run flag, version name, user name, password and player id) in a
 * private SharedPreferences file named by myid, with a copy in fields. Each setter commits to the
 * file at once when an editor exists and always updates its field. Each getter reads the file when
 * it was opened and falls back to the field only when no Context was given.
 */
package net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具包
 */
public class SharePreferenceUtil {
	/** 系统设置信息 */
	@SuppressLint("CommitPrefEdits")
	public SharePreferenceUtil(Context context, String myid) {
		// A null context leaves sp and editor null, so the object then only holds values in
		// memory.
		if (context != null)
			sp = context.getSharedPreferences(myid, Context.MODE_PRIVATE);
		// One editor is created here and reused by every setter.
		if (sp != null)
			editor = sp.edit();
	}

	private SharedPreferences sp;

	/** 编辑 ***************/
	private SharedPreferences.Editor editor;

	boolean isFirst;

	public void setIsFirst(boolean isFirst) {
		if (editor != null) {
			editor.putBoolean("isFirst", isFirst);
			// commit writes synchronously, so each setter waits for its one key to be saved.
			editor.commit();
		}
		this.isFirst = isFirst;
	}

	public boolean getisFirst() {
		if (sp != null)
			return sp.getBoolean("isFirst", true);
		return isFirst;
	}

	String versionName;

	public void setVersionName(String versionName) {
		if (editor != null) {
			editor.putString("version", versionName);
			editor.commit();
		}
		this.versionName = versionName;
	}

	public String getVersionName() {
		if (sp != null)
			return sp.getString("version", null);
		return versionName;
	}

	String username;

	public void setUserName(String username) {
		if (editor != null) {
			editor.putString("username", username);
			editor.commit();
		}
		this.username = username;
	}

	public String getUserName() {
		if (sp != null)
			return sp.getString("username", null);
		return username;
	}

	String userpwd;

	public void setUserPwd(String userpwd) {
		if (editor != null) {
			editor.putString("userpwd", userpwd);
			editor.commit();
		}
		this.userpwd = userpwd;
	}

	public String getUserPwd() {
		if (sp != null)
			return sp.getString("userpwd", null);
		return userpwd;
	}

	String playerid;

	public void setPlayerId(String playerid) {
		if (editor != null) {
			editor.putString("playerid", playerid);
			editor.commit();
		}
		this.playerid = playerid;
	}

	public String getPlayerId() {
		if (sp != null)
			return sp.getString("playerid", "");
		return playerid;
	}
}
