/*
 * Stores itself in the static mApp on creation, so other code can reach the application through it
 * from then on, and it keeps every activity passed to addActivity.
 */
package cn.prirovo.client636247;

import android.app.Activity;
import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	public static MyApplication mApp;
	public BMapManager mBMapMan = null;
	// The map SDK's key.
	public String mStrKey = "YOUR_BAIDU_MAPKEY";
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static class MyGeneralListener implements MKGeneralListener {
	}
}
