/*
 * Drives fused location updates from the app lifecycle and GPS provider state, and publishes each
 * accepted fix as a LocationInfo with reverse-geocoded log info. Setup waits for the EldState
 * pending Completable, then builds a high-accuracy 15-second request and combines lifecycle states
 * with provider-change triggers to pause or resume updates. Each fix is filtered, merged with the
 * previous one when within 10 m, otherwise looked up through LocationLookup, then persisted as
 * JSON in the PreferenceStore and emitted. A change of operating-zone country re-runs the lookup
 * on the last saved location.
 */
package com.galdanor.eld.state.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.galdanor.eld.repository.Country;
import com.galdanor.eld.repository.OperatingZone;
import com.galdanor.eld.state.DisposingBase;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.state.EldStatePreferences;
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager;
import com.galdanor.serverapi.JsonUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import logging.Logger;

import geo.LocationInfo;

import app.prefs.PreferenceStore;

import database.AppDatabase;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import geocoding.LocationLookup;
import geocoding.LogInfoData;

import time.Clock;

public final class ReactiveLocationService extends DisposingBase {
    private final FusedLocationProviderClient fusedClient;
    private final SettingsClient settingsClient;

    /**
     * Publishes without replay, so a late subscriber sees only later fixes and must read
     * getLastKnownLocation for the current one.
     */
    private final PublishSubject<LocationInfo> locationSubject = PublishSubject.create();
    /**
     * Only a trigger: combineLatest ignores its value, and the initial true lets lifecycle states
     * flow before any provider change arrives.
     */
    private final Subject<Boolean> gpsEnabledSubject = BehaviorSubject.createDefault(true);
    /**
     * Seeded in the constructor and refreshed on every lifecycle or provider trigger, so each
     * subscriber receives a current value on subscribe.
     */
    private final BehaviorSubject<ReactiveLocationServiceState> gpsStateSubject = BehaviorSubject.create();

    private final Context context;
    private final AppDatabase dependencies;
    private final EldState eldState;
    private final PreferenceStore keyValueStore;

    /**
     * These three are built in subscribe(), so they stay null until the EldState pending
     * Completable has completed.
     */
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private LocationSettingsRequest settingsRequest;

    /**
     * Seeded from the JSON saved under KEY_LAST_LOCATION and replaced by every saveLocation; the
     * 10 m check and syncLocation both read it.
     */
    private LocationInfo lastLocation = null;
    /**
     * True means no updates are requested; it starts true so the first resume actually requests
     * them.
     */
    private boolean paused;

