package gps.tape.measure.walk.compass

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app in its host (README): the launcher under Robolectric, and after the splash hands
 * over, prints what the screen shows. Run alone with `mvn -B -q test -Dtest=RunApp`.
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {

    @Test
    fun start() {
        val screen = AppStart.home()
        println("Screen: " + screen.javaClass.simpleName)
        show(screen.window.decorView)
    }

    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  [" + view.javaClass.simpleName + "] " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
