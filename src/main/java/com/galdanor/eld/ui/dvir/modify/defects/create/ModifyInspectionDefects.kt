/*
 * Base view-model for the defect step of an inspection form: it filters the shared defect store by
 * selected categories and search text, and publishes a flat list of category headers, each
 * followed by its matching defects. Search text flows from the FormField LiveData into a debounced
 * subject that triggers a rebuild on an IO thread, published on the main thread. The photo
 * controller writes each edit to the defect store, then patches the matching published row in
 * place or rebuilds the list. Recent search terms are loaded and saved per driver, and refresh()
 * drops every subscription and the forever-observer.
 */
package com.galdanor.eld.ui.dvir.modify.defects.create

import items.ListItem
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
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
import app.belrovan.defect.DvirDefect2
import app.belrovan.defect.SeverityDictionaries
import app.belrovan.defect.SeverityDictionary
import defectitem.DefectItem
import dictionary.picker.DictionaryPickerPresenter
import androidx.core.net.toFile
import dvir.DvirPhoto2
import dvir.DvirSearchHistory
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.Collections
import java.util.UUID
import java.util.concurrent.TimeUnit
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import livedata.SingleLiveEvent
import logging.Logger
import ui.photopicker.PhotoPickerPresenter
import time.Clock
import validation.PrintableCharsValidator

