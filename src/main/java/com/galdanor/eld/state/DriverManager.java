package com.galdanor.eld.state;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdanor.common.utils.OptionalValue;
import com.galdanor.eld.network.EldServer;
import com.galdanor.eld.repository.EventStatus;
import com.galdanor.eld.repository.EventType;
import com.galdanor.eld.repository.MeasurementSystem;
import com.galdanor.eld.state.authorization.AuthEvent;
import com.galdanor.eld.state.authorization.AuthorizationStateImpl;
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider;
import com.galdanor.eld.state.hos.HosCalculationManager;
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager;
import com.galdanor.eld.state.location.ReactiveLocationService;
import com.galdanor.eld.state.systemnotifications.SystemNotification;
import com.galdanor.eld.state.systemnotifications.SystemNotificationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.eld.model.Company2;
import app.eld.model.DriverInCompany2;
import app.eld.model.DriverInCompanyWithInfo;
import app.eld.model.DriverInfo;
import app.eld.model.Event2;
import app.mapping.DutyStatus;
import app.prefs.PreferenceStore;
import database.AppDatabase;
import driver.DriverData;
import events.EventPublisher;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.rx2.RxCompletableKt;
import logging.Logger;
import lornedex.TimelineSplitRules;
import retention.DataRetention;

/**
 * The drivers signed in on this device and which of them the app works for. The first driver to
 * sign in is the active driver (at the wheel) and the selected one (whose logs the screens show);
 * a second driver signs in as co-driver. The signed-in driver ids survive restarts in secure
 * storage; the drivers themselves are read from the database. Each signed-in driver's duty status
 * follows the latest duty status and special status events stored or posted for them.
 */
public class DriverManager {

    private static final String TAG = "DriverManager";
    private static final String KEY_DRIVERS = "KEY_LOGGED_IN_DRIVERS";
    private static final String KEY_ACTIVE_DRIVER = "KEY_ACTIVE_DRIVER_ID";
    private static final String KEY_SELECTED_DRIVER = "KEY_SELECTED_DRIVER_ID";
    private static final String KEY_LAST_ACTIVE_DRIVER = "KEY_LAST_ACTIVE_DRIVER_ID";

    /**
     * The selected driver, or none.
     */
    public static final class DriverState {
        @Nullable
        private final DriverInCompanyWithInfo driver;

        public DriverState(@Nullable DriverInCompanyWithInfo driver) {
            this.driver = driver;
        }

        @Nullable
        public DriverInCompanyWithInfo getDriver() {
            return driver;
        }

        /** The driver whose log is kept now, or null with nobody signed in. */
        @Nullable
        public DriverInCompanyWithInfo getActiveDriver() {
            return driver;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DriverState && Objects.equals(((DriverState) o).driver, driver);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(driver);
        }
    }

    /**
     * The selected driver, or none, as the screens and managers that follow drivers get it.
     */
    public static final class DriverWrapper {
        @Nullable
        private final DriverInCompanyWithInfo driver;

        public DriverWrapper(@Nullable DriverInCompanyWithInfo driver) {
            this.driver = driver;
        }

        @Nullable
        public DriverInCompanyWithInfo getDriver() {
            return driver;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DriverWrapper && Objects.equals(((DriverWrapper) o).driver, driver);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(driver);
        }
    }

    /**
     * The vehicle and loads a driver entered for the log, empty where nothing was entered.
     */
    public static final class DriverLogInfo {
        @NonNull
        private final String cmvNumber;
        @NonNull
        private final String trailerNumbers;

        DriverLogInfo(EldState.LogInformation information) {
            this.cmvNumber = information.getCmvNumber() != null ? information.getCmvNumber() : "";
            this.trailerNumbers = information.getTrailerNumbers() != null ? information.getTrailerNumbers() : "";
        }

        @NonNull
        public String getCmvNumber() {
            return cmvNumber;
        }

        @NonNull
        public String getTrailerNumbers() {
            return trailerNumbers;
        }
    }

