/*
 * Wraps a switch row inflated from SwitchItemBinding into this ConstraintLayout, letting callers
 * set its label and checked state and attach a check-change listener.
 */
package com.galdanor.eld.ui.settings.pridatra.bypass

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SwitchItemBinding

class BypassProgramView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
	private val binding: SwitchItemBinding = SwitchItemBinding
			.inflate(LayoutInflater.from(context), this)

	fun setData(programName: String, checked: Boolean) {
		binding.switchView.text = programName
		// If a listener is already attached, changing the checked state here invokes it, so
		// callers that set data after the listener will see programmatic changes.
		binding.switchView.isChecked = checked
	}

	fun setOnCheckedChangeListener(onCheckListener: CompoundButton.OnCheckedChangeListener) {
		binding.switchView.setOnCheckedChangeListener(onCheckListener)
	}
}
