// Stand-in for the Baidu map SDK (a renderer and a location device): no tiles, no drawing, no key check.
package com.baidu.mapapi;

public class MapController {
	GeoPoint center;

	public void setCenter(GeoPoint point) {
		center = point;
	}

	/**
	 * Moves at once; Baidu animates the move.
	 */
	public void animateTo(GeoPoint point) {
		center = point;
	}
}
