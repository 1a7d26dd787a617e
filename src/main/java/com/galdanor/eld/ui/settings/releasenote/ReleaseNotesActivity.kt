/*
 * Shows the release notes supplied by ReleaseNoteViewModel in a RecyclerView, with a separate text
 * view for when there are none. The view model is created lazily through a factory. onCreate wires
 * the adapter, then observes releaseNotes: each non-null list goes to the adapter first, and then
 * a cross-fade switches between the list and the empty view.
 */
package com.galdanor.eld.ui.settings.releasenote

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.appcomponents.ui.utils.AnimationUtils
import com.galdanor.eld.R
import com.galdanor.eld.state.themes.ScreenStyle
import com.galdanor.eld.ui.BaseActivity
import viewmodel.ViewModelFactory

class ReleaseNotesActivity : BaseActivity() {
    /**
     * Because the instance comes from ViewModelProvider, it survives configuration changes, and
     * the factory lambda runs only when the provider has no stored instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory { ReleaseNoteViewModel() }).get(ReleaseNoteViewModel::class.java)
    }

    override fun getScreenStyle(): ScreenStyle = ScreenStyle.DARK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_release_notes)
        setToolbarView(R.id.toolbar)

        val adapter = ReleaseNotesAdapter()
        val listView = findViewById<RecyclerView>(R.id.list)
        val emptyView = findViewById<TextView>(R.id.content_empty)
        listView.adapter = adapter
        // A null emission is skipped, so the adapter rows and whichever view is showing stay as
        // they were.
        viewModel.releaseNotes.observe(this) { notes ->
            if (notes != null) {
                adapter.setItems(notes)
                // An empty list still reaches the adapter before the cross-fade, so old rows are
                // cleared first.
                if (notes.isNotEmpty()) {
                    AnimationUtils.crossFade(emptyView, listView)
                } else {
                    AnimationUtils.crossFade(listView, emptyView)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun startMe(context: Context) {
            context.startActivity(Intent(context, ReleaseNotesActivity::class.java))
        }
    }
}
