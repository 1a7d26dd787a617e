/*
 * Loads an edit suggestion together with its item rows and its linked log rows, and saves batches
 * of suggestions by first deleting a given set of ids and then writing each suggestion. Each write
 * tries an update first and inserts only when no row matched, then stores the suggestion's
 * entries.
 */
package com.galdanor.eld.repository.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.repository.LocationDao
import app.eld.model.DriverEldBatch
import app.eld.model.EventEdition
import app.eld.model.Log2

@Dao
abstract class EditSuggestionDao : LocationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertEntity(suggestion: DriverEldBatch)
    /**
     * Returns the number of rows changed, so 0 means no EditSuggestion row with this id exists
     * yet.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    protected abstract fun updateEntity(suggestion: DriverEldBatch): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertSuggestionItems(items: List<EventEdition>)

    @Query("SELECT * FROM EditSuggestion WHERE id = :id")
    protected abstract suspend fun findEditSuggestion(id: Long): DriverEldBatch?

    @Query("SELECT items.* FROM EditSuggestion_EventEdition items JOIN EditSuggestion suggestion ON suggestion.id = items.editShiftId WHERE suggestion.id = :id")
    protected abstract suspend fun findSuggestionItems(id: Long): List<EventEdition>

    /**
     * Reads log rows through the EditSuggestion_LogEntry link table, keyed by editShiftId.
     */
    @Query("SELECT log.* FROM EditSuggestion_LogEntry links JOIN LogEntry log ON log.id = links.logId WHERE links.editShiftId = :id")
    protected abstract suspend fun findLinkedRecords(id: Long): List<Log2>

    @Query("DELETE FROM EditSuggestion WHERE id IN (:ids)")
    protected abstract suspend fun deleteByIds(ids: List<Long>)

    /**
     * Returns null when the suggestion row is missing, and in that case neither child query runs.
     */
    override suspend fun findLocation(id: Long): DriverEldBatch? {
        val suggestion = findEditSuggestion(id) ?: return null
        // Entries come from EditSuggestion_EventEdition rows whose editShiftId equals this id.
        suggestion.entries.addAll(findSuggestionItems(id))
        suggestion.items.addAll(findLinkedRecords(id))
        return suggestion
    }

    override suspend fun saveLocations(ids: List<Long>, suggestions: List<DriverEldBatch>) {
        insertInternal(ids, suggestions)
    }

    protected open suspend fun insertInternal(ids: List<Long>, suggestions: List<DriverEldBatch>) {
        // Deleting first removes every listed id, so an id in ids with no matching suggestion ends
        // up with no row at all.
        deleteByIds(ids)
        suggestions.forEach { saveSuggestion(it) }
    }

    fun saveSuggestion(suggestion: DriverEldBatch) {
        upsertEntity(suggestion)
        // Only the entries list is written here; the linked log records in items are not stored by
        // this call.
        insertSuggestionItems(suggestion.entries)
    }

    // Inserts the suggestion only when no existing row was updated.
    private fun upsertEntity(suggestion: DriverEldBatch) {
        if (updateEntity(suggestion) == 0) {
            insertEntity(suggestion)
        }
    }
}
