package com.galdanor.eld.ui.log.info.edit

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.binding.LogInfoBinding

// log_info as the log information editor reads it: its toolbar and the three section labels
internal val LogInfoBinding.logEditInfoToolbar: Toolbar get() = toolbar
internal val LogInfoBinding.informationLabel: TextView get() = firstText
internal val LogInfoBinding.codriverLabel: TextView get() = secondText
internal val LogInfoBinding.documentsLabel: TextView get() = thirdText