abstract class ModifyInspectionDefects(
    protected val inspectionData: InspectionFormState
) : DefectCreateViewModel {
    private val application = AppComponents.instance.context
    private val driverManager = AppComponents.instance.driverManager
    protected val inspectionRepository = AppComponents.instance.database.dvirDao()

    /**
     * Defect that the next cropped photo is attached to; onPhotoCropped resets it to null after
     * one photo, so each photo needs its own setDefectId call.
     */
    private var selectedDefectId: Long? = null
    protected val disposables = CompositeDisposable()
    /**
     * Categories whose defects are listed; init fills it with every category, so all are shown
     * until setCategorySelected removes one.
     */
    private val selectedCategories: MutableSet<DvirDefectCategory> = HashSet()

    /**
     * Kept as a field so refresh() can remove the same instance that init registered with
     * observeForever; a forever-observer otherwise stays attached and keeps this object reachable.
     */
    private val searchObserver =
        Observer<String> { text: String -> emitSearchText(text) }
    private val searchSubject: PublishSubject<String> = PublishSubject.create()
    private val defectTypes: List<SeverityDictionary> =
        SeverityDictionaries.entries
    private val dictionaryProvider: DictionaryPickerPresenter = object :
        DictionaryPickerPresenter() {

        // Publishes one section with an item per severity entry, labelled by its localized
        // description and sorted by ascending id.
        override fun rebuildSections() {
            val items = defectTypes
                .map { DictionaryItem(it.id, application.getString(it.desc)) }
                .sortedWith(Comparator { cat1, cat2 -> compareValues(cat1.id, cat2.id) })

            publishSingleSection(items)
        }
    }
    private val searchState = FormField()
    private val recentSearches = MutableLiveData<List<String>>()
    private val scrollPosition = ClearableLiveData<Pair<Int, Int>?>()
    private val progressVisible = SingleLiveEvent<Boolean?>()
    private val filteredDefects = MutableLiveData<List<ListItem>>()

    /**
     * Cropped photos go to onPhotoCropped and error messages go to scrollPosition; thrown errors
     * and progress changes are dropped.
     */
    private val photoPicker = PhotoPickerPresenter(
        croppedPhotoListener = this::onPhotoCropped,
        throwableListener = this::ignoreError,
        errorMessageListener = this::postDefectPair,
        progressListener = this::ignoreBoolean,
        savedStateHandle = SavedStateHandle()
    )

    private val defectCallbacks: DefectPhotoController = object : DefectPhotoController {
        private val defectIdsLiveData = ClearableLiveData<Long?>()
        private val photoSelectionLiveData = SingleLiveEvent<Pair<DvirDefect2?, Int?>?>()
        private val photosLiveData = ClearableLiveData<DefectPhoto?>()
        private val defectIdLiveData = SingleLiveEvent<Long?>()
        private var defectId = PLACEHOLDER_DEFECT_ID

        override fun getDefectIds(): ClearableLiveData<Long?> {
            return defectIdsLiveData
        }

        override fun getPhotoSelection():
                SingleLiveEvent<Pair<DvirDefect2?, Int?>?> {
            return photoSelectionLiveData
        }

        override fun getPhotos(): ClearableLiveData<DefectPhoto?> {
            return photosLiveData
        }

        override fun getDefectId(): SingleLiveEvent<Long?> {
            return defectIdLiveData
        }

        // The argument is looked up as a severity id, not a defect id. The defect updated is the
        // one recorded by the last removeDefect call, or -1 before any such call.
        override fun selectDefect(defectId: Long) {
            inspectionData.defectStore.setDefectSeverity(
                this.currentDefectId(),
                SeverityDictionaries.findSeverityById(defectId)
            )
            refreshFilteredDefects()
        }

        // Stores the flag and mirrors it onto the row's enabled field without rebuilding; if the
        // row is filtered out, only the store changes.
        override fun setDefectChecked(id: Long, checked: Boolean) {
            inspectionData.defectStore.setDefectFlag(id, checked)
            setDefectDeferred(id, checked)
        }

        // Selecting a defect also emits its id on defectIdLiveData, while deselecting emits
        // nothing. The same value is mirrored onto the row's corrected field.
        override fun setDefectActive(id: Long, active: Boolean) {
            inspectionData.defectStore.setDefectSelected(id, active)
            if (active) {
                defectIdLiveData.value = id
            }
            setDefectResolved(id, active)
        }

        override fun setDefectComment(id: Long, text: String) {
            inspectionData.defectStore.setDefectNote(id, text)
            this@ModifyInspectionDefects.setDefectComment(id, text)
        }

        override fun removeDefect(defectId: Long) {
            this.defectId = defectId
        }

        // Photo changes rebuild the whole list rather than patching one row.
        override fun setPhotos(id: Long, photos: List<DefectPhoto>) {
            inspectionData.defectStore.setPhotos(id, photos)
            refreshFilteredDefects()
        }

        override fun addPhoto(defectPhoto: DefectPhoto) {
            inspectionData.defectStore.addPhoto(defectPhoto)
            refreshFilteredDefects()
        }

        override fun setPhotoCategory(defect: DvirDefect2, position: Int) {
            photoSelectionLiveData.value = Pair(defect, position)
        }

        fun currentDefectId(): Long {
            return defectId
        }
    }

    init {
        searchState.textLiveData.observeForever(searchObserver)
        // Debounce collapses bursts: typing b, br, bra with under 750 ms between keys triggers one
        // rebuild 750 ms after the last key. The emitted text is ignored, because the rebuild
        // reads searchState.text itself.
        disposables.add(
            searchSubject
                .debounce(750, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { input: String? -> refreshFilteredDefects() },
                    { throwable: Throwable -> Logger.error(throwable) })
        )
        selectedCategories.addAll(DvirDefectCategory.values())
        disposables.add(
            driverManager.observeDriverState()
                .switchMapSingle { state: DriverManager.DriverState ->
                    val infoId = state.driver?.infoId
                    // switchMapSingle drops a pending query when the driver state changes. With no
                    // driver infoId, Single.never() waits without emitting, so the last
                    // recent-search list stays in place.
                    return@switchMapSingle if (infoId != null)
                        inspectionRepository.listSignatures(infoId)
                    else
                        Single.never()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { signatures: List<DvirSearchHistory> ->
                        recentSearches.value = signatures.map { it.text }.toMutableList()
                    },
                    { throwable: Throwable ->
                        logLoadError(throwable)
                    }
                ))
    }

    open fun getSelectedDefectId(): Long? {
        return this.selectedDefectId
    }

    /**
     * Converts each active defect to a persistence DvirDefect2 tagged with the given inspection
     * id, carrying its photos as DvirPhoto2 entries.
     */
    override fun searchCategories(inspectionId: String): List<dvir.DvirDefect2> {
        return inspectionData.defectStore.activeDefects
            .map { defect ->
                dvir.DvirDefect2(
                    defect.uuid,
                    inspectionId,
                    defect.id,
                    defect.note,
                    defect.enabled,
                    defect.severity
                ).apply {
                    attachments = defect.photos.map {
                        // toFile accepts only file-scheme Uris and throws otherwise; a photo with
                        // a null uri gets a null path.
                        DvirPhoto2(
                            it.uuid,
                            it.uri?.toFile()?.path,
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

    override fun refresh() {
        // clear() disposes the current subscriptions, including the search debounce and
        // driver-state chains, but the container stays usable for later adds.
        disposables.clear()
        searchState.textLiveData.removeObserver(searchObserver)
    }

    override fun getPhotoController(): DefectPhotoController {
        return defectCallbacks
    }

    override fun setDefectId(id: Long?) {
        this.selectedDefectId = id
    }

    /**
     * Records a search term at the front of the recent list and saves it for the current driver,
     * editing the loaded list in place as the MutableList that init stores. It returns early when
     * the list has no value yet, there is no current driver, the trimmed term is empty, or the
     * term is already present. Example: [a, b, c] plus d gives [d, a, b, c]; extras is 1, so index
     * 3 is removed, leaving [d, a, b].
     */
    override fun setDefectDescription(text: String) {
        val trimmed = text.trim()
        // we keep the implicit limit of 3 recent search terms
        val searchQueries = getDefectNames().value as MutableList<String>? ?: return
        val currentInfo = driverManager.currentDriver ?: return
        if (trimmed.isEmpty() || searchQueries.contains(trimmed)) {
            return
        } else {
            searchQueries.add(0, trimmed)
            val extras = searchQueries.size - 3
            if (extras > 0) {
                searchQueries.removeAt(3)
            }
            // Reassigning the same list instance still notifies observers of the change.
            recentSearches.value = searchQueries
        }

        // The term is persisted with the current time and driver infoId; a failed insert is only
        // logged, and the in-memory list keeps the term.
        disposables.add(
            inspectionRepository.insertSignature(
                DvirSearchHistory(
                    Clock.now(), currentInfo.infoId, trimmed
                )
            )
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { logSaveError(it) })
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
     * Returns false as soon as any active defect's note fails PrintableCharsValidator (validate
     * returns non-null), treating a null note as empty; with no active defects it returns true.
     */
    override fun isEditable(): Boolean {
        val validator: PrintableCharsValidator =
            PrintableCharsValidator()
        return inspectionData.defectStore.activeDefects
            .firstOrNull { validator.validate(it.note ?: "") != null }
            ?.let { false }
            ?: true
    }

    override fun getSaveEnabled(): SingleLiveEvent<Boolean?> {
        return progressVisible
    }

    open fun refreshFilteredDefects() {
        // The list is built on an IO thread and published on the main thread. The subscription is
        // added to disposables, so refresh() cancels a pending build.
        disposables.add(
            Single.fromCallable { this.buildFilteredDefects() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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

    /**
     * Moves the cropped file, keeping its name, into this inspection's image folder and adds a
     * photo with a random uuid for the selected defect. With no selected defect, the source file
     * is left where it is.
     */
    private fun onPhotoCropped(source: File) {
        val defectId = getSelectedDefectId() ?: return

        val fileName = File(
            InspectionFormState.getInspectionImagesPath(application, inspectionData.inspectionId),
            source.name
        )

        FileHelper.moveFile(source, fileName)

        inspectionData.defectStore.addPhoto(
            DefectPhoto(
                UUID.randomUUID().toString(),
                Uri.fromFile(fileName),
                defectTypeId = defectId,
                dateTime = Clock.now()
            )
        )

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

    /**
     * Null text is sent as an empty string; the trimmed value only triggers the debounced rebuild.
     */
    private fun emitSearchText(text: String?) {
        searchSubject.onNext((text ?: "").trim())
    }

    /**
     * Searches the currently published list, so it returns null before the first publish or when
     * the defect is filtered out. Callers change the returned row in place; filteredDefects is not
     * reassigned, so its observers are not notified.
     */
    private fun findDefectById(id: Long): DefectItem? {
        @Suppress("UNCHECKED_CAST")
        return (getCategories().value as? List<ListItem>?)
            ?.find { it is DefectItem && it.id == id } as DefectItem?
    }

    private fun logFilterError(e: Throwable) {
        Logger.error("ModifyInspectionDefects", e)
    }

    private fun setDefectComment(id: Long, text: String) {
        findDefectById(id)?.note = text
    }

    private fun setDefectDeferred(id: Long, isChecked: Boolean) {
        findDefectById(id)?.enabled = isChecked
    }

    private fun setDefectResolved(id: Long, isChecked: Boolean) {
        findDefectById(id)?.corrected = isChecked
    }

    /**
     * Walks the categories in enum order, adding a header for each with its selected flag; only
     * selected categories are followed by defects. A defect is kept when it is in that category
     * and the search is empty, the defect is required, or its name contains the search text,
     * ignoring case. Example: the search light keeps Head Lights and every required defect of the
     * category. Kept defects are sorted by DefectOrderComparator.
     */
    private fun buildFilteredDefects(): ArrayList<ListItem> {
        val resultList: ArrayList<ListItem> = ArrayList()
        // Reads the field's current text at build time, untrimmed, rather than the debounced
        // value.
        val searchTerm = searchState.text
        DvirDefectCategory.values().forEach { category ->
            val isSelected = selectedCategories.contains(category)
            resultList.add(DefectCategoryItem(category, isSelected))
            if (isSelected) {
                var categoryModels: List<DefectItem?> =
                    inspectionData.defectStore.getDefects()
                        .map { defect ->
                            if (category == defect.category &&
                                (searchTerm.isEmpty() ||
                                        defect.required ||
                                        defect.name.contains(
                                            searchTerm, ignoreCase = true
                                        ))
                            ) {
                                // A new row object is created on each rebuild, so rows patched in
                                // place by the photo controller are replaced by fresh ones built
                                // from the store.
                                DefectItem(
                                    defect.uuid,
                                    defect.id,
                                    defect.category,
                                    defect.name,
                                    defect.sortOrder,
                                    defect.required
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
        // Wrapped as unmodifiable so observers cannot change the list itself, though the rows
        // inside can still be changed, as findDefectById's callers do.
        filteredDefects.value = Collections.unmodifiableList(list)
    }

    companion object {
        private const val PLACEHOLDER_DEFECT_ID = -1L
    }
}
