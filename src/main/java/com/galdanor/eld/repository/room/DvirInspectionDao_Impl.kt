package com.galdanor.eld.repository.room

import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.converter.RepositoryTypeConverter
import com.galdanor.eld.repository.entity.dvir.DvirCorrectiveAction
import dvir.DvirDefect2
import dvir.DvirDefectBase
import dvir.DvirDefectImage
import dvir.DvirDefectType2
import dvir.DvirInspection2
import dvir.DvirInspection3
import dvir.DvirInspectionNote
import dvir.DvirLastVehicleData
import dvir.DvirMechanicSignature2
import dvir.DvirPhoto2
import dvir.DvirPhotoHolder
import dvir.DvirReportingDriverSignature
import dvir.DvirReviewingDriverSignature2
import dvir.DvirSearchHistory
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.reflect.KClass

/**
 * The DVIR inspections with their defects, notes and photos, the defect types, the driver's
 * search history and the last vehicle data of a company. An inspection is read together with its
 * notes, its defects (each with its photos) and its signature photos.
 */
class DvirInspectionDao_Impl(private val database: RoomDatabase) : DvirInspectionDao() {
    private val converters: RepositoryTypeConverter = RepositoryTypeConverter()

    override suspend fun saveDvir(dvirInspection3: DvirInspection3) {
        write("INSERT OR ABORT INTO `DvirInspectionEntity` $INSPECTION_COLUMNS VALUES $INSPECTION_VALUES", *inspectionArguments(dvirInspection3))
    }

    override suspend fun updateDvir(dvirInspection3: DvirInspection3) {
        write(
            "UPDATE OR ABORT `DvirInspectionEntity` SET ${INSPECTION_ASSIGNMENTS} WHERE `uuid` = ?",
            *inspectionArguments(dvirInspection3), dvirInspection3.uuid
        )
    }

    override suspend fun findDvirByKey(vehicleId: String): DvirInspection2? =
        read { connection -> inspections(connection, "select * from DvirInspectionEntity where uuid = ?", vehicleId).firstOrNull() }

    override fun findDvir(driverId: String): Observable<DvirInspection2> =
        RxRoom.createObservable(database, false, TABLES) { connection ->
            inspections(connection, "select * from DvirInspectionEntity where uuid = ?", driverId).first()
        }

    /**
     * The inspections of the company's vehicle, the latest first.
     */
    override fun observeDefects(companyId: Long, driverId: String): Observable<List<DvirInspection2>> =
        observeInspections("select * from DvirInspectionEntity where companyId = ? and cmvNumber = ? order by dateTime desc", companyId, driverId)

    /**
     * The inspections of the company reported by the driver, the latest first.
     */
    override fun observeGroup(companyId: Long, driverId: Long): Observable<List<DvirInspection2>> =
        observeInspections("select * from DvirInspectionEntity where companyId = ? and reporterDriverId = ? order by dateTime desc", companyId, driverId)

    override fun observeCorrections(companyId: Long, driverId: Long, id: String): Single<List<DvirInspection2>> =
        RxRoom.createSingle(database, true, false) { connection ->
            inspections(
                connection,
                "select * from DvirInspectionEntity where companyId = ? and reporterDriverId = ? and cmvNumber = ? order by dateTime desc",
                companyId, driverId, id
            )
        }

    /**
     * The inspections whose sync state is the given one.
     */
    override fun listDefects(corrected: Long): Single<List<DvirInspection2>> =
        RxRoom.createSingle(database, true, false) { connection ->
            inspections(connection, "select * from DvirInspectionEntity where isSynced = ? order by dateTime", corrected)
        }

    override fun listKeys(): Single<List<String>> =
        RxRoom.createSingle(database, true, false) { connection ->
            rows(connection, "select uuid from DvirInspectionEntity") { it.getText(0) }
        }

    override fun countDvirs(driverId: String): Observable<Long> =
        RxRoom.createObservable(database, false, TABLES) { connection ->
            rows(connection, "select count(*) from DvirInspectionEntity where cmvNumber = ?", driverId) { it.getLong(0) }.first()
        }

    /**
     * The inspections of the company not yet sent to the server.
     */
    override fun countByTrip(tripId: Long): Observable<Long> =
        RxRoom.createObservable(database, false, TABLES) { connection ->
            rows(connection, "select count(*) from DvirInspectionEntity where companyId = ? and isSynced = 0", tripId) { it.getLong(0) }.first()
        }

