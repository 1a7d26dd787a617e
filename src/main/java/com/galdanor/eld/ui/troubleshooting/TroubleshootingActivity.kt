/*
 * Base screen for troubleshooting lists. It sets up a toolbar, an empty message and a recycler
 * whose adapter combines an item module from the subclass with TroubleshootingAdapter. A presenter
 * from the subclass is bound in onResume and unbound in onPause. In between, the presenter drives
 * the screen through the TroubleshootingView calls: title and empty text, item lists, a
 * placeholder or an alert. Subclasses decide how data and the clear and missing-data actions are
 * shown.
 */
package com.galdanor.eld.ui.troubleshooting

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapterBuilder
import com.galdanor.appcomponents.ui.common.dialog.ConfirmDialog
import com.galdanor.appcomponents.ui.utils.AnimationUtils
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.TypedViewHolder
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import app.binding.RecyclerToolbarBinding
import items.ListItem
import lornedex.TimelineSplitRules
import com.cuttingedge.adapter2recycler.Modules.AdapterModule

abstract class TroubleshootingActivity<T> :
    BaseActivity(),
    TroubleshootingView<T> {
    private lateinit var binding: RecyclerToolbarBinding
    private lateinit var adapter: com.cuttingedge.adapter2recycler.Adapter.ModularAdapter<TypedViewHolder<*>, ListItem>

    protected abstract fun getPresenter(): TroubleshootingPresenter<T>

    protected abstract fun getItemModule(): AdapterModule<*, *>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = RecyclerToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        InsetHelper.applyInsets(this, binding.toolbar, binding.root)
        InsetHelper.applyInsets(binding.emptyMessage)

        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        // The adapter starts with an empty list, and rows appear only after showItems swaps in
        // data.
        this.adapter = ModularAdapterBuilder<TypedViewHolder<*>, ListItem>(binding.recyclerView, ArrayList()).build()
        (getItemModule() as AdapterModule<TypedViewHolder<*>, ListItem>).attachTo(adapter)
        TroubleshootingAdapter().attachTo(adapter)
    }

    override fun onPause() {
        // Unbinding before the pause stops the presenter from calling into a screen that is
        // leaving the foreground.
        getPresenter().unbind()
        super.onPause()
    }

    override fun onResume() {
        getPresenter().bindView(this)
        super.onResume()
    }

    override fun initUi(
        @StringRes titleId: Int,
        @StringRes messageId: Int
    ) {
        binding.toolbar.setTitle(titleId)
        binding.emptyMessage.setText(messageId)
    }

    protected fun showItems(items: List<ListItem>) {
        // Swapping replaces the whole list, so a full data-set notify follows. Then the empty
        // message fades out as the list fades in.
        adapter.swap(items)
        adapter.notifyDataSetChanged()
        AnimationUtils.crossFade(binding.emptyMessage, binding.recyclerView)
    }

    override fun showPlaceholder() {
        AnimationUtils.crossFade(binding.recyclerView, binding.emptyMessage)
    }

    override fun showAlert(
        @StringRes titleRes: Int?,
        message: String?
    ) {
        // A null titleRes leaves the title null, and the dialog is built as non-cancelable with a
        // single OK button.
        ConfirmDialog.Builder().setTitle(titleRes?.let { getString(it) })
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButtonTitleId(R.string.common_ok, ConfirmDialog.DefaultClickListener())
            .build()
            .show(supportFragmentManager, DIALOG_TAG_UNIDENTIFIED_DRIVING_RECORDS, true)
    }

    abstract override fun showClearActivity(item: T?)

    abstract override fun showData(
        items: List<@JvmSuppressWildcards T>?,
        timelineSplitRules: TimelineSplitRules
    )

    abstract override fun showMissingDataEventsActivity(item: T?)

    companion object {
        private const val DIALOG_TAG_UNIDENTIFIED_DRIVING_RECORDS =
            "TroubleshootingActivity.DIALOG_TAG_UNIDENTIFIED_DRIVING_RECORDS"
    }
}
