/*
 * Loads jurisdictions from the database when the view model is created, groups them into one
 * header per country, and publishes those headers. Later it can narrow the headers with a search
 * query. The init subscription replaces jurisdictions and calls buildHeaders, which rebuilds
 * visibleHeaders and appends to allHeaders. filterByQuery rebuilds visibleHeaders only from
 * allHeaders, so before the first load finishes it publishes an empty list whatever the query.
 */
package com.galdanor.eld.ui.ifta.jurisdictionstateslist

import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdanor.common.utils.CollectionUtils
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import com.galdanor.eld.ui.common.architecture.FormField
import database.AppDatabase
import livedata.SingleLiveEvent
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import ifta.model.Jurisdiction
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

class JurisdictionStateViewModel : BaseViewModel() {
    private val repository: AppDatabase = AppComponents.getInstance().database

    private val loadFailedEvent = SingleLiveEvent<Boolean>()
    val loadFailed: LiveData<Boolean>
        get() = loadFailedEvent
    private var headersData = MutableLiveData<List<Header>>()
    val headers: LiveData<List<Header>>
        get() = headersData

    private val jurisdictions = ArrayList<Jurisdiction>()
    private var visibleHeaders = ArrayList<Header>()
    private var allHeaders = ArrayList<Header>()
    private val disposables = CompositeDisposable()
    var selectedPosition = 0
    var savedPosition = 0

    val events = FormField()

    /**
     * The query runs on the io scheduler and results arrive on the main thread, where
     * headersData.value is set. Observers first receive an empty list when the subscription
     * starts.
     */
    init {
        disposables.add(repository
            .photoDao()
            .listPhotos()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { headersData.value = emptyList() }
            .subscribe(
                { data: List<Jurisdiction> ->
                    allHeaders.clear()
                    // Each emission replaces the cached jurisdictions. allHeaders is cleared first
                    // because buildHeaders appends to it rather than replacing it.
                    jurisdictions.clear()
                    jurisdictions.addAll(data)
                    buildHeaders()
                },
            ) { e: Throwable? ->
                Logger.error(TAG, "Could not get jurisdiction. $e")
                // A failed query is logged and reported through loadFailed. The headers keep
                // whatever was last published.
                loadFailedEvent.value = true
            },
        )
    }

    private fun buildHeaders() {
        val groups: Map<Long, List<Jurisdiction>> =
            CollectionUtils.groupBy(jurisdictions) { i: Jurisdiction -> getGroupKey(i) }
        visibleHeaders.clear()
        // Groups are sorted by ascending country id, and each header takes its name from the
        // country of its first jurisdiction. For example, ids 2 and 1 put the id-1 header first.
        groups.toSortedMap(compareBy<Long> { it }).values.forEach { jurisdictions ->
            visibleHeaders.add(Header(jurisdictions[0].country, java.util.ArrayList(jurisdictions)))
        }
        allHeaders.addAll(visibleHeaders)
        headersData.value = visibleHeaders
    }

    private fun getGroupKey(i: Jurisdiction): Long = i.idCountry

    fun filterByQuery(q: String) {
        val query: String = q.lowercase(Locale.getDefault())
        visibleHeaders.clear()
        if (query.isEmpty()) {
            visibleHeaders.addAll(allHeaders)
        } else {
            // Every header is kept even when none of its states match, and is then published with
            // an empty list. A state matches when the text "name (description)" contains the
            // query, ignoring case. For example, name Ohio with description OH gives "Ohio (OH)",
            // which matches the query "oh".
            allHeaders.forEach { header ->
                val filteredChildren: List<Jurisdiction> = header.states.filter { state ->
                    "${state.name} (${state.description})".contains(query, true)
                }
                val filteredHeader = Header(header.name, java.util.ArrayList(filteredChildren))
                visibleHeaders.add(filteredHeader)
            }
        }
        headersData.value = visibleHeaders
    }

    /**
     * Clearing disposables ends the database subscription, so no results are handled after the
     * view model is cleared.
     */
    protected override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    data class Header(val name: String, val states: ArrayList<Jurisdiction>)

    companion object {
        private const val TAG = "JurisdictionViewModel"
    }
}
