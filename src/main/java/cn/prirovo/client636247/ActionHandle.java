/*
 * Starts the screen for an action item right away: the map list gets the whole item, the browser
 * gets only its SourceID.
 */
package cn.prirovo.client636247;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.prirovo.client636247.api.Model;

public class ActionHandle {
	/** Opens the screen for an action item and returns its intent, or null where none is known. */
	public static Intent GetOpenIntent(Context context, Model.ActionItem ai) {
		Intent intent = null;
		// UIControl is tested first, so an item with both UIControl 10 and ActionType 10 opens the
		// map list, not the browser.
		if (ai.UIControl == 10) {
			intent = new Intent(context, CListMapActivity.class);
			intent.putExtra("ActionItem", ai);
		} else if (ai.ActionType == 10) {
			intent = new Intent(context, BrowserActivity.class);
			intent.putExtra("SourceID", ai.SourceID);
		}
		if (intent == null)
			return null;
		// A service or the application has no task to open a screen in.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return intent;
	}
}
