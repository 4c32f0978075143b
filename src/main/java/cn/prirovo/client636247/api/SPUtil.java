/*
 * Each setter opens a new editor and commits it at once, so every call is a separate synchronous
 * write.
 */
package cn.prirovo.client636247.api;

import android.content.SharedPreferences;

public class SPUtil {
	private SharedPreferences sp;

	public SPUtil(SharedPreferences sp) {
		this.sp = sp;
	}

	public void setString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void setBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}
