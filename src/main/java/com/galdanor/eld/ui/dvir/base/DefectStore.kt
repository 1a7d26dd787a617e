/*
 * Holds one inspection's defects by id, in insertion order, and pushes the map through a
 * BehaviorSubject after every change, so a new subscriber gets the latest state at once. Each
 * setter looks the defect up by id. When the id is unknown the data is left alone, but the map is
 * still published. Each defect's photos are kept sorted by dateTime.
 */
package com.galdanor.eld.ui.dvir.base

import com.galdanor.eld.repository.entity.dvir.DvirDefectCategory
import com.galdanor.eld.repository.entity.dvir.DvirDefectSeverity
import com.galdanor.eld.ui.dvir.modify.defects.DefectPhoto
import app.belrovan.defect.DvirDefect2
import io.reactivex.subjects.BehaviorSubject

class DefectStore {
    private val defects = LinkedHashMap<Long, DvirDefect2>()
    /**
     * Starts with an empty map, so subscribers get a value before any defect is added.
     */
    val defectsSubject = BehaviorSubject.createDefault<Map<Long, DvirDefect2>>(LinkedHashMap())

    private fun publish() {
        // Emits the backing map itself, so changes made later are also visible through maps that
        // were emitted earlier.
        defectsSubject.onNext(defects)
    }

    fun addDefects(defectList: Collection<DvirDefect2>) {
        // A defect whose id is already stored is replaced; if defectList holds duplicate ids, the
        // last one wins.
        defects.putAll(defectList.associateBy { it.id })
        publish()
    }

    fun addPhoto(defectPhoto: DefectPhoto) {
        val existingDefect = findDefect(defectPhoto.defectTypeId)
        existingDefect?.photos?.add(defectPhoto)
        existingDefect?.photos?.sortBy { it.dateTime }
        publish()
    }

    /**
     * Keeps the defects whose corrected flag is true, which is the flag that setDefectSelected
     * writes.
     */
    val activeDefects: List<DvirDefect2>
        get() = defects
            .filter { it.value.corrected }
            .values
            .toList()

    val hasTrailerDefects: Boolean
        get() = activeDefects.any { it.category === DvirDefectCategory.TRAILER }

    fun getDefects(): Collection<DvirDefect2> {
        return defects.values
    }

    fun findDefect(id: Long): DvirDefect2? {
        return defects[id]
    }

    fun removePhoto(defectPhoto: DefectPhoto) {
        findDefect(defectPhoto.defectTypeId)?.photos?.remove(defectPhoto)
        publish()
    }

    fun setDefectSelected(id: Long, selected: Boolean) {
        findDefect(id)?.corrected = selected
        publish()
    }

    fun setPhotos(id: Long, defectPhotos: List<DefectPhoto>) {
        val defect = findDefect(id)
        defect?.photos?.run {
            clear()
            addAll(defectPhotos)
            sortBy { it.dateTime }
        }

        publish()
    }

    fun setDefectNote(id: Long, text: String) {
        findDefect(id)?.note = text

        publish()
    }

    fun setDefectFlag(id: Long, enabled: Boolean) {
        findDefect(id)?.enabled = enabled

        publish()
    }

    fun setDefectSeverity(id: Long, severity: DvirDefectSeverity) {
        findDefect(id)?.severity = severity

        publish()
    }

    fun clearTrailerSelections() {
        getDefects().filter { it.category === DvirDefectCategory.TRAILER }
            .forEach { defect -> defect.corrected = false }

        publish()
    }

    /**
     * Drops every defect from the store.
     */
    fun clear() {
        defects.clear()
        publish()
    }
}
