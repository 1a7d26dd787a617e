package defects

import androidx.lifecycle.LiveData
import app.belrovan.defect.DvirDefect2

/**
 * The defects of one inspection as they are shown, read only, with their photos.
 */
interface InspectionDefects {
    val defects: LiveData<List<DvirDefect2>>

    /**
     * Stops loading; nothing is published afterwards.
     */
    fun release()
}
