/*
 * Converts repository enums and Date values to and from the Int, String or Long values that Room
 * stores in columns, finding each pair through its @TypeConverter annotation. Each writer reads
 * one field of the value (a code, name or description) or calls a companion function. Its matching
 * reader sends the stored value back through that type's own lookup. No converter keeps state, so
 * call order does not matter. The pairs differ in nullability: some accept and return nullable
 * values, some require a non-null argument, and some readers always return a value whatever the
 * column holds.
 */
package app.converter

import androidx.room.TypeConverter
import com.galdanor.eld.repository.Country
import com.galdanor.eld.repository.EventEditionType
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.SortPriority
import com.galdanor.eld.repository.chat.ChatMessageReadState
import com.galdanor.eld.repository.chat.ChatMessageSendState
import com.galdanor.eld.repository.entity.pridatra.PridatraSubscriptionStatus
import com.galdanor.eld.repository.entity.dvir.DvirCorrectiveAction
import com.galdanor.eld.repository.entity.dvir.DvirDefectCategory
import com.galdanor.eld.repository.entity.dvir.DvirDefectSeverity
import com.galdanor.eld.repository.entity.dvir.DvirInspectionType
import com.galdanor.eld.repository.entity.dvir.DvirRole
import com.galdanor.eld.repository.entity.hos.usa.BreakAlgorithm
import com.galdanor.eld.repository.entity.notification.CommonNotificationType
import com.galdanor.eld.repository.entity.subscription.SubscriptionStatus
import java.util.Date

/**
 * Holds no fields, so every converter is a pure function of its argument and instances are
 * interchangeable.
 */
class RepositoryTypeConverter {

    // EventType converters
    @TypeConverter
    fun eventTypeToCode(value: EventType?): Int? = value?.code

    /**
     * Always returns a non-null EventType, even for a null column, so mapping a null or unknown
     * code is left to fromCode.
     */
    @TypeConverter
    fun parseEventType(value: Int?): EventType = EventType.fromCode(value)

    // EventStatus converters
    @TypeConverter
    fun eventStatusToCode(value: EventStatus?): Int? = value?.code

    /**
     * Like parseEventType, never returns null; a null column is handed to fromCode.
     */
    @TypeConverter
    fun parseEventStatus(value: Int?): EventStatus = EventStatus.fromCode(value)

    // EventOrigin converters
    @TypeConverter
    fun originToCode(value: EventOrigin?): Int? = value?.code

    /**
     * Reader for originToCode; a null column is not returned as null but passed to fromCode, which
     * chooses the EventOrigin.
     */
    @TypeConverter
    fun parseEventOrigin(value: Int?): EventOrigin = EventOrigin.fromCode(value)

    // EventEditionType converters
    @TypeConverter
    fun editionTypeToString(value: EventEditionType?): String? = EventEditionType.toValue(value)

    /**
     * Unlike the Int-coded pairs, both directions go through companion functions and the result is
     * nullable, so the handling of null and unknown strings lives in toValue and fromValue.
     */
    @TypeConverter
    fun parseEventEditionType(value: String?): EventEditionType? = EventEditionType.fromValue(value)

    // EventLocationStatusCode converters
    @TypeConverter
    fun locationStatusCodeToString(value: EventLocationStatusCode?): String? = value?.code

    /**
     * Stores the enum's code string; the return type is non-null, so fromCode must yield a value
     * for a null or unmatched code.
     */
    @TypeConverter
    fun parseEventLocationStatusCode(value: String?): EventLocationStatusCode =
        EventLocationStatusCode.fromCode(value)

    // EventMalfunctionDiagnosticCode converters
    @TypeConverter
    fun malfunctionCodeToString(value: EventMalfunctionDiagnosticCode?): String? = value?.code

    /**
     * Same shape as the location status pair: a string code is written and the reader never
     * returns null.
     */
    @TypeConverter
    fun parseEventMalfunctionDiagnosticCode(value: String?): EventMalfunctionDiagnosticCode =
        EventMalfunctionDiagnosticCode.fromCode(value)

    // EventMalfunctionDiagnosticDescription converters
    @TypeConverter
    fun malfunctionDescriptionToString(value: EventMalfunctionDiagnosticDescription?): String? =
        value?.description

    /**
     * Stores the description text rather than a code; the reader passes it to fromDescription and
     * always returns a non-null value.
     */
    @TypeConverter
    fun parseEventMalfunctionDiagnosticDescription(value: String?): EventMalfunctionDiagnosticDescription =
        EventMalfunctionDiagnosticDescription.fromDescription(value)

    // MeasurementSystem converters
    @TypeConverter
    fun measurementSystemToString(value: MeasurementSystem?): String? = value?.getTypeName()

    /**
     * The reader may return null, so a null or unrecognized name is left to fromTypeName.
     */
    @TypeConverter
    fun parseMeasurementSystem(value: String?): MeasurementSystem? =
        MeasurementSystem.fromTypeName(value)

    // OperatingZone converters
    @TypeConverter
    fun operatingZoneToString(value: OperatingZone): String? = value.zoneName

    /**
     * Both directions take non-null arguments, so this pair cannot be called with a null column
     * value, though the reader's result may still be null.
     */
    @TypeConverter
    fun parseOperatingZone(value: String): OperatingZone? =
        OperatingZone.fromZoneName(value)

