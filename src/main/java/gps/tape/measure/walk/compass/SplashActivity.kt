package gps.tape.measure.walk.compass

import android.graphics.Color
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import viewutils.ViewFinder

import com.airbnb.lottie.LottieAnimationView

import java.util.Timer

import location.LastLocationListener

import screens.SplashTimerTask

/**
 * Splash screen that shows its layout, then hands off through a timed task.
 */
class SplashActivity : BaseActivity() {
    // Cancelled when the splash goes away, so a task not yet run never fires after it.
    private val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checks that the layout holds its required views before showing it
        val view = layoutInflater.inflate(2131623975, null, false)
        // These views are only checked for presence. None are stored.
        ViewFinder.findChildView(view, R.id.ad_view_container) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ad_view_container))
        ViewFinder.findChildView(view, 2131427754) as LottieAnimationView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427754))
        ViewFinder.findChildView(view, 2131428141) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428141))
        setContentView(view as CoordinatorLayout)
        val window = window
        // Paired with a transparent status bar so content shows behind it.
        window.decorView.systemUiVisibility = 1280
        window.statusBarColor = Color.TRANSPARENT
        // Runs once after 3000 ms on the Timer's own thread, not the main thread.
        timer.schedule(SplashTimerTask(LastLocationListener(this), this@SplashActivity), 3000)
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

}
