/*
 * Declares a database handle that hands out one accessor per DAO, plus runInTransaction.
 * runInTransaction is the Java-side form of a Kotlin suspending function. Its block takes a
 * Continuation, and the caller passes one as well. The returned Object is therefore either the
 * result or the coroutine suspension marker.
 */
package database;

import dao.AlertDao;
import app.repository.AnnotationDao;
import app.repository.AttachmentDao;
import app.repository.CertificateDao;
import app.repository.ConfigDao;
import app.repository.CountryDao;
import dao.DiagnosticDao;
import app.repository.DocumentDao;
import app.repository.DriverDao;
import app.repository.DvirDao;
import dao.DvirDefectDao;
import dao.EcmDao;
import dao.EventDao;
import app.repository.FleetDao;
import app.repository.LocationDao;
import app.repository.LogEntryDao;
import app.repository.NoteDao;
import app.repository.NotificationDao;
import dao.PendingDao;
import app.repository.PhotoDao;
import app.repository.ReportDao;
import app.repository.RouteDao;
import dao.RouteStopDao;
import dao.RuleDao;
import app.repository.SettingDao;
import dao.SettingsDao;
import app.repository.ShipmentDao;
import app.repository.TagDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface AppDatabase {
    AnnotationDao annotationDao();

    DvirDefectDao dvirDefectDao();

    ConfigDao configDao();

    EcmDao ecmDao();

    ShipmentDao shipmentDao();

    CountryDao countryDao();

    AlertDao alertDao();

    RouteStopDao routeStopDao();

    PendingDao pendingDao();

    PhotoDao photoDao();

    <R> Object runInTransaction(Function1<? super Continuation<? super R>, ? extends Object> block, Continuation<? super R> continuation);

    DiagnosticDao diagnosticDao();

    FleetDao fleetDao();

    DvirDao dvirDao();

    /**
     * Returns NoteDao even though the method is named notesDao.
     */
    NoteDao notesDao();

    CertificateDao certificateDao();

    RuleDao ruleDao();

    DocumentDao documentDao();

    TagDao tagDao();

    EventDao eventDao();

    RouteDao routeDao();

    /**
     * Returns dao.SettingsDao. This is a separate type from the app.repository.SettingDao returned
     * by settingDao.
     */
    SettingsDao settingsDao();

    AttachmentDao attachmentDao();

    SettingDao settingDao();

    LocationDao locationDao();

    DriverDao driverDao();

    ReportDao reportDao();

    NotificationDao notificationDao();

    /**
     * Returns LogEntryDao even though the method is named logDao.
     */
    LogEntryDao logDao();
}
