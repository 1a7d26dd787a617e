/*
 * Passes GPS fixes from the platform LocationManager to the listener inherited from
 * LocationProvider, turning each Location into the SDK's Location model. start registers one GPS
 * listener only when fine location permission is granted, and stop removes that listener; stop
 * does nothing until start has obtained a LocationManager.
 */
package com.pridatra;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.pridatra.internal.Log;

class NativeLocationProvider extends LocationProvider {
    private static final String TAG = "NativeLocationUpdates";

    public static final String EVENT_LOG_TRAVEL = "LogTravel";

    private Context _context;
    private LocationManager _locationManager;
    /**
     * Together with the zero minimum time, this asks for updates as often as the GPS provider
     * delivers them.
     */
    private final static int GEO_CHECK_MIN_DISTANCE = 0;
    private final static int GEO_CHECK_MIN_TIME = 0;

    public NativeLocationProvider(Context context) {
        _context = context;
    }

    @Override
    public void start() {
        // Without the permission, _locationManager stays unset, so a later stop does nothing.
        if (ContextCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.warn(TAG, "Application does not have Access Fine Location Permission");
            return;
        }
        Log.debug(TAG, "Requesting location updates from location manager");

        //Use the LocationManager class to obtain GPS locations
        _locationManager = (LocationManager)_context.getSystemService(Context.LOCATION_SERVICE);

        Log.trace(TAG, "Removing all updates for this listener");
        // Removing the listener first keeps repeated start calls from leaving more than one
        // registration.
        _locationManager.removeUpdates(_locationListener);
        Log.trace(TAG, "Adding one listener");
        _locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, GEO_CHECK_MIN_TIME,
                GEO_CHECK_MIN_DISTANCE, _locationListener);
    }

    @Override
    public void stop() {
        if (null != _locationManager) {
            _locationManager.removeUpdates(_locationListener);
        }
    }

    private final android.location.LocationListener _locationListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // listener comes from LocationProvider; when it is null the fix is dropped and only
            // logged.
            if (listener != null)
                listener.onLocationChange(
                        new com.pridatra.model.Location(location.getTime(), location.getLatitude(),
                                location.getLongitude(), location.getSpeed(), location.getBearing(),
                                location.getAccuracy(), 0f));
            else
                Log.exception(TAG, "Listener is null!");
        }

        // Status and provider enable or disable callbacks are ignored; only location changes are
        // passed on.
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };
}
