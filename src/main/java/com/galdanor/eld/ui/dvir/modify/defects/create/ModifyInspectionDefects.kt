package com.galdanor.eld.ui.dvir.modify.defects.create

import adapter.ListItem
import android.net.Uri
import androidx.lifecycle.H_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import defectlist.DefectCategoryItem
import com.galdanor.common.utils.FileHelper
import com.galdanor.eld.repository.entity.dvir.DvirDefectCategory
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.ui.common.architecture.ClearableLiveData
import com.galdanor.eld.ui.common.architecture.FormField
import com.galdanor.eld.ui.common.dictionarypicker.DictionaryItem
import com.galdanor.eld.ui.dvir.base.DefectOrderComparator
import com.galdanor.eld.ui.dvir.base.InspectionFormState
import com.galdanor.eld.ui.dvir.modify.defects.DefectPhoto
import defect.DvirDefect
import app.belrovan.defect.SeverityDictionary
import app.belrovan.defect.SeverityDictionaryEntry
import defectitem.DefectItem
import dictionary.picker.DictionaryPickerPresenter
import dvir.DvirDefectRecord
import dvir.DvirPhoto
import dvir.DvirSearchHistory
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.Collections
import java.util.UUID
import java.util.concurrent.TimeUnit
import k5.t_2
import livedata.EventLiveData
import logging.Logger
import ui.photopicker.PhotoPickerPresenter
import time.Clock
import validation.PrintableCharsValidator

/**
 * Defect editing state for an inspection: search text, category filter, recent search terms and
 * photo actions, all written into inspectionData.defectStore and shown through filteredDefects.
 */
