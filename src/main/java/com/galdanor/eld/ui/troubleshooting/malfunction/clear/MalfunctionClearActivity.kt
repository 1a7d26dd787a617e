/*
 * Shows the clear screen for one malfunction type. startMe puts the type and a time into the
 * intent. createViewModel reads the type back to build the view model, and onCreate uses it again
 * to fill the header icon, title and compliance message.
 */
package com.galdanor.eld.ui.troubleshooting.malfunction.clear

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.malfunction.malfunctions.Malfunction
import com.galdanor.eld.ui.troubleshooting.clear.TroubleshootingClearBaseActivity
import com.galdanor.eld.ui.troubleshooting.malfunction.MalfunctionMapper
import com.galdanor.eld.ui.utils.AppTextUtils
import viewmodel.ViewModelFactory

class MalfunctionClearActivity : TroubleshootingClearBaseActivity<MalfunctionClearViewModel>() {
    /**
     * The server comes from the app-wide component holder, and only its base URL is used here, as
     * an argument for the annotated message.
     */
    private val server: EldServer = AppComponents.getInstance().eldServer

    override fun createViewModel(): MalfunctionClearViewModel {
        // The factory lambda runs only when the provider holds no view model for this activity
        // yet, so the type is read from the intent on first creation. The !! throws if the extra
        // is missing or is not a Malfunction.Type. API 33 and later use the typed
        // getSerializableExtra, and older versions cast with as?.
        val viewModelProvider = ViewModelProvider(
            this, ViewModelFactory {
                MalfunctionClearViewModel(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getSerializableExtra(EXTRA_TYPE, Malfunction.Type::class.java)
                    } else {
                        intent.getSerializableExtra(EXTRA_TYPE) as? Malfunction.Type
                    }!!
                )
            }
        )
        return viewModelProvider.get(MalfunctionClearViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.header.icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_24_warning))
        // This second read has no !!, so the type may be null here and is passed to
        // getTypeTitleRes as it stands.
        val type =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(EXTRA_TYPE, Malfunction.Type::class.java)
            } else {
                intent.getSerializableExtra(EXTRA_TYPE) as? Malfunction.Type
            }
        binding.header.title.setText(MalfunctionMapper.getTypeTitleRes(type))
        val textRes: Int
        // Only DATA_RECORDING gets its own message; every other value, including null, falls to
        // the diagnostic message.
        if (type == Malfunction.Type.DATA_RECORDING) {
            textRes = R.string.mal_cleared_data_compliance_message
        } else {
            textRes = R.string.diag_cleared_compliance_message
        }
        AppTextUtils.setAnnotatedText(
            resId = textRes,
            textView = binding.headerView,
            server.baseUrl
        )


        // The header view is shown only after its annotated text has been set.
        binding.headerView.visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun startMe(context: Context, type: Malfunction.Type, time: Long) {
            val intent = Intent(context, MalfunctionClearActivity::class.java)
            intent.putExtra(EXTRA_TIME, time)
            intent.putExtra(EXTRA_TYPE, type)
            context.startActivity(intent)
        }
    }
}
