package livedata

import androidx.lifecycle.MutableLiveData

/**
 * A plain live value that anyone holding it may set.
 */
open class SimpleLiveData<T> : MutableLiveData<T>()