    private final Context context;
    private final PreferenceStore storage;
    private final AppDatabase database;
    private final EldState eldState;
    private final AuthorizationStateImpl authorizationState;
    private final AutoAgentController autoAgentController;
    private final EldServer eldServer;
    private final ConnectedVehicleInfoProvider connectedVehicleInfoProvider;

    private final BehaviorSubject<List<DriverInCompanyWithInfo>> driversSubject =
            BehaviorSubject.createDefault(Collections.emptyList());
    private final BehaviorSubject<DriverState> driverStateSubject = BehaviorSubject.createDefault(new DriverState(null));
    private final BehaviorSubject<DriverState> activeDriverSubject = BehaviorSubject.createDefault(new DriverState(null));
    private final Map<Long, BehaviorSubject<DutyStatus>> statuses = new HashMap<>();
    private final PublishSubject<DriverInCompanyWithInfo> loggedOutDrivers = PublishSubject.create();
    @Nullable
    private HosCalculationManager hosCalculationManager;
    @Nullable
    private Long activeDriverId;
    @Nullable
    private Long selectedDriverId;
    @Nullable
    private AuthEvent authEvent;
    private boolean initialized;
    private volatile boolean loggingOut;
    private final SystemNotificationManager systemNotificationManager;
    private final ApplicationLifecycleManager lifecycleManager;
    private final List<SystemNotification> pendingNotifications = new ArrayList<>();
    @Nullable
    private Runnable pendingAction;
    private boolean statusChangeRequired;

    /**
     * The hours-of-service results of the selected driver, worked out anew as their events change;
     * made on first use.
     */
    public synchronized HosCalculationManager getHosDataSource() {
        if (hosCalculationManager == null) {
            hosCalculationManager = new HosCalculationManager(database, eldState, this);
        }
        return hosCalculationManager;
    }

    public HosCalculationManager hosResultProvider() {
        return getHosDataSource();
    }

    public HosCalculationManager hosResultStore() {
        return getHosDataSource();
    }

    public DriverManager(Context context,
                         PreferenceStore storage,
                         AppDatabase database,
                         ApplicationLifecycleManager lifecycleManager,
                         EldState eldState,
                         AuthorizationStateImpl authorizationState,
                         AutoAgentController autoAgentController,
                         SystemNotificationManager systemNotificationManager,
                         EldServer eldServer,
                         NetworkStateSource networkState,
                         DataRetention dataRetention,
                         DriverStatePreferences preferences,
                         ConnectedVehicleInfoProvider connectedVehicleInfoProvider,
                         ReactiveLocationService reactiveLocationService) {
        this.context = context;
        this.storage = storage;
        this.database = database;
        this.eldState = eldState;
        this.authorizationState = authorizationState;
        this.autoAgentController = autoAgentController;
        this.eldServer = eldServer;
        this.connectedVehicleInfoProvider = connectedVehicleInfoProvider;
        this.systemNotificationManager = systemNotificationManager;
        this.lifecycleManager = lifecycleManager;
        this.activeDriverId = readLong(KEY_ACTIVE_DRIVER);
        this.selectedDriverId = readLong(KEY_SELECTED_DRIVER);
        // Every event built for a signed-in driver moves that driver's duty status on at once.
        EventPublisher.get().observeEvents()
                .filter(event -> event.getType() == EventType.CHANGE_STATUS || event.getType() == EventType.SPECIAL_STATUS)
                .subscribe(this::onEventPosted, error -> Logger.error(TAG, error));
        // Status events stored without being posted (the device's automatic ones) move it on once
        // saved, when they are the driver's latest.
        database.eventDao().observeAllEvents()
                .flatMapIterable(events -> events)
                .filter(event -> (event.getType() == EventType.CHANGE_STATUS || event.getType() == EventType.SPECIAL_STATUS)
                        && event.getStatus() == EventStatus.ACTIVE && isLatestStatus(event))
                .subscribe(this::onEventPosted, error -> Logger.error(TAG, error));
        // A changed email, or a signed-in driver's session that can't be renewed, ends the session:
        // the driver is signed out and the screens open the confirmation of the new address or
        // the sign-in (BaseActivity reads the pending event).
        authorizationState.getEvents()
                .filter(ref -> ref.getState() instanceof AuthEvent.EmailChangeEvent
                        || (ref.getState() instanceof AuthEvent.Expired && getDriver(ref.getSessionId()) != null))
                .subscribe(ref -> {
                    authEvent = ref.getState();
                    logout(ref.getSessionId());
                }, error -> Logger.error(TAG, error));
        Schedulers.io().scheduleDirect(this::initialize);
    }

