/*
 * Builds one title per action item in list order, so a tapped row's position is also the item's
 * index in zidinfo.ActionItems.
 */
package cn.prirovo.client636247;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.prirovo.client636247.api.Model;

import java.util.ArrayList;

/** Lists the action items of the extra zidinfo under its ZName; a tap opens one. */
public class ContentActivityGroup extends ListActivity {
	private Model.ZIDInfo zidinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting intent must carry a ZIDInfo under zidinfo.
		zidinfo = (Model.ZIDInfo) getIntent().getSerializableExtra("zidinfo");
		setTitle(zidinfo.ZName);
		ArrayList<String> titles = new ArrayList<String>();
		for (Model.ActionItem ai : zidinfo.ActionItems)
			titles.add(ai.Title);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// An item that ActionHandle does not recognise starts nothing, so its row does nothing
		// when tapped.
		ActionHandle.GetOpenIntent(this, zidinfo.ActionItems.get(position));
	}
}
