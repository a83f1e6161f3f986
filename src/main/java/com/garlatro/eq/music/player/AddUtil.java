/*
 * Holds a static ad unit identifier and reads the "sound" flag from the default shared
 * preferences, storing the preferences object in a static field on each call.
 */
package com.garlatro.eq.music.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AddUtil {

	private static SharedPreferences mPreferences;

	public static String ADMOBINID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	// whether sound is on; defaults to on
	public static boolean isTune(Context context) {

		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		return mPreferences.getBoolean("sound", true);

	}

}
