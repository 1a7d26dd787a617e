/*
 * Turns the photo record for one signature into a view state for SignatureDetailsViewActivity. On
 * creation it reads the signature UUID from the saved state and observes the matching database
 * rows as a flow in viewModelScope. It posts a state for each change, so the screen updates
 * whenever the stored photo changes.
 */
package com.galdanor.eld.ui.dvir.view.sign.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import database.AppDatabase

class SignatureDetailsViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel() {

    private val eldState: EldState = AppComponents.getInstance().eldState
    private val signatureRepository: AppDatabase = AppComponents.getInstance().database

    private val stateLiveData = MutableLiveData<SignatureViewState>()
    val state: MutableLiveData<SignatureViewState>
        get() = stateLiveData

    // used to format datetime
    val timestamp: Long = eldState.company.terminalTimeZoneId

    init {
        viewModelScope.launch {
            val signatureUuid = savedStateHandle.get<String>(EXTRA_SIGNATURE_UUID) ?: ""
            signatureRepository.dvirDao().observeByKeys(listOf(signatureUuid)).asFlow()
                    .onEach {
                        // Only the first matching row is used; an empty result posts nothing and
                        // keeps the previous state.
                        it.firstOrNull()?.let { signature ->
                            // Check if there is a local image
                            stateLiveData.value = if (!signature.localLink.isNullOrEmpty()) {
                                SignatureViewState.SignatureImageState(signature.localLink!!)
                            } else {
                                SignatureViewState.PlaceholderState(signature.webLink.isNullOrEmpty())
                            }
                        }
                    }.launchIn(this)
        }
    }

    companion object {
        const val EXTRA_SIGNATURE_UUID = "EXTRA_SIGNATURE_UUID"
    }
}
