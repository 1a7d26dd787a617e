package com.galdanor.eld.ui.log.info.edit.connection

import android.widget.TextView
import app.binding.TextInputFormBinding2
import com.galdanor.eld.ui.common.widget.TextInputLayout

// text_input_form2 as one connection entry reads it: its title, the VIN and the vehicle id
internal val TextInputFormBinding2.titleView: TextView get() = labelText
internal val TextInputFormBinding2.vinView: TextInputLayout get() = valueLayout
internal val TextInputFormBinding2.vehicleIdView: TextInputLayout get() = noteLayout
