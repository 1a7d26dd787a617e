package com.galdanor.eld.ui.alert

import alerts.Alert
import android.app.PendingIntent
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cuttingedge.adapter2recycler.Adapter.ModularAdapter
import com.galdanor.eld.ui.alert.adapter.AlertItemAdapter
import logging.Logger

/**
 * The alerts at the top of every screen, such as a lost device connection; tapping one runs its
 * action.
 */
class AlertView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /** Hears which alert row is picked. */
    fun interface AlertItemListener {
        fun onAlertSelected(item: AlertItemAdapter.AlertItem)
    }

    private val adapter = ModularAdapter<ViewHolder, AlertItemAdapter.AlertItem>()

    init {
        layoutManager = LinearLayoutManager(context)
        AlertItemAdapter({ item -> runAction(item.alert) }, { }).attachTo(adapter)
        adapter.attachTo(this)
    }

    fun showAlerts(alerts: List<Alert>) {
        adapter.swap(alerts.map { AlertItemAdapter.AlertItem(it) })
    }

    private fun runAction(alert: Alert) {
        try {
            alert.action?.send()
        } catch (e: PendingIntent.CanceledException) {
            Logger.warn("AlertView", e)
        }
    }
}
