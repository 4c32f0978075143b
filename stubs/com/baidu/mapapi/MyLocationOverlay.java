// Stand-in for the Baidu map SDK (a renderer and a location device): no tiles, no drawing, no key check.
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
	private boolean myLocation, compass;

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean isMyLocationEnabled() {
		return myLocation;
	}

	/**
	 * Only sets a flag; Baidu starts locating the device.
	 */
	public boolean enableMyLocation() {
		return myLocation = true;
	}

	public void disableMyLocation() {
		myLocation = false;
	}

	public boolean enableCompass() {
		return compass = true;
	}

	public void disableCompass() {
		compass = false;
	}
}
