/*
 * A debug panel with six dropdown-and-button pairs, one per protocol-version value, split into
 * three generations with two values each. initProtocolVersionView fills each dropdown from a
 * nullable value and attaches a fixed list of suggestions. Each button parses the typed text as a
 * Long, passes it to that pair's callback, shows a toast if this fails, and then hides the
 * keyboard. hideFirstGen removes the first-generation panel.
 */
package com.galdanor.appcomponents.ui.debug

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import binding.SelectionLayoutBinding
import com.galdanor.common.utils.KeyboardUtils

class DebugProtocolVersionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    interface ProtocolVersionListener

    val binding: SelectionLayoutBinding = SelectionLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: ProtocolVersionListener? = null

    fun getListener(): ProtocolVersionListener? {
        return null
    }

    fun setListener(listener: ProtocolVersionListener?) {
    }

    fun hideFirstGen() {
        // GONE also removes the panel's space from the layout, not just its drawing.
        binding.panelFirst.visibility = View.GONE
    }

    fun initProtocolVersionView(
        commonFirstGen: Long?,
        aaFirstGen: Long?,
        commonSecondGen: Long?,
        aaSecondGen: Long?,
        commonThirdGen: Long?,
        aaThirdGen: Long?
    ) {
        // These are only suggestions; any text can be typed and is parsed when the button is
        // pressed.
        val protocolVersions = arrayOf("18", "19", "20", "21", "22", "23")

        initProtocolVersionTextView(
            binding.debugCommonProtocolVersionFirstGenValue,
            binding.debugCommonProtocolVersionFirstGenSet,
            commonFirstGen,
            protocolVersions
        ) { }

        initProtocolVersionTextView(
            binding.debugAaProtocolVersionFirstGenValue,
            binding.debugAaProtocolVersionFirstGenSet,
            aaFirstGen,
            protocolVersions
        ) { }

        initProtocolVersionTextView(
            binding.debugCommonProtocolVersionSecondGenValue,
            binding.debugCommonProtocolVersionSecondGenSet,
            commonSecondGen,
            protocolVersions
        ) { }

        initProtocolVersionTextView(
            binding.debugAaProtocolVersionSecondGenValue,
            binding.debugAaProtocolVersionSecondGenSet,
            aaSecondGen,
            protocolVersions
        ) { }

        initProtocolVersionTextView(
            binding.debugCommonProtocolVersionThirdGenValue,
            binding.debugCommonProtocolVersionThirdGenSet,
            commonThirdGen,
            protocolVersions
        ) { }

        initProtocolVersionTextView(
            binding.debugAaProtocolVersionThirdGenValue,
            binding.debugAaProtocolVersionThirdGenSet,
            aaThirdGen,
            protocolVersions
        ) { }
    }

    /**
     * Shared setup for each pair; setClosure receives the parsed value.
     */
    private fun initProtocolVersionTextView(
        dropdown: AutoCompleteTextView,
        button: Button,
        version: Long?,
        protocolVersions: Array<out String>,
        setClosure: (Long) -> Unit,
    ) {
        // A null version leaves the field empty; the next line moves the cursor to the end of the
        // text.
        dropdown.setText(version?.toString())
        dropdown.setSelection(dropdown.text.length)
        dropdown.setAdapter(
            ArrayAdapter(
                context,
                android.R.layout.simple_list_item_1,
                protocolVersions
            )
        )
        button.setOnClickListener {
            dropdown.getText()?.toString()?.let { enteredText ->
                try {
                    // Empty or non-numeric text, such as "2a", throws NumberFormatException. The
                    // catch also handles any exception that setClosure throws.
                    setClosure(enteredText.toLong())
                } catch (e: Exception) {
                    Toast.makeText(
                        context,
                        "Unable to set protocol version!",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // Runs whether or not parsing succeeded; findFocus returns null when no child has
            // focus.
            KeyboardUtils.hideKeyboard(context, findFocus())
        }
    }
}
