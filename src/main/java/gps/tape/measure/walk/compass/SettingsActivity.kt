/*
 * Shows a settings screen of five clickable rows under a toolbar, with a medium-rectangle ad.
 * onCreate inflates the layout and checks that every required view exists. It builds
 * SettingsBinding from only the five rows and the toolbar; the row icons, title and ad container
 * are checked but not kept. Each row, and the toolbar's navigation icon, gets its own
 * SettingsClickListener, told apart by an integer, and the ad loads only when adManager.c() is
 * false. Back presses go to a BackPressedCallback registered for this activity's lifecycle.
 */
package gps.tape.measure.walk.compass

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import navigation.BackPressedCallback

import viewutils.ViewFinder

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.internal.measurement.T1

import views.SettingsBinding

import screens.SettingsClickListener

class SettingsActivity : BaseActivity() {

    /**
     * Holds the root, the five rows and the toolbar; the ad container is looked up separately with
     * findViewById.
     */
    lateinit var binding: SettingsBinding
    lateinit var adManager: T1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds the layout's views by hand, failing on the first missing one
        val view = layoutInflater.inflate(R.layout.activity_settings, null, false)
        // The result is discarded: these lookups only make a missing icon, title or ad container
        // fail fast with NullPointerException, and a wrong type fail with ClassCastException.
        ViewFinder.findChildViewById(view, R.id.ad_view_container) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ad_view_container))
        ViewFinder.findChildViewById(view, R.id.ivRow1) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivRow1))
        ViewFinder.findChildViewById(view, R.id.ivRow2) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivRow2))
        ViewFinder.findChildViewById(view, R.id.ivRow3) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivRow3))
        ViewFinder.findChildViewById(view, R.id.ivRow4) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivRow4))
        ViewFinder.findChildViewById(view, R.id.ivRow5) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivRow5))
        val firstRow = ViewFinder.findChildViewById(view, R.id.rowFirst) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rowFirst))
        val secondRow = ViewFinder.findChildViewById(view, R.id.rowSecond) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rowSecond))
        val thirdRow = ViewFinder.findChildViewById(view, R.id.rowThird) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rowThird))
        val fourthRow = ViewFinder.findChildViewById(view, R.id.rowFourth) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rowFourth))
        val fifthRow = ViewFinder.findChildViewById(view, R.id.rowFifth) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rowFifth))
        val toolbar = ViewFinder.findChildViewById(view, R.id.toolbarTop) as Toolbar?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbarTop))
        ViewFinder.findChildViewById(view, R.id.tvSettingsTitle) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvSettingsTitle))
        val root = view as CoordinatorLayout
        this.binding = SettingsBinding(root, firstRow, secondRow, thirdRow, fourthRow, fifthRow, toolbar, 4)
        setContentView(root)

        setSupportActionBar(binding.toolbar)
        // Each flag is set only if supportActionBar is non-null.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.toolbar.setNavigationIcon(R.drawable.ic_back)
        // The navigation icon shares SettingsClickListener with the rows; its integer 0 sets it
        // apart from the row values 1 to 5.
        binding.toolbar.setNavigationOnClickListener(SettingsClickListener(this, 0))
        adManager = T1(this)

        // This is the view the first lookup checked; findViewById finds it because setContentView
        // already ran.
        val container: RelativeLayout = findViewById(R.id.ad_view_container)

        // Built only when c() returns false, with a fixed 300x250 dp size, unlike the width-based
        // adaptive banner in the saved-data screen.
        if(adManager.c().not()){
            val adView = AdView(this)
            adView.adSize = AdSize.MEDIUM_RECTANGLE
            adView.adUnitId = "ca-app-pub-0000000000000000/1111111111"
            container.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }

        // The rows are not wired in layout order: the third row gets 1, the fifth 2, the second 3,
        // the fourth 4 and the first 5, so the integer does not match row position.
        binding.thirdRow.setOnClickListener(SettingsClickListener(this, 1))
        binding.fifthRow.setOnClickListener(SettingsClickListener(this, 2))
        binding.secondRow.setOnClickListener(SettingsClickListener(this, 3))
        binding.fourthRow.setOnClickListener(SettingsClickListener(this, 4))
        binding.firstRow.setOnClickListener(SettingsClickListener(this, 5))

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(
            this, BackPressedCallback(
                this, 8
            )
        )
    }

}
