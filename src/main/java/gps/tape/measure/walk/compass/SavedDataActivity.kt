/*
 * Shows saved records in a vertical RecyclerView, with an empty-state text and a bottom banner ad.
 * onCreate builds SavedDataBinding by hand and wires the toolbar and back navigation. It loads an
 * adaptive banner only when adManager.c() is false, then creates the database helper and attaches
 * the adapter and its click listener. Loading waits for onResume, which, while loadPending is
 * true, shows the progress bar and runs LoadSavedDataTask in lifecycleScope. updateListVisibility
 * swaps the empty text and the ad container by list size.
 */
package gps.tape.measure.walk.compass

import binding.SavedDataBinding

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import navigation.BackPressedCallback
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import viewutils.ViewFinder

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.internal.measurement.T1
import com.google.android.material.textview.MaterialTextView

import listeners.SavedRecordClickListener

import screens.LoadSavedDataTask

import adapters.SavedDataAdapter
import adapters.SavedDataDiffCallback

import database.AreaMeasureDbHelper

import navigation.BackClickListener

class SavedDataActivity : BaseActivity(){

    /**
     * Set only in onCreate; updateListVisibility reads it, so calling that before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SavedDataBinding
    lateinit var dbHelper: AreaMeasureDbHelper

    companion object {
        @JvmStatic
        fun updateListVisibility(activity: SavedDataActivity, listSize: Int) {
            // The two views follow opposite rules: with listSize 3 the empty text is GONE and the
            // ad container VISIBLE, while with 0 or a negative value it is the reverse.
            activity.binding.emptyText.visibility = if (listSize > 0) View.GONE else View.VISIBLE
            activity.binding.adViewContainer.visibility = if (listSize > 0) View.VISIBLE else View.GONE
        }
    }

    lateinit var displaySavedAdapter: SavedDataAdapter
    lateinit var adContainer: RelativeLayout
    lateinit var adManager: T1
    val items = ArrayList<Any>()
    /**
     * While true, every onResume starts a new load; this class never clears it.
     */
    var loadPending = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Binds the layout's views by hand, failing on the first missing one
        val view = layoutInflater.inflate(R.layout.activity_saved_mesurements, null, false)
        // Casting to a nullable type lets the elvis turn a missing view into a
        // NullPointerException naming the ID, but a view of the wrong type throws
        // ClassCastException instead.
        val adViewContainer = ViewFinder.findChildViewById(view, R.id.ad_view_container) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ad_view_container))
        val progressBar = ViewFinder.findChildViewById(view, R.id.progressSaved) as ProgressBar?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progressSaved))
        val recyclerView = ViewFinder.findChildViewById(view, R.id.rvSaved) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rvSaved))
        val toolbar = ViewFinder.findChildViewById(view, R.id.toolbarTop) as Toolbar?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbarTop))
        val emptyText = ViewFinder.findChildViewById(view, R.id.tvEmpty) as MaterialTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvEmpty))
        val root = view as CoordinatorLayout
        this.binding = SavedDataBinding(root, adViewContainer, progressBar, recyclerView, toolbar, emptyText)
        setContentView(root)

        setSupportActionBar(binding.toolbar)

        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setHomeButtonEnabled(true)
            supportActionBar.setDisplayShowHomeEnabled(true)
        }
        binding.toolbar.setNavigationIcon(R.drawable.ic_back)
        binding.toolbar.setNavigationOnClickListener(BackClickListener(this, 8))

        adManager = T1(this)
        // This runs after setContentView, because before it findViewById returns null and the
        // non-null assignment would throw; it finds the same view as binding.adViewContainer.
        adContainer = findViewById(R.id.ad_view_container)
        // The banner is built and requested only when c() returns false; otherwise the container
        // stays empty.
        if(adManager.c().not()){
            val adView = AdView(this)
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            // Converts the screen width from pixels to dp and truncates it: 1080 px at density
            // 2.75 gives 392.7, so 392.
            val adWidth = (outMetrics.widthPixels / outMetrics.density).toInt()

            // Gets an anchored adaptive banner sized for that width in the current orientation;
            // the size has to be set before loadAd.
            val adSize: AdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
            adView.adSize = adSize
            adView.adUnitId = "ca-app-pub-0000000000000000/0000000000"
            adContainer.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }

        dbHelper = AreaMeasureDbHelper(this, "AreaMeasureDB.db", null, 1)

        displaySavedAdapter = SavedDataAdapter(SavedDataDiffCallback(0), 0)
        displaySavedAdapter.listener = SavedRecordClickListener(this, 20)
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.adapter = displaySavedAdapter
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 7))
    }

    override fun onResume() {
        super.onResume()
        // On first launch onResume also runs after onCreate, so binding is ready here; the task
        // runs in lifecycleScope and is cancelled if the activity is destroyed first.
        if (loadPending) {
            this.binding.progressBar.visibility = View.VISIBLE
            lifecycleScope.launch(block = LoadSavedDataTask(this, null))
        }
    }

}
