package com.galdanor.eld.ui.logdetails.view

import android.view.View
import android.widget.TextView
import app.binding.DetailTableBinding
import app.binding.LinearDetailBinding
import app.binding.SummaryRowBinding

// summary_row as the log details screen reads it: the carrier block
internal val SummaryRowBinding.carrierView: TextView get() = dateView
internal val SummaryRowBinding.emailView: TextView get() = hoursView
internal val SummaryRowBinding.homeAddressView: TextView get() = totalView
internal val SummaryRowBinding.businessAddressView: TextView get() = noteView

// detail_table: the connected vehicle block
internal val DetailTableBinding.modelView: TextView get() = rowValue1
internal val DetailTableBinding.vinView: TextView get() = rowValue2
internal val DetailTableBinding.autoAgentIdView: TextView get() = rowValue3
internal val DetailTableBinding.ecuNumberView: TextView get() = rowValue4
internal val DetailTableBinding.ignitionView: TextView get() = rowValue5
internal val DetailTableBinding.accumulatedMilesLabel: TextView get() = rowValue6
internal val DetailTableBinding.accumulatedMilesView: TextView get() = rowValue7
internal val DetailTableBinding.odometerLabel: TextView get() = rowValue8
internal val DetailTableBinding.odometerView: TextView get() = rowValue9
internal val DetailTableBinding.totalEngHoursView: TextView get() = rowValue10
internal val DetailTableBinding.elapsedEngHoursView: TextView get() = rowValue11

// linear_detail: the log's own vehicle, shipping and trailer values
internal val LinearDetailBinding.vinView: TextView get() = startLabel
internal val LinearDetailBinding.vehicleIdView: TextView get() = startValue
internal val LinearDetailBinding.vehicleIdGroup: View get() = sectionLayout
internal val LinearDetailBinding.shippingIdView: TextView get() = endLabel
internal val LinearDetailBinding.trailerIdsView: TextView get() = sectionValue
