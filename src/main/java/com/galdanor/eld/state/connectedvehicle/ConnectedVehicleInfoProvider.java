package com.galdanor.eld.state.connectedvehicle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdanor.common.utils.OptionalValue;
import com.galdanor.eld.state.AutoAgentController;
import com.galdanor.eld.state.EldState;
import com.galdanor.eld.state.location.ReactiveLocationService;

import java.util.Objects;

import app.eld.model.VehicleLocationData;
import database.AppDatabase;
import geo.LocationInfo;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import logging.Logger;
import model.VehicleStats;

/**
 * The vehicle the ELD device is connected to, as events need it: its VIN, odometer and engine
 * hours (as read when the vehicle was connected and now) and where it is. A new vehicle state
 * starts whenever the device reports another VIN; it ends when the device loses the vehicle.
 */
public class ConnectedVehicleInfoProvider {

    private static final String TAG = "ConnectedVehicleInfo";

    private final BehaviorSubject<OptionalValue<ConnectedVehicleState>> connectedVehicleSubject =
            BehaviorSubject.createDefault(OptionalValue.empty());
    private final BehaviorSubject<VehicleLocationData> lastConnectedVehicleSubject = BehaviorSubject.create();
    private final BehaviorSubject<EldState.EngineStatistic> engineStatisticSubject =
            BehaviorSubject.createDefault(new EldState.EngineStatistic());
    private final ReactiveLocationService locationService;

    public ConnectedVehicleInfoProvider(AutoAgentController autoAgentController,
                                        AppDatabase database,
                                        ReactiveLocationService locationService) {
        this.locationService = locationService;
        autoAgentController.getVehicleDataSubject()
                .subscribe(this::onVehicleData, error -> Logger.error(TAG, error));
        locationService.getLocationStream()
                .subscribe(this::onLocation, error -> Logger.error(TAG, error));
        // The device reports the vehicle's readings as they change while it is connected.
        autoAgentController.getConnectionSessionSubject()
                .switchMap(session -> session.deviceApi().speed())
                .subscribe(speed -> onReading(speed, null, null, null), error -> Logger.error(TAG, error));
        autoAgentController.getConnectionSessionSubject()
                .switchMap(session -> session.deviceApi().ignition())
                .subscribe(ignition -> onReading(null, ignition, null, null), error -> Logger.error(TAG, error));
        autoAgentController.getConnectionSessionSubject()
                .switchMap(session -> session.deviceApi().odometer())
                .subscribe(distance -> onReading(null, null, distance.getTotalDistance(), null), error -> Logger.error(TAG, error));
        autoAgentController.getConnectionSessionSubject()
                .switchMap(session -> session.deviceApi().engineHours())
                .subscribe(hours -> onReading(null, null, null, hours.getEngineRunMillis()), error -> Logger.error(TAG, error));
    }

    /**
     * One new reading of the connected vehicle; values not reported are null.
     */
    private synchronized void onReading(@Nullable Float speed, @Nullable Boolean ignition,
                                        @Nullable Double odometer, @Nullable Long engineHours) {
        ConnectedVehicleState current = getConnectedVehicle();
        if (current == null) return;
        current.updateStats(speed, ignition);
        if (odometer == null && engineHours == null) return;
        EldState.EngineStatistic last = current.getEngineStatistic();
        current.setEngineStatistic(new EldState.EngineStatistic(
                last.getEngineHourStart() != null ? last.getEngineHourStart() : engineHours,
                engineHours != null ? engineHours : last.getEngineHourTotal(),
                last.getOdometerStart() != null ? last.getOdometerStart() : odometer,
                odometer != null ? odometer : last.getOdometerTotal()));
        engineStatisticSubject.onNext(current.getEngineStatistic());
        if (odometer != null) {
            VehicleLocationData location = current.getLocation();
            location.setOdometer(odometer);
            current.updateLocation(location);
        }
    }

