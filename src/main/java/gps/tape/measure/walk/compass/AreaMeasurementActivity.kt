/*
 * Drives a map screen that measures a single point, a path length or a field area and passes the
 * result to a save screen. onCreate wires the buttons, voice input and place search, and
 * onMapReady sets up the map listeners once location permission exists, then restores any marker,
 * path or field sent in the intent. Map taps and buttons feed addPoint, which appends to markers,
 * points and labelViews, draws segments with midpoint labels and refreshes the distance or area
 * readouts. The three mode flags decide how taps are handled. handleBackPress, showSaveDialog and
 * showResultDialog lead either back to mode selection or to SaveMarkerActivity, whose OK result
 * closes this screen as well.
 */
package gps.tape.measure.walk.compass

import adapter.PlaceSuggestionAdapter
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.internal.measurement.T1
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.google.maps.android.SphericalUtil
import databinding.AreaMeasureBinding
import databinding.ResultDialogBinding
import gps.tape.measure.walk.compass.model.MarkerModel
import gps.tape.measure.walk.compass.model.SavedLocationMaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements OnMapReadyCallback, so the map fragment hands the map back through onMapReady; nearly
 * every map method here uses mMap and needs that callback to have run first.
 */
class AreaMeasurementActivity : BaseActivity(), OnMapReadyCallback{
    lateinit var binding: AreaMeasureBinding

    /**
     * Registered in onCreate and launched from the result dialog; a RESULT_OK reply from the save
     * screen is passed on as this activity's own result before it finishes.
     */
    lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Assigned only in onMapReady, which is why requestLocation checks isInitialized before it
     * moves the camera.
     */
    lateinit var mMap: GoogleMap
    /**
     * Created in onCreate; requestLocation reads its last known fix, which can be null when the
     * device has none.
     */
    var fusedLocationClient: FusedLocationProviderClient? = null
    var isSpeaking = false
    var placesClient: PlacesClient? = null
    lateinit var placeSuggestionAdapter: PlaceSuggestionAdapter
    /**
     * Becomes true after the first non-null fix, and from then on onResume stops asking for
     * location.
     */
    var isLocationLoaded = false
    /**
     * Set when a search suggestion is picked. resetMeasurement then clears the whole map and
     * leaves area mode, and resetToStart sets it back to false.
     */
    var isSearchActive = false
    /**
     * At most one of isAreaMode, isDistanceMode and isFieldMode is true: setMeasureMode sets one
     * and clears the other two, and resetToStart clears all three.
     */
    var isAreaMode = false
    var isDistanceMode = false
    var isFieldMode = false
    /**
     * The last marker the user tapped, stored by the marker click listener.
     */
    var selectedMarker: Marker? = null
    var adHelper: T1? = null
    var adContainer: RelativeLayout? = null
    /**
     * Latest device fix from requestLocation; a restored marker whose coordinates do not parse
     * falls back to it.
     */
    var currentLatLng: LatLng? = null
    /**
     * Position of the single area-mode target. handleBackPress offers saving only when it is
     * non-null, and the result dialog sends its coordinates as strings.
     */
    var targetLatLng: LatLng? = null
    var targetMarker: Marker? = null
    /**
     * Set when the screen opens from intent data, and cleared by the select-mode card or by
     * resetToStart.
     */
    var isMarkerIntent = false
    var isDistanceIntent = false
    /**
     * Set when opened from saved data; resetToStart then finishes the activity instead of
     * returning to mode selection.
     */
    var finishOnClose = false
    /**
     * Also set from saved data; while it is true, back finishes straight away without a save
     * prompt.
     */
    var isFinishPending = false
    lateinit var markerModel: MarkerModel
    lateinit var savedLocationMaster: SavedLocationMaster
    /**
     * The most recent segment drawn by addPoint; it is also kept in segmentLines so it gets
     * removed with the others.
     */
    var lastSegment: Polyline? = null
    var isFirstLoad = true

