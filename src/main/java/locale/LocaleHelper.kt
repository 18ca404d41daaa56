package locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleHelper {

    /** A context whose resources and formats use the given language code. */
    @JvmStatic
    fun wrap(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
