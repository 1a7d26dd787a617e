/*
 * A debug settings form with two separate sections, both inflated from a single form binding. The
 * USB section has an address field, a port field, a debug port field and a package spinner;
 * setData fills it and setEnabledState switches all of its controls on or off together. The
 * connection section lets the user type an address and port or use defaults instead;
 * changeViewState controls that choice, and the useDefaultValues flag is shared between it and the
 * submit handler. The submit, second-toggle and cancel handlers are attached only when
 * initAAConnectionInfo and initKeepAliveView are called. Another button asks UsbManager for
 * permission to use a matching accessory.
 */
package com.galdanor.appcomponents.ui.debug

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import binding.FormLayoutBinding
import logging.Logger
import resources.ResourceIds
import resources.ResourceStrings

class DebugEmulatorSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    abstract class EmulatorSettingsListener

    /**
     * Inflated with attachToParent set to true, so the form becomes this layout's child.
     */
    val binding: FormLayoutBinding =
        FormLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the same items as the spinner, so a selected position can be turned back into a
     * package name; setData replaces its contents.
     */
    val list = mutableListOf<CharSequence>()
    /**
     * True when the connection section should ignore typed values; changeViewState sets it as the
     * inverse of its argument.
     */
    private var useDefaultValues = false

    private var listener: EmulatorSettingsListener? = null

    fun getListener(): EmulatorSettingsListener? {
        return null
    }

    fun setListener(listener: EmulatorSettingsListener?) {
    }

    init {
        binding.actionButton.setOnClickListener {
            val ip = binding.inputFirst.text.toString().trim { it <= ' ' }
            // A blank field gives null. Text that is not a number makes toInt throw
            // NumberFormatException, and nothing in this handler catches it.
            val port =
                if (TextUtils.isEmpty(binding.inputSecond.text.toString().trim { it <= ' ' })) null else binding.inputSecond.text.toString()
                    .trim { it <= ' ' }.toInt()
            val debugPort =
                if (TextUtils.isEmpty(binding.inputThird.text.toString().trim { it <= ' ' })) null else binding.inputThird.text.toString()
                    .trim { it <= ' ' }.toInt()
            // Indexes the list filled by setData; if the spinner has no selection,
            // selectedItemPosition is -1 and device is null.
            val device = list.getOrNull(binding.spinner.selectedItemPosition)
        }

        binding.toggleFirst.setOnClickListener {
            // Applies the toggle's checked state after the click, and
            // setEnabledState then writes that value back into the toggle.
            setEnabledState(binding.toggleFirst.isChecked)
        }

        binding.buttonFirst.setOnClickListener {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            // accessoryList is null when no accessory is attached, so the safe call gives null and
            // the else branch runs.
            val accessoryList = usbManager.accessoryList
            // The last matching accessory wins
            var accessory = accessoryList?.lastOrNull {
                it.manufacturer == "EXAMPLECORP" && it.model == "AutoAgent" && it.version == "1.0"
            }
            if (accessory != null) {
                // Each click registers a new receiver for the action string that the PendingIntent
                // below broadcasts.
                ContextCompat.registerReceiver(
                    context,
                    PermissionResultReceiver(),
                    IntentFilter("PERMISSION_ACTION"),
                    ContextCompat.RECEIVER_EXPORTED
                )
                // Uses request code 1000 and FLAG_IMMUTABLE; on recent Android versions a
                // PendingIntent must declare whether it is mutable.
                val permissionIntent = PendingIntent.getBroadcast(
                    context, 1000, Intent(
                        "PERMISSION_ACTION"
                    ), PendingIntent.FLAG_IMMUTABLE
                )
                // The system sends the PendingIntent with the user's answer, and
                // PermissionResultReceiver receives it.
                usbManager.requestPermission(accessory, permissionIntent)
            } else {
                Logger.error("DebugEmulatorSettings", "No connected accessory found")
            }
        }

        findViewById<View>(ResourceIds.secondaryActionButton).setOnClickListener {
        }
    }

    /**
     * Fills the address and port, sets the mode, then attaches the submit and toggle handlers;
     * calling it again replaces those handlers.
     */
    fun initAAConnectionInfo(aaIp: String, port: Int,
                             useDefaultValues: Boolean = false,
                             defaultPort: Int) {
        this.useDefaultValues = useDefaultValues
        // With useDefaultValues true this checks toggleSecond and disables both fields.
        changeViewState(!useDefaultValues)
        binding.emailLayout.editText?.setText(aaIp)
        binding.passwordLayout.editText?.setText(port.toString())

        binding.submitButton.setOnClickListener {
            try {
                val newAddress =
                    if (this.useDefaultValues) context.getString(ResourceStrings.defaultAaAddress) else
                     binding.emailLayout.editText?.text?.toString() ?: ""
                // Empty text throws from toInt, and the outer catch swallows it, so no error
                // appears. A missing editText gives -1, which fails the range check.
                val newPort =
                    if (this.useDefaultValues) defaultPort else
                     binding.passwordLayout.editText?.text?.toString()?.toInt() ?: -1

                // Ports 0 to 65535 pass. For example, "70000" shows the error and "8080" clears
                // it.
                if (newPort < 0 || newPort >= 65536) {
                    binding.passwordLayout.isErrorEnabled = true
                    binding.passwordLayout.error = "Port number must be between 0 and 65535"
                } else {
                    binding.passwordLayout.error = null
                    binding.passwordLayout.isErrorEnabled = false
                }
            } catch (e: Throwable) {

            }
        }

        binding.toggleSecond.setOnClickListener {
            // A checked toggle means default values: changeViewState(false) disables the fields
            // and sets useDefaultValues to true.
            if (binding.toggleSecond.isChecked) {
                changeViewState(false)
            } else {
                changeViewState(true)
            }
        }
    }

    /**
     * Shows the interval in both the text and the hint, and makes cancelButton apply an edited
     * value.
     */
    fun initKeepAliveView(keepAliveInterval: Long){
        binding.confirmLayout.editText?.setText(keepAliveInterval.toString())
        binding.confirmLayout.hint = context.getString(ResourceStrings.keepAliveIntervalHint, keepAliveInterval.toString())

        binding.cancelButton.setOnClickListener {
            changeKeepAliveInterval()
        }
    }

    fun changeKeepAliveInterval() {
        try {
            // Empty or non-numeric text throws from toLong; the catch below logs it.
            val newInterval = binding.confirmLayout.editText?.text?.toString()?.toLong()
            // Zero and negative values are rejected. For example, "0" is logged and the hint stays
            // unchanged.
            if (newInterval == null || newInterval <= 0) {
                Logger.error("DebugEmulatorSettings", "incorrect keep alive interval value %d", newInterval)
                return
            }
            // Only the hint changes to show the accepted interval.
            binding.confirmLayout.hint = context.getString(ResourceStrings.keepAliveIntervalHint, newInterval.toString())
        } catch (e: Throwable) {
            Logger.exception("DebugEmulatorSettings", e)
        }
    }

    /**
     * state true means editable custom values; the toggle and the flag are set to the inverse. For
     * example, true leaves the toggle unchecked, enables the fields and clears useDefaultValues.
     */
    private fun changeViewState(state: Boolean) {
        binding.toggleSecond.isChecked = !state
        binding.emailLayout.isEnabled = state
        binding.passwordLayout.isEnabled = state
        useDefaultValues = !state
    }

    fun setData(usbIp: String?, usbPort: Int, usbDebug: Boolean, packages: List<String>, packageWithPermission: String, debugPort: Int) {
        binding.inputFirst.setText(usbIp)
        binding.inputSecond.setText(usbPort.toString())
        binding.inputThird.setText(debugPort.toString())
        // list is refilled in the same order as the adapter, so spinner positions map to the same
        // package names.
        list.clear()
        list.addAll(packages)
        val arrayAdapter =
            ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, packages)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinner.adapter = arrayAdapter
        // Picks the last occurrence of packageWithPermission; if the package is not present,
        // lastIndexOf gives -1.
        binding.spinner.setSelection(packages.lastIndexOf(packageWithPermission))
        setEnabledState(usbDebug)
    }

    /**
     * A single flag drives the toggle and every USB control, so they cannot get out of step.
     */
    private fun setEnabledState(state: Boolean) {
        binding.toggleFirst.isChecked = state
        binding.optionsLayout.isEnabled = state
        binding.inputFirst.isEnabled = state
        binding.inputSecond.isEnabled = state
        binding.actionButton.isEnabled = state
        binding.inputThird.isEnabled = state
        binding.spinner.isEnabled = state
    }

    /**
     * Registered at run time in the accessory permission handler as the target of the permission
     * broadcast.
     */
    class PermissionResultReceiver() : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Nothing to handle.
        }
    }
}
