/*
 * Full-screen pager over a defect's photos, configured entirely from intent extras. A
 * PhotoViewerViewModel built from those extras holds the list and the selected index. The activity
 * observes the view model to diff the pager's URIs, keep the current page in sync, update the
 * title and a fading counter badge, and show delete progress. When the view model's photo list
 * emits, the activity sets a result and finishes.
 */
package com.galdanor.eld.ui.dvir.photoviewer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.widget.ViewPager2
import com.galdanor.eld.R
import com.galdanor.eld.ui.BaseActivity
import com.galdanor.eld.ui.common.architecture.bindDialog
import com.galdanor.eld.ui.common.view.inset.InsetHelper
import com.galdanor.eld.ui.common.widget.ProgressMenuView
import com.galdanor.eld.ui.dvir.modify.defects.DefectPhoto
import app.binding.PagerToolbarBinding
import viewmodel.ViewModelFactory

class PhotoViewerActivity : BaseActivity() {

    companion object {

        /**
         * Public because the result intent reuses these two keys for the defect type id and the
         * updated photo list.
         */
        const val EXTRA_DEFECT_TYPE_ID: String = "EXTRA_DEFECT_TYPE_ID"
        const val EXTRA_PHOTOS: String = "EXTRA_PHOTOS"
        private const val EXTRA_POSITION: String = "EXTRA_POSITION"
        private const val EXTRA_EDITABLE: String = "EXTRA_EDITABLE"

        private const val EXTRA_CAN_MODIFY_DATABASE = "EXTRA_CAN_MODIFY_DATABASE"
        private const val BADGE_SHOW_DELAY: Long = 1000L

        const val REQUEST_CODE_PHOTO_VIEWER = 2361

        /**
         * Starts the viewer without expecting a result. The list is copied into an ArrayList so it
         * can travel as a Parcelable list extra, and editable defaults to false, which hides the
         * delete item.
         */
        fun launch(
            context: Context,
            defectTypeId: Long,
            photos: List<DefectPhoto>,
            position: Int = 0,
            editable: Boolean = false,
            canModifyDatabase: Boolean = false
        ) = context.startActivity(
            Intent(context, PhotoViewerActivity::class.java)
                .putExtra(EXTRA_DEFECT_TYPE_ID, defectTypeId)
                .putExtra(EXTRA_PHOTOS, ArrayList(photos))
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_EDITABLE, editable)
                .putExtra(EXTRA_CAN_MODIFY_DATABASE, canModifyDatabase)
        )