    override suspend fun countRecords(id: Long): Long =
        read { connection -> rows(connection, "select count(*) from DvirInspectionEntity where companyId = ?", id) { it.getLong(0) }.first() }

    /**
     * The number of the company's inspections not yet sent to the server.
     */
    override suspend fun findLatestId(companyId: Long): Long =
        read { connection -> rows(connection, "select count(*) from DvirInspectionEntity where companyId = ? and isSynced = 0", companyId) { it.getLong(0) }.first() }

    override suspend fun deleteByKey(name: String) {
        write("delete from DvirInspectionEntity where uuid = ?", name)
    }

    override suspend fun deleteDvirById(dvirId: Long) {
        write("delete from DvirInspectionEntity where companyId = ?", dvirId)
    }

    override suspend fun markSynced(dvirId: Long) {
        write("update DvirInspectionEntity set isSynced = 1 where rowid = ?", dvirId)
    }

    /**
     * The inspection changed here and has to be sent to the server again.
     */
    override suspend fun removeKey(key: String) {
        write("update DvirInspectionEntity set isSynced = 0 where uuid = ?", key)
    }

    override fun clearKey(key: String): Completable =
        RxRoom.createCompletable(database, false, true) { connection ->
            execute(connection, "update DvirInspectionEntity set isSynced = 1 where uuid = ?", key)
        }

    override suspend fun saveCorrectiveAction(
        eventKey: String,
        vehicleId: String,
        correctiveAction: DvirCorrectiveAction,
        prevDvirId: Long,
        prevUserId: String
    ) {
        write(
            "update DvirInspectionEntity set mechanic_name = ?, mechanic_correctiveAction = ?, mechanic_dateTime = ?, mechanic_photoId = ? where uuid = ?",
            vehicleId, converters.correctiveActionToString(correctiveAction), prevDvirId, prevUserId, eventKey
        )
    }

    override suspend fun updateCorrection(vehicleId: String, prevSequence: Long, prevUserId: String, prevDvirId: Long, correctiveAction: String) {
        write(
            "update DvirInspectionEntity set reviewer_driverId = ?, reviewer_name = ?, reviewer_dateTime = ?, reviewer_photoId = ? where uuid = ?",
            prevSequence, prevUserId, prevDvirId, correctiveAction, vehicleId
        )
    }

    override suspend fun saveDefect(dvirDefectBase: DvirDefectBase) {
        // An upsert: REPLACE would delete the row and, through the cascade, the defect's photo links.
        write(
            "INSERT INTO `DvirDefectEntity` $DEFECT_COLUMNS VALUES (?,?,?,?,?,?) ON CONFLICT(`uuid`) DO UPDATE SET " +
                "`inspectionId` = excluded.`inspectionId`, `defectTypeId` = excluded.`defectTypeId`, `remarks` = excluded.`remarks`, " +
                "`requireCorrection` = excluded.`requireCorrection`, `severity` = excluded.`severity`",
            *defectArguments(dvirDefectBase)
        )
    }

    override suspend fun deleteDefect(dvirDefectBase: DvirDefectBase) {
        write("delete from DvirDefectEntity where uuid = ?", dvirDefectBase.uuid)
    }

    override suspend fun saveCorrection(dvirDefectImage: DvirDefectImage) {
        write(
            "INSERT OR REPLACE INTO `DvirDefectImage` (`id`,`defectId`,`photoId`) VALUES (nullif(?, 0),?,?)",
            dvirDefectImage.id, dvirDefectImage.defectId, dvirDefectImage.photoId
        )
    }

    /**
     * The defect a photo belongs to.
     */
    override suspend fun findDvirId(dvirId: String): String? =
        read { connection -> rows(connection, "select defectId from DvirDefectImage where photoId = ?", dvirId) { it.getText(0) }.firstOrNull() }

    override suspend fun saveRemark(dvirInspectionNote: DvirInspectionNote) {
        write(
            "INSERT OR REPLACE INTO `DvirInspectionNote` (`uuid`,`inspectionId`,`reporterName`,`reporterRole`,`dateTime`,`note`) VALUES (?,?,?,?,?,?)",
            dvirInspectionNote.uuid, dvirInspectionNote.inspectionId, dvirInspectionNote.reporterName,
            converters.roleToString(dvirInspectionNote.reporterRole), dvirInspectionNote.dateTime, dvirInspectionNote.note
        )
    }

