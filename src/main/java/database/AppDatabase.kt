package database

import app.repository.AnnotationDao
import app.repository.AttachmentDao
import app.repository.CertificateDao
import app.repository.ConfigDao
import app.repository.CountryDao
import app.repository.ChatDao2
import app.repository.DocumentDao
import app.repository.DriverDao
import app.repository.DvirDao
import app.repository.EventDao2
import app.repository.FleetDao
import app.repository.LocationDao
import app.repository.LogEntryDao
import app.repository.NoteDao
import app.repository.NotificationDao
import app.repository.OperatingZoneDao
import app.repository.PhotoDao
import app.repository.ReportDao
import app.repository.RouteDao
import app.repository.StatusDao
import app.repository.SettingDao
import app.repository.TripDao
import app.repository.ShipmentDao
import app.repository.TagDao
import repository.LogEntry
import repository.ReleaseNoteRepository
import repository.VehicleRepository

/**
 * Entry point to every DAO. Several accessors return types from two different packages whose names
 * differ by one letter (NoteDao as notesDao, SettingDao as settingDao next to settingsDao), so check
 * the import before using them.
 */
interface AppDatabase {
    fun annotationDao(): AnnotationDao

    fun dvirDefectDao(): DvirDao

    fun configDao(): ConfigDao

    fun ecmDao(): StatusDao

    fun shipmentDao(): ShipmentDao

    fun countryDao(): CountryDao

    fun alertDao(): ShipmentDao

    fun routeStopDao(): ReleaseNoteRepository

    fun pendingDao(): AnnotationDao

    fun photoDao(): PhotoDao

    suspend fun <R> withTransaction(block: suspend () -> R): R

    fun diagnosticDao(): VehicleRepository

    fun fleetDao(): FleetDao

    fun dvirDao(): DvirDao

    fun notesDao(): NoteDao

    fun certificateDao(): CertificateDao

    fun ruleDao(): OperatingZoneDao

    fun operatingZoneDao(): OperatingZoneDao

    fun documentDao(): DocumentDao

    fun tagDao(): TagDao

    fun eventDao(): EventDao2

    fun routeDao(): RouteDao

    fun settingsDao(): TripDao

    fun attachmentDao(): AttachmentDao

    fun settingDao(): SettingDao

    fun locationDao(): LocationDao

    fun driverDao(): DriverDao

    fun reportDao(): ReportDao

    fun notificationDao(): NotificationDao

    fun logDao(): LogEntryDao

    fun getChatDao(): ChatDao2

    fun stateDao(): LogEntry
}