    private synchronized void onVehicleData(OptionalValue<AutoAgentController.VehicleSnapshot> data) {
        AutoAgentController.VehicleSnapshot snapshot = data.getValue();
        ConnectedVehicleState current = getConnectedVehicle();
        if (snapshot == null) {
            if (current != null) connectedVehicleSubject.onNext(OptionalValue.empty());
            return;
        }
        VehicleStats stats = snapshot.getVehicleStats();
        String vin = snapshot.getVin() != null ? snapshot.getVin() : "";
        if (current == null || !Objects.equals(current.getVehicleInfo().getVin(), snapshot.getVin())) {
            ConnectedVehicleState state = new ConnectedVehicleState(location(vin, stats, stats.getTotalDistance()), snapshot, stats);
            state.setEngineStatistic(new EldState.EngineStatistic(
                    stats.getEngineRunMillis(), stats.getEngineRunMillis(), stats.getTotalDistance(), stats.getTotalDistance()));
            connectedVehicleSubject.onNext(OptionalValue.of(state));
            current = state;
        } else {
            EldState.EngineStatistic start = current.getEngineStatistic();
            current.setEngineStatistic(new EldState.EngineStatistic(
                    start.getEngineHourStart() != null ? start.getEngineHourStart() : stats.getEngineRunMillis(),
                    stats.getEngineRunMillis(),
                    start.getOdometerStart() != null ? start.getOdometerStart() : stats.getTotalDistance(),
                    stats.getTotalDistance()));
            current.updateLocation(location(vin, stats, current.getLocation().getStartOdometer()));
        }
        engineStatisticSubject.onNext(current.getEngineStatistic());
        lastConnectedVehicleSubject.onNext(current.getLocation());
    }

    private synchronized void onLocation(LocationInfo location) {
        ConnectedVehicleState current = getConnectedVehicle();
        if (current == null) return;
        VehicleLocationData last = current.getLocation();
        VehicleLocationData updated = new VehicleLocationData(last.getVin(), last.getOdometer(), last.getStartOdometer(),
                location.getLatitude(), location.getLongitude(),
                location.getLogInfo() != null ? location.getLogInfo().getLocationDescription() : null,
                location.getLogInfo() != null ? location.getLogInfo().getMetricLocationDescription() : null,
                location.getTimestamp(), last.getOdometer());
        current.updateLocation(updated);
        lastConnectedVehicleSubject.onNext(updated);
    }

    /**
     * The vehicle's reading joined with the device's last location fix.
     */
    private VehicleLocationData location(String vin, VehicleStats stats, @Nullable Double startOdometer) {
        LocationInfo fix = locationService.getLastKnownLocation();
        if (fix == null) {
            return new VehicleLocationData(vin, stats.getTotalDistance(), startOdometer, null, null, null, null, null, null);
        }
        return new VehicleLocationData(vin, stats.getTotalDistance(), startOdometer, fix.getLatitude(), fix.getLongitude(),
                fix.getLogInfo() != null ? fix.getLogInfo().getLocationDescription() : null,
                fix.getLogInfo() != null ? fix.getLogInfo().getMetricLocationDescription() : null,
                fix.getTimestamp(), stats.getTotalDistance());
    }

    /**
     * The connected vehicle, or null while none is connected.
     */
    @Nullable
    public ConnectedVehicleState getConnectedVehicle() {
        return connectedVehicleSubject.getValue().getValue();
    }

    @Nullable
    public ConnectedVehicleState getState() {
        return getConnectedVehicle();
    }

    @Nullable
    public ConnectedVehicleState getConnectedVehicleState() {
        return getConnectedVehicle();
    }

    @Nullable
    public ConnectedVehicleState getVehicleState() {
        return getConnectedVehicle();
    }

    @Nullable
    public ConnectedVehicleState currentState() {
        return getConnectedVehicle();
    }

    public Observable<OptionalValue<ConnectedVehicleState>> observeConnectedVehicle() {
        return connectedVehicleSubject;
    }

    public Observable<OptionalValue<ConnectedVehicleState>> resolveVehicleInfo() {
        return connectedVehicleSubject;
    }

    public Observable<OptionalValue<ConnectedVehicleState>> getVehicleData() {
        return connectedVehicleSubject;
    }

    /**
     * Odometer and engine hours of the connected vehicle, or of the last one when none is
     * connected now.
     */
    @NonNull
    public EldState.EngineStatistic getEngineStatistic() {
        ConnectedVehicleState state = getConnectedVehicle();
        return state != null ? state.getEngineStatistic() : new EldState.EngineStatistic();
    }

    @NonNull
    public EldState.EngineStatistic engineStatistics() {
        return getEngineStatistic();
    }

    public Observable<EldState.EngineStatistic> observeEngineStatistic() {
        return engineStatisticSubject;
    }

    public Observable<EldState.EngineStatistic> observeVehicleData() {
        return connectedVehicleSubject.filter(OptionalValue::isPresent).switchMap(state -> state.get().getEngineStatistics());
    }

    /**
     * The last known place and reading of the vehicle connected last.
     */
    public Observable<VehicleLocationData> observeLastConnectedVehicle() {
        return lastConnectedVehicleSubject;
    }
}
