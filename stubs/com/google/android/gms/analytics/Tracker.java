// Stand-in for the analytics service's tracker, which is not served here: it keeps what it was
// made from and its screen name, and writes each hit to the log instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String source;
	private String screenName;

	Tracker(String source) {
		this.source = source;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i(GoogleAnalytics.TAG, source + " " + screenName + " " + hit);
	}
}