    //region number
    var mapZoom = 15f
    /**
     * Length in metres of the open path; updateDistanceLabel recomputes it from points on every
     * call.
     */
    var totalDistance = 0f
    var areaPolygon: Polygon? = null
    /**
     * Must match one of the names in formatDistance, and any other text falls back to metres. A
     * saved field stores both units joined by a bar, such as Meter|Acre.
     */
    var distanceUnit: String = "Meter"
    /**
     * Matched by name in updateAreaLabel; a name with no branch leaves the square-metre text.
     */
    var areaUnit: String = "Square Meter"
    /**
     * Index read by setMapTypeFromIndex: 1 normal, 2 satellite, 3 terrain. It starts at 2 to match
     * the satellite type set in onMapReady and is sent to the save screen.
     */
    var mapType = 2
    /**
     * The map's permission request uses this code, and onRequestPermissionsResult reacts only to
     * it.
     */
    val PERMISSION_REQUEST_CODE = 1
    //endregion
    //region GoogleMap
    val lineColorTransparent = Color.argb(128, 0, 0, 0)
    /**
     * Half-opaque red used as the fill of the field polygon.
     */
    val fillColorRed = Color.argb(128, 255, 0, 0)
    val lineWidth = 8f
    /**
     * Point markers in tap order. positionLabels and replaceMarker pair them with labelViews by
     * index.
     */
    val markers = mutableListOf<Marker>()
    /**
     * Overlay views indexed like markers; addPoint appends null, and null entries mean there is no
     * view to move or remove.
     */
    val labelViews = mutableListOf<View?>()
    /**
     * Coordinates in tap order. The path runs from index 0 to the last, and field mode closes it
     * back to index 0.
     */
    val points = ArrayList<LatLng>()
    /**
     * Every drawn segment polyline, kept so clearOverlays and clearAll can remove them from the
     * map.
     */
    val segmentLines = mutableListOf<Polyline>()
    /**
     * Midpoint distance markers from addSegmentLabel, removed together with segmentLines.
     */
    val segmentLabels = mutableListOf<Marker>()
    var selectedIndex = -1      // -1 = none
    var isMarkerSelected = false
    //endregion
    // -------------------------
// Handler
// -------------------------
    val handler = Handler()
    /**
     * Shared by both speech buttons. It is posted 5000 ms after recognition starts and removed by
     * stopSpeech, and it resets the speech UI only if listening is still flagged.
     */
    val speechTimeout = Runnable {
        if (isSpeaking) {
            stopSpeech()
        }
    }
    // -------------------------
// onCreate
// -------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        // Builds the UI, wires every control and starts the map load; handlers that touch mMap
        // rely on onMapReady having run before the user taps them.
        super.onCreate(savedInstanceState)
        binding = AreaMeasureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        adHelper = T1(this)
        adContainer = findViewById(R.id.adContainer)
        // The large banner is built and loaded only when c() on adHelper returns false; it sits in
        // adContainer, which setMeasureMode hides and resetToStart shows again.
        if (!adHelper!!.c()) {
            val adView = AdView(this)
            val adSize = AdSize.LARGE_BANNER
            adView.setAdSize(adSize)
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000")
            adContainer!!.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }
        // The map fragment is looked up in the layout; if it is absent the as? cast gives null and
        // onMapReady is never called.
        lifecycleScope.launch {
            val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment
            mapFragment?.getMapAsync(this@AreaMeasurementActivity)
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Places is initialized once per process with the key from resources; later launches skip
        // this and only create a new client.
        if (!Places.isInitialized()) {
            Places.initialize(applicationContext, getString(R.string.google_map_api))
        }
        placesClient = Places.createClient(this)
        // Starts this flag at false; addPoint passes true as soon as a second point exists.
        setActivityPerformed(false)
        // Picking a suggestion closes the search bar, marks search as used, jumps the camera to
        // the place at mapZoom and places the target marker there.
        placeSuggestionAdapter = PlaceSuggestionAdapter { place ->
            binding.layoutToolbar.visibility = View.VISIBLE
            binding.layoutSearchBar.visibility = View.GONE
            isSearchActive = true
            LatLng(place.latitude, place.longitude).let { mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(it, mapZoom)); showTargetMarker(it) }
        }
        binding.rvSuggestions.apply {
            layoutManager = LinearLayoutManager(this@AreaMeasurementActivity)
            adapter = placeSuggestionAdapter
        }
        binding.tvCurrentLocation.setOnClickListener {
            requestLocation()
        }
        // Shows the point controls and the marker title without touching the mode flags.
        binding.tvMarker.setOnClickListener {
            binding.tvTitle.text = getString(R.string.marker)
            setMarkerVisibility(true)
        }
        // Hides the select-mode card and brings back the floating menu; the close button in
        // showModeDialog triggers this same click.
        binding.cardSelectMode.setOnClickListener {
            isMarkerIntent=false
            binding.cardSelectMode.visibility = View.GONE
            binding.fabLayout.visibility = View.VISIBLE
        }
        binding.fabLayout.setOnClickListener {
            binding.tvTitle.text = getString(R.string.select_mode)
            binding.cardSelectMode.visibility = View.VISIBLE
            binding.fabLayout.visibility = View.GONE
        }
        // Mode numbers are shared with setMeasureMode and showModeDialog: 1 area, 2 distance, 3
        // field.
        binding.expandableFab.setOnClickListener {
            setMeasureMode(1)
        }
        binding.fabDistance.setOnClickListener {
            setMeasureMode(2)
        }
        binding.fabField.setOnClickListener {
            setMeasureMode(3)
        }
        // Each menu item stores its index in mapType before applying it, so the result dialog
        // sends the type that is on screen.
        binding.fabMapType.setOnClickListener {
            val popup = PopupMenu(this, binding.fabMapType)
            popup.menuInflater.inflate(R.menu.map_type_menu, popup.menu)

            // Returning true marks the item as handled; any other id returns false and changes
            // nothing.
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.map_satellite -> {
                        mapType = 2
                        setMapTypeFromIndex(2)
                        true
                    }

                    R.id.map_terrain -> {
                        mapType = 3
                        setMapTypeFromIndex(3)
                        true
                    }

                    R.id.map_hybrid -> {
                        mapType = 1
                        setMapTypeFromIndex(1)
                        true
                    }

                    else -> false
                }
            }

            popup.show()
        }


        binding.imgBack.setOnClickListener {
            handleBackPress()
        }
        binding.layoutReset.setOnClickListener {
            resetMeasurement()

        }
        // Recenter keeps the current camera target and only restores the zoom to mapZoom.
        binding.layoutRecenter.setOnClickListener {
            fitCameraToPosition()
        }
        binding.layoutSearch.setOnClickListener {
            showSearchInput()
        }

        binding.layoutExit.setOnClickListener {
            finish()

        }
        // Adds the point under the screen centre, which is the camera target, not the device
        // position.
        binding.layoutAddPoint.setOnClickListener {
            addPoint(mMap.cameraPosition.target, false)
        }
        // With an empty path the tap does nothing; otherwise the last point is passed to addPoint
        // again.
        binding.layoutDistance.setOnClickListener {
            if (points.isNotEmpty()) {
                val lastPoint = points.last()
                addPoint(lastPoint, false)
            }
        }
        // Toggles listening: the first tap starts free-form recognition with request code 100,
        // which onActivityResult matches, and a tap while listening calls stopSpeech.
        binding.layoutSpeakLongitude.setOnClickListener {
            if (!isSpeaking) {
                isSpeaking = true

                binding.tvSpeechState.text = getString(R.string.pause)

                binding.imgSpeech.setImageResource(R.drawable.pause)

                startActivityForResult(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                    putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_longitude))
                }, 100)

                // AUTO TIMEOUT AFTER 5 SECONDS
                handler.removeCallbacks(speechTimeout)
                // removeCallbacks just before this keeps at most one timeout pending, counted from
                // this tap.
                handler.postDelayed(speechTimeout, 5000)
            } else {
                stopSpeech()
            }
        }
        // Same flow as the longitude button with a latitude prompt. Both share isSpeaking and
        // speechTimeout, so a tap on either stops listening started by the other.
        binding.layoutSpeakLatitude.setOnClickListener {
            if (!isSpeaking) {
                isSpeaking = true
                binding.tvSpeechState.text = getString(R.string.pause)
                binding.imgSpeech.setImageResource(R.drawable.pause)
                startActivityForResult(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                    putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_latitude))
                }, 100)
                handler.removeCallbacks(speechTimeout)
                handler.postDelayed(speechTimeout, 5000)
            } else {
                stopSpeech()
            }
        }
        // These panels only swallow touches so they do not reach the map
        binding.layoutInfo.setOnClickListener {}
        binding.layoutMarkerActions.setOnClickListener {}
        // Unlike the panels around it, this one opens the save prompt with closeOnSave false,
        // which leads to the result dialog.
        binding.layoutSave.setOnClickListener { showSaveDialog(false) }
        binding.layoutArea.setOnClickListener {}
        binding.layoutField.setOnClickListener {}

        binding.cardArea.setOnClickListener {
            setMeasureMode(1)
        }
        binding.imgDistance.setOnClickListener {
            setMeasureMode(2)
        }
        binding.imgSearchBack.setOnClickListener {
            binding.layoutToolbar.visibility = View.VISIBLE
            binding.layoutSearchBar.visibility = View.GONE
        }
        // An empty query hides the list and sends no request. Each non-empty change starts its own
        // coroutine, findPlaces runs on the IO dispatcher, and the list shows whichever result is
        // assigned last.
        binding.etSearch.doAfterTextChanged { text ->
            binding.rvSuggestions.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            val query = text.toString()
            if (query.isNotEmpty()) lifecycleScope.launch { placeSuggestionAdapter.places = withContext(Dispatchers.IO) { placesClient!!.findPlaces(query) } }
        }
        // Closing the search also stops listening and hides layoutControls, which the back arrow
        // of the search bar does not.
        binding.imgCloseSearch.setOnClickListener {
            stopSpeech()
            binding.layoutToolbar.visibility = View.VISIBLE
            binding.layoutSearchBar.visibility = View.GONE
            binding.layoutControls.visibility = View.GONE
        }
        binding.layoutStopSpeech.setOnClickListener {
            stopSpeech()
        }

        // Result launchers have to be registered before the activity is started, hence here. Only
        // RESULT_OK is forwarded; a cancelled save leaves this screen open.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, result.data)
                finish()
            }
        }

        // The callback is created enabled, so system back goes through handleBackPress instead of
        // finishing directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })
    }

    /**
     * Handles only request code 100 with data. The first recognition result fills the search field
     * and the cursor moves to its end; setText fires doAfterTextChanged, which starts a place
     * query for the spoken text.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            val results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            val spokenText = results?.getOrNull(0)
            if (spokenText != null) {
                binding.etSearch.setText(spokenText)
                binding.etSearch.setSelection(binding.etSearch.text.length)
                Log.e("HHHH", spokenText)
            }
        }
    }
    // -------------------------
// Stop Speech
// -------------------------
    fun stopSpeech() {
        // Acts only while listening, so repeated calls are harmless; it restores the start label
        // and play icon and drops the pending timeout.
        if (isSpeaking) {
            isSpeaking = false

            binding.tvSpeechState.text = getString(R.string.start)

            binding.imgSpeech.setImageResource(R.drawable.play)
            handler.removeCallbacks(speechTimeout)
        }
    }
    /**
     * Stops listening before the activity pauses, so the speech button does not stay in its pause
     * state.
     */
    override fun onPause() {
        stopSpeech()
        super.onPause()
    }

    /**
     * Checks run in order: without network a toast is shown and nothing is requested, and without
     * permission the denied dialog appears. A null last location leaves all state unchanged, and
     * the camera moves only if the map is ready and the fix is over 100 m away.
     */
    fun requestLocation() {
        if (!isNetworkConnected(this)) {
            showToast(getString(R.string.please_connect_to_the_internet))
            return
        }
        if (hasLocationPermission(this)) {
            fusedLocationClient?.lastLocation?.addOnSuccessListener { location: Location? ->
                if (location != null) {
                    currentLatLng = LatLng(location.latitude, location.longitude)
                    isLocationLoaded = true
                    if (::mMap.isInitialized) {
                        moveCameraIfFar(currentLatLng!!)
                    }
                }
            }
        } else {
            showPermissionDeniedDialog(this)
        }
    }

    /**
     * Focus is requested before showSoftInput because the keyboard attaches to the focused view.
     */
    fun showSearchInput() {
        binding.layoutToolbar.visibility = View.GONE
        binding.layoutSearchBar.visibility = View.VISIBLE
        binding.etSearch.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.etSearch, InputMethodManager.SHOW_IMPLICIT)
    }
    // -------------------------
