/*
 * Builds a DriverEldBatch and its event edition entries from an API edit suggestion, and maps
 * target driver types to their API form. The id, companyId and creationDateTime fields are
 * converted with toLong, and null acceptance flags become false. Any failure, including a failed
 * conversion, is wrapped in ObjectMappingException.
 */
package app.mapping

import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.eld.objectutils.entity.TargetDriverType
import com.galdanor.eld.repository.EventEditionType
import com.galdanor.serverapi.eld.entities.EditSuggestion
import app.eld.model.DriverEldBatch
import app.eld.model.EventEdition

object EditSuggestionMapper {
    @JvmStatic
    @Throws(ObjectMappingException::class)
    fun toEditSuggestionRecord(src: EditSuggestion): DriverEldBatch {
        return try {
            // The parsed id is kept in a local so that the same value is used for the batch and
            // for every edition.
            val id = src.id.toLong()
            val entity = DriverEldBatch(
                id,
                src.companyId.toLong(),
                src.firstDriverId,
                src.secondDriverId,
                src.isFirstDriverAccepted ?: false,
                src.isSecondDriverAccepted ?: false,
                src.creatorName,
                src.creatorEldUserId,
                src.creationDateTime.toLong()
            )

            // Editions are appended after construction because they need the parsed id. For
            // example, id 42 gives each edition a batch id of 42.
            entity.entries.addAll(toEventEditRecords(id, src.eventEdits))

            entity
        } catch (e: Throwable) {
            throw ObjectMappingException(e)
        }
    }

    /**
     * Builds one edition for each input edit, in input order, so an empty list adds no entries.
     */
    private fun toEventEditRecords(id: Long, eventEdits: List<EditSuggestion.EventEdition>): List<EventEdition> {
        val result: MutableList<EventEdition> = ArrayList()
        for (eventEditionO in eventEdits) {
            // Only ADDED, EDITED and DELETED map to the same name. Every other value falls to
            // DELETED_ON_EDIT.
            val editType: EventEditionType = when (eventEditionO.editType) {
                EditSuggestion.EventEdition.EventEditionType.ADDED -> EventEditionType.ADDED
                EditSuggestion.EventEdition.EventEditionType.EDITED -> EventEditionType.EDITED
                EditSuggestion.EventEdition.EventEditionType.DELETED -> EventEditionType.DELETED
                else -> EventEditionType.DELETED_ON_EDIT
            }
            result.add(
                EventEdition(
                    eventEditionO.uuid,
                    id,
                    editType
                )
            )
        }
        return result
    }

    /**
     * Only CO_DRIVER stays CO_DRIVER. Every other target driver type becomes UNIDENTIFIED_DRIVER.
     */
    @JvmStatic
    fun toApiDriverType(driverType: TargetDriverType): EditSuggestion.TargetDriverType =
        if (driverType == TargetDriverType.CO_DRIVER)
            EditSuggestion.TargetDriverType.CO_DRIVER
        else
            EditSuggestion.TargetDriverType.UNIDENTIFIED_DRIVER
}