    override suspend fun saveInspection(dvirPhoto2: DvirPhoto2) {
        // An upsert: REPLACE would delete the row and, through the cascade, the defect's link to it.
        write(
            "INSERT INTO `DvirPhoto` (`uuid`,`localLink`,`dateTime`,`webLink`) VALUES (?,?,?,?) ON CONFLICT(`uuid`) DO UPDATE SET " +
                "`localLink` = excluded.`localLink`, `dateTime` = excluded.`dateTime`, `webLink` = excluded.`webLink`",
            dvirPhoto2.uuid, dvirPhoto2.localLink, dvirPhoto2.dateTime, dvirPhoto2.webLink
        )
    }

    override suspend fun deleteDvir(dvirId: String) {
        write("delete from DvirPhoto where uuid = ?", dvirId)
    }

    /**
     * Stores the link of the photo on the server.
     */
    override suspend fun updateKey(newDriverId: String, oldDriverId: String) {
        write("update DvirPhoto set webLink = ? where uuid = ?", oldDriverId, newDriverId)
    }

    override fun observeByKeys(keys: List<String>): Observable<List<DvirPhoto2>> {
        val sql = StringBuilder("select * from DvirPhoto where uuid in (")
        appendPlaceholders(sql, keys.size)
        sql.append(")")
        return RxRoom.createObservable(database, false, arrayOf("DvirPhoto")) { connection ->
            rows(connection, sql.toString(), *keys.toTypedArray()) { photo(it) }
        }
    }

    /**
     * The photos of the company's inspections: the signatures and the defect pictures; a photo
     * without a link on the server is not uploaded yet.
     */
    override fun observeSignatures(id: Long): Observable<List<DvirPhotoHolder>> =
        RxRoom.createObservable(database, false, TABLES) { connection ->
            rows(
                connection,
                "select * from DvirPhoto where uuid in (select reporter_photoId from DvirInspectionEntity where companyId = ?" +
                    " union select reviewer_photoId from DvirInspectionEntity where companyId = ?" +
                    " union select mechanic_photoId from DvirInspectionEntity where companyId = ?" +
                    " union select image.photoId from DvirDefectImage image join DvirDefectEntity defect on defect.uuid = image.defectId" +
                    " join DvirInspectionEntity inspection on inspection.uuid = defect.inspectionId where inspection.companyId = ?)",
                id, id, id, id
            ) { statement ->
                DvirPhotoHolder().apply {
                    photo = photo(statement)
                    isUploaded = photo.webLink != null
                }
            }
        }

    override fun listDvirTypes(): Single<List<DvirDefectType2>> =
        RxRoom.createSingle(database, true, false) { connection ->
            rows(connection, "select * from DvirDefectType order by sortOrder") { statement ->
                DvirDefectType2(
                    statement.getLong(getColumnIndexOrThrow(statement, "id")),
                    statement.getText(getColumnIndexOrThrow(statement, "name")),
                    converters.parseDvirDefectCategory(statement.getText(getColumnIndexOrThrow(statement, "category")))!!,
                    statement.getLong(getColumnIndexOrThrow(statement, "isOther")) != 0L,
                    statement.getLong(getColumnIndexOrThrow(statement, "sortOrder")).toInt()
                )
            }
        }

    override fun insertDefects(list: List<DvirDefectType2>): Completable =
        RxRoom.createCompletable(database, false, true) { connection ->
            list.forEach {
                execute(
                    connection,
                    "INSERT OR REPLACE INTO `DvirDefectType` (`id`,`name`,`category`,`isOther`,`sortOrder`) VALUES (?,?,?,?,?)",
                    it.id, it.name, converters.defectCategoryToString(it.category), it.isOther, it.sortOrder
                )
            }
        }

    /**
     * True when defect types are stored.
     */
    override fun observeSync(): Single<Boolean> =
        RxRoom.createSingle(database, true, false) { connection ->
            rows(connection, "select count(*) from DvirDefectType") { it.getLong(0) }.first() > 0
        }