abstract class ModifyInspectionDefects(
    protected val inspectionData: InspectionFormState
) : DefectCreateViewModel {
    private val application = AppComponents.instance.context
    private val driverManager = AppComponents.instance.driverManager
    protected val inspectionRepository = AppComponents.instance.database.dvirDao()

    private var selectedDefectId: Long? = null
    protected val disposables = n5.a_2()
    private val selectedCategories: MutableSet<DvirDefectCategory> = HashSet()

    private val searchObserver =
        Observer<String> { text: String -> emitSearchText(text) }
    private val searchSubject: PublishSubject<String> = PublishSubject.create()
    private val defectTypes: List<SeverityDictionaryEntry> =
        SeverityDictionary.instance.entries
    private val dictionaryProvider: DictionaryPickerPresenter = object :
        DictionaryPickerPresenter() {

        override fun rebuildSections() {
            val items = defectTypes
                .map { DictionaryItem(it.id, application.getString(it.resourceId)) }
                .sortedWith(Comparator { cat1, cat2 -> compareValues(cat1.id, cat2.id) })

            publishSingleSection(items)
        }
    }
    private val searchState = FormField()
    private val recentSearches = MutableLiveData<List<String>>()
    private val scrollPosition = ClearableLiveData<Pair<Int, Int>?>()
    private val progressVisible = EventLiveData<Boolean?>()
    private val filteredDefects = MutableLiveData<List<ListItem>>()

    private val photoPicker = PhotoPickerPresenter(
        callback = this::onPhotoCropped,
        onErrorOccurred = this::ignoreError,
        onDefectBroadcastReceived = this::postDefectPair,
        onProgressEvent = this::ignoreBoolean,
        savedStateHandle = H_2()
    )

    private val defectCallbacks: DefectPhotoController = object : DefectPhotoController {
        private val defectIdsLiveData = ClearableLiveData<Long?>()
        private val photoSelectionLiveData = EventLiveData<Pair<DvirDefect?, Int?>?>()
        private val photosLiveData = ClearableLiveData<DefectPhoto?>()
        private val defectIdLiveData = EventLiveData<Long?>()
        // Stays at PLACEHOLDER_DEFECT_ID until removeDefect sets it; selectDefect applies severity
        // to whatever this holds.
        private var defectId = PLACEHOLDER_DEFECT_ID

        override fun getDefectIds(): ClearableLiveData<Long?> {
            return defectIdsLiveData
        }

        override fun getPhotoSelection():
                EventLiveData<Pair<DvirDefect?, Int?>?> {
            return photoSelectionLiveData
        }

        override fun getPhotos(): ClearableLiveData<DefectPhoto?> {
            return photosLiveData
        }

        override fun getDefectId(): EventLiveData<Long?> {
            return defectIdLiveData
        }

        // The argument is a severity id, not a defect id; it is looked up in SeverityDictionary
        // and applied to currentDefectId().
        override fun selectDefect(defectId: Long) {
            inspectionData.defectStore.setSeverity(
                this.currentDefectId(),
                SeverityDictionary.instance.findSeverityById(defectId)
            )
            refreshFilteredDefects()
        }

        override fun setDefectChecked(id: Long, checked: Boolean) {
            inspectionData.defectStore.setChecked(id, checked)
            setDefectDeferred(id, checked)
        }

        override fun setDefectActive(id: Long, active: Boolean) {
            inspectionData.defectStore.setActive(id, active)
            // Only activation is pushed to observers; deactivation updates the store and list item
            // silently.
            if (active) {
                defectIdLiveData.value = id
            }
            setDefectResolved(id, active)
        }

        override fun setDefectComment(id: Long, text: String) {
            inspectionData.defectStore.setComment(id, text)
            // Also patches the item already in filteredDefects so the shown row changes without
            // waiting for a rebuild.
            this@ModifyInspectionDefects.setDefectComment(id, text)
        }

        override fun removeDefect(defectId: Long) {
            this.defectId = defectId
        }

        override fun setPhotos(id: Long, photos: List<DefectPhoto>) {
            inspectionData.defectStore.setPhotos(id, photos)
            refreshFilteredDefects()
        }

        override fun addPhoto(defectPhoto: DefectPhoto) {
            inspectionData.defectStore.addPhoto(defectPhoto)
            refreshFilteredDefects()
        }

        override fun setPhotoCategory(defect: DvirDefect, position: Int) {
            photoSelectionLiveData.value = Pair(defect, position)
        }

        fun currentDefectId(): Long {
            return defectId
        }
    }

    init {
        // Every change to the search text goes through searchSubject, where it is debounced before
        // the list rebuilds.
        searchState.liveData.j(searchObserver)
        disposables.c(
            searchSubject
                .N0(750, TimeUnit.MILLISECONDS)
                .l0(m5.a_2.a())
                .B0(
                    { input: String? -> refreshFilteredDefects() },
                    { throwable: Throwable -> Logger.logError(throwable) })
        )
        // All categories start selected, so the first build shows every defect.
        selectedCategories.addAll(DvirDefectCategory.values())
        disposables.c(
            driverManager.observeDriverState()
                .X { state: DriverManager.DriverState ->
                    val infoId = state.info?.infoId
                    // With no current driver info there is nothing to load, so no recent searches
                    // are published.
                    return@X if (infoId != null)
                        inspectionRepository.listSignatures(infoId)
                    else
                        t_2.D()
                }
                .F0(G5.a_2.c())
                .l0(m5.a_2.a())
                .B0(
                    { signatures: List<DvirSearchHistory> ->
                        recentSearches.o(signatures.map { it.text }.toMutableList())
                    },
                    { throwable: Throwable ->
                        logLoadError(throwable)
                    }
                ))
    }

    open fun getSelectedDefectId(): Long? {
        return this.selectedDefectId
    }

    override fun searchCategories(inspectionId: String): List<DvirDefectRecord> {
        return inspectionData.defectStore.defectList
            .map { defect ->
                DvirDefectRecord(
                    defect.uuid,
                    inspectionId,
                    defect.id,
                    defect.note,
                    defect.isEnabled,
                    defect.severity
                ).apply {
                    // Photo URIs are turned into file paths for the stored record; a photo without
                    // a URI gets a null path.
                    attachments = defect.photos.map {
                        DvirPhoto(
                            it.uuid,
                            it.uri?.let { uri -> B.a_2.a(uri) }?.path,
                            it.dateTime,
                            it.webLink
                        )
                    }
                }
            }
            .toList()
    }

    override fun getDefectCounts(): ClearableLiveData<Pair<Int, Int>?> {
        return scrollPosition
    }

    override fun getAdapter(): DictionaryPickerPresenter {
        return dictionaryProvider
    }

    /**
     * Clears all subscriptions and detaches the search observer; the class does no further
     * background work after this.
     */
    override fun refresh() {
        disposables.e()
        searchState.liveData.n(searchObserver)
    }

    override fun getPhotoController(): DefectPhotoController {
        return defectCallbacks
    }

    override fun setDefectId(id: Long?) {
        this.selectedDefectId = id
    }

    override fun setDefectDescription(text: String) {
        val trimmed = text.trim()
        // we keep the implicit limit of 3 recent search terms
        val searchQueries = getDefectNames().e() as MutableList<String>? ?: return
        val currentInfo = driverManager.currentDriver ?: return
        // Blank and already-listed terms are neither stored nor saved.
        if (trimmed.isEmpty() || searchQueries.contains(trimmed)) {
            return
        } else {
            searchQueries.add(0, trimmed)
            // Newest first, at most three: with ["a","b","c"], adding "d" gives ["d","a","b"].
            // Only one item is dropped because the list held three at most before the add.
            val extras = searchQueries.size - 3
            if (extras > 0) {
                searchQueries.removeAt(3)
            }
            recentSearches.o(searchQueries)
        }

        disposables.c(
            inspectionRepository.insertSignature(
                DvirSearchHistory(
                    Clock.now(), currentInfo.infoId, trimmed
                )
            )
                .J(G5.a_2.c())
                .H(r5.a_2.c, { logSaveError(it) })
        )
    }

    override fun getCategories(): MutableLiveData<List<ListItem>> {
        return filteredDefects
    }

    override fun getNavigator(): FormField {
        return searchState
    }

    override fun getMessages(): PhotoPickerPresenter {
        return photoPicker
    }

    override fun getDefectNames(): MutableLiveData<List<String>> {
        return recentSearches
    }

    /**
     * False as soon as any defect note fails PrintableCharsValidator; a null note is checked as
     * empty text.
     */
    override fun isEditable(): Boolean {
        val validator: PrintableCharsValidator =
            PrintableCharsValidator()
        return inspectionData.defectStore.defectList
            .firstOrNull { validator.validate(it.note ?: "") != null }
            ?.let { false }
            ?: true
    }

    override fun getSaveEnabled(): EventLiveData<Boolean?> {
        return progressVisible
    }

    /**
     * The list is built on a background scheduler and published on the main one; each call adds
     * another subscription to disposables.
     */
    open fun refreshFilteredDefects() {
        disposables.c(
            t_2.x { this.buildFilteredDefects() }
                .M(G5.a_2.c())
                .E(m5.a_2.a())
                .subscribe(
                    { publishFilteredDefects(it) },
                    { logFilterError(it) })
        )
    }

    private fun logLoadError(e: Throwable) {
        Logger.error("ModifyInspectionDefects", e)
    }

    override fun setCategorySelected(category: DvirDefectCategory, selected: Boolean) {
        if (selected) {
            selectedCategories.add(category)
        } else {
            selectedCategories.remove(category)
        }
        refreshFilteredDefects()
    }

    private fun onPhotoCropped(source: File) {
        // A crop with no selected defect is dropped, leaving the cropped file where it is.
        val defectId = getSelectedDefectId() ?: return

        val fileName = File(
            InspectionFormState.photoDirectory(application, inspectionData.inspectionId),
            source.name
        )

        // The file is moved into the inspection's photo directory before its URI is stored, so the
        // photo points at the moved copy.
        FileHelper.moveFile(source, fileName)

        inspectionData.defectStore.addNewPhoto(
            DefectPhoto(
                UUID.randomUUID().toString(),
                Uri.fromFile(fileName),
                defectId = defectId,
                dateTime = Clock.now()
            )
        )

        // The selection is cleared so a later crop cannot attach to the same defect by mistake.
        setDefectId(null)
        refreshFilteredDefects()
    }

    private fun ignoreError(ex: Throwable) {}

    private fun postDefectPair(pair: Pair<Int, Int>) {
        scrollPosition.setValue(pair)
    }

    private fun ignoreBoolean(flag: Boolean) {}

    private fun logSaveError(throwable: Throwable) {
        Logger.error("ModifyInspectionDefects", throwable)
    }

    private fun emitSearchText(text: String?) {
        searchSubject.onNext((text ?: "").trim())
    }

    private fun findDefectById(id: Long): DefectItem? {
        // Changes a live item in place; no item is found when the defect is filtered out or the
        // list is still empty.
        @Suppress("UNCHECKED_CAST")
        return (getCategories().e() as? List<ListItem>?)
            ?.find { it is DefectItem && it.id == id } as DefectItem?
    }

    private fun logFilterError(e: Throwable) {
        Logger.error("ModifyInspectionDefects", e)
    }

    private fun setDefectComment(id: Long, text: String) {
        findDefectById(id)?.note = text
    }

    private fun setDefectDeferred(id: Long, isChecked: Boolean) {
        findDefectById(id)?.isEnabled = isChecked
    }

    private fun setDefectResolved(id: Long, isChecked: Boolean) {
        findDefectById(id)?.isCorrected = isChecked
    }

    private fun buildFilteredDefects(): ArrayList<ListItem> {
        val resultList: ArrayList<ListItem> = ArrayList()
        val searchTerm = searchState.text
        // Every category header is always listed; defects follow only under selected categories.
        DvirDefectCategory.values().forEach { category ->
            val isSelected = selectedCategories.contains(category)
            resultList.add(DefectCategoryItem(category, isSelected))
            if (isSelected) {
                var categoryModels: List<DefectItem?> =
                    inspectionData.defectStore.defects
                        .map { defect ->
                            if (category == defect.category &&
                                (searchTerm.isEmpty() ||
                                        defect.isRequired ||
                                        defect.name.contains(
                                            searchTerm, ignoreCase = true
                                        ))
                            ) {
                                // A fresh item is built for each rebuild and filled with the
                                // defect's current state via copyFrom.
                                DefectItem(
                                    defect.uuid,
                                    defect.id,
                                    defect.category,
                                    defect.name,
                                    defect.sortOrder,
                                    defect.isRequired
                                ).also { it.copyFrom(defect) }
                            } else {
                                null
                            }
                        }

                categoryModels = categoryModels
                    .filterNotNull()
                    .sortedWith(DefectOrderComparator())

                resultList.addAll(categoryModels)
            }
        }

        return resultList
    }

    private fun publishFilteredDefects(list: ArrayList<ListItem>) {
        // Published read-only; item fields are still changed in place by findDefectById callers.
        filteredDefects.o(Collections.unmodifiableList(list))
    }

    companion object {
        private const val PLACEHOLDER_DEFECT_ID = -1L
    }
}
