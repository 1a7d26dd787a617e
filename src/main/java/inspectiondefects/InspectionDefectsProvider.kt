package inspectiondefects

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.belrovan.defect.DvirDefect2
import com.galdanor.eld.ui.dvir.base.InspectionFormState
import defects.InspectionDefects
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The defects chosen so far in an inspection form, for the step that confirms them.
 */
class InspectionDefectsProvider(inspectionData: InspectionFormState) : InspectionDefects {

    private val disposables = CompositeDisposable()
    private val defectList = MutableLiveData<List<DvirDefect2>>()

    override val defects: LiveData<List<DvirDefect2>>
        get() = defectList

    init {
        val store = inspectionData.defectStore
        disposables.add(
            store.defectsSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { defectList.value = store.activeDefects.sortedBy { it.sortOrder } }
        )
    }

    override fun release() {
        disposables.clear()
    }
}
