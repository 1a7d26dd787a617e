package com.pridatra;

import com.pridatra.internal.Log;
import com.pridatra.model.Location;

/**
 * This abstract class is meant to obtain location information
 * for the drive manager.  Location information can be provided by
 * various implementations, such as via GPS, network, or fusion
 */
public abstract class LocationProvider {

	public interface LocationListener {
		void onLocationChange(Location location);
	}

	protected LocationListener listener;

	/**
	 * Base version only logs; subclasses that honour the settings override it.
	 */
	public void ConfigureLocationService(double distanceFilter, double time, double accuracy, double activityFilter) {
		Log.debug("LOC", "Configuring: d = " + distanceFilter + ", t = " + time);
	}

	public void close() {
		this.stop();
	}

	/**
	 * Set before start; providers check for null before delivering each location.
	 */
	public void setListener(LocationListener listener) {
		this.listener = listener;
	}

	public abstract void start();

	public abstract void stop();
}
