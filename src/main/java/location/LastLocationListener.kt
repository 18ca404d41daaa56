package location

import android.content.Context

/**
 * Holds the "my_preferences" values: the language chosen on the language screen, which also
 * tells the splash whether this is the first run.
 */
class LastLocationListener(context: Context) {
    private val prefs = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE)

    var language: String?
        get() = prefs.getString(LANGUAGE_KEY, null)
        set(value) = prefs.edit().putString(LANGUAGE_KEY, value).apply()

    companion object {
        const val LANGUAGE_KEY = "Locale.Helper.Selected.Language"
    }
}
