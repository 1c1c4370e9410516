// Stand-in for the analytics tracker (see README.md, Stand-ins).
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics tracker (not served by any registry): keeps the hits it is given in
 * memory and sends nothing anywhere.
 */
public class EasyTracker {
	private static EasyTracker instance;

	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	public static EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}

	public void send(Map<String, String> hit) {
		hits.add(hit);
	}
}
