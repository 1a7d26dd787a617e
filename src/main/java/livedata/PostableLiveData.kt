package livedata

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * A live value that may be set from any thread: a value set off the main thread is handed to the
 * main thread, as postValue does.
 */
open class PostableLiveData<T> : MutableLiveData<T>() {

    override fun setValue(value: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) super.setValue(value) else postValue(value)
    }
}