    /**
     * Loads the signed-in drivers stored in the database. Runs once; later calls return at once.
     */
    public synchronized void initialize() {
        if (initialized) return;
        initialized = true;
        List<DriverInCompanyWithInfo> drivers = new ArrayList<>();
        for (Long id : readIds()) {
            DriverInCompanyWithInfo driver = database.driverDao().observeDriverById(id).blockingGet();
            if (driver != null) drivers.add(driver);
        }
        publish(drivers);
    }

    // region Sign in and out

    /**
     * Signs the driver in: the first driver becomes the active and selected one, a second one the
     * co-driver. Signing in again refreshes the stored driver.
     */
    public synchronized void login(@NonNull DriverInCompanyWithInfo driver) {
        initialize();
        List<DriverInCompanyWithInfo> drivers = new ArrayList<>(getDrivers());
        int index = indexOf(drivers, driver.getInfoId());
        if (index >= 0) {
            drivers.set(index, driver);
        } else {
            drivers.add(driver);
        }
        if (activeDriverId == null || indexOf(drivers, activeDriverId) < 0) {
            activeDriverId = driver.getInfoId();
        }
        if (selectedDriverId == null || indexOf(drivers, selectedDriverId) < 0) {
            selectedDriverId = driver.getInfoId();
        }
        publish(drivers);
    }

    /**
     * Signs the driver in for the company: the company becomes the ELD's company.
     */
    public void updateDriverCompany(@NonNull DriverInCompanyWithInfo driver, @NonNull Company2 company) {
        eldState.setCompany(company);
        // The log details entered at this login (truck, shipping, trailers) are kept for the driver
        // before the driver is published, so a vehicle already connected is recorded with them.
        eldState.saveLogInformation(driver.getInfoId(), eldState.getLogInformation());
        login(driver);
    }

    /**
     * The stored company with this id, or null.
     */
    @Nullable
    public Company2 findCompany(long companyId) {
        Company2 company = eldState.getCompany();
        return company.getId() != null && company.getId() == companyId ? company : null;
    }

    /**
     * Refreshes a signed-in driver's stored data (profile, company, log start times).
     */
    public synchronized void updateDriver(@NonNull DriverInCompanyWithInfo driver) {
        List<DriverInCompanyWithInfo> drivers = new ArrayList<>(getDrivers());
        int index = indexOf(drivers, driver.getInfoId());
        if (index < 0) return;
        drivers.set(index, driver);
        publish(drivers);
    }

    /**
     * Signs the driver out and ends the driver's server session. When the active driver leaves,
     * the co-driver takes the wheel.
     */
    public synchronized void logout(long driverId) {
        List<DriverInCompanyWithInfo> drivers = new ArrayList<>(getDrivers());
        int index = indexOf(drivers, driverId);
        if (index < 0) return;
        loggingOut = true;
        DriverInCompanyWithInfo driver = drivers.remove(index);
        storage.put(KEY_LAST_ACTIVE_DRIVER, String.valueOf(driverId));
        authorizationState.clearAndNotify(driverId, AuthEvent.Logout.INSTANCE);
        DriverInCompanyWithInfo next = drivers.isEmpty() ? null : drivers.get(0);
        if (Objects.equals(activeDriverId, driverId)) {
            activeDriverId = next != null ? next.getInfoId() : null;
        }
        if (Objects.equals(selectedDriverId, driverId)) {
            selectedDriverId = next != null ? next.getInfoId() : null;
        }
        publish(drivers);
        loggedOutDrivers.onNext(driver);
        loggingOut = false;
    }

