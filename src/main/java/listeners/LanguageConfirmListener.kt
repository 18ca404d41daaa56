package listeners

import android.content.Intent
import android.view.View
import gps.tape.measure.walk.compass.ChangeLanguageActivity
import gps.tape.measure.walk.compass.MainActivity
import kotlin.jvm.internal.Ref
import location.LastLocationListener

/**
 * Stores the held language. From the splash it goes on to the home screen; from elsewhere the
 * app's screens are opened anew so that they take the new language.
 */
class LanguageConfirmListener(
    private val prefs: LastLocationListener,
    val n: Int,
    private val activity: ChangeLanguageActivity,
    private val selectedLanguage: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(view: View) {
        prefs.language = selectedLanguage.element
        val intent = Intent(activity, MainActivity::class.java)
        if (!activity.isFromSplashPage) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        activity.startActivity(intent)
        activity.finish()
    }
}
