/*
 * Lists the settings menu entries as enum constants, each pairing an icon, a label and the
 * activity it opens. populate rebuilds a LinearLayout from the constants in declaration order and
 * skips ADVANCED_SETTINGS when AdvancedSettingsConfig is disabled. Each row's click listener is
 * paired with its view, and all the pairs are registered together through setClickListeners. A
 * click starts the entry's activity with a plain Intent.
 */
package com.galdanor.eld.ui.settings.menu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.galdanor.appcomponents.ui.common.setClickListeners
import com.galdanor.eld.R
import com.galdanor.eld.ui.settings.AboutActivity
import com.galdanor.eld.ui.settings.advanced.AdvancedSettingsActivity
import com.galdanor.eld.ui.settings.pridatra.view.ViewEldVehicleActivity
import com.galdanor.eld.ui.settings.eld.EldSettingsActivity
import com.galdanor.eld.ui.settings.profile.ProfileViewActivity
import com.galdanor.eld.ui.settings.support.SupportActivity
import com.galdanor.eld.ui.settings.userguides.UserGuidesActivity
import config.AdvancedSettingsConfig

/**
 * iconDrawable and labelText are resource ids that createView passes on to SettingsItemView.
 */
internal enum class SettingsItem(
    private val iconDrawable: Int,
    private val labelText: Int,
    private val activityToOpen: Class<out Activity>
) {
    PROFILE(
        iconDrawable = R.drawable.icon_profile,
        labelText = R.string.settings_item_profile,
        activityToOpen = ProfileViewActivity::class.java
    ),

    ELD_SETTINGS(
        iconDrawable = R.drawable.icon_eld,
        labelText = R.string.settings_item_eld,
        activityToOpen = EldSettingsActivity::class.java
    ),

    PRIDATRA(
        iconDrawable = R.drawable.icon_drive_wyze,
        labelText = R.string.settings_item_pridatra,
        activityToOpen = ViewEldVehicleActivity::class.java
    ),

    SUPPORT(
        iconDrawable = R.drawable.icon_support,
        labelText = R.string.settings_item_support,
        activityToOpen = SupportActivity::class.java
    ),

    USER_GUIDES(
        iconDrawable = R.drawable.icon_user_guides,
        labelText = R.string.settings_item_user_guides,
        activityToOpen = UserGuidesActivity::class.java
    ),

    ADVANCED_SETTINGS(
        iconDrawable = R.drawable.ic_advanced_settings,
        labelText = R.string.settings_item_advanced_settings,
        activityToOpen = AdvancedSettingsActivity::class.java
    ),

    ABOUT(
        iconDrawable = R.drawable.icon_info,
        labelText = R.string.settings_item_about,
        activityToOpen = AboutActivity::class.java
    );

    fun createView(context: Context): View {
        return SettingsItemView.create(context, iconDrawable, labelText)
    }

    companion object {
        /**
         * Starts the item's activity with an Intent that carries no extras, from the context given
         * to populate.
         */
        private fun launchItem(context: Context, item: SettingsItem, view: View) {
            val intent = Intent(context, item.activityToOpen)
            context.startActivity(intent)
        }

        fun populate(context: Context, parent: LinearLayout) {
            // Clearing the old rows first means repeated calls replace the list instead of
            // appending to it.
            parent.removeAllViews()

            // Each view is paired with its listener, and the pairs are handed over together after
            // the loop.
            val pairs: MutableList<Pair<View, View.OnClickListener>> = ArrayList()
            // values() follows declaration order; for example, with advanced settings disabled,
            // six rows appear: PROFILE through USER_GUIDES, then ABOUT.
            values().forEach { item ->
                // Advanced settings are only listed when they are enabled
                if (item == ADVANCED_SETTINGS && !AdvancedSettingsConfig.isEnabled()) {
                    // return@forEach skips only this item, like continue.
                    return@forEach
                }
                val view: View = item.createView(context).also {
                    // The listener captures item, so each row opens its own activity.
                    pairs.add(Pair(it, View.OnClickListener { clicked -> launchItem(context, item, clicked) }))
                }
                parent.addView(view)
            }
            setClickListeners(pairs)
        }
    }
}
