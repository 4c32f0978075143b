/*
 * poll runs on a main-thread Handler, fetches pushes newer than the stored NewLastID on a
 * background task, hands each one to deliver and then reposts itself. deliver is also used by
 * TuisongService.
 */
package cn.prirovo.client636247;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import cn.prirovo.client636247.api.Content;
import cn.prirovo.client636247.api.LogPrint;
import cn.prirovo.client636247.api.Model;

/**
 * Asks the content server for new pushes every minute while it runs, and broadcasts each one.
 */
public class CheckNewService extends Service {
	static final long INTERVAL = 60 * 1000;
	private final Handler handler = new Handler();
	private final Runnable poll = new Runnable() {
		public void run() {
			new AsyncTask<Object, Object, Object>() {
				@Override
				protected Object doInBackground(Object... params) {
					try {
						for (Model.Tuisong tuisong : Content.NewPush(CheckNewService.this, lastID(CheckNewService.this)))
							deliver(CheckNewService.this, tuisong);
					} catch (Exception e) {
						LogPrint.d("CheckNewService", "poll failed: " + e);
					}
					return null;
				}
			}.execute();
			// The repost sits outside the background task, so a failed or slow fetch never stops
			// the next poll; polls start every INTERVAL whether or not the last one has ended.
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler.post(poll);
	}

	@Override
	public void onDestroy() {
		// This removes only the pending poll; a fetch already running still finishes and may
		// deliver.
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	static long lastID(Context context) {
		return context.getSharedPreferences("cn.prirovo.client636247_preferences", Context.MODE_PRIVATE).getLong("NewLastID", 0);
	}

	/** Broadcasts a push with BootReceiver's action and extras, unless one as new was sent before. */
	public static synchronized void deliver(Context context, Model.Tuisong tuisong) {
		// The method is synchronized on the class, so the poll task and TuisongService's reader
		// thread never both pass this check for one ID. Example: with 5 stored, a push with 4 or 5
		// is dropped, while 6 is stored and sent.
		if (tuisong.NewLastID <= lastID(context))
			return;
		SharedPreferences.Editor editor = context.getSharedPreferences("cn.prirovo.client636247_preferences", Context.MODE_PRIVATE).edit();
		editor.putLong("NewLastID", tuisong.NewLastID).commit();
		Intent intent = new Intent("android.cn.prirovo.push" + context.getString(R.string.SoftID));
		intent.putExtra("SCID", tuisong.SCID);
		intent.putExtra("SoftID", tuisong.SoftID);
		intent.putExtra("NewLastID", tuisong.NewLastID);
		intent.putExtra("NewContent", tuisong.NewContent);
		intent.putExtra("ZhuiType", tuisong.ZhuiType);
		intent.putExtra("ZhuiID", tuisong.ZhuiID);
		context.sendBroadcast(intent);
	}
}
