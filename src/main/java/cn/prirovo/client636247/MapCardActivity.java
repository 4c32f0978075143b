/*
 * Stacks the title above a map view, both built from the MapItem in the starting intent.
 */
package cn.prirovo.client636247;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirovo.client636247.api.Model;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;

/** Shows the title of the place in the extra mapitem, with the map centred on it. */
public class MapCardActivity extends MapActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Model.MapItem item = (Model.MapItem) getIntent().getSerializableExtra("mapitem");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(item.Title);
		layout.addView(title);
		MapView map = new MapView(this, null);
		// GeoPoint takes whole microdegrees, so each coordinate string is parsed and scaled by
		// 1E6, and the cast drops any fraction: "39.5" gives 39500000. Double.parseDouble throws
		// on an empty string.
		map.getController().setCenter(new GeoPoint((int) (Double.parseDouble(item.Latitude) * 1E6),
				(int) (Double.parseDouble(item.Longitude) * 1E6)));
		layout.addView(map);
		setContentView(layout);
	}
}
