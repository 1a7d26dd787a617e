/*
 * Replaces the whole LicensingState table with a new list: saveSettings defers replaceStates until
 * the Completable is subscribed, and replaceStates clears then inserts inside one Room
 * transaction, so a failed insert keeps the old rows.
 */
package com.galdanor.eld.repository.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Completable
import app.eld.model.LicensingState
import app.repository.SettingDao

@Dao
public abstract class AbstractStatesDao : SettingDao {
    override fun saveSettings(states: MutableList<LicensingState>): Completable = Completable.fromAction {
        replaceStates(states)
    }

    @Query("delete from LicensingState")
    protected abstract fun clearStates()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertStates(states: List<LicensingState>)

    @Transaction
    protected open fun replaceStates(states: List<LicensingState>) {
        clearStates()
        insertStates(states)
    }
}
