// Stand-in for the Baidu map SDK (a renderer and a location device): no tiles, no drawing, no key check.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