    /** True while a driver's sign-out is being carried out. */
    public boolean isLoggingOut() {
        return loggingOut;
    }

    /**
     * Each driver as the driver signs out.
     */
    public Observable<DriverInCompanyWithInfo> observeLoggedOutDrivers() {
        return loggedOutDrivers;
    }

    /**
     * Takes a signed-in driver's profile as the server sent it: the driver's own data and the
     * membership in the driver's company, stored as sign-in stores them.
     */
    public synchronized void applyDriverData(@NonNull DriverData driverData) {
        DriverInCompanyWithInfo current = getDriver(driverData.getInfo().getId());
        if (current == null) return;
        RxCompletableKt.rxCompletable(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> database.driverDao().saveDriver(driverData, continuation)).blockingAwait();
        DriverInCompany2 membership = current.getDriverInCompany();
        for (DriverInCompany2 candidate : driverData.getDriverInCompanies()) {
            if (membership == null || candidate.getCompanyId() == membership.getCompanyId()) {
                membership = candidate;
                break;
            }
        }
        updateDriver(new DriverInCompanyWithInfo(membership, driverData.getInfo()));
    }

    /** Takes the driver's profile as the server has it now. */
    public Completable refreshDriverInfo(long driverId) {
        return eldServer.getAuthApi().getDriverProfile(driverId).doOnSuccess(this::applyDriverData).ignoreElement();
    }

    /** Reloads the driver's profile, e.g. when the driver's photo link no longer loads. */
    public Completable getDriverReloader(long driverId) {
        return refreshDriverInfo(driverId);
    }

    /** The signed-in driver gets the id of the photo just uploaded. */
    public Completable updateDriverPhoto(long driverId, long photoId) {
        return Completable.fromAction(() -> {
            DriverInCompanyWithInfo driver = getDriver(driverId);
            if (driver == null) return;
            DriverInfo info = driver.getInfo();
            updateDriver(new DriverInCompanyWithInfo(driver.getDriverInCompany(), new DriverInfo(info.getId(),
                    info.getFirstName(), info.getLastName(), info.getEmail(), info.getPhone(), photoId,
                    info.getLicensingStateId(), info.getLicenseNumber(), info.getMeasurementSystem(),
                    info.getOperatingZone(), info.getTermsAndConditionsAcceptedVersion(),
                    info.getPrivacyPolicyAcceptedVersion(), info.isDemo())));
        });
    }

    public void logout() {
        logoutCurrentDriver();
    }

    /** Driving is detected from the vehicle (and drivers follow it) while the ELD is on. */
    public boolean isAutoDriveDetectionEnabled() {
        return eldState.isEnabled();
    }

    public void logoutCurrentDriver() {
        DriverInCompanyWithInfo driver = getCurrentDriver();
        if (driver != null) logout(driver.getInfoId());
    }

    /**
     * Shows the screens of the given signed-in driver.
     */
    public synchronized void selectDriver(long driverId) {
        if (indexOf(getDrivers(), driverId) < 0) return;
        selectedDriverId = driverId;
        publish(getDrivers());
    }

    /**
     * The co-driver takes the wheel and the screens follow the new active driver.
     */
    public synchronized void takeOver() {
        DriverInCompanyWithInfo coDriver = getCoDriver();
        if (coDriver == null) return;
        activeDriverId = coDriver.getInfoId();
        selectedDriverId = coDriver.getInfoId();
        publish(getDrivers());
    }

    @Nullable
    public AuthEvent getAuthEvent() {
        return authEvent;
    }

    public void setAuthEvent(@Nullable AuthEvent authEvent) {
        this.authEvent = authEvent;
    }

    // endregion

    // region Drivers

    @NonNull
    public List<DriverInCompanyWithInfo> getDrivers() {
        List<DriverInCompanyWithInfo> drivers = driversSubject.getValue();
        return drivers != null ? drivers : Collections.emptyList();
    }

    @NonNull
    public List<DriverInCompanyWithInfo> getActiveDrivers() {
        return getDrivers();
    }

