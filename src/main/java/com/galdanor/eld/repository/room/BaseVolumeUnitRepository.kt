package com.galdanor.eld.repository.room

import ifta.VolumeUnit
import io.reactivex.internal.operators.completable.d_2
import k5.a_2
import app.repository.AnnotationDao

/**
 * The class is responsible for saving and updating the info about [VolumeUnit].
 */
abstract class BaseVolumeUnitRepository() : AnnotationDao {
    protected abstract fun clearVolumeUnits()

    protected abstract fun insertVolumeUnits(volumeUnits: Iterable<VolumeUnit>)

    /**
     * Clearing before inserting makes the stored set equal to the given units, instead of merging
     * with the old ones.
     */
    protected open fun persistVolumeUnits(volumeUnits: Iterable<VolumeUnit>) {
        clearVolumeUnits()
        insertVolumeUnits(volumeUnits)
    }

    /**
     * Saving is deferred to the returned completable and runs only when that is subscribed.
     */
    override fun deleteAll(volumeUnits: Iterable<VolumeUnit>): a_2 {
        return d_2 { this.persistVolumeUnits(volumeUnits) }
    }
}
