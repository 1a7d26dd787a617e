/*
 * Feeds the listener inherited from LocationProvider with positions from the Google Play services
 * fused location API. Construction builds and connects a GoogleApiClient, and once onConnected
 * fires, updates are requested at a 1000 ms interval with high accuracy. Those updates are
 * delivered on the main looper to onLocationChanged, which converts each fix to the drive
 * manager's own Location type. The shared mLocationRequest field ties the calls together:
 * requestUpdates reuses it when set, so stop must clear it before a request with new settings
 * takes effect.
 */
package com.pridatra;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.pridatra.internal.Log;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * This is an instance of a LocationProvider meant to
 * obtain information for the drive manager through real-time
 * network (cell) or GPS (sat) data.  The fused manager tries
 * to save battery by using cells in conjunction with GPS waves
 */
public class FusedLocationProvider extends LocationProvider
		implements GoogleApiClient.ConnectionCallbacks,
		com.google.android.gms.location.LocationListener
{

	private static final String TAG = "FusedLocationProvider"; //$NON-NLS-1$
	public static final String EVENT_LOG_TRAVEL = "LogTravel"; //$NON-NLS-1$
	protected LocationRequest mLocationRequest = null;
	private GoogleApiClient mGoogleApiClient;

	private static FusedLocationProvider mInstance;
	private Context _context;

	/**
	 * A SecurityException thrown while building or connecting the client is logged and swallowed,
	 * leaving the provider constructed without updates.
	 */
	public FusedLocationProvider(Context context) {

		try {
			_context = context;
			initGoogleApiClient();
			connectWithGoogleApiClient();
		} catch (SecurityException e) {
			Log.exception(TAG, e.getMessage());
		}
	}

	private void connectWithGoogleApiClient() {
		mGoogleApiClient.connect();
	}

	private void initGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(_context)
				.addConnectionCallbacks(this)
				.addApi(LocationServices.API)
				.build();
	}

	/**
	 * Stores the new request in mLocationRequest as well as returning it, and requestUpdates
	 * relies on the field, not the return value.
	 */
	private LocationRequest initializeLocationRequest(int interval, int priority) {
		mLocationRequest = new LocationRequest();

		// Set the update interval
		mLocationRequest.setInterval(interval);

		// Set the fastest update interval to 1 second
		mLocationRequest.setFastestInterval(1000);

		// Set the priority
		mLocationRequest.setPriority(priority);

		return mLocationRequest;
	}

	/**
	 * Only updateTime is used, in milliseconds: zero or negative selects 1000 ms high accuracy,
	 * and a positive value selects balanced power at that interval cast to int, so 5000.0 gives
	 * 5000 ms. A call whose interval equals the current request returns without restarting, so
	 * repeating 5000 does nothing. With no request held yet, getInterval throws a
	 * NullPointerException that is caught and logged, and nothing changes.
	 */
	@Override
	public void ConfigureLocationService(double distanceFilter, double updateTime, double desiredAccuracy, double activityFilter) {
		try {
			// If no update time is configured, use the high accuracy interval.
			if (updateTime <= 0) {
				if (mLocationRequest.getInterval() == 1000) return;

				Log.info(TAG, "Changing to High Accuracy with interval 1000 ms");
				// stop clears mLocationRequest, so the following requestUpdates builds a fresh
				// request with the new interval and priority instead of reusing the old one.
				this.stop();
				this.requestUpdates(1000, com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
			} else {
				if (mLocationRequest.getInterval() == updateTime) return;

				Log.info(TAG, "Changing to Balanced Power with interval " + updateTime + " ms");
				this.stop();
				this.requestUpdates((int) updateTime, com.google.android.gms.location.LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
			}
		} catch (SecurityException sex) {
			Log.exception(TAG, sex.getMessage());
		} catch (NullPointerException npex) {
			Log.exception(TAG, npex.getMessage());
			Log.debug(TAG, npex.getStackTrace().toString());
		}
	}

	@Override
	public void close() {
		this.stop();
		mGoogleApiClient.disconnect();
	}

	@Override
	protected void finalize() {
		close();
	}

	/**
	 * Runs after a successful connect, whether started by the constructor, start or
	 * requestUpdates, and is where updates begin when the client was not yet connected.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		requestUpdates(1000, LocationRequest.PRIORITY_HIGH_ACCURACY);
	}


	@Override
	public void onConnectionSuspended(int i) {
	}

	/**
	 * Copies time, coordinates, speed, bearing and accuracy, with the last field always 0; without
	 * a listener the fix is dropped and logged.
	 */
	@Override
	public void onLocationChanged(android.location.Location loc) {
		if (this.listener != null) {
			this.listener.onLocationChange(new com.pridatra.model.Location(loc.getTime(), loc.getLatitude(), loc.getLongitude(),
					loc.getSpeed(), loc.getBearing(), loc.getAccuracy(), 0.0f));
			return;
		}

		Log.exception(TAG, "Listener is null!");
	}

	/**
	 * interval and priority apply only when no request is held; an existing mLocationRequest is
	 * reused unchanged.
	 */
	protected void requestUpdates(int interval, int priority) {
		try {
			if (mLocationRequest == null) {
				initializeLocationRequest(interval, priority);
			}

			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
					mLocationRequest, this, Looper.getMainLooper());

		} catch (SecurityException e) {
			Log.exception(TAG, e.getMessage());
		} catch (IllegalStateException ise) {
			Log.exception(TAG, ise.getMessage());
			Log.debug(TAG, ise.getStackTrace().toString());
			// A reconnect starts only if none is under way and the client is not connected;
			// onConnected then requests updates again.
			if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
				connectWithGoogleApiClient();
			}
		}
	}


	@Override
	public void start() {

		// Ensure at least permission is granted.
		if (ContextCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			Log.warn(TAG, "Application does not have Access Fine Location Permission");
			return;
		}

		// Connecting is enough here, since onConnected requests the updates.
		if (!mGoogleApiClient.isConnected()) {
			this.connectWithGoogleApiClient();
		} else {
			requestUpdates(1000, LocationRequest.PRIORITY_HIGH_ACCURACY);
		}
	}


	@Override
	public void stop() {
		// Without a connection nothing is removed and mLocationRequest keeps its old settings.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			mLocationRequest = null;
		}
	}
}