    /**
     * The signed-in drivers who work for the current company.
     */
    @NonNull
    public List<DriverInCompanyWithInfo> getDriversInCurrentCompany() {
        List<DriverInCompanyWithInfo> result = new ArrayList<>();
        Long companyId = eldState.getCompanyId();
        for (DriverInCompanyWithInfo driver : getDrivers()) {
            if (companyId == null || Objects.equals(driver.getCompanyId(), companyId)) result.add(driver);
        }
        return result;
    }

    public Observable<List<DriverInCompanyWithInfo>> observeDrivers() {
        return driversSubject;
    }

    @NonNull
    public List<DriverInCompanyWithInfo> getLoggedInDrivers() {
        return getDrivers();
    }

    public Observable<List<DriverInCompanyWithInfo>> observeLoggedInDrivers() {
        return driversSubject;
    }

    /**
     * The driver the screens show: the selected driver, or the active one.
     */
    @Nullable
    public DriverInCompanyWithInfo getCurrentDriver() {
        DriverInCompanyWithInfo driver = findDriver(getDrivers(), selectedDriverId);
        return driver != null ? driver : getActiveDriver();
    }

    @Nullable
    public DriverInCompanyWithInfo currentDriver() {
        return getCurrentDriver();
    }

    @Nullable
    public DriverInCompanyWithInfo getSelectedDriver() {
        return getCurrentDriver();
    }

    @Nullable
    public DriverInCompanyWithInfo getCurrentDriverInfo() {
        return getCurrentDriver();
    }

    @Nullable
    public Long getCurrentDriverId() {
        DriverInCompanyWithInfo driver = getCurrentDriver();
        return driver != null ? driver.getInfoId() : null;
    }

    @Nullable
    public Long getSelectedDriverId() {
        return getCurrentDriverId();
    }

    /**
     * The driver at the wheel.
     */
    @Nullable
    public DriverInCompanyWithInfo getActiveDriver() {
        List<DriverInCompanyWithInfo> drivers = getDrivers();
        DriverInCompanyWithInfo driver = findDriver(drivers, activeDriverId);
        return driver != null || drivers.isEmpty() ? driver : drivers.get(0);
    }

    /**
     * The signed-in driver who is not at the wheel.
     */
    @Nullable
    public DriverInCompanyWithInfo getCoDriver() {
        DriverInCompanyWithInfo active = getActiveDriver();
        for (DriverInCompanyWithInfo driver : getDrivers()) {
            if (active == null || driver.getInfoId() != active.getInfoId()) return driver;
        }
        return null;
    }

    @Nullable
    public DriverInCompanyWithInfo findCoDriver(long driverId) {
        for (DriverInCompanyWithInfo driver : getDrivers()) {
            if (driver.getInfoId() != driverId) return driver;
        }
        return null;
    }

    @Nullable
    public DriverInCompanyWithInfo getDriver(@Nullable Long driverId) {
        return findDriver(getDrivers(), driverId);
    }

    /**
     * The driver the screens show.
     */
    @Nullable
    public DriverInCompanyWithInfo getDriver() {
        return getCurrentDriver();
    }

    @Nullable
    public DriverInCompanyWithInfo getDriverByInfoId(long driverId) {
        return getDriver(driverId);
    }

    @Nullable
    public DriverInCompanyWithInfo findDriverById(@Nullable Long driverId) {
        return getDriver(driverId);
    }

    public boolean hasDriver(@NonNull DriverInCompanyWithInfo driver) {
        return getDriver(driver.getInfoId()) != null;
    }

    public boolean isDriverLoggedIn(@Nullable Long driverId) {
        return getDriver(driverId) != null;
    }

    public boolean isDriverInCompany(@Nullable DriverInCompanyWithInfo driver) {
        return driver != null && driver.getDriverInCompany() != null;
    }

    /**
     * A signed-in driver with no company link is shown as the unidentified driver.
     */
    public boolean hasUserStatus(@NonNull DriverInCompanyWithInfo driver) {
        return !isDriverInCompany(driver);
    }