    override fun insertSignature(dvirSearchHistory: DvirSearchHistory): Completable =
        RxRoom.createCompletable(database, false, true) { connection ->
            execute(
                connection,
                "INSERT OR REPLACE INTO `DvirSearchHistoryEntity` (`createdAt`,`driverId`,`text`) VALUES (?,?,?)",
                dvirSearchHistory.createdAt, dvirSearchHistory.driverId, dvirSearchHistory.text
            )
        }

    override fun deleteSignature(dvirId: String): Completable =
        RxRoom.createCompletable(database, false, true) { connection ->
            execute(connection, "delete from DvirSearchHistoryEntity where text = ?", dvirId)
        }

    /**
     * The driver's searches, the latest first.
     */
    override fun listSignatures(companyId: Long): Single<List<DvirSearchHistory>> =
        RxRoom.createSingle(database, true, false) { connection ->
            rows(connection, "select * from DvirSearchHistoryEntity where driverId = ? order by createdAt desc", companyId) { statement ->
                DvirSearchHistory(
                    statement.getLong(getColumnIndexOrThrow(statement, "createdAt")),
                    statement.getLong(getColumnIndexOrThrow(statement, "driverId")),
                    statement.getText(getColumnIndexOrThrow(statement, "text"))
                )
            }
        }

    override fun observeDvir(companyId: Long, eventKey: String): Maybe<DvirLastVehicleData> =
        RxRoom.createMaybe(database, true, false) { connection ->
            rows(connection, "select * from DvirLastVehicleDataEntity where companyId = ? and cmvNumber = ?", companyId, eventKey) { statement ->
                fun text(name: String) = getColumnIndexOrThrow(statement, name).let { if (statement.isNull(it)) null else statement.getText(it) }
                DvirLastVehicleData(
                    statement.getLong(getColumnIndexOrThrow(statement, "companyId")), text("cmvNumber")!!,
                    text("vehiclePlateNumber"), text("vehiclePlateJurisdiction"), text("trailerPlateNumbers"),
                    text("trailerPlateJurisdictions"), text("trailerIds")
                )
            }.firstOrNull()
        }

    override suspend fun saveRecord(dvirLastVehicleData: DvirLastVehicleData) {
        write(
            "INSERT OR REPLACE INTO `DvirLastVehicleDataEntity` (`companyId`,`cmvNumber`,`vehiclePlateNumber`,`vehiclePlateJurisdiction`,`trailerPlateNumbers`,`trailerPlateJurisdictions`,`trailerIds`) VALUES (?,?,?,?,?,?,?)",
            dvirLastVehicleData.companyId, dvirLastVehicleData.cmvNumber, dvirLastVehicleData.vehiclePlateNumber,
            dvirLastVehicleData.vehiclePlateJurisdiction, dvirLastVehicleData.trailerPlateNumbers,
            dvirLastVehicleData.trailerPlateJurisdictions, dvirLastVehicleData.trailerIds
        )
    }

    private fun inspectionArguments(inspection: DvirInspection3): Array<Any?> = arrayOf(
        inspection.uuid, inspection.companyId, converters.inspectionTypeToString(inspection.inspectionType),
        inspection.dateTime, inspection.cmvNumber, inspection.trailerIds, inspection.location, inspection.autoAgentId,
        inspection.reporterDriverId, inspection.isSynced, inspection.changeVersion,
        converters.operatingZoneToString(inspection.operatingZone), inspection.vehiclePlateNumber,
        inspection.vehiclePlateJurisdiction, inspection.trailerPlateNumbers, inspection.trailerPlateJurisdictions,
        inspection.odometer, converters.measurementSystemToString(inspection.odometerMeasurementUnit),
        inspection.completedWithoutMechanicSignature, inspection.reporterDriverName, inspection.companyName,
        inspection.reportingDriverSignature.driverId, inspection.reportingDriverSignature.name,
        inspection.reportingDriverSignature.dateTime, inspection.reportingDriverSignature.photoId,
        inspection.reviewingDriverSignature?.driverId, inspection.reviewingDriverSignature?.name,
        inspection.reviewingDriverSignature?.dateTime, inspection.reviewingDriverSignature?.photoId,
        inspection.mechanicSignature?.name, inspection.mechanicSignature?.let { converters.correctiveActionToString(it.correctiveAction) },
        inspection.mechanicSignature?.dateTime, inspection.mechanicSignature?.photoId
    )

