/*
 * Builds its dialog in onCreate from the starting intent's extras. The positive button hands
 * ZhuiID to WebActionHandle.ActionItemGetTask, which runs on its own, and the negative button
 * finishes the activity.
 */
package cn.prirovo.client636247;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The push notification's screen: shows NewContent; ensure opens the pushed item (ZhuiID).
 */
public class AlarmAlert extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing ZhuiID reads as 0.
		final int zhuiID = getIntent().getIntExtra("ZhuiID", 0);
		new AlertDialog.Builder(this).setIcon(R.drawable.icon32x32).setTitle(R.string.app_name)
				.setMessage(getIntent().getStringExtra("NewContent"))
				.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Unlike cancel, ensure does not finish the activity.
						new WebActionHandle.ActionItemGetTask(AlarmAlert.this, zhuiID).execute();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}
}
