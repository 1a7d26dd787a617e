/*
 * Opens the screen for clearing one data diagnostic type, and fills in its header. startMe puts
 * the timestamp and type into the intent. createViewModel reads the type back and hands it to the
 * view model through a factory. onCreate sets the header icon and uses the same type to look up
 * the title.
 */
package com.galdanor.eld.ui.troubleshooting.datadiagnostic.clear

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic
import com.galdanor.eld.ui.troubleshooting.clear.TroubleshootingClearBaseActivity
import com.galdanor.eld.ui.troubleshooting.datadiagnostic.DataDiagnosticMapper
import java.io.Serializable
import viewmodel.ViewModelFactory

class DataDiagnosticClearActivity : TroubleshootingClearBaseActivity<DataDiagnosticClearViewModel>() {
    companion object {
        @JvmStatic
        fun startMe(context: Context, type: DataDiagnostic.Type, timestamp: Long) {
            val intent = Intent(context, DataDiagnosticClearActivity::class.java)
            intent.putExtra(EXTRA_TIME, timestamp)
            // The cast selects the Serializable overload of putExtra, so the enum is stored as a
            // serializable extra.
            intent.putExtra(EXTRA_TYPE, type as Serializable)
            context.startActivity(intent)
        }
    }

    override fun createViewModel(): DataDiagnosticClearViewModel {
        return ViewModelProvider(
            this, ViewModelFactory {
                val type: DataDiagnostic.Type = when {
                    // From API 33 the typed getSerializableExtra is used, and older versions cast
                    // the untyped result. Either way, a missing or wrong extra throws at the !!
                    // below.
                    Build.VERSION.SDK_INT >= 33 -> intent.getSerializableExtra(EXTRA_TYPE, DataDiagnostic.Type::class.java)
                    else -> intent.getSerializableExtra(EXTRA_TYPE) as? DataDiagnostic.Type
                }!!
                DataDiagnosticClearViewModel(type)
            },
        )[DataDiagnosticClearViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.header.icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_event))

        // Reads the type again, the same way as in createViewModel, to set the header title.
        val type = when {
            Build.VERSION.SDK_INT >= 33 -> intent.getSerializableExtra(EXTRA_TYPE, DataDiagnostic.Type::class.java)
            else -> intent.getSerializableExtra(EXTRA_TYPE) as? DataDiagnostic.Type
        }!!

        binding.header.title.setText(DataDiagnosticMapper.getTypeTitleResId(type))
    }
}
