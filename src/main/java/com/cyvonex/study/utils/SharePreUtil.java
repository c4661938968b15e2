/*
 * Reads and writes int, boolean, String and long values in one private SharedPreferences file.
 * Every method opens the file into the static sp field on first use, so only the first caller's
 * Context is used and later Context arguments are ignored. Save methods whose names end in Asyn or
 * Asyc use apply; the others use commit.
 */
package com.cyvonex.study.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtil {
	/**
	 * Shared by all methods; stays null until the first call.
	 */
	private static SharedPreferences sp;
	private static String CONFIG = "TopeduolSharedconfig";

	public static int getIntData(Context context, String key, int defValue) {
		if (sp == null) {
			sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		}
		// Returns defValue when the key is absent; a key stored with another type makes
		// SharedPreferences throw ClassCastException.
		return sp.getInt(key, defValue);

	}

	public static void saveIntData(Context context, String key, int value) {
		if (sp == null) {
			sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		}
		// commit writes to disk on the calling thread before returning, and its success flag is
		// discarded.
		sp.edit().putInt(key, value).commit();
	}

	public static boolean getBooleanData(Context context, String key,
								  boolean defValue) {
		if (sp == null) {
			sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		}
		return sp.getBoolean(key, defValue);
	}

	public static void saveBooleanData(Context context, String key,
									   boolean value) {
		if (sp == null) {
			sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		}
		sp.edit().putBoolean(key, value).commit();
	}

	public static void saveBooleanDataAsyn(Context context, String key,
									   boolean value) {
		if (sp == null) {
			sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		}
		// apply updates memory at once and writes to disk in the background, so it does not block
		// the caller.
		sp.edit().putBoolean(key, value).apply();
	}


	public static String getStringData(Context context, String key,
									   String defValue) {
		if (sp == null) {
			sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		}
		String value = sp.getString(key, defValue);
		return sp.getString(key, defValue);
	}

	public static void saveStringData(Context context, String key,
									  String value) {
		if (sp == null) {
			sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		}
		sp.edit().putString(key, value).commit();
	}
	public static void saveStringDataAsyc(Context context, String key,
									  String value) {
		if (sp == null) {
			sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		}
		sp.edit().putString(key, value).apply();
	}

	public static long getLongData(Context context, String key, long defValue) {
		if (sp == null) {
			sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		}
		return sp.getLong(key, defValue);
	}

	public static void saveLongData(Context context, String key, long value) {
		if (sp == null) {
			sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		}
		sp.edit().putLong(key, value).commit();
	}
}