// Resume / Pause helpers
// -------------------------
    override fun onResume() {
        super.onResume()
        // With the GPS provider off, a non-cancelable prompt is shown and the method returns
        // before any location fetch. Coming back from the settings screen resumes the activity, so
        // the check runs again.
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            val dialog = Dialog(this)
            val dialogView = layoutInflater.inflate(R.layout.dialog_not_gps, null, false)
            // Each view is looked up and a missing one throws with its resource name; the title
            // and message are only checked, not changed.
            val noButton = dialogView.findViewById<MaterialButton>(R.id.bt_cancel)
                ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.bt_cancel))
            val yesButton = dialogView.findViewById<MaterialButton>(R.id.bt_setting)
                ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.bt_setting))
            dialogView.findViewById<AppCompatTextView>(R.id.titleSheet)
                ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.titleSheet))
            dialogView.findViewById<MaterialTextView>(R.id.tvDialogMessage)
                ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tvDialogMessage))
            // The cast requires the root of this dialog layout to be a CardView.
            dialog.setContentView(dialogView as CardView)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(false)
            dialog.show()
            // Handle "Yes" button click
            yesButton.setOnClickListener {
                dialog.dismiss()
                val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }

            // Handle "No" button click
            noButton.setOnClickListener {
                dialog.dismiss()

            }
            return
        }
        // The location is fetched only once. After a fix arrives, further resumes do not query
        // again. Without permission nothing is fetched: onMapReady asks, and the denied dialog is
        // not shown before the user has answered.
        if (!isLocationLoaded && hasLocationPermission(this)) {
            requestLocation()
        }
    }
    // -------------------------
