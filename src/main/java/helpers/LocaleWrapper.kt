package helpers

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleWrapper {
    /** A context whose resources use the given locale, whatever the device's locale is. */
    @JvmStatic
    fun wrapContext(context: Context, locale: Locale): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
