/*
 * Shows an image that gains an extra drawable state whenever the auto agent controller's current
 * generation is `DeviceGeneration.SECOND`, so state-list drawables can pick a different image.
 * Attaching to a window starts collecting the controller flow on the main dispatcher, and each
 * emission calls `refreshDrawableState`, which runs `onCreateDrawableState` again. Detaching
 * cancels that collection. Edit mode skips every controller access.
 */
package com.galdanor.eld.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.galdanor.deviceapi.DeviceGeneration
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AutoAgentImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Assigned only in `onAttachedToWindow`, so `onDetachedFromWindow` depends on a prior attach
     * outside edit mode.
     */
    private lateinit var job: Job
    /**
     * Each call builds a fresh scope over the same job, so one `job.cancel()` stops everything
     * launched through any of them.
     */
    private fun scope(): CoroutineScope {
        return CoroutineScope(Dispatchers.Main + job)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (this.isInEditMode) {
            return
        }
        job = SupervisorJob()
        scope().launch {
            AppComponents.instance.autoAgentController
                .autoAgentEldController
                .onEach { refreshDrawableState() }
                .launchIn(this)
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        if (this.isInEditMode) {
            return super.onCreateDrawableState(extraSpace)
        }
        // The current value is read directly here, so the state is right on first draw even before
        // the flow emits.
        val generation = AppComponents.instance.autoAgentController.autoAgentEldController.value
        if (generation == DeviceGeneration.SECOND) {
            // One extra slot is reserved because `mergeDrawableStates` copies the custom state
            // into this array.
            val drawableState = super.onCreateDrawableState(extraSpace + 1)
            mergeDrawableStates(drawableState, STATE_IS_SECOND_AA_GENERATION)
            return drawableState
        }
        return super.onCreateDrawableState(extraSpace)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (this.isInEditMode) {
            return
        }
        job.cancel()
    }

    companion object {
        private val STATE_IS_SECOND_AA_GENERATION = intArrayOf(
            R.attr.state_auto_agent_second_generation
        )
    }
}
