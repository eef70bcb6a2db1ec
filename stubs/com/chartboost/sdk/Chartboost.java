/*
 * Stand-in for the Chartboost ad SDK, which is not here. It has no ads: nothing is cached, Back
 * is never consumed, and a requested interstitial fails to load, as the delegate is told.
 */
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public class Chartboost {
	static ChartboostDelegate delegate;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {}
	public static void setLoggingLevel(CBLogging.Level level) {}
	public static void setDelegate(ChartboostDelegate chartboostDelegate) { delegate = chartboostDelegate; }
	public static void onCreate(Activity activity) {}
	public static void onStart(Activity activity) {}
	public static void onResume(Activity activity) {}
	public static void onPause(Activity activity) {}
	public static void onStop(Activity activity) {}
	public static void onDestroy(Activity activity) {}
	public static boolean onBackPressed() { return false; }
	public static boolean hasInterstitial(String location) { return false; }

	public static void showInterstitial(String location) {
		if (delegate.shouldRequestInterstitial(location))
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
	}
}
