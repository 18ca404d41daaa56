/*
 * Shows the splash layout edge to edge with a transparent status bar. After three seconds it runs
 * SplashTimerTask with a LastLocationListener for this activity. The delay uses a java.util.Timer,
 * which runs the task on its own background thread, and onDestroy cancels that timer.
 */
package gps.tape.measure.walk.compass

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import viewutils.ViewFinder

import com.airbnb.lottie.LottieAnimationView

import java.util.Timer

import location.LastLocationListener

import screens.SplashTimerTask

class SplashActivity : BaseActivity() {
    // Cancelled when the splash goes away, so a task not yet run never fires after it.
    private val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checks that the layout holds its required views before showing it
        val view = layoutInflater.inflate(R.layout.activity_splash, null, false)
        // These three lookups only check that the views exist and have the right types; nothing
        // keeps them.
        ViewFinder.findChildViewById(view, R.id.ad_view_container) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ad_view_container))
        ViewFinder.findChildViewById(view, R.id.lottieSplash) as LottieAnimationView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.lottieSplash))
        ViewFinder.findChildViewById(view, R.id.tvSplash) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvSplash))
        setContentView(view as CoordinatorLayout)
        // Lays content out behind the status bar; with the transparent colour below, the splash
        // fills the screen.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        // The delay is in milliseconds, so 3000 means three seconds; the task then runs off the
        // main thread.
        timer.schedule(SplashTimerTask(LastLocationListener(this), this@SplashActivity), 3000)
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

}
