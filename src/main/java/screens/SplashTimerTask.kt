package screens

import android.content.Intent
import gps.tape.measure.walk.compass.ChangeLanguageActivity
import gps.tape.measure.walk.compass.MainActivity
import gps.tape.measure.walk.compass.SplashActivity
import java.util.TimerTask
import location.LastLocationListener

/**
 * Runs once the splash time is up: with no stored language (the first run) it opens the language
 * screen, else the home screen; then the splash closes.
 */
class SplashTimerTask(private val prefs: LastLocationListener, private val activity: SplashActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            val intent = if (prefs.language == null) {
                Intent(activity, ChangeLanguageActivity::class.java).putExtra("isFromSplashPage", true)
            } else {
                Intent(activity, MainActivity::class.java)
            }
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
