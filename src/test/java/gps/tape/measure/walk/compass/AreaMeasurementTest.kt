/*
 * Drives the area measurement screen under Robolectric. AreaRig grants location permission and
 * enables GPS before building the screen. It idles the main looper so posted work runs, polls for
 * results that arrive later, clicks views of the newest dialog and walks the save flow. The tests
 * check distance sums and unit labels, field area, perimeter and area units, and the unit passed
 * to the save screen. They also cover the permission prompt path, the step-by-step back behaviour
 * and spoken place search.
 */
package gps.tape.measure.walk.compass

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.maps.android.SphericalUtil
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Location permission, GPS on, and ways to drive the area screen. */
object AreaRig {
    /**
     * Grants both location permissions and enables the GPS provider. Without this, creating the
     * screen requests permission instead, as the prompt test shows.
     */
    fun grant() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /**
     * Grants first, then builds through setup and idles so posted map and UI work has run. The
     * intent may be null.
     */
    fun area(intent: Intent? = null): AreaMeasurementActivity {
        grant()
        val activity = Robolectric.buildActivity(AreaMeasurementActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 200 times, idling the looper and sleeping 20 ms between checks. That gives
     * roughly 4 s of wall time for work on other threads to post back before the test fails.
     */
    fun waitFor(done: () -> Boolean) {
        repeat(200) { idle(); if (done()) return; Thread.sleep(20) }
        throw AssertionError("timed out")
    }

    /** Clicks a view of the newest dialog. */
    fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /** The save control, "yes", then the result dialog's [unitRow] (0: none) and its result button. */
    fun saveThrough(activity: AreaMeasurementActivity, unitRow: Int = 0): Intent {
        // Walks the save flow: the save control, bt_setting as the "yes" button, an optional unit
        // row, then the result button. It returns the intent started for a result.
        activity.binding.layoutSave.performClick()
        dialogClick(R.id.bt_setting)
        if (unitRow != 0) dialogClick(unitRow)
        dialogClick(R.id.btResult)
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    /** A square of side [side] m north-east of [origin]. */
    fun square(origin: LatLng, side: Double): List<LatLng> {
        // Bearing 0 is north and 90 is east, so the corners run origin, north, north-east, east. A
        // 100 m side gives about 10000 square metres.
        val north = SphericalUtil.computeOffset(origin, side, 0.0)
        return listOf(origin, north, SphericalUtil.computeOffset(north, side, 90.0), SphericalUtil.computeOffset(origin, side, 90.0))
    }
}

@RunWith(RobolectricTestRunner::class)
class AreaMeasurementTest {

    /**
     * Distances are computed by Location.distanceBetween and read from the first slot of its
     * result array, so expectations are float metres.
     */
    private fun meters(a: LatLng, b: LatLng) = FloatArray(1).also { Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, it) }[0]

    @Test
    fun fromHomeDistanceModeSumsTheSegmentsAndLabelsEach() {
        AreaRig.grant()
        // Permission is granted before the launch, then the area screen is reached from home as a
        // user would reach it.
        val area = AppStart.open<AreaMeasurementActivity>(AppStart.home(), R.id.btnAreaMeasurement)
        area.binding.fabDistance.performClick()
        assertTrue(area.isDistanceMode)
        val path = listOf(LatLng(10.0, 10.0), LatLng(10.0, 10.01), LatLng(10.01, 10.01))
        path.forEach { area.mMap.click(it) }
        // For three points the total is the two segment lengths, printed with two decimals and "
        // m". There is one label and one polyline per segment.
        val total = meters(path[0], path[1]) + meters(path[1], path[2])
        assertEquals(String.format("%.2f m", total), area.binding.tvDistance.text.toString())
        assertEquals(2, area.segmentLabels.size)
        assertEquals(2, area.mMap.polylines.size)
        assertEquals(View.VISIBLE, area.binding.layoutMarkerActions.visibility)
        // After add point, the camera target and the newest point must agree.
        area.binding.layoutAddPoint.performClick()
        assertEquals(area.mMap.cameraPosition.target, area.points.last())

        // Each expected text is 1000 m times a factor: 0.001 gives 1.00 km, 0.00062137 rounds to
        // 0.62 mi, 3.2808 gives 3280.80 ft and 1.0936 gives 1093.60 yd. An unknown unit such as
        // Furlong stays in metres.
        area.distanceUnit = "Kilometer"
        assertEquals("1.00 km", area.formatDistance(1000f))
        area.distanceUnit = "Mile"
        assertEquals("0.62 mi", area.formatDistance(1000f))
        area.distanceUnit = "Feet"
        assertEquals("3280.80 ft", area.formatDistance(1000f))
        area.distanceUnit = "Yard"
        assertEquals("1093.60 yd", area.formatDistance(1000f))
        area.distanceUnit = "Furlong"
        assertEquals("1000.00 m", area.formatDistance(1000f))
    }

    @Test
    fun fieldModeShowsAreaAndTheChosenUnitGoesToTheSaveScreen() {
        val area = AreaRig.area()
        area.binding.fabField.performClick()
        val corners = AreaRig.square(LatLng(20.0, 30.0), 100.0)
        corners.forEach { area.mMap.click(it) }
        assertEquals(1, area.mMap.polygons.size)
        // The 100 m square must read 10000 within 1.
        assertEquals(10000.0, area.binding.tvArea.text.split(" ")[0].toDouble(), 1.0)
        // The modulo closes the ring, so the fourth edge runs from corners[3] back to corners[0].
        val edges = corners.indices.sumOf { meters(corners[it], corners[(it + 1) % 4]).toDouble() }.toFloat()
        assertEquals(String.format("%.2f m", edges), area.binding.tvPerimeter.text.toString())
        // Only prefixes are checked, so digits past those shown don't matter. For example, 10000
        // divided by 4046.86 is about 2.47 ac.
        for ((unit, shown) in listOf("Acre" to "2.47 ac", "Square Feet" to "107639.", "Square Yard" to "11959.9", "Square Inch" to "15500031.", "Square Meter" to "10000.")) {
            area.areaUnit = unit
            area.updateAreaLabel()
            assertTrue(area.binding.tvArea.text.toString(), area.binding.tvArea.text.startsWith(shown))
        }

        // After the acres row is picked, the unit extra joins the length unit and the area unit
        // with a bar, "Meter|Acre". That is the form SaveMarkerListener splits after '|'.
        val save = AreaRig.saveThrough(area, R.id.layoutAcres)
        assertEquals(SaveMarkerActivity::class.java.name, save.component!!.className)
        assertEquals("Acre", AreaMeasurementActivity.unitLabel)
        assertEquals("Meter|Acre", save.getStringExtra("unit"))
        assertEquals(4, save.getParcelableArrayListExtra<LatLng>("latLngList")!!.size)
        // Zoom 15 and map type 2 (satellite in GoogleMap's constants) must be passed through. The
        // isMarker default is true, so false shows it was written.
        assertEquals(15, save.getIntExtra("zoomLevel", 0))
        assertEquals(2, save.getIntExtra("mapType", 0))
        assertFalse(save.getBooleanExtra("isMarker", true))
    }

    @Test
    fun permissionGrantedAtThePromptLetsAreaModePlaceATargetThatResetRemoves() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Reports an internet-capable active network. No permission is granted yet, so creation
        // must request it.
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        app.getSystemService(ConnectivityManager::class.java).let { shadowOf(it).setNetworkCapabilities(it.activeNetwork, online) }
        val area = Robolectric.buildActivity(AreaMeasurementActivity::class.java).setup().get()
        AreaRig.idle()
        // Creation requests the permission with the screen's own code and shows no dialog of its
        // own.
        assertEquals(area.PERMISSION_REQUEST_CODE, shadowOf(area).lastRequestedPermission.requestCode)
        assertEquals(null, ShadowDialog.getLatestDialog())
        AreaRig.grant()
        // The shadow grants first, then the result is delivered by hand, as the system would
        // deliver it after the prompt.
        area.onRequestPermissionsResult(area.PERMISSION_REQUEST_CODE, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        area.binding.cardArea.performClick()
        val target = LatLng(3.0, 4.0)
        area.mMap.click(target)
        // A tap in area mode places one marker at that point. The latitude text is the Double's
        // toString, "3.0".
        assertEquals(listOf(target), area.mMap.markers.map(Marker::getPosition))
        assertEquals("3.0", area.binding.tvLatitude.text.toString())
        area.binding.layoutReset.performClick()
        assertTrue(area.mMap.markers.isEmpty())
    }

    @Test
    fun backClosesSearchThenFinishesPendingThenAsksThenResetsThenFinishes() {
        val area = AreaRig.area()
        // Each back press takes one step, checked in turn below.
        val back = { area.onBackPressedDispatcher.onBackPressed() }
        area.binding.layoutSearch.performClick()
        back()
        assertEquals(View.GONE, area.binding.layoutSearchBar.visibility)
        assertFalse(area.isFinishing)

        area.binding.fabDistance.performClick()
        area.mMap.click(LatLng(1.0, 1.0))
        back()
        // bt_setting confirms the dialog that back raised with a point placed. Confirming clears
        // the points and returns to mode selection.
        AreaRig.dialogClick(R.id.bt_setting)
        assertTrue(area.points.isEmpty())
        assertEquals(View.VISIBLE, area.binding.cardSelectMode.visibility)
        assertFalse(area.isDistanceMode || area.isFinishing)

        area.binding.fabField.performClick()
        // Field mode with no points is left on back without a dialog. The next back finishes the
        // screen.
        back()
        assertFalse(area.isFieldMode || area.isFinishing)
        back()
        assertTrue(area.isFinishing)

        val opened = AreaRig.area()
        // With isFinishPending set, the toolbar back finishes at once even though a point is
        // placed.
        opened.isFinishPending = true
        opened.binding.fabDistance.performClick()
        opened.mMap.click(LatLng(1.0, 1.0))
        opened.binding.imgBack.performClick()
        assertTrue(opened.isFinishing)
    }

    @Test
    fun spokenTextSearchesPlacesAndAPickShowsTheTarget() {
        val area = AreaRig.area()
        // Swaps in a places client that only answers "Paris", so the search needs no network.
        area.placesClient = object : PlacesClient(area) {
            override fun findPlaces(query: String): List<Address> = if (query != "Paris") emptyList()
                else listOf(Address(Locale.US).apply { latitude = 48.85; longitude = 2.35; setAddressLine(0, "Paris, France") })
        }
        area.binding.cardArea.performClick()
        area.binding.layoutSearch.performClick()
        // The speak control starts recognition for a result. The test answers it with "Paris" as
        // if spoken.
        area.binding.layoutSpeakLatitude.performClick()
        val speech = shadowOf(area).nextStartedActivityForResult.intent
        val spoken = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Paris"))
        shadowOf(area).receiveResult(speech, Activity.RESULT_OK, spoken)
        // The suggestions arrive later than the result, so the test polls until the single Paris
        // row is present.
        AreaRig.waitFor { area.placeSuggestionAdapter.itemCount == 1 }
        assertEquals(View.VISIBLE, area.binding.rvSuggestions.visibility)

        // Creates and binds the first row directly and clicks it, standing in for a user tap on
        // the suggestion.
        val row = area.placeSuggestionAdapter.createViewHolder(area.binding.rvSuggestions, 0)
        area.placeSuggestionAdapter.bindViewHolder(row, 0)
        row.itemView.performClick()
        val paris = LatLng(48.85, 2.35)
        // Picking keeps search active, centres the camera and a marker on Paris and hides the
        // search bar. Reset then clears the marker and the title returns to the mode prompt.
        assertTrue(area.isSearchActive)
        assertEquals(paris, area.mMap.cameraPosition.target)
        assertEquals(listOf(paris), area.mMap.markers.map(Marker::getPosition))
        assertEquals(View.GONE, area.binding.layoutSearchBar.visibility)
        area.binding.layoutReset.performClick()
        assertTrue(area.mMap.markers.isEmpty())
        assertEquals(area.getString(R.string.select_mode), area.binding.tvTitle.text.toString())
    }
}
