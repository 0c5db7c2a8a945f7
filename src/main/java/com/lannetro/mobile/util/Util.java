/*
 * Static helpers that query system services. One asks ConnectivityManager whether any network is
 * active; the other asks ActivityManager for the single topmost task and compares its package with
 * the caller's.
 */
package com.lannetro.mobile.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class Util {

	/**
	 * True whenever the system reports an active network, whether or not it is connected yet.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that is the only case
		// reported as unavailable.
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * True when the task on top belongs to another package, i.e. this app has left the foreground.
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		// With an empty task list the method answers false, treating the app as still in the
		// foreground.
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			return !topActivity.getPackageName().equals(context.getPackageName());
		}
		return false;
	}
}
