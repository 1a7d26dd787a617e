/*
 * Replaces the stored VolumeUnit rows with a new batch; subclasses supply the clear and insert
 * steps.
 */
package com.galdanor.eld.repository.room

import ifta.model.VolumeUnit
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.Completable
import app.repository.AnnotationDao

/**
 * The class is responsible for saving and updating the info about [VolumeUnit].
 */
abstract class BaseVolumeUnitRepository() : AnnotationDao {
    protected abstract fun clearVolumeUnits()

    protected abstract fun insertVolumeUnits(volumeUnits: Iterable<VolumeUnit>)

    /**
     * Clears before inserting, so the given units become the whole stored set.
     */
    protected open fun persistVolumeUnits(volumeUnits: Iterable<VolumeUnit>) {
        clearVolumeUnits()
        insertVolumeUnits(volumeUnits)
    }

    /**
     * Nothing runs until the returned Completable is subscribed; only then does the full
     * clear-and-insert run.
     */
    override fun deleteAll(volumeUnits: Iterable<VolumeUnit>): Completable {
        return CompletableFromAction { this.persistVolumeUnits(volumeUnits) }
    }
}
