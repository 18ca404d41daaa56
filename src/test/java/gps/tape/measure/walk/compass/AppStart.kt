package gps.tape.measure.walk.compass

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app as its launcher does and follows the screens it opens. */
object AppStart {

    /** Stores a language, as a run after the first has one. */
    fun storeLanguage(code: String) {
        RuntimeEnvironment.getApplication().getSharedPreferences("my_preferences", Context.MODE_PRIVATE)
            .edit().putString("Locale.Helper.Selected.Language", code).commit()
    }

    /** The splash, then the screen that it opens after its 3 s. */
    fun launch(): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Thread.sleep(3300)
        shadowOf(Looper.getMainLooper()).idle()
        check(splash.isFinishing)
        return follow(splash)
    }

    /** The home screen of a run after the first. */
    fun home(): MainActivity {
        storeLanguage("en")
        return launch() as MainActivity
    }

    /** Clicks the view and opens the screen that the click started. */
    fun <T : Activity> open(from: Activity, viewId: Int): T {
        from.findViewById<View>(viewId).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        return follow(from) as T
    }

    /** Builds and shows the next activity that [from] started. */
    fun follow(from: Activity): Activity {
        val intent: Intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }
}