    // SortPriority converters
    @TypeConverter
    fun sortPriorityToValue(value: SortPriority?): Int? = value?.value

    /**
     * Returns a non-null SortPriority for any Int, including null.
     */
    @TypeConverter
    fun parseSortPriority(value: Int?): SortPriority = SortPriority.fromValue(value)

    // Date converters
    @TypeConverter
    fun dateToMillis(value: Date?): Long? = value?.time

    /**
     * Dates are stored as milliseconds: a Date 1500 ms past the epoch is written as 1500 and
     * rebuilt as Date(1500), and a null column gives a null Date.
     */
    @TypeConverter
    fun millisToDate(millis: Long?): Date? = millis?.let { Date(it) }

    // BreakAlgorithm converters
    @TypeConverter
    fun breakAlgorithmToString(value: BreakAlgorithm): String? = BreakAlgorithm.toType(value)

    /**
     * Writes through the companion toType rather than a field; the non-null parameter means a null
     * value cannot be passed in.
     */
    @TypeConverter
    fun parseBreakAlgorithm(value: String): BreakAlgorithm? = BreakAlgorithm.fromType(value)

    // Country converters
    @TypeConverter
    fun countryToString(value: Country): String? = value.getDbName()

    /**
     * Written with getDbName() and read back by handing the same string to fromDbName.
     */
    @TypeConverter
    fun parseCountry(value: String): Country? = Country.fromDbName(value)

    // ChatMessageReadState converters
    @TypeConverter
    fun chatReadStateToCode(value: ChatMessageReadState?): Int? = value?.code

    /**
     * The read state is stored as its Int code; as with the event readers, null goes to fromCode
     * and a non-null state comes back.
     */
    @TypeConverter
    fun chatReadStateFromCode(value: Int?): ChatMessageReadState =
        ChatMessageReadState.fromCode(value)

    // ChatMessageSendState converters
    @TypeConverter
    fun chatSendStateToCode(value: ChatMessageSendState?): Int? = value?.code

    /**
     * The send state uses the same Int-code scheme as the read state, with a non-null result.
     */
    @TypeConverter
    fun chatSendStateFromCode(value: Int?): ChatMessageSendState = ChatMessageSendState.fromCode(
        value
    )

    // DvirRole converters
    @TypeConverter
    fun roleToString(value: DvirRole): String? = value.typeName

    /**
     * DvirRole is stored as typeName; the reader requires a non-null string and may return null.
     */
    @TypeConverter
    fun parseDvirRole(value: String): DvirRole? = DvirRole.fromTypeName(value)

    // DvirInspectionType converters
    @TypeConverter
    fun inspectionTypeToString(value: DvirInspectionType): String? = value.typeName

    /**
     * The inspection type uses the same typeName round trip as DvirRole.
     */
    @TypeConverter
    fun parseDvirInspectionType(value: String): DvirInspectionType? = DvirInspectionType.fromTypeName(value)

    // DvirDefectCategory converters
    @TypeConverter
    fun defectCategoryToString(value: DvirDefectCategory): String? = value.categoryName

    /**
     * Uses categoryName in both directions, so the writer's field and fromCategoryName must agree
     * for a value to read back.
     */
    @TypeConverter
    fun parseDvirDefectCategory(value: String): DvirDefectCategory? = DvirDefectCategory.fromCategoryName(value)

    // DvirDefectSeverity converters
    @TypeConverter
    fun defectSeverityToString(value: DvirDefectSeverity): String? = value.typeName

    /**
     * The severity is stored by typeName, with a nullable result for unmatched strings.
     */
    @TypeConverter
    fun parseDvirDefectSeverity(value: String): DvirDefectSeverity? = DvirDefectSeverity.fromTypeName(value)

    // DvirCorrectiveAction converters
    @TypeConverter
    fun correctiveActionToString(value: DvirCorrectiveAction): String? = value.actionName

    /**
     * The corrective action is keyed by actionName in both directions.
     */
    @TypeConverter
    fun parseDvirCorrectiveAction(value: String): DvirCorrectiveAction? =
        DvirCorrectiveAction.fromActionName(value)

    // CommonNotificationType converters
    @TypeConverter
    fun notificationTypeToString(value: CommonNotificationType): String? = value.dbName

    /**
     * The notification type is stored as dbName and looked up again with fromDbName.
     */
    @TypeConverter
    fun parseCommonNotificationType(value: String): CommonNotificationType? =
        CommonNotificationType.fromDbName(value)

    // PridatraSubscriptionStatus converters
    @TypeConverter
    fun pridatraStatusToString(value: PridatraSubscriptionStatus): String? = value.typeName

    /**
     * Stores typeName; a non-null string is required, and the result may be null.
     */
    @TypeConverter
    fun parsePridatraSubscriptionStatus(value: String): PridatraSubscriptionStatus? =
        PridatraSubscriptionStatus.fromTypeName(value)

    // SubscriptionStatus converters
    @TypeConverter
    fun subscriptionStatusToString(value: SubscriptionStatus): String? = value.typeName

    /**
     * Same shape as the Pridatra status pair, but for SubscriptionStatus.
     */
    @TypeConverter
    fun parseSubscriptionStatus(value: String): SubscriptionStatus? =
        SubscriptionStatus.fromTypeName(value)

}
