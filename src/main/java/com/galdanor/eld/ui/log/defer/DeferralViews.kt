package com.galdanor.eld.ui.log.defer

import android.view.View
import android.widget.TextView
import app.binding.ButtonFormBinding
import app.binding.StatusHeaderBinding
import com.galdanor.eld.ui.common.widget.TextInputLayout

// status_header as the deferral screen reads it: the row to pick a time, the zone and the split time
internal val StatusHeaderBinding.timeDeferralLabelRoot: View get() = title
internal val StatusHeaderBinding.timeDeferralHint: TextView get() = subtitle
internal val StatusHeaderBinding.timeDeferralOzLabel: TextView get() = label1
internal val StatusHeaderBinding.timeDeferralOz: TextView get() = label2
internal val StatusHeaderBinding.timeSplitLabel: TextView get() = label3
internal val StatusHeaderBinding.timeSplit: TextView get() = label4

// button_form as the time picking screen reads it
internal val ButtonFormBinding.timeDeferralValue: TextInputLayout get() = inputLayout
internal val ButtonFormBinding.deferTimeBtn: View get() = button
