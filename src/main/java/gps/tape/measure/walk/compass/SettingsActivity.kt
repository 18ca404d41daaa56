package gps.tape.measure.walk.compass

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.T_2

import viewutils.ViewFinder

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.internal.measurement.T1

import views.SettingsBinding

import gps.tape.measure.walk.compass.common.MiledAppsStudio_Const

import screens.SettingsClickListener

/**
 * Settings screen with five clickable rows, a toolbar with back navigation, and an optional
 * fixed-size ad.
 */
class SettingsActivity : BaseActivity() {

    lateinit var binding: SettingsBinding
    lateinit var adManager: T1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds the layout's views by hand, failing on the first missing one
        val view = layoutInflater.inflate(2131623974, null, false)
        // Several views are only checked for presence and not kept. The layout must still contain
        // them or onCreate throws.
        ViewFinder.findChildView(view, R.id.ad_view_container) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ad_view_container))
        ViewFinder.findChildView(view, 2131427683) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427683))
        ViewFinder.findChildView(view, 2131427684) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427684))
        ViewFinder.findChildView(view, 2131427685) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427685))
        ViewFinder.findChildView(view, 2131427686) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427686))
        ViewFinder.findChildView(view, 2131427692) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427692))
        val firstRow = ViewFinder.findChildView(view, 2131427720) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427720))
        val secondRow = ViewFinder.findChildView(view, 2131427721) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427721))
        val thirdRow = ViewFinder.findChildView(view, 2131427725) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427725))
        val fourthRow = ViewFinder.findChildView(view, 2131427726) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427726))
        val fifthRow = ViewFinder.findChildView(view, 2131427727) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427727))
        val toolbar = ViewFinder.findChildView(view, 2131428148) as Toolbar?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428148))
        ViewFinder.findChildView(view, 2131428226) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428226))
        val root = view as CoordinatorLayout
        // The binding holds only the root, the five rows and the toolbar. The views checked above
        // but not stored here are reachable only through the root.
        this.binding = SettingsBinding(root, firstRow, secondRow, thirdRow, fourthRow, fifthRow, toolbar, 4)
        setContentView(root)

        setSupportActionBar(binding.toolbar as Toolbar)
        val supportActionBar = supportActionBar
        // When no action bar is present these three calls are skipped and the screen still loads.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        (binding.toolbar as Toolbar).setNavigationIcon(R.drawable.ic_back)
        (binding.toolbar as Toolbar).setNavigationOnClickListener(SettingsClickListener(this, 0))
        adManager = T1(this)

        // Valid only after setContentView. Without it this lookup would not find the container.
        val container: RelativeLayout = findViewById(R.id.ad_view_container)

        // The ad is built and requested only when adManager.c() is false.
        if(adManager.c().not()){
            val adCounter = MiledAppsStudio_Const.adCounter
            val adView = AdView(this)
            // Fixed 300x250 dp size, independent of screen width.
            adView.adSize = AdSize.MEDIUM_RECTANGLE
            adView.adUnitId = "ca-app-pub-0000000000000000/1111111111"
            container.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }

        (binding.thirdRow as RelativeLayout).setOnClickListener(SettingsClickListener(this, 1))
        (binding.fifthRow as RelativeLayout).setOnClickListener(SettingsClickListener(this, 2))
        (binding.secondRow as RelativeLayout).setOnClickListener(SettingsClickListener(this, 3))
        (binding.fourthRow as RelativeLayout).setOnClickListener(SettingsClickListener(this, 4))
        (binding.firstRow as RelativeLayout).setOnClickListener(SettingsClickListener(this, 5))

        // Tied to this activity's lifecycle, so the callback stops once it is destroyed.
        onBackPressedDispatcher.addCallback(
            this, T_2(
                this, 8
            )
        )
    }

}
