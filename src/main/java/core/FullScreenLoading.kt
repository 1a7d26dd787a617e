package core

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.galdanor.eld.ui.common.ProgressDialog

/** Covers the screen with the progress dialog while the live data holds true. */
fun FragmentActivity.bindFullScreenLoading(loading: LiveData<Boolean>) {
    loading.observe(this) { isLoading ->
        if (isLoading == true) ProgressDialog.show(supportFragmentManager) else ProgressDialog.hide(supportFragmentManager)
    }
}
