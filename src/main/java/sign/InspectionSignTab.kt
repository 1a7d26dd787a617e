package sign

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.state.AppComponents
import dvir.DvirInspection2
import dvir.DvirPhoto2
import dvir.isRequiresAttention
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * Signatures of one inspection for its signatures tab, which shows an alert while a signature is
 * still due.
 */
class InspectionSignTab(inspectionId: String) {

    private val disposables = CompositeDisposable()

    private val alert = MutableLiveData<Boolean>()
    private val signatures = MutableLiveData<SignatureState>()
    private val errors = MutableLiveData<Throwable>()

    val alertState: LiveData<Boolean>
        get() = alert

    val signatureState: LiveData<SignatureState>
        get() = signatures

    val signErrors: LiveData<Throwable>
        get() = errors

    init {
        disposables.add(
            AppComponents.getInstance().database.dvirDao().findDvir(inspectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ publish(it) }, {
                    Logger.e(TAG, it)
                    errors.value = it
                })
        )
    }

    private fun publish(inspection: DvirInspection2) {
        val reporter = inspection.reportingDriverSignature
        val mechanic = inspection.mechanicSignature
        val reviewer = inspection.reviewingDriverSignature
        // A photo that is not stored yet is shown as a placeholder by the signature screen.
        val mechanicVisible = inspection.defects.isNotEmpty() || mechanic != null
        signatures.value = SignatureState(
            inspection.uuid,
            inspection.reporterDriverName,
            reporter to (inspection.driverSignature ?: DvirPhoto2(reporter.photoId, null, reporter.dateTime, null)),
            mechanic?.let { it to (inspection.mechanicSignature2 ?: DvirPhoto2(it.photoId, null, it.dateTime, null)) },
            reviewer?.let { it to (inspection.reviewerSignature ?: DvirPhoto2(it.photoId, null, it.dateTime, null)) },
            mechanicVisible
        )
        alert.value = inspection.isRequiresAttention()
    }

    fun clear() {
        disposables.clear()
    }

    companion object {
        private const val TAG = "InspectionSignTab"
    }
}