    @Nullable
    public Long getLastActiveDriverId() {
        DriverInCompanyWithInfo active = getActiveDriver();
        return active != null ? Long.valueOf(active.getInfoId()) : readLong(KEY_LAST_ACTIVE_DRIVER);
    }

    /**
     * Emits the selected driver on every change of the signed-in drivers or of the selection.
     */
    public Observable<DriverState> observeDriverState() {
        return driverStateSubject;
    }

    public Observable<DriverState> observeDriverChanges() {
        return driverStateSubject.distinctUntilChanged();
    }

    public Observable<DriverState> observeSelectedDriver() {
        return driverStateSubject;
    }

    public Observable<DriverState> getDriverStates() {
        return driverStateSubject;
    }

    public Observable<DriverWrapper> observeDriverWrapper() {
        return driverStateSubject.map(state -> new DriverWrapper(state.getDriver())).distinctUntilChanged();
    }

    /**
     * The stored driver, on every change of the driver's record.
     */
    public Observable<DriverInCompanyWithInfo> observeDriver(long driverId) {
        return database.driverDao().findDriverById(driverId);
    }

    /**
     * The selected driver, while there is one.
     */
    public Observable<DriverInCompanyWithInfo> observeCurrentDriver() {
        return driverStateSubject.filter(state -> state.getDriver() != null).map(DriverState::getDriver);
    }

    /**
     * The driver at the wheel, or none.
     */
    public Observable<OptionalValue<DriverInCompanyWithInfo>> observeActiveDriver() {
        return activeDriverSubject.map(state -> OptionalValue.ofNullable(state.getDriver())).distinctUntilChanged();
    }

    /**
     * The signed-in driver who is not at the wheel, or none.
     */
    public Observable<OptionalValue<DriverInCompanyWithInfo>> observeCoDriver() {
        return activeDriverSubject.map(state -> OptionalValue.ofNullable(getCoDriver())).distinctUntilChanged();
    }

    /**
     * Whether the driver is the one at the wheel.
     */
    public boolean isActive(@Nullable DriverInCompanyWithInfo driver) {
        DriverInCompanyWithInfo active = getActiveDriver();
        return driver != null && active != null && active.getInfoId() == driver.getInfoId();
    }

    /**
     * Whether the driver is signed in on this device.
     */
    public boolean isAssigned(@Nullable DriverInCompanyWithInfo driver) {
        return driver != null && hasDriver(driver);
    }

    /**
     * Only the driver at the wheel may put a driving status in the log.
     */
    public boolean canEditLog(@NonNull DriverInCompanyWithInfo driver) {
        return isActive(driver);
    }

    // endregion

    // region Duty status

    /**
     * The duty status of the driver at the wheel.
     */
    @NonNull
    public DutyStatus getDriverStatus() {
        DriverInCompanyWithInfo driver = getActiveDriver();
        return getDriverStatus(driver != null ? driver.getInfoId() : null);
    }

    @NonNull
    public DutyStatus getCurrentDriverStatus() {
        return getDriverStatus(getCurrentDriverId());
    }

    @NonNull
    public DutyStatus getDriverStatus(@Nullable Long driverId) {
        if (driverId == null) return DutyStatus.fromEvents(null, null);
        DutyStatus status = statusSubject(driverId).getValue();
        return status != null ? status : DutyStatus.fromEvents(null, null);
    }

    /**
     * The duty status of the driver at the wheel, following changes of driver and of status.
     */
    public Observable<DutyStatus> observeDutyStatus() {
        return activeDriverSubject.switchMap(state -> state.getDriver() != null
                ? statusSubject(state.getDriver().getInfoId())
                : Observable.just(DutyStatus.fromEvents(null, null)));
    }

    public Observable<DutyStatus> observeDriverStatus() {
        return observeDutyStatus();
    }

    public Observable<DutyStatus> getDriverStatusStream() {
        return observeDutyStatus();
    }

    @NonNull
    public DutyStatus getActiveDriverStatus() {
        return getDriverStatus();
    }

