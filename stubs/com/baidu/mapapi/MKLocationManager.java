// Stand-in for the Baidu map SDK (a renderer and a location device): no tiles, no drawing, no key check.
// Hands the Android LocationManager's GPS fixes to the listeners it holds.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager implements android.location.LocationListener {
	private final LocationManager system;
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();

	MKLocationManager(Context context) {
		system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationUpdates(LocationListener listener) {
		if (listeners.isEmpty())
			system.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
		listeners.add(listener);
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty())
			system.removeUpdates(this);
	}

	public void onLocationChanged(Location location) {
		for (LocationListener l : new ArrayList<LocationListener>(listeners))
			l.onLocationChanged(location);
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