    private fun defectArguments(defect: DvirDefectBase): Array<Any?> = arrayOf(
        defect.uuid, defect.inspectionId, defect.id, defect.description, defect.isOther,
        converters.defectSeverityToString(defect.severity)
    )

    private fun observeInspections(sql: String, vararg arguments: Any?): Observable<List<DvirInspection2>> =
        RxRoom.createObservable(database, false, TABLES) { connection -> inspections(connection, sql, *arguments) }

    private fun inspections(connection: SQLiteConnection, sql: String, vararg arguments: Any?): List<DvirInspection2> =
        rows(connection, sql, *arguments) { inspection(it) }.onEach { loadRelations(connection, it) }

    private fun inspection(statement: SQLiteStatement): DvirInspection2 {
        fun index(name: String) = getColumnIndexOrThrow(statement, name)
        fun long(name: String): Long? = index(name).let { if (statement.isNull(it)) null else statement.getLong(it) }
        fun text(name: String): String? = index(name).let { if (statement.isNull(it)) null else statement.getText(it) }
        val reviewer = long("reviewer_driverId")?.let {
            DvirReviewingDriverSignature2(it, text("reviewer_name")!!, long("reviewer_dateTime")!!, text("reviewer_photoId")!!)
        }
        val mechanic = text("mechanic_name")?.let {
            DvirMechanicSignature2(
                it, converters.parseDvirCorrectiveAction(text("mechanic_correctiveAction")!!)!!,
                long("mechanic_dateTime")!!, text("mechanic_photoId")!!
            )
        }
        return DvirInspection2(
            text("uuid")!!, long("companyId")!!, converters.parseDvirInspectionType(text("inspectionType")!!)!!,
            long("dateTime")!!, text("cmvNumber")!!, text("trailerIds"), text("location"), text("autoAgentId"),
            long("reporterDriverId")!!, long("isSynced") != 0L, long("changeVersion"),
            DvirReportingDriverSignature(long("reporter_driverId")!!, text("reporter_name")!!, long("reporter_dateTime")!!, text("reporter_photoId")!!),
            reviewer, mechanic, converters.parseOperatingZone(text("operatingZone")!!)!!, text("vehiclePlateNumber"),
            text("vehiclePlateJurisdiction"), text("trailerPlateNumbers"), text("trailerPlateJurisdictions"),
            index("odometer").let { if (statement.isNull(it)) null else statement.getDouble(it) },
            converters.parseMeasurementSystem(text("odometerMeasurementUnit")), long("completedWithoutMechanicSignature") != 0L,
            text("reporterDriverName")!!, text("companyName")!!
        )
    }

    private fun loadRelations(connection: SQLiteConnection, inspection: DvirInspection2) {
        inspection.notes = rows(connection, "select * from DvirInspectionNote where inspectionId = ? order by dateTime", inspection.uuid) { statement ->
            DvirInspectionNote(
                statement.getText(getColumnIndexOrThrow(statement, "uuid")),
                statement.getText(getColumnIndexOrThrow(statement, "inspectionId")),
                statement.getText(getColumnIndexOrThrow(statement, "reporterName")),
                converters.parseDvirRole(statement.getText(getColumnIndexOrThrow(statement, "reporterRole")))!!,
                statement.getLong(getColumnIndexOrThrow(statement, "dateTime")),
                statement.getText(getColumnIndexOrThrow(statement, "note"))
            )
        }
        inspection.defects = rows(connection, "select * from DvirDefectEntity where inspectionId = ?", inspection.uuid) { statement ->
            val remarks = getColumnIndexOrThrow(statement, "remarks")
            DvirDefect2(
                statement.getText(getColumnIndexOrThrow(statement, "uuid")),
                statement.getText(getColumnIndexOrThrow(statement, "inspectionId")),
                statement.getLong(getColumnIndexOrThrow(statement, "defectTypeId")),
                if (statement.isNull(remarks)) null else statement.getText(remarks),
                statement.getLong(getColumnIndexOrThrow(statement, "requireCorrection")) != 0L,
                converters.parseDvirDefectSeverity(statement.getText(getColumnIndexOrThrow(statement, "severity")))!!
            )
        }.onEach { defect ->
            defect.attachments = rows(
                connection,
                "select photo.* from DvirPhoto photo join DvirDefectImage image on image.photoId = photo.uuid where image.defectId = ?",
                defect.uuid
            ) { photo(it) }
        }
        inspection.driverSignature = photoById(connection, inspection.reportingDriverSignature.photoId)
        inspection.reviewerSignature = inspection.reviewingDriverSignature?.let { photoById(connection, it.photoId) }
        inspection.mechanicSignature2 = inspection.mechanicSignature?.let { photoById(connection, it.photoId) }
    }

