package com.galdanor.eld.ui.common.architecture

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galdanor.eld.ui.common.spinner.SpinnerAdapter

/**
 * The choices of a spinner and the one that is selected; the first choice is selected until
 * another one is.
 */
class SpinnerSelection<T> {
    private val items = MutableLiveData<List<T>>(emptyList())
    private val selectedItem = MutableLiveData<T>()

    fun items(): LiveData<List<T>> = items

    fun selectedItem(): LiveData<T> = selectedItem

    fun setItems(values: List<T>) {
        items.value = values
        if (selectedItem.value == null) values.firstOrNull()?.let { selectedItem.value = it }
    }

    fun select(item: T) {
        selectedItem.value = item
    }
}

/**
 * Shows the choices in the spinner, keeps the spinner on the selected one and writes the one the
 * user picks back.
 */
fun <T> bindSpinner(spinner: Spinner, owner: LifecycleOwner, selection: SpinnerSelection<T>, adapter: SpinnerAdapter<T>) {
    spinner.adapter = adapter
    selection.items().observe(owner) {
        adapter.setItems(it)
        selection.selectedItem().value?.let { item -> spinner.setSelection(adapter.getPositionById(adapter.getItemId(item))) }
    }
    selection.selectedItem().observe(owner) { item ->
        val position = adapter.getPositionById(adapter.getItemId(item))
        if (position >= 0 && position != spinner.selectedItemPosition) spinner.setSelection(position)
    }
    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val item = adapter.getItemObject(position)
            if (item != selection.selectedItem().value) selection.select(item)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}

@JvmName("bindSpinnerExtension")
fun <T> Spinner.bindSpinner(owner: LifecycleOwner, selection: SpinnerSelection<T>, adapter: SpinnerAdapter<T>) =
    bindSpinner(this, owner, selection, adapter)
