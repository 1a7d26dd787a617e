package defects

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.belrovan.defect.DvirDefect2
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.dvir.modify.defects.DefectPhoto
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import logging.Logger

/**
 * The defects of a stored inspection, named after their defect types.
 */
class InspectionDefectsTab(inspectionId: String) : InspectionDefects {

    private val disposables = CompositeDisposable()
    private val defectList = MutableLiveData<List<DvirDefect2>>()

    override val defects: LiveData<List<DvirDefect2>>
        get() = defectList

    init {
        val dao = AppComponents.getInstance().database.dvirDao()
        disposables.add(
            Observable.combineLatest(dao.findDvir(inspectionId), dao.listDvirTypes().toObservable()) { inspection, types ->
                val typesById = types.associateBy { it.id }
                inspection.defects.mapNotNull { stored ->
                    typesById[stored.id]?.let { type ->
                        DvirDefect2(stored.uuid, stored.id, type.category, type.name, type.sortOrder, type.isOther).apply {
                            corrected = true
                            enabled = stored.isOther
                            severity = stored.severity
                            note = stored.description
                            photos.addAll(stored.attachments.map {
                                DefectPhoto(it.uuid, it.localLink?.let { link -> Uri.fromFile(File(link)) }, it.webLink, stored.id, it.dateTime)
                            })
                        }
                    }
                }.sortedBy { it.sortOrder }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ defectList.value = it }, { Logger.e(TAG, it) })
        )
    }

    override fun release() {
        disposables.clear()
    }

    companion object {
        private const val TAG = "InspectionDefectsTab"
    }
}
