package com.galdanor.eld.ui.common.architecture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** A copy of a clearable source that the pause gate writes to; clearing clears the source. */
class WritableLiveData<T>(private val source: ClearableLiveData<T>) : MediatorLiveData<T>() {
    fun clear() = source.clear()
}

fun <T> pausableLiveData(source: LiveData<T>, pauseLiveData: LiveData<Boolean>): LiveData<T> =
    source.pausableLiveData(pauseLiveData)

fun <T> LiveData<T>.pausableBy(pauseLiveData: LiveData<Boolean>): LiveData<T> = pausableLiveData(pauseLiveData)