// Map handling
// -------------------------
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        // mMap is stored before the permission check, so onRequestPermissionsResult can pass it
        // back into this method.
        mMap = googleMap
        // Passes when either fine or coarse location is granted; only when both are missing does
        // it ask, and then only for fine location.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSION_REQUEST_CODE
            )
            // Returning here skips the click, marker and camera listeners and the restore from the
            // intent. onRequestPermissionsResult runs this again once the permission is granted.
            return
        }
        // The built-in my-location button is hidden; the current-location control calls
        // requestLocation instead.
        mMap.uiSettings.isMyLocationButtonEnabled = false
        mMap.isMyLocationEnabled = true
        binding.imgMapType.setImageResource(R.drawable.map_satellite)
        mMap.mapType = GoogleMap.MAP_TYPE_SATELLITE
        // Taps add path points in distance or field mode, move the single target in area mode, and
        // are ignored while no mode is chosen.
        mMap.setOnMapClickListener { latLng ->
            if (isDistanceMode || isFieldMode) {
                addPoint(latLng, false)
            } else if (isAreaMode) {
                showTargetMarker(latLng)
                binding.tvLatitude.text = latLng.latitude.toString()
                binding.tvLongitude.text = latLng.longitude.toString()
            }
        }
        mMap.setOnMapLoadedCallback {
            binding.progressBar.visibility = View.GONE
        }
        // Returning false keeps the map's default marker tap behaviour, such as showing the title.
        mMap.setOnMarkerClickListener { marker ->
            selectedMarker = marker
            false
        }
        // Restore order matters: setMeasureMode runs before points are added so the mode flags
        // steer addPoint, and zoom and map type are read first so camera moves use them.
        if (intent.hasExtra("isMarker")) {
            // Coordinates arrive as strings. If either does not parse, the current fix is used,
            // and if that is null too no marker is placed and the camera stays put.
            markerModel = intent.getSerializableExtra("markerData") as MarkerModel
            mapZoom = markerModel.zoom
            binding.tvLatitude.text = markerModel.latitude
            binding.tvLongitude.text = markerModel.longitude
            mapType = markerModel.mapType
            setMapTypeFromIndex(mapType)
            val lat = markerModel.latitude.toDoubleOrNull()
            val lon = markerModel.longitude.toDoubleOrNull()
            if (lat != null && lon != null) {
                targetLatLng = LatLng(lat, lon)
            } else if (currentLatLng != null) {
                targetLatLng = currentLatLng
            }
            setMeasureMode(1)
            isMarkerIntent = true
            finishOnClose = true
            isFinishPending = true
            // fitCameraToPosition applies the saved zoom in place, then moveCameraIfFar jumps to
            // the target if it is more than 100 m away.
            if (targetLatLng != null) {
                showTargetMarker(targetLatLng!!)
                fitCameraToPosition()
                moveCameraIfFar(targetLatLng!!)
            }
        }else if (intent.hasExtra("isDistance")) {
            setMeasureMode(2)
            isMarkerIntent = true
            finishOnClose = true
            isFinishPending = true
            // The list extra is asserted non-null, so a distance intent without latLngList throws
            // here.
            val latlongList = intent.getParcelableArrayListExtra<LatLng>("latLngList")!!
            savedLocationMaster = intent.getSerializableExtra("distanceData") as SavedLocationMaster
            distanceUnit = savedLocationMaster.unit.toString()
            mapZoom = savedLocationMaster.zoom
            mapType = savedLocationMaster.mapType
            setMapTypeFromIndex(mapType)
            // Each saved point goes through addPoint as live input, rebuilding segments, labels
            // and the total one point at a time.
            latlongList.forEach { addPoint(it, false) }
            if (latlongList.size > 0) {
                // The camera heads for the plain average of the saved coordinates from centerOf.
                moveCameraIfFar(centerOf(latlongList))
            }

        } else if (intent.hasExtra("isField")) {
            setMeasureMode(3)
            isMarkerIntent = true
            finishOnClose = true
            isFinishPending = true
            val latlongList = intent.getParcelableArrayListExtra<LatLng>("latLngList")!!
            savedLocationMaster = intent.getSerializableExtra("fieldData") as SavedLocationMaster
            // The unit text is split on a bar, the format the result dialog writes for fields:
            // Meter|Acre gives distance unit Meter and area unit Acre. Any other shape keeps the
            // current units.
            val units = savedLocationMaster.unit.toString().split("|")
            if (units.size == 2) {
                distanceUnit = units[0]
                areaUnit = units[1]
            }
            mapZoom = savedLocationMaster.zoom
            mapType = savedLocationMaster.mapType
            setMapTypeFromIndex(mapType)
            // Points are passed with isRestoring true so addPoint skips the area update; it runs
            // once below when there are at least three points.
            latlongList.forEach { addPoint(it, true) }
            if (latlongList.size > 0) {
                moveCameraIfFar(centerOf(latlongList))
            }
            if (latlongList.size > 2) {
                updateAreaLabel()
            }

        }
        // Registered last, so the overlay views start following the camera only after the rest of
        // the setup.
        mMap.setOnCameraMoveListener {
            positionLabels()
        }
    }

    /**
     * Only the first grant result is read, which is the fine location asked for in onMapReady; an
     * empty result counts as a denial and shows a toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast(getString(R.string.location_permission_denied))
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // onMapReady now gets past its permission check and sets up the whole map.
                onMapReady(mMap)
            }
        }
    }

    /**
     * Distance from the current camera target is measured on the sphere, and 100 m or less leaves
     * the view alone. A target 80 m away keeps the camera; one 250 m away moves it there at
     * mapZoom.
     */
    fun moveCameraIfFar(newTarget: LatLng) {
        val distanceMeters =
            SphericalUtil.computeDistanceBetween(mMap.cameraPosition.target, newTarget)
        if (distanceMeters <= 100) {
            return
        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(newTarget, mapZoom))
    }

    /**
     * Sets the map type and the matching button icon together; an index other than 1, 2 or 3
     * changes neither.
     */
    fun setMapTypeFromIndex(index: Int) {
        when (index) {
            1 -> {
                binding.imgMapType.setImageResource(R.drawable.mapppp)
                mMap.mapType = GoogleMap.MAP_TYPE_NORMAL
            }
            2 -> {
                binding.imgMapType.setImageResource(R.drawable.map_satellite)
                mMap.mapType = GoogleMap.MAP_TYPE_SATELLITE
            }
            3 -> {
                binding.imgMapType.setImageResource(R.drawable.earthhhh)
                mMap.mapType = GoogleMap.MAP_TYPE_TERRAIN
            }
        }
    }
    /**
     * Keeps the camera target and applies mapZoom, so the view zooms back without moving.
     */
    fun fitCameraToPosition() {
        val currentCameraPosition =CameraPosition.Builder().target(mMap.cameraPosition.target).zoom(mapZoom).build()
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(currentCameraPosition))
    }
    // Keeps each overlay view centred on its marker's screen position
    fun positionLabels() {
        val projection = mMap.projection
        for (i in markers.indices) {
            // labelViews can be shorter than markers; markers without a slot, null slots and views
            // without drawerContent are skipped.
            if (i >= labelViews.size) continue
            val m = markers[i]
            val view = labelViews[i] ?: continue
            val screen: Point = projection.toScreenLocation(m.position)
            val drawerView = view.findViewById<View>(R.id.drawerContent) ?: continue
            val viewLoc = IntArray(2); val drawerLoc = IntArray(2)
            view.getLocationOnScreen(viewLoc)
            drawerView.getLocationOnScreen(drawerLoc)
            // dx and dy are the offset of drawerContent's centre from the view's centre, so
            // subtracting them puts drawerContent over the marker. For a view 200 px wide whose
            // drawerContent centre lies 20 px right of its own, view.x becomes screen.x - 100 -
            // 20.
            val dx = (drawerLoc[0] + drawerView.width / 2f) - (viewLoc[0] + view.width / 2f)
            val dy = (drawerLoc[1] + drawerView.height / 2f) - (viewLoc[1] + view.height / 2f)
            view.x = screen.x - (view.width / 2f) - dx
            view.y = screen.y - (view.height / 2f) - dy
        }
    }
    /**
     * Appends one point as a marker, a coordinate and an empty label slot. From the second point
     * on it draws the segment from the previous point, updates the total and labels the segment's
     * midpoint.
     */
    fun addPoint(latLng: LatLng, isRestoring: Boolean?) {
        val icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_add_marker_map)
        val marker = mMap.addMarker(MarkerOptions().position(latLng).draggable(false).icon(icon))
        marker?.let { markers.add(it) }
        setMarkerVisibility(true)
        points.add(latLng)
        labelViews.add(null)

        // setActivityPerformed is passed true once at least one segment exists.
        if (points.size > 1) setActivityPerformed(true)
        if (points.size > 1) {
            val a = points[points.size - 2]
            val b = points.last()
            lastSegment = mMap.addPolyline(PolylineOptions().add(a, b).color(lineColorTransparent).width(lineWidth))
            // updateDistanceLabel then sets totalDistance from the whole point list and shows it
            // in distanceUnit.
            val dist = distanceBetween(a, b)
            totalDistance += dist
            updateDistanceLabel()
            lastSegment?.let { segmentLines.add(it) }
            addSegmentLabel(a, b, dist)
        }
        // isRestoring is nullable and only an explicit false counts as live input. When saved
        // field points are restored with true, the area is computed once after the last point
        // instead of on every point. Its redraw of every edge replaces the segment drawn above.
        if (isFieldMode && points.size > 2 && isRestoring == false) updateAreaLabel()
    }
    /**
     * Draws the open path: n points give n-1 segments, each with a midpoint label, appended to
     * segmentLines and segmentLabels without clearing them first.
     */
    fun drawPolylineSegments() {
        for (i in 0 until points.size - 1) {
            val a = points[i]
            val b = points[i + 1]
            val line = mMap.addPolyline(PolylineOptions().add(a, b).color(lineColorTransparent).width(lineWidth))
            segmentLines.add(line)
            addSegmentLabel(a, b, distanceBetween(a, b))
        }
    }
    /**
     * Clearing depends on markers: if it is empty nothing is touched and, unless silent, a toast
     * says there is nothing to clear. Otherwise markers, label views, segments, labels and points
     * are emptied and the distance label drops to zero.
     */
    fun clearAll(silent: Boolean) {
        if (markers.isNotEmpty()) {
            markers.forEach { it.remove() }
            markers.clear()
            labelViews.forEach { binding.labelContainer.removeView(it) }
            labelViews.clear()
            segmentLines.forEach { it.remove() }
            segmentLines.clear()
            segmentLabels.forEach { it.remove() }
            segmentLabels.clear()
            points.clear()
            totalDistance = 0f
            updateDistanceLabel()
            // In field mode the area polygon is removed too and the readouts go back to zero text.
            if (isFieldMode) {
                areaPolygon?.remove()
                binding.tvArea.text = "0.0 m²"
                binding.tvPerimeter.text = "0.0 m"
            }
        } else if (!silent) {
            showToast(getString(R.string.nothing_to_clear))
        }
    }
    /**
     * Rebuilds the marker at index in the same position, with an icon drawn from the drawable at
     * its intrinsic size; out-of-range indices are ignored. Its label view is removed and the slot
     * set to null, field edges are redrawn, and the selection is dropped if it pointed here.
     */
    fun replaceMarker(index: Int) {
        if (index < 0 || index >= markers.size) return
        val old = markers[index]
        val pos = old.position
        old.remove()
        labelViews.getOrNull(index)?.let { binding.labelContainer.removeView(it) }
        val options = MarkerOptions().position(pos).title("Marker")
        val drawable = resources.getDrawable(R.drawable.ic_add_marker_map)
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        val newMarker = mMap.addMarker(options.icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
        if (newMarker != null) {
            markers[index] = newMarker
        }
        labelViews[index] = null
        if (isFieldMode) drawPolygonEdges()
        if (selectedIndex == index) {
            selectedIndex = -1
            isMarkerSelected = false
        }
    }
    // Redraws every edge of the field, including the closing edge back to the first point
    fun drawPolygonEdges() {
        // clearOverlays runs first, so each call replaces the previous edges and labels. With
        // three points it draws 0-1, 1-2 and the closing edge 2-0.
        clearOverlays()
        for (i in 0 until points.size - 1) {
            val a = points[i]
            val b = points[i + 1]
            val line = mMap.addPolyline(PolylineOptions().add(a, b).color(lineColorTransparent).width(lineWidth))
            segmentLines.add(line)
            addSegmentLabel(a, b, distanceBetween(a, b))
        }
        // With a single point the closing edge runs from that point to itself and gets a
        // zero-length label.
        if (points.size > 0) {
            val a = points.last()
            val b = points.first()
            val line = mMap.addPolyline(PolylineOptions().add(a, b).color(lineColorTransparent).width(lineWidth))
            segmentLines.add(line)
            addSegmentLabel(a, b, distanceBetween(a, b))
        }
    }
    // Places a text marker with the segment length at the segment's midpoint
    fun addSegmentLabel(a: LatLng, b: LatLng, dist: Float) {
        // The midpoint is the plain average of the two latitudes and the two longitudes.
        val midLat = (a.latitude + b.latitude) / 2.0
        val midLng = (a.longitude + b.longitude) / 2.0
        val mid = LatLng(midLat, midLng)

        val distanceText = formatDistance(dist) // already in selected unit
        val options = MarkerOptions().position(mid)
        val paint = Paint()
        paint.textSize = 40f
        paint.color = Color.BLACK
        paint.textAlign = Paint.Align.CENTER
        val padding = 10f
        // The bitmap is the text width plus 10 px wide and 50 px high (40 px text plus 10 px
        // padding); the baseline is at 25 + 10 = 35 px, centred across.
        val width = (paint.measureText(distanceText) + padding).toInt()
        val height = (paint.textSize + padding).toInt()
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        canvas.drawText(distanceText, (width / 2).toFloat(), height / 2 + padding, paint)

        // Anchor 0.5, 0.5 centres the bitmap on the midpoint, and the marker is kept in
        // segmentLabels so it is removed with the lines.
        val labelMarker = mMap.addMarker(
            options
                .icon(BitmapDescriptorFactory.fromBitmap(bmp))
                .anchor(0.5f, 0.5f)
                .flat(false)
                .title("Marker")
        )
        labelMarker?.let { segmentLabels.add(it) }
    }
    /**
     * In area mode only layoutControls changes; the marker action panel keeps whatever visibility
     * it had.
     */
    fun setMarkerVisibility(visible: Boolean) {
        if (!isAreaMode) binding.layoutMarkerActions.visibility = if (visible) View.VISIBLE else View.GONE
        binding.layoutControls.visibility = if (visible) View.VISIBLE else View.GONE
    }
    /**
     * Replaces the old polygon with one through all points and returns the spherical area in
     * square metres, or 0.0 with no points. One point only clears the segment overlays; two or
     * more get every edge redrawn, closing edge included.
     */
    fun computeAreaAndDraw():Double {
        areaPolygon?.remove()
        if (points.size > 0) {
            areaPolygon = mMap.addPolygon(PolygonOptions().addAll(points).strokeColor(Color.BLACK).fillColor(fillColorRed))
            if (points.size == 1) clearOverlays() else drawPolygonEdges()
        }
        return if (points.size > 0) SphericalUtil.computeArea(points) else 0.0
    }
    /**
     * The polygon is drawn and measured, then converted by areaUnit: 8093.72 m² in Acre shows 2.00
     * ac, and 100 m² in Square Feet shows 1076.39 ft². The perimeter text uses distanceUnit.
     */
    fun updateAreaLabel() {
        val areaMeters = computeAreaAndDraw()
        val areaInSqMeters = areaMeters.toFloat()
        // The square-metre default covers an areaUnit that no branch below matches.
        var areaString: String = String.format("%.2f m²", areaInSqMeters)
        when (areaUnit) {
            "Acre" -> {
                areaString = String.format("%.2f ac", areaInSqMeters / 4046.86)
            }
            "Square Meter" -> {
                areaString = String.format("%.2f m²", areaInSqMeters)
            }
            "Square Feet" -> {
                areaString = String.format("%.2f ft²", areaInSqMeters * 10.7639)
            }
            "Square Inch" -> {
                areaString = String.format("%.2f in²", areaInSqMeters * 1550.0031)
            }
            "Square Yard" -> {
                areaString = String.format("%.2f yd²", areaInSqMeters * 1.19599)
            }
        }
        binding.tvArea.text = areaString
        val perimeterStr = formatDistance(perimeter())
        binding.tvPerimeter.text = perimeterStr
    }

    // Perimeter is the sum of the edges, including the closing edge back to the first point
    fun perimeter(): Float =
        points.indices.sumOf { distanceBetween(points[it], points[(it + 1) % points.size]).toDouble() }.toFloat()

// ----------------- DISTANCE HANDLING -----------------
    fun updateDistanceLabel() {
        totalDistance = 0f
        for (i in 0 until points.size - 1) totalDistance += distanceBetween(points[i], points[i + 1])
        val distStr = formatDistance(totalDistance)
        binding.tvDistance.text = distStr
    }

    /**
     * Input is metres. 1500 in Kilometer gives 1.50 km, 10 in Feet gives 32.81 ft, and an unknown
     * unit name falls back to metres.
     */
    fun formatDistance(dist: Float): String {
        return when (distanceUnit) {
            "Meter" -> String.format("%.2f m", dist )
            "Kilometer" -> String.format("%.2f km", dist / 1000)
            "Mile" -> String.format("%.2f mi", dist * 0.00062137)
            "Feet" -> String.format("%.2f ft", dist * 3.2808)
            "Yard" -> String.format("%.2f yd", dist * 1.0936)
            else -> String.format("%.2f m", dist)
        }
    }

    /**
     * Removes only segment lines and their labels; point markers, points and the polygon stay.
     */
    fun clearOverlays() {
        segmentLines.forEach { it.remove() }
        segmentLines.clear()
        segmentLabels.forEach { it.remove() }
        segmentLabels.clear()
    }
    /**
     * Records the position as targetLatLng first, so back handling and the result dialog see the
     * new target.
     */
    fun showTargetMarker(position: LatLng) {
        targetLatLng = position
        val icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_add_marker_map)
        // Only one target is shown: the previous one goes when a new one is placed.
        targetMarker?.remove()
        targetMarker = mMap.addMarker(
            MarkerOptions()
                .position(position)
                .title("Marker")
                .icon(icon)
        )
        setMarkerVisibility(true)
    }
    /**
     * Behind the dialog the floating menu hides and the select-mode card shows. Both tabs start
     * the mode passed in, the area tab also closing the search bar in modes 2 and 3; the close
     * button dismisses and clicks the select-mode card to bring the menu back.
     */
    fun showModeDialog(mode: Int) {
        val dialog = Dialog(this)
        val dialogView = layoutInflater.inflate(R.layout.bottom_sheet_inside, null, false)
        val btnClose = dialogView.findViewById<ImageView>(R.id.bt_close)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.bt_close))
        val btnDistance = dialogView.findViewById<LinearLayout>(R.id.tab1)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tab1))
        val btnArea = dialogView.findViewById<LinearLayout>(R.id.tab2)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tab2))
        val tvSheetTitle = dialogView.findViewById<AppCompatTextView>(R.id.titleSheet)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.titleSheet))
        dialog.setContentView(dialogView as CardView)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.show()
        when (mode) {
            1 -> tvSheetTitle.text = getString(R.string.area_measurement)
            2 -> tvSheetTitle.text = getString(R.string.distance_measurement)
            3 -> tvSheetTitle.text = getString(R.string.field_area_measurement)
        }
        binding.fabLayout.visibility = View.GONE
        binding.cardSelectMode.visibility = View.VISIBLE
        btnClose.setOnClickListener {
            dialog.dismiss()
            binding.cardSelectMode.performClick()
        }
        btnArea.setOnClickListener {
            if (mode == 3 || mode == 2) {
                binding.layoutSearchBar.visibility = View.GONE
                binding.layoutToolbar.visibility = View.VISIBLE
            }
            setMeasureMode(mode)
            dialog.dismiss()
        }
        btnDistance.setOnClickListener {
            setMeasureMode(mode)
            dialog.dismiss()
        }
    }
    /**
     * 1 is area, 2 distance and any other number field. Each call hides the pickers and
     * adContainer and sets one flag while clearing the other two. Distance mode zeroes its label
     * and field mode its area and perimeter text, but points already on the map are kept.
     */
    fun setMeasureMode(mode: Int) {
        binding.fabLayout.visibility = View.GONE
        binding.cardSelectMode.visibility = View.GONE
        binding.adContainer.visibility = View.GONE
        when (mode) {
            1 -> {
                isAreaMode = true
                isDistanceMode = false
                isFieldMode = false
                binding.tvTitle.text = getString(R.string.area_measurement)
                binding.layoutArea.visibility=View.VISIBLE

            }
            2 -> {
                isAreaMode = false
                isDistanceMode = true
                isFieldMode = false
                binding.tvTitle.text = getString(R.string.distance_measurement)
                binding.layoutDistance.visibility = View.VISIBLE
                binding.layoutAddPoint.visibility = View.VISIBLE
                totalDistance = 0f
                updateDistanceLabel()
            }
            else -> {
                isAreaMode = false
                isDistanceMode = false
                isFieldMode = true
                binding.tvTitle.text = getString(R.string.field_area_measurement)
                binding.layoutField.visibility = View.VISIBLE
                binding.layoutAddPoint.visibility = View.VISIBLE
                binding.tvArea.text = "0.0 m²"
                binding.tvPerimeter.text = "0.0 m"
            }
        }
    }
    /**
     * Clears points silently, then hides the current mode's panels. In area mode the target goes;
     * if a search result was used the whole map is cleared and area mode is left, while distance
     * and field stay selected with their panels hidden.
     */
    fun resetMeasurement() {
        clearAll(true)
        if (isAreaMode) {
            binding.layoutArea.visibility=View.GONE
            binding.tvLatitude.text = "-"
            binding.tvLongitude.text = "-"
            targetMarker?.remove()
            if (isSearchActive) {
                // mMap.clear removes whatever else is left on the map.
                mMap.clear()
                isAreaMode = false
                binding.tvTitle.text = getString(R.string.select_mode)
            }
        } else if (isDistanceMode) {
            binding.layoutAddPoint.visibility = View.GONE
            binding.layoutDistance.visibility = View.GONE
            binding.layoutMarkerActions.visibility = View.GONE
            if (isSpeaking) {
                stopSpeech()
            }
        } else if (isFieldMode) {
            binding.layoutAddPoint.visibility = View.GONE
            binding.layoutField.visibility = View.GONE
            binding.layoutMarkerActions.visibility = View.GONE
            if (isSpeaking) {
                stopSpeech()
            }
        }
        binding.layoutControls.visibility = View.GONE
    }
    fun resetToStart() {
        binding.tvTitle.text = getString(R.string.select_mode)
        binding.cardSelectMode.visibility = View.VISIBLE
        isSearchActive = false
        // mMap.clear removes every map object, including the target marker. clearAll then empties
        // the tracking lists.
        mMap.clear()
        if (isMarkerIntent) {
            isMarkerIntent = false
        }
        // Panels are hidden while the mode flags still show which mode was active; the flags are
        // cleared only afterwards, or none of these branches would run.
        if (isAreaMode) {
            binding.layoutArea.visibility=View.GONE
            binding.tvLatitude.text = "-"
            binding.tvLongitude.text = "-"
        } else if (isDistanceMode) {
            binding.layoutAddPoint.visibility = View.GONE
            binding.layoutDistance.visibility = View.GONE
            binding.layoutMarkerActions.visibility = View.GONE
            binding.layoutInfo.visibility = View.GONE
            if (isSpeaking) {
                stopSpeech()
            }
        } else if (isFieldMode) {
            binding.layoutAddPoint.visibility = View.GONE
            binding.layoutField.visibility = View.GONE
            binding.layoutMarkerActions.visibility = View.GONE
            binding.layoutInfo.visibility = View.GONE
            if (isSpeaking) {
                stopSpeech()
            }
        }
        isAreaMode = false
        isDistanceMode = false
        isFieldMode = false
        clearAll(true)
        if (finishOnClose) {
            finish()
        } else {
            binding.adContainer.visibility = View.VISIBLE
        }
        binding.layoutControls.visibility = View.GONE
    }
    /**
     * Checked in order: an open search bar closes, data opened from an intent finishes at once, a
     * placed target or any path points prompt to save, an empty measurement returns to selection,
     * and with no mode the activity finishes.
     */
    fun handleBackPress() {
        if (binding.layoutSearchBar.visibility == View.VISIBLE) {
            binding.imgSearchBack.performClick()
        } else if (isFinishPending) {
            finish()
        } else if (isAreaMode && targetLatLng != null) {
            showSaveDialog(true)
        } else if (isDistanceMode || isFieldMode) {
            if (points.isEmpty()) {
                resetToStart()
            } else {
                showSaveDialog(true)
            }
        } else if (isAreaMode || isDistanceMode || isFieldMode) {
            // Reached only in area mode with no target, since distance and field are handled in
            // the branch above.
            resetToStart()
        } else {
            finish()
        }
    }
    /**
     * closeOnSave true, used by back, makes Yes reset to the start screen. false, used by the save
     * panel, makes Yes open the result dialog with isFieldMode for both of its flags.
     */
    fun showSaveDialog(closeOnSave: Boolean) {
        val dialog = Dialog(this)
        val dialogView = layoutInflater.inflate(R.layout.dialo_sure_close, null, false)
        val noButton = dialogView.findViewById<MaterialButton>(R.id.bt_cancel)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.bt_cancel))
        val yesButton = dialogView.findViewById<MaterialButton>(R.id.bt_setting)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.bt_setting))
        dialog.setContentView(dialogView as RelativeLayout)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.show()
        noButton.setOnClickListener {
            dialog.dismiss()
        }
        yesButton.setOnClickListener {
            dialog.dismiss()
            if (closeOnSave) {
                resetToStart()
            } else {
                showResultDialog(isFieldMode, isFieldMode)
            }
        }
    }
    /**
     * Shows the measurement in every unit, area for a field and length otherwise. Unit taps change
     * only the local picks; they reach distanceUnit, areaUnit and unitLabel only when the result
     * button is pressed, and cancel drops them.
     */
    fun showResultDialog(isfield: Boolean, fromArea: Boolean) {
        val dialog = Dialog(this)
        val resultBinding = ResultDialogBinding.inflate(layoutInflater)
        dialog.setContentView(resultBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.show()
        var pickedDistanceUnit = distanceUnit
        var pickedAreaUnit = areaUnit

        if (isfield) {
            resultBinding.layoutArea.visibility = View.VISIBLE
            resultBinding.layoutDistance.visibility = View.GONE
            // Area needs at least three points; with fewer the value rows keep their layout text.
            if (points.size > 2) {
                val areaMeters = SphericalUtil.computeArea(points)
                resultBinding.tvSquareMeter.text = String.format("%.2f m²", areaMeters)
                resultBinding.tvAcre.text = String.format("%.2f ac", areaMeters / 4046.86)
                resultBinding.tvSquareInch.text = String.format("%.2f in²", 1550.0031 * areaMeters)
                resultBinding.tvSquareFeet.text = String.format("%.2f ft²", areaMeters * 10.7639)
                resultBinding.tvSquareYard.text = String.format("%.2f yd²", 1.19599 * areaMeters)
             }
        } else {
            resultBinding.layoutArea.visibility = View.GONE
            resultBinding.layoutDistance.visibility = View.VISIBLE
            // fromArea shows the closed perimeter, and only with three or more points; otherwise
            // the open path total is shown once there are two points.
            if (fromArea) {
                val perimeter = perimeter()
                if (points.size > 2) {
                    resultBinding.tvMeter.text = String.format("%.2f m", perimeter)
                    resultBinding.tvKilometer.text = String.format("%.2f km", perimeter / 1000)
                    resultBinding.tvMile.text = String.format("%.2f mi", 0.00062137 * perimeter)
                    resultBinding.tvFeet.text = String.format("%.2f ft", 3.2808 * perimeter)
                    resultBinding.tvYard.text = String.format("%.2f yd", perimeter * 1.0936)
                }
            } else if (points.size > 1) {
                resultBinding.tvMeter.text = String.format("%.2f m", totalDistance)
                resultBinding.tvKilometer.text = String.format("%.2f km", totalDistance / 1000)
                resultBinding.tvMile.text = String.format("%.2f mi", totalDistance * 0.00062137)
                resultBinding.tvFeet.text = String.format("%.2f ft", totalDistance * 3.2808)
                resultBinding.tvYard.text = String.format("%.2f yd", totalDistance * 1.0936)
            }
        }

        // Rows, labels and values are listed in the same unit order as the name lists in
        // onUnitClick, so one index picks the matching unit name, label and value.
        val distanceRows: List<View> = listOf(
            resultBinding.layoutMeters,
            resultBinding.layoutKilometers,
            resultBinding.layoutMiles,
            resultBinding.layoutFeet,
            resultBinding.layoutYards
        )
        val areaRows: List<View> = listOf(
            resultBinding.layoutSquareMeters,
            resultBinding.layoutAcres,
            resultBinding.layoutSquareInches,
            resultBinding.layoutSquareFeet,
            resultBinding.layoutSquareYards
        )
        val distanceLabels = listOf(
            resultBinding.tvMeterLabel, resultBinding.tvKilometerLabel, resultBinding.tvMileLabel,
            resultBinding.tvFeetLabel, resultBinding.tvYardLabel
        )
        val distanceValues = listOf(
            resultBinding.tvMeter, resultBinding.tvKilometer, resultBinding.tvMile,
            resultBinding.tvFeet, resultBinding.tvYard
        )
        val areaLabels = listOf(
            resultBinding.tvSquareMeterLabel, resultBinding.tvAcreLabel, resultBinding.tvSquareInchLabel,
            resultBinding.tvSquareFeetLabel, resultBinding.tvSquareYardLabel
        )
        val areaValues = listOf(
            resultBinding.tvSquareMeter, resultBinding.tvAcre, resultBinding.tvSquareInch,
            resultBinding.tvSquareFeet, resultBinding.tvSquareYard
        )
        // indexOf gives -1 for a view not in a list, so a tap is looked up in the area rows only
        // when it is not a distance row.
        val onUnitClick = View.OnClickListener { row ->
            val distanceIndex = distanceRows.indexOf(row)
            val areaIndex = areaRows.indexOf(row)
            if (distanceIndex >= 0) {
                pickedDistanceUnit = listOf("Meter", "Kilometer", "Mile", "Feet", "Yard")[distanceIndex]
                resetAndHighlightUnit(distanceLabels, areaLabels, distanceValues, areaValues, this,
                    distanceLabels[distanceIndex], distanceValues[distanceIndex])
            } else if (areaIndex >= 0) {
                pickedAreaUnit = listOf("Square Meter", "Acre", "Square Inch", "Square Feet", "Square Yard")[areaIndex]
                resetAndHighlightUnit(distanceLabels, areaLabels, distanceValues, areaValues, this,
                    areaLabels[areaIndex], areaValues[areaIndex])
            }
        }

        for (row in distanceRows + areaRows) {
            row.setOnClickListener(onUnitClick)
        }

        // The starting highlight marks the current units, and a name with no branch highlights
        // nothing.
        when (pickedDistanceUnit) {
            "Feet" -> highlightSelectedUnit(this, resultBinding.tvFeetLabel, resultBinding.tvFeet)
            "Mile" -> highlightSelectedUnit(this, resultBinding.tvMileLabel, resultBinding.tvMile)
            "Yard" -> highlightSelectedUnit(this, resultBinding.tvYardLabel, resultBinding.tvYard)
            "Meter" -> highlightSelectedUnit(this, resultBinding.tvMeterLabel, resultBinding.tvMeter)
            "Kilometer" -> highlightSelectedUnit(this, resultBinding.tvKilometerLabel, resultBinding.tvKilometer)
        }
        when (pickedAreaUnit) {
            "Acre" -> highlightSelectedUnit(this, resultBinding.tvAcreLabel, resultBinding.tvAcre)
            "Square Meter" -> highlightSelectedUnit(this, resultBinding.tvSquareMeterLabel, resultBinding.tvSquareMeter)
            "Square Feet" -> highlightSelectedUnit(this, resultBinding.tvSquareFeetLabel, resultBinding.tvSquareFeet)
            "Square Inch" -> highlightSelectedUnit(this, resultBinding.tvSquareInchLabel, resultBinding.tvSquareInch)
            "Square Yard" -> highlightSelectedUnit(this, resultBinding.tvSquareYardLabel, resultBinding.tvSquareYard)
        }
        // Commits the picks, then starts SaveMarkerActivity with the mode flags, the zoom as an
        // integer and the map type. Area mode sends the target as strings; other modes send the
        // point list, and fields also send distance|area, the format onMapReady splits when
        // restoring.
        resultBinding.btResult.setOnClickListener {
            dialog.dismiss()
            distanceUnit = pickedDistanceUnit
            areaUnit = pickedAreaUnit
            unitLabel = if (isfield) pickedAreaUnit else pickedDistanceUnit
            val save = Intent(this, SaveMarkerActivity::class.java).putExtra("isMarker", isAreaMode).putExtra("isDistance", isDistanceMode)
                .putExtra("zoomLevel", mapZoom.toInt()).putExtra("mapType", mapType)
            if (isAreaMode) save.putExtra("markerLatitude", targetLatLng?.latitude?.toString()).putExtra("markerLongitude", targetLatLng?.longitude?.toString())
            else save.putParcelableArrayListExtra("latLngList", points).putExtra("unit", if (isfield) "$distanceUnit|$areaUnit" else null)
            resultLauncher.launch(save)
        }
        resultBinding.btCancel.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Shows the progress bar, waits 200 ms in the lifecycle scope, runs onReady with the map as
     * receiver, turns off zoom controls and the map toolbar, then hides the bar. If the activity
     * is destroyed during the wait, the coroutine is cancelled and none of the later steps run.
     */
    fun loadMapAsync(
        googleMap: GoogleMap,
        onReady: GoogleMap.() -> Unit
    ) {
        binding.progressBar.visibility = View.VISIBLE

        lifecycleScope.launch {

            // Small delay to ensure layout complete
            delay(200)

            googleMap.onReady()

            googleMap.uiSettings.apply {
                isZoomControlsEnabled = false
                isMapToolbarEnabled = false
            }

            binding.progressBar.visibility = View.GONE
        }
    }

    companion object {
        @JvmField
        var unitLabel:String=""

        /**
         * Colours one label and value orange without resetting the others; the result dialog uses
         * it for the starting highlight.
         */
        @JvmStatic
        fun highlightSelectedUnit(activity: AreaMeasurementActivity, label: TextView, value: TextView) {
            label.setTextColor(ContextCompat.getColor(activity, R.color.mapOrange))
            value.setTextColor(ContextCompat.getColor(activity, R.color.mapOrange))
        }

        /**
         * Arithmetic mean of the latitudes and longitudes, not a spherical centre: (10, 20) and
         * (12, 24) give (11, 22). An empty list divides by zero and yields NaN, so onMapReady
         * checks the size first.
         */
        @JvmStatic
        fun centerOf(points: ArrayList<LatLng>): LatLng {
            var latSum = 0.0
            var lngSum = 0.0
            for (p in points) {
                latSum += p.latitude
                lngSum += p.longitude
            }
            return LatLng(latSum / points.size, lngSum / points.size)
        }

        /**
         * Location.distanceBetween writes the distance in metres into the first slot of the array,
         * which is returned.
         */
        @JvmStatic
        fun distanceBetween(a: LatLng, b: LatLng): Float {
            val res = FloatArray(1)
            Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, res)
            return res[0]
        }

        // Resets every unit row to the default colour, then highlights the chosen one
        @JvmStatic
        fun resetAndHighlightUnit(
            distanceLabels: List<TextView>,
            areaLabels: List<TextView>,
            distanceValues: List<TextView>,
            areaValues: List<TextView>,
            activity: AreaMeasurementActivity,
            label: TextView,
            value: TextView
        ) {
            // All ten text views go black before the chosen pair turns orange, so after any tap
            // exactly one pair is highlighted.
            for (item in distanceLabels + areaLabels) {
                item.setTextColor(ContextCompat.getColor(activity, R.color.colorBlackText))
            }
            for (item in distanceValues + areaValues) {
                item.setTextColor(ContextCompat.getColor(activity, R.color.colorBlackText))
            }
            label.setTextColor(ContextCompat.getColor(activity, R.color.mapOrange))
            value.setTextColor(ContextCompat.getColor(activity, R.color.mapOrange))
        }
    }
}