        /**
         * Always editable and reports back to the fragment under REQUEST_CODE_PHOTO_VIEWER.
         */
        fun launchForResult(
            fragment: Fragment,
            defectTypeId: Long,
            photos: List<DefectPhoto>,
            position: Int
        ) = fragment.startActivityForResult(
            Intent(fragment.context, PhotoViewerActivity::class.java)
                .putExtra(EXTRA_DEFECT_TYPE_ID, defectTypeId)
                .putExtra(EXTRA_PHOTOS, ArrayList(photos))
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_EDITABLE, true),
            REQUEST_CODE_PHOTO_VIEWER
        )

    }

    private lateinit var binding: PagerToolbarBinding

    /**
     * Created on first access from the photos extra, using the typed getter on Android 13 and
     * later. The extra must be present, because the list is passed with a non-null assertion.
     */
    private val viewModel: PhotoViewerViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory {
            val photos = if (SDK_INT >= TIRAMISU) {
                intent.getParcelableArrayListExtra(EXTRA_PHOTOS, DefectPhoto::class.java)
            } else {
                intent.getParcelableArrayListExtra<DefectPhoto>(EXTRA_PHOTOS)
            }
            val canModifyDatabase = intent.getBooleanExtra(EXTRA_CAN_MODIFY_DATABASE, false)
            PhotoViewerViewModel(photos!!, canModifyDatabase)
        }).get(PhotoViewerViewModel::class.java)
    }

    private val pagerAdapter = PhotoPagerAdapter()
    private var isEditable: Boolean = false
    private var progressView: ProgressMenuView? = null

    private val animationDuration: Int by lazy {
        resources.getInteger(android.R.integer.config_shortAnimTime)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // init layout
        binding = PagerToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbarView(binding.toolbar)
        InsetHelper.applyInsets(this, binding.toolbar, binding.root)

        // init read arguments
        val defectTypeId = intent.getLongExtra(EXTRA_DEFECT_TYPE_ID, 0)
        val position = intent.getIntExtra(EXTRA_POSITION, 0)
        isEditable = intent.getBooleanExtra(EXTRA_EDITABLE, false)
        // Seeds the view model with the start page before the pager callback and observers are
        // attached.
        viewModel.setSelectedIndex(position)

        // initialize view pager page change listen
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(page: Int) {
                    viewModel.setSelectedIndex(page)
                }
            }
        )

        // initialize view model live data observers
        viewModel.getPhotoUris().observe(this) { photoUris ->
            val oldPhotoUris: List<Uri?> = pagerAdapter.getPhotoUris()
            // The diff is taken against the adapter's current list before that list is replaced.
            // Updates are dispatched only after setPhotoUris, so the adapter already reports the
            // new count when it is notified.
            val result = DiffUtil.calculateDiff(PhotoDiffCallback(oldPhotoUris, photoUris!!))
            pagerAdapter.setPhotoUris(photoUris)
            result.dispatchUpdatesTo(pagerAdapter)
        }
        viewModel.photoIndex.observe(this) { selected ->
            if (binding.viewPager.currentItem != selected) {
                binding.viewPager.setCurrentItem(selected!!, false)
            }
        }
        // Shows the delete confirmation when dismiss fires; only the positive button calls
        // confirmPhotoDelete.
        viewModel.dismiss.bindDialog(
            this,
            titleRes = 2132018587,
            messageRes = R.string.dvir_defect_photo_delete_message,
            positiveRes = R.string.yes100,
            positiveBind = { viewModel.confirmPhotoDelete() },
            negativeRes = R.string.no100
        )
        // Position is zero-based, so position 0 with count 3 gives the title 1 and the badge 1 and
        // 3.
        viewModel.getPagePosition().observe(this) { (position, count) ->
            title = getString(R.string.carrier_details_title_picture_f, position + 1)
            showBadge(position, count)
        }
        // Any emission ends the viewer. RESULT_OK carries the remaining photos only when a delete
        // was in progress; otherwise the caller gets RESULT_CANCELED.
        viewModel.photos.observe(this) { photos ->
            if (viewModel.isDeleteInProgress) {
                setResult(RESULT_OK, Intent().apply {
                    putExtra(EXTRA_PHOTOS, ArrayList(photos))
                    putExtra(EXTRA_DEFECT_TYPE_ID, defectTypeId)
                })
            } else {
                setResult(RESULT_CANCELED)
            }
            finish()
        }

        // The back press is intercepted and handed to the view model; the activity closes through
        // the photos observer, not here.
        onBackPressedDispatcher.addCallback(this) {
            viewModel.updateEmptyState()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_photo_viewer, menu)
        val item = menu.findItem(R.id.action_delete_photo)
        // The delete item's action view must be a ProgressMenuView, which is toggled by the view
        // model's loading value.
        progressView = item.actionView as ProgressMenuView
        progressView?.setMenuItem(item)
        viewModel.loading.observe(this, { show ->
            if (show) {
                progressView?.showProgress()
            } else {
                progressView?.hideProgress()
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete_photo) {
            // This only requests confirmation; the delete itself runs from the dialog bound to
            // dismiss in onCreate.
            viewModel.requestDismiss()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.action_delete_photo)
        // isEditable is read in onCreate, so the delete item appears only for editable launches.
        item.isVisible = isEditable
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Fades the badge out after BADGE_SHOW_DELAY by default, then sets it to GONE. The duration
     * scales with the current alpha: at alpha 0.5 with a 200 ms animationDuration, the fade takes
     * 100 ms.
     */
    private fun hideBadge(withDelay: Boolean = true) {
        binding.titleText.run {
            animate()
                .alpha(0f)
                .withEndAction {
                    visibility = View.GONE
                }
                .setDuration((animationDuration * alpha).toLong())
                .setStartDelay(if (withDelay) BADGE_SHOW_DELAY else 0)
                .start()
        }
    }

    private fun showBadge(position: Int, count: Int) {
        binding.titleText.run {
            text = getString(R.string.carrier_details_wizard_photo_counter_f, position + 1, count)
            // Cancelling drops any pending hide, since a cancelled animation skips its end action.
            animate().cancel()
            animate()
                .alpha(1f)
                .withStartAction {
                    if (visibility != View.VISIBLE) {
                        // A hidden badge can keep a stale alpha, so it restarts from transparent
                        // before it becomes visible.
                        alpha = 0f
                    }
                    visibility = View.VISIBLE
                }
                .withEndAction {
                    hideBadge()
                }
                .setDuration((animationDuration * (1 - alpha)).toLong())
                .setStartDelay(0)
                .start()
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaves no badge animation running while the activity is stopped; the next showBadge
        // fades the badge in from transparent.
        binding.titleText.animate().cancel()
        binding.titleText.visibility = View.GONE
    }

}