    private fun photoById(connection: SQLiteConnection, uuid: String): DvirPhoto2? =
        rows(connection, "select * from DvirPhoto where uuid = ?", uuid) { photo(it) }.firstOrNull()

    private fun photo(statement: SQLiteStatement): DvirPhoto2 {
        fun text(name: String) = getColumnIndexOrThrow(statement, name).let { if (statement.isNull(it)) null else statement.getText(it) }
        return DvirPhoto2(text("uuid")!!, text("localLink"), statement.getLong(getColumnIndexOrThrow(statement, "dateTime")), text("webLink"))
    }

    private suspend fun <T> read(block: (SQLiteConnection) -> T): T = performSuspending(database, true, false, block)

    private suspend fun write(sql: String, vararg arguments: Any?) {
        performSuspending(database, false, true) { connection -> execute(connection, sql, *arguments) }
    }

    private fun execute(connection: SQLiteConnection, sql: String, vararg arguments: Any?) {
        val statement = connection.prepare(sql)
        try {
            bind(statement, arguments)
            statement.step()
        } finally {
            statement.close()
        }
    }

    private fun <T> rows(connection: SQLiteConnection, sql: String, vararg arguments: Any?, item: (SQLiteStatement) -> T): List<T> {
        val statement = connection.prepare(sql)
        try {
            bind(statement, arguments)
            val result = mutableListOf<T>()
            while (statement.step()) {
                result.add(item(statement))
            }
            return result
        } finally {
            statement.close()
        }
    }

    companion object {
        private val TABLES = arrayOf("DvirInspectionEntity", "DvirDefectEntity", "DvirPhoto", "DvirInspectionNote", "DvirDefectImage")

        private const val INSPECTION_COLUMNS =
            "(`uuid`,`companyId`,`inspectionType`,`dateTime`,`cmvNumber`,`trailerIds`,`location`,`autoAgentId`,`reporterDriverId`,`isSynced`,`changeVersion`,`operatingZone`,`vehiclePlateNumber`,`vehiclePlateJurisdiction`,`trailerPlateNumbers`,`trailerPlateJurisdictions`,`odometer`,`odometerMeasurementUnit`,`completedWithoutMechanicSignature`,`reporterDriverName`,`companyName`,`reporter_driverId`,`reporter_name`,`reporter_dateTime`,`reporter_photoId`,`reviewer_driverId`,`reviewer_name`,`reviewer_dateTime`,`reviewer_photoId`,`mechanic_name`,`mechanic_correctiveAction`,`mechanic_dateTime`,`mechanic_photoId`)"

        private const val INSPECTION_VALUES = "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        private val INSPECTION_ASSIGNMENTS = INSPECTION_COLUMNS.removePrefix("(").removeSuffix(")").split(",").joinToString(",") { "$it = ?" }

        private const val DEFECT_COLUMNS = "(`uuid`,`inspectionId`,`defectTypeId`,`remarks`,`requireCorrection`,`severity`)"

        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        // Binds each argument by its type at positions 1, 2 and so on; booleans as 1 or 0.
        private fun bind(statement: SQLiteStatement, arguments: Array<out Any?>) {
            arguments.forEachIndexed { i, argument ->
                when (argument) {
                    null -> statement.bindNull(i + 1)
                    is String -> statement.bindText(i + 1, argument)
                    is Double -> statement.bindDouble(i + 1, argument)
                    is Boolean -> statement.bindLong(i + 1, if (argument) 1L else 0L)
                    is Number -> statement.bindLong(i + 1, argument.toLong())
                    else -> throw IllegalArgumentException("Cannot bind $argument")
                }
            }
        }
    }
}