    public ReactiveLocationService(
            Context context,
            AppDatabase dependencies,
            EldState eldState,
            ApplicationLifecycleManager lifecycleManager,
            PreferenceStore keyValueStore) {
        this.context = context;
        this.dependencies = dependencies;
        this.eldState = eldState;
        this.keyValueStore = keyValueStore;

        // A missing or unparsable stored value leaves lastLocation null, which skips the distance
        // check and makes syncLocation a no-op.
        try {
            lastLocation = JsonUtils.parseObject(keyValueStore.get("KEY_LAST_LOCATION"), LocationInfo.class);
        } catch (Exception ignored) {
            //no location
        }

        Logger.info(TAG, "start");
        paused = true;

        fusedClient = LocationServices.getFusedLocationProviderClient(context);
        settingsClient = LocationServices.getSettingsClient(context);

        // Publishes a first GPS state before the lifecycle subscription exists.
        gpsStateSubject.onNext(getGpsState());

        // Defers building the request, the callback and both subscriptions until EldState reports
        // its pending work done.
        addDisposable(eldState.awaitPendingCompletable().subscribe(() -> subscribe(lifecycleManager, eldState)));

        // Each provider-change broadcast pushes a trigger into gpsEnabledSubject, re-running
        // onLifecycleChanged with the latest lifecycle state.
        context.registerReceiver(providerReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }

    /**
     * Publishes a fresh GPS state on every trigger, then pauses regardless of lifecycle if the GPS
     * provider is not ENABLED.
     */
    private void onLifecycleChanged(ApplicationLifecycleManager.State state) {
        ReactiveLocationServiceState gpsState = getGpsState();
        gpsStateSubject.onNext(gpsState);

        if (gpsState.getGpsProviderState() != GpsProviderState.ENABLED) {
            pauseUpdates();
            return;
        }

        switch (state) {
            case BACKGROUND: {
                pauseUpdates();
                break;
            }
            case FOREGROUND: {
                // Pausing first makes a running session restart with a new settings check, e.g.
                // moving from BACKGROUND_KEEP_ALIVE to FOREGROUND removes and re-requests updates;
                // when already paused the pause is a no-op.
                pauseUpdates();
                resumeUpdates();
                break;
            }
            case BACKGROUND_KEEP_ALIVE: {
                // Keeps updates running, or starts them when paused.
                resumeUpdates();
                break;
            }
        }
    }

    private void subscribe(
            ApplicationLifecycleManager lifecycleManager,
            EldState eldState) {
        // createLocationRequest must run before buildSettingsRequest, which reads locationRequest.
        createLocationCallback();
        createLocationRequest();
        buildSettingsRequest();

        // combineLatest emits whenever either source emits, so a provider trigger replays the last
        // lifecycle state; handling runs on the io scheduler.
        addDisposable(
                Observable.combineLatest(
                        lifecycleManager.getStateStream(),
                        gpsEnabledSubject,
                        (state, gpsEnabled) -> state)
                        .observeOn(Schedulers.io())
                        .subscribe(
                                this::onLifecycleChanged,
                                Logger::error
                        )
        );

        // distinctUntilChanged limits re-lookups to real country changes; syncLocation completes
        // on error, so a failed lookup does not end this chain.
        addDisposable(
                eldState.getOperatingZoneSubject()
                        .map(OperatingZone::getCountry)
                        .distinctUntilChanged()
                        .flatMapCompletable(this::syncLocation)
                        .subscribe()
        );
    }

    /**
     * Updates are requested once the check finishes, whatever its outcome, and are delivered on
     * the looper of the thread running this listener.
     */
    private void onSettingsChecked(Task<LocationSettingsResponse> settingsTask) {
        fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    private void pauseUpdates() {
        // The guard makes repeated pauses harmless.
        if (paused) {
            return;
        }

        Logger.debug(TAG, "pause");
        paused = true;
        stopUpdates();
    }

    private void resumeUpdates() {
        if (!paused) {
            return;
        }

        Logger.debug(TAG, "resume");

        // Needs fine and coarse permission but not background; without them paused stays true, so
        // a later trigger retries.
        if (hasPermission(false)) {
            paused = false;
            checkSettings();
        } else {
            Logger.warning(TAG, "Location updates not started because permission was denied");
        }
    }

    /**
     * The JSON written here is what the constructor reads back on the next start.
     */
    private void saveLocation(double latitude, double longitude, long timeUtc, LogInfoData logInfo) {
        lastLocation = new LocationInfo(latitude, longitude, timeUtc, logInfo);
        keyValueStore.put("KEY_LAST_LOCATION", JsonUtils.toJson(lastLocation));
        locationSubject.onNext(lastLocation);
    }

    @SuppressLint("MissingPermission")
    private void checkSettings() {
        settingsClient
                .checkLocationSettings(settingsRequest)
                .addOnCompleteListener(this::onSettingsChecked);
    }

    private void stopUpdates() {
        fusedClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Keeps the fix's original timestamp rather than taking a new one.
     */
    private void saveAndSend(LocationInfo location, LogInfoData logInfo) {
        saveLocation(
                location.getLatitude(),
                location.getLongitude(),
                location.getTimestamp(),
                logInfo
        );
    }

    private CompletableSource saveAsync(LocationInfo location, LogInfoData logInfo) {
        // Deferred: nothing is saved until the returned Completable is subscribed.
        return Completable.fromAction(() -> saveAndSend(location, logInfo));
    }

    private void buildSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        this.settingsRequest = builder.build();
    }

    private void createLocationCallback() {
        this.locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                final Location location = locationResult.getLastLocation();
                // With the skip preference on, only non-mock fixes from the provider named
                // PROVIDER_DEBUG get through; with it off, every non-mock fix does.
                if (EldStatePreferences.isSkipSystemLocationsEnabled() && !location.isFromMockProvider() && !Objects.equals(location.getProvider(), "PROVIDER_DEBUG")){
                    Logger.debug(TAG, "System location dropped");
                } else if (location.isFromMockProvider()) {
                    Logger.warning(TAG, "Mock location dropped");
                } else {
                    Logger.info(TAG, "New location received");

                    // The saved time is the current clock, not the fix's own time.
                    final long timeUtc = Clock.now();

                    if(lastLocation != null) {
                        final float[] results = new float[3];
                        Location.distanceBetween(location.getLatitude(), location.getLongitude(), lastLocation.getLatitude(), lastLocation.getLongitude(), results);
                        // results[0] is the distance in metres: a move of 8 m re-saves the
                        // previous coordinates and log info with the new time and skips the
                        // lookup, while 12 m falls through to it.
                        if (results[0] <= 10) {
                            saveLocation(
                                    lastLocation.getLatitude(),
                                    lastLocation.getLongitude(),
                                    timeUtc,
                                    lastLocation.getLogInfo()
                            );

                            return;
                        }
                    }

                    final LocationCallback callback = this;
                    // Reverse-geocodes with the current operating zone's country; on success the
                    // fix is saved from the io scheduler, and on error it is only logged and not
                    // saved.
                    LocationLookup.fetchLocationInfo(
                            context,
                            dependencies,
                            eldState.getOperatingZone().getCountry(),
                            location.getLatitude(),
                            location.getLongitude()
                    ).subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(
                                    logInfoData -> {
                                        onLocationFound(location, timeUtc, logInfoData);
                                    },
                                    e -> Logger.error(TAG, "Location callback error", e)
                            );

                }
            }

            private void onLocationFound(Location location, long timeUtc, LogInfoData logInfoData) {
                saveLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        timeUtc,
                        logInfoData
                );
            }
        };
    }

    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Interval and fastest interval are both 15000 ms.
        locationRequest.setInterval(UPDATE_INTERVAL_MS);
        locationRequest.setFastestInterval(UPDATE_INTERVAL_MS);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private GpsProviderState getGpsProviderState() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (lm == null) {
            return GpsProviderState.NO_SERVICE;
        } else {
            // GPS on gives ENABLED; GPS off with network on gives GPS_REQUIRED; neither, or no
            // LocationManager, gives NO_SERVICE.
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return GpsProviderState.ENABLED;
            } else {
                if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    return GpsProviderState.GPS_REQUIRED;
                } else {
                    return GpsProviderState.NO_SERVICE;
                }
            }
        }
    }

    private static boolean hasBackgroundPermission(Context context) {
        return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasCoarsePermission(Context context) {
        return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasFinePermission(Context context) {
        return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission(Context context, boolean includeBackground) {
        // Both coarse and fine are required; background is checked only when includeBackground is
        // true.
        boolean base = hasCoarsePermission(context) && hasFinePermission(context);
        return base && (!includeBackground || hasBackgroundPermission(context));
    }

    public boolean hasPermission(boolean includeBackground) {
        return ReactiveLocationService.hasLocationPermission(context, includeBackground);
    }

    public Observable<LocationInfo> getLocationStream() {
        return locationSubject;
    }

    public Observable<ReactiveLocationServiceState> getGpsStateStream() {
        return gpsStateSubject;
    }

    public Completable syncLocation(Country country) {
        // Reading lastLocation into a local fixes the coordinates and timestamp for the whole
        // lookup, even if a new fix arrives meanwhile.
        if (lastLocation != null) {
            final LocationInfo locationInfo = lastLocation;

            return LocationLookup.fetchLocationInfo(
                    context,
                    dependencies,
                    country,
                    locationInfo.getLatitude(),
                    locationInfo.getLongitude()
            ).subscribeOn(Schedulers.io())
                    .flatMapCompletable(logInfoData -> saveAsync(locationInfo, logInfoData))
                    .doOnError(e -> Logger.error(TAG, e))
                    .onErrorComplete();
        } else {
            // With no known location there is nothing to re-geocode.
            return Completable.complete();
        }
    }

    public void forceGpsCheck() {
        // Pushes a trigger that re-evaluates the GPS state and lifecycle handling.
        gpsEnabledSubject.onNext(true);
    }

    public LocationInfo getLastKnownLocation() {
        return lastLocation;
    }

    public ReactiveLocationServiceState getGpsState() {
        final GpsProviderState providerState = getGpsProviderState();
        // True while GPS is enabled but no geocoded location exists yet, that is, no last location
        // or one without log info.
        final boolean updatingLocation = providerState == GpsProviderState.ENABLED &&
                (lastLocation == null || lastLocation.getLogInfo() == null);

        return new ReactiveLocationServiceState(
                providerState,
                hasBackgroundPermission(context),
                hasFinePermission(context),
                hasCoarsePermission(context),
                updatingLocation
        );
    }

    private final BroadcastReceiver providerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                gpsEnabledSubject.onNext(true);
            }
        }
    };

    public enum GpsProviderState {
        ENABLED, // Good to go
        GPS_REQUIRED, // Settings -> Location
        NO_SERVICE
    }

    private final static String TAG = "ReactiveLocationService";
    private static final long UPDATE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(15);
}
