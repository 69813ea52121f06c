package com.bralelix.wakelockdetector.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Thin wrapper over the app's default SharedPreferences. Every put commits synchronously and
 * returns whether the write reached storage.
 */
public final class Preferences {
	
	/**
	 * SharedPreferences
	 */
	private SharedPreferences prefs;
	
	/**
	 * Constructor for Preferences class
	 */
	public Preferences(Context context) {
		if(this.prefs == null) {
			// The application context is used, so the wrapper never holds on to an Activity passed
			// in.
			this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());			
		}
	}
	
	/**
	 * Get an int from SharedPreferences
	 */
	public final int getInt(final String key, final int defValue) {
		return this.prefs.getInt(key, defValue);
	}
	
	/**
	 * Get a String from SharedPreferences
	 */
	public final String getString(final String key, final String defValue) {
		return this.prefs.getString(key, defValue);
	}
	
	/**
	 * Get a boolean from SharedPreferences
	 */
	public final boolean getBoolean(final String key, final boolean defValue) {
		return this.prefs.getBoolean(key, defValue);
	}
	
	/**
	 * Put an int preference
	 */
	public final boolean putInt(final String key, final int value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putInt(key, value);
		// commit() blocks the caller until the write finishes and returns false if it failed.
		return editor.commit();
	}
	
	/**
	 * Put a String preference
	 */
	public final boolean putString(final String key, final String value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString(key, value);
		return editor.commit();
	}
	
	/**
	 * Put a boolean preference
	 */
	public final boolean putBoolean(final String key, final boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
}
