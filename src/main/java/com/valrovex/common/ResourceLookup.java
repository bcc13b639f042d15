package com.valrovex.common;

import android.content.Context;

/**
 * Finds the app's resource ids by name, so the feedback module needs no generated R class. init
 * binds the context whose package the names are looked up in.
 */
public final class ResourceLookup {
	private static Context context = null;

	public static void init(Context context) {
		ResourceLookup.context = context.getApplicationContext();
	}

	public static int getLayoutId(String name) {
		return getId(name, "layout");
	}

	public static int getViewId(String name) {
		return getId(name, "id");
	}

	public static int getStringId(String name) {
		return getId(name, "string");
	}

	public static int getDrawableId(String name) {
		return getId(name, "drawable");
	}

	private static int getId(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
