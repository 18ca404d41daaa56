/*
 * Save screen that collects marker or area data from intent extras and from
 * AreaMeasurementActivity.unitLabel. It passes all of it, together with a database helper, to the
 * listener on the save button. unitLabel is read once and reset here, so the value is used up by
 * this screen.
 */
package gps.tape.measure.walk.compass

import android.os.Bundle
import navigation.BackPressedCallback
import com.google.android.gms.maps.model.LatLng
import database.AreaMeasureDbHelper
import holders.SaveMarkerBinding
import listeners.SaveMarkerListener
import navigation.BackClickListener

class SaveMarkerActivity : BaseActivity() {
    private var isMarker = false
    private var isDistance = false
    private lateinit var binding: SaveMarkerBinding
    companion object {
        private const val defaultIndex = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SaveMarkerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.toolbar.setNavigationIcon(R.drawable.back_arrow_icon);
        binding.toolbar.setNavigationOnClickListener(
            BackClickListener(this, 7)
        )
        isMarker = intent.getBooleanExtra("isMarker", false)
        isDistance = intent.getBooleanExtra("isDistance", false)

        // The unit is taken and the static field cleared right away. If the screen is opened later
        // without a new value being set, it gets an empty string.
        val unit = AreaMeasurementActivity.unitLabel
        AreaMeasurementActivity.unitLabel = ""
        val latitude = intent.getStringExtra("markerLatitude")
        val longitude = intent.getStringExtra("markerLongitude")
        // Returns null when the extra is absent. The list, coordinates and unit are passed on as
        // nullable values without checks.
        val latLngList = intent.getParcelableArrayListExtra<LatLng>("latLngList")
        val areaUnit = intent.getStringExtra("unit")
        // If the extras are missing, these fall back to 15 and 1.
        val zoomLevel = intent.getIntExtra("zoomLevel", 15)
        val mapType = intent.getIntExtra("mapType", 1)
        val areaMeasureDbHelper = AreaMeasureDbHelper(this, "AreaMeasureDB.db", null, 1)
        binding.button.setOnClickListener(
            SaveMarkerListener(
                this,
                latitude,
                longitude,
                unit,
                zoomLevel,
                mapType,
                areaMeasureDbHelper,
                latLngList,
                areaUnit,
            )
        )
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 6))
    }
}