    public Observable<DutyStatus> observeActiveDutyStatus() {
        return observeDutyStatus();
    }

    /**
     * The duty status of the co-driver, following changes of drivers and of status.
     */
    public Observable<DutyStatus> observeCoDriverDutyStatus() {
        return activeDriverSubject.switchMap(state -> {
            DriverInCompanyWithInfo coDriver = getCoDriver();
            return coDriver != null ? statusSubject(coDriver.getInfoId()) : Observable.just(DutyStatus.fromEvents(null, null));
        });
    }

    /**
     * The duty status of the signed-in driver with this id.
     */
    public Observable<DutyStatus> observeDriverInCompany(long driverId) {
        return observeDriverStatus(driverId);
    }

    /**
     * Whether the driver has to change duty status (cleared once the change is saved).
     */
    public void setStatusChangeRequired(boolean required) {
        statusChangeRequired = required;
    }

    public boolean hasPendingAction() {
        return pendingAction != null;
    }

    /**
     * Runs the action left waiting for the status change, once.
     */
    public void runPendingAction() {
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) action.run();
    }

    /**
     * Prompts raised before the dashboard was there to show them.
     */
    @NonNull
    public List<SystemNotification> getPendingNotifications() {
        return pendingNotifications;
    }

    /**
     * Lets the screens be used in motion until the override is cleared.
     */
    public void setMotionOverride(boolean enabled) {
        systemNotificationManager.setInMotionOverride(enabled);
    }

    public Observable<DutyStatus> observeDriverStatus(@Nullable Long driverId) {
        if (driverId == null) return Observable.just(DutyStatus.fromEvents(null, null));
        return statusSubject(driverId);
    }

    private synchronized BehaviorSubject<DutyStatus> statusSubject(long driverId) {
        BehaviorSubject<DutyStatus> subject = statuses.get(driverId);
        if (subject == null) {
            subject = BehaviorSubject.create();
            statuses.put(driverId, subject);
            refreshDriverStatus(driverId);
        }
        return subject;
    }

    /**
     * Reads the driver's latest active duty status and special status events again.
     */
    public void refreshDriverStatus(long driverId) {
        DriverInCompanyWithInfo driver = getDriver(driverId);
        Long companyId = driver != null ? driver.getCompanyId() : eldState.getCompanyId();
        BehaviorSubject<DutyStatus> subject = statusSubject(driverId);
        Schedulers.io().scheduleDirect(() -> {
            try {
                Event2 changeStatus = database.eventDao().observeEventByType(companyId, driverId, EventType.CHANGE_STATUS).blockingGet();
                Event2 specialStatus = database.eventDao().observeEventByType(companyId, driverId, EventType.SPECIAL_STATUS).blockingGet();
                subject.onNext(DutyStatus.fromEvents(changeStatus, specialStatus));
            } catch (Exception e) {
                Logger.error(TAG, "Unable to read the duty status", e);
            }
        });
    }

    private synchronized boolean isLatestStatus(Event2 event) {
        BehaviorSubject<DutyStatus> subject = event.getDriverId() != null ? statuses.get(event.getDriverId()) : null;
        DutyStatus current = subject != null ? subject.getValue() : null;
        Event2 last = current == null ? null : event.getType() == EventType.CHANGE_STATUS ? current.getChangeStatusEvent() : current.getSpecialStatusEvent();
        return last == null || event.getDatetime() >= last.getDatetime();
    }

    private void onEventPosted(Event2 event) {
        Long driverId = event.getDriverId();
        if (driverId == null || !isDriverLoggedIn(driverId)) return;
        BehaviorSubject<DutyStatus> subject = statusSubject(driverId);
        DutyStatus current = subject.getValue();
        Event2 changeStatus = event.getType() == EventType.CHANGE_STATUS ? event : current != null ? current.getChangeStatusEvent() : null;
        Event2 specialStatus = event.getType() == EventType.SPECIAL_STATUS ? event : current != null ? current.getSpecialStatusEvent() : null;
        subject.onNext(DutyStatus.fromEvents(changeStatus, specialStatus));
    }

    // endregion

    // region Settings of the current driver

    /**
     * How the current driver's timeline splits into log days.
     */
    @NonNull
    public TimelineSplitRules getTimelineSplitRules() {
        return new TimelineSplitRules(getCurrentDriver(), eldState.getCompany());
    }

    @NonNull
    public TimelineSplitRules getTimeSettings() {
        return getTimelineSplitRules();
    }

    @NonNull
    public MeasurementSystem getMeasurementSystem() {
        DriverInCompanyWithInfo driver = getCurrentDriver();
        return driver != null ? driver.getMeasurementSystem() : eldState.getMeasurementSystem();
    }

    /**
     * The CMV number, trailers and shipping documents the driver entered for the log.
     */
    @NonNull
    public EldState.LogInformation getDriverLogInformation(long driverId) {
        return eldState.loadLogInformation(driverId);
    }

    @Nullable
    public DriverLogInfo getDriverInfo(long driverId) {
        return isDriverLoggedIn(driverId) ? new DriverLogInfo(getDriverLogInformation(driverId)) : null;
    }

    /**
     * The driver's log information, now and whenever the ELD state publishes new information.
     */
    public Observable<DriverLogInfo> observeDriverInfo(long driverId) {
        return eldState.observeLogInformation().map(information -> new DriverLogInfo(getDriverLogInformation(driverId)));
    }

    @Nullable
    public String getCmvNumber() {
        DriverInCompanyWithInfo driver = getCurrentDriver();
        if (driver == null) {
            return null;
        }
        // The log details confirmed at this sign-in are the current ones; the stored ones are the
        // driver's last, which a start of the app without a sign-in still has.
        String current = eldState.getLogInformation().getCmvNumber();
        return current != null ? current : getDriverLogInformation(driver.getInfoId()).getCmvNumber();
    }

    // endregion

    private void publish(List<DriverInCompanyWithInfo> drivers) {
        List<DriverInCompanyWithInfo> list = Collections.unmodifiableList(new ArrayList<>(drivers));
        writeIds(list);
        writeLong(KEY_ACTIVE_DRIVER, activeDriverId);
        writeLong(KEY_SELECTED_DRIVER, selectedDriverId);
        driversSubject.onNext(list);
        activeDriverSubject.onNext(new DriverState(getActiveDriver()));
        driverStateSubject.onNext(new DriverState(getCurrentDriver()));
        for (DriverInCompanyWithInfo driver : list) statusSubject(driver.getInfoId());
        // While a driver is signed in the app keeps alive in the background; the last log-out stops it.
        lifecycleManager.setForeground(!list.isEmpty());
    }

    private static int indexOf(List<DriverInCompanyWithInfo> drivers, @Nullable Long driverId) {
        for (int i = 0; i < drivers.size(); i++) {
            if (driverId != null && drivers.get(i).getInfoId() == driverId) return i;
        }
        return -1;
    }

    @Nullable
    private static DriverInCompanyWithInfo findDriver(List<DriverInCompanyWithInfo> drivers, @Nullable Long driverId) {
        int index = indexOf(drivers, driverId);
        return index >= 0 ? drivers.get(index) : null;
    }

    private List<Long> readIds() {
        List<Long> ids = new ArrayList<>();
        String value = storage.get(KEY_DRIVERS);
        if (value == null || value.isEmpty()) return ids;
        for (String id : value.split(",")) ids.add(Long.parseLong(id));
        return ids;
    }

    private void writeIds(List<DriverInCompanyWithInfo> drivers) {
        StringBuilder value = new StringBuilder();
        for (DriverInCompanyWithInfo driver : drivers) {
            if (value.length() > 0) value.append(',');
            value.append(driver.getInfoId());
        }
        storage.put(KEY_DRIVERS, value.toString());
    }

    @Nullable
    private Long readLong(String key) {
        String value = storage.get(key);
        return value == null || value.isEmpty() ? null : Long.valueOf(value);
    }

    private void writeLong(String key, @Nullable Long value) {
        storage.put(key, value != null ? value.toString() : null);
    }
}
