/*
 * Dispatches the settings screen's clicks by the n each instance was built with. The options are
 * back, opening the app's store page, composing a support mail, sharing a store link as text,
 * showing the privacy page, or opening the language screen. Each case builds its intent from the
 * activity's package name or a screen class and starts it from that activity. Any other n does
 * nothing.
 */
package screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import gps.tape.measure.walk.compass.ChangeLanguageActivity
import gps.tape.measure.walk.compass.SettingsActivity
import gps.tape.measure.walk.compass.common.Privacy_Policy_activity

/**
 * The clicks of the settings screen: 0 the toolbar back arrow; 1 rate (third row), 2 contact
 * (fifth row), 3 share (second row), 4 privacy policy (fourth row), 5 language (first row).
 */
class SettingsClickListener(private val activity: SettingsActivity, val n: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (n) {
            // Going through the dispatcher lets the screen's registered back callback decide what
            // back does, rather than finishing here.
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            1 -> {
                // The store link is built from the running package name, so it follows whatever
                // application id the build has.
                val rate = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.packageName))
                rate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(rate)
            }
            2 -> {
                val send = Intent(Intent.ACTION_SEND)
                // This MIME type steers the chooser toward mail apps; the subject and body start
                // empty for the user to fill.
                send.type = "message/rfc822"
                send.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@developer.example"))
                send.putExtra(Intent.EXTRA_SUBJECT, "")
                send.putExtra(Intent.EXTRA_TEXT, "")
                // If starting throws ActivityNotFoundException, the click ends quietly with
                // nothing shown.
                try {
                    activity.startActivity(Intent.createChooser(send, "Send mail..."))
                } catch (ex: ActivityNotFoundException) {
                }
            }
            3 -> {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"
                share.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hi! I'm using a Land Area Measure Application. Check it out:http://play.google.com/store/apps/details?id=" + activity.packageName
                )
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(Intent.createChooser(share, "Share with Friends"))
            }
            4 -> {
                // The explicit class makes the application context enough to resolve the target,
                // and it is still started from the activity.
                val privacy = Intent(activity.applicationContext, Privacy_Policy_activity::class.java)
                privacy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(privacy)
            }
            5 -> activity.startActivity(Intent(activity, ChangeLanguageActivity::class.java))
        }
    }
}
