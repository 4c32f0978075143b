// Stand-in for the NdAnalytics SDK: the calls do nothing.
package com.nd.analytics;

import android.content.Context;

public class NdAnalytics {
	public static void onStartSession(Context context) {
	}

	public static void onStopSession(Context context) {
	}
}
