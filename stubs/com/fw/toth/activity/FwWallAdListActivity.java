// Stand-in for the ad wall SDK's screen: it closes itself.
package com.fw.toth.activity;

import android.app.Activity;
import android.os.Bundle;

public class FwWallAdListActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
