/*
 * Robolectric tests for LandAreaCaculatorActivity, where map clicks add the vertices of a trace
 * and the screen shows its total segment length in metres. The tests add, close, undo and clear
 * vertices, and switch map types that are remembered in the "settings" preferences. They save the
 * trace into the location_master and location_child tables and then update it. They also check
 * that the trace survives pause, resume and recreation, and test the fallbacks when location
 * permission is denied or GPS is off. Most tests enable the GPS provider before building so the
 * screen takes the GPS-on path.
 */
package gps.tape.measure.walk.compass

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import gps.tape.measure.walk.compass.Activity.LandAreaCaculatorActivity
import gps.tape.measure.walk.compass.Database.DatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.text.NumberFormat

@RunWith(RobolectricTestRunner::class)
class LandAreaTest {
    private val app = RuntimeEnvironment.getApplication()
    private val lm = app.getSystemService(LocationManager::class.java)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun LandAreaCaculatorActivity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    private fun LandAreaCaculatorActivity.value() = findViewById<TextView>(R.id.distance).text.toString()
    /**
     * Formats the expected distance as the screen is expected to: converted to Float, with at most
     * two fraction digits in the default locale, so 1234.567 prints as "1,234.57 m" in an English
     * locale.
     */
    private fun metres(d: Double) = NumberFormat.getInstance().apply { maximumFractionDigits = 2 }.format(d.toFloat()) + " m"

    private fun screen(): ActivityController<LandAreaCaculatorActivity> {
        // With GPS on, the screen is not expected to show the GPS-off dialog that the last test
        // triggers.
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true)
        return Robolectric.buildActivity(LandAreaCaculatorActivity::class.java).setup().also { idle() }
    }

    @Test
    fun landAreaFromHomeAddsVerticesUndoesAndClears() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true)
        val land = AppStart.open<LandAreaCaculatorActivity>(AppStart.home(), R.id.btnLandArea)
        val map = land.mMap
        val p = listOf(LatLng(40.0, -3.0), LatLng(40.001, -3.0), LatLng(40.001, -3.002))
        // Three clicks make three markers and two polylines, one per segment, and the distance is
        // the sum of both spherical segment lengths.
        p.forEach { map.click(it) }
        val two = SphericalUtil.computeDistanceBetween(p[0], p[1])
        assertEquals(metres(two + SphericalUtil.computeDistanceBetween(p[1], p[2])), land.value())
        assertEquals(3, map.markers.size)
        assertEquals(2, map.polylines.size)

        // Tapping the first marker closes the shape by appending its point again, so the trace
        // grows to four. The two undos then drop that closing point and the third vertex.
        map.clickMarker(map.markers[0])
        assertEquals(4, land.trace.size)
        land.click(R.id.undo)
        land.click(R.id.undo)
        assertEquals(2, land.trace.size)
        assertEquals(metres(two), land.value())
        assertEquals(1, map.polylines.size)

        // Satellite is expected to select the hybrid map type, and the last chosen type is saved
        // under "mapView".
        land.click(R.id.llSatellite)
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType)
        land.click(R.id.llTerrain)
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.mapType)
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, land.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("mapView", 0))

        // Clearing needs a long click and a confirmation whose message counts the points. The
        // negative button leaves the trace alone; the positive one empties the trace and the
        // markers and resets the distance to "0 m".
        land.findViewById<View>(R.id.delete).performLongClick()
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Delete all 2 points?", shadowOf(ask).message.toString())
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick().also { idle() }
        assertEquals(2, land.trace.size)
        land.findViewById<View>(R.id.delete).performLongClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { idle() }
        assertEquals(0, land.trace.size)
        assertTrue(map.markers.isEmpty())
        assertEquals("0 m", land.value())
    }

    @Test
    fun saveRefusesAnEmptyNameThenStoresAndUpdates() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val land = screen().get()
        land.mMap.click(LatLng(1.0, 1.0))
        land.mMap.click(LatLng(1.0, 1.001))
        // The value saveAs returns is expected to start with LandArea_. After saving, the button
        // reads Update and the save area is hidden.
        assertTrue(saveAs(land, "Field").startsWith("LandArea_"))
        assertEquals("Update", land.findViewById<TextView>(R.id.tvSavedText).text.toString())
        assertEquals(View.GONE, land.findViewById<View>(R.id.saveArea).visibility)

        land.mMap.click(LatLng(1.001, 1.001))
        // Clicking the save area again after a third vertex updates the saved record rather than
        // adding one. The master table still has a single row, and its value joined with its unit
        // matches the shown distance.
        land.click(R.id.saveArea)
        val db = DatabaseHelper(app).readableDatabase
        db.rawQuery("SELECT name, mode, value || ' ' || unit FROM location_master", null).use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(listOf("Field", "2", land.value()), (0..2).map { i -> it.getString(i) })
        }
        // The child rows hold all three vertices in insertion order, so the update leaves no
        // two-vertex copy behind.
        db.rawQuery("SELECT latitude FROM location_child ORDER BY id", null).use {
            assertEquals(listOf("1.0", "1.0", "1.001"), generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList())
        }
    }

    @Test
    fun returningAddsNoVertexAndRecreationKeepsVerticesAndCamera() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true)
        val controller = Robolectric.buildActivity(LandAreaCaculatorActivity::class.java).create()
        // The fix is set between create and start so the first camera move lands on it.
        shadowOf(controller.get().getSystemService(LocationManager::class.java)).setLastKnownLocation(
            GPS_PROVIDER, Location(GPS_PROVIDER).apply { latitude = 5.0; longitude = 5.0 })
        controller.start().resume().visible().also { idle() }
        val land = controller.get()
        assertEquals(LatLng(5.0, 5.0), land.mMap.cameraPosition.target)
        // A current-location request made with the camera at the user adds that spot as the first
        // vertex.
        land.getCurrentLocation(object : LocationCallback() {}, 0) // the my-location button, with the camera at the user
        idle()
        assertEquals(listOf(LatLng(5.0, 5.0)), land.trace)
        // Pause and resume must not add another vertex.
        controller.pause().resume().also { idle() }
        assertEquals(1, land.trace.size)
        land.mMap.click(LatLng(6.0, 6.001))
        land.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(6.0, 6.0), 18f))

        // Rebuilding the activity from its saved state must restore the trace, the distance text,
        // both markers and the last camera position.
        val again = rebuiltFromParcel(controller)
        assertEquals(land.trace, again.trace)
        assertEquals(land.value(), again.value())
        assertEquals(2, again.mMap.markers.size)
        assertEquals(LatLng(6.0, 6.0), again.mMap.cameraPosition.target)
    }

    @Test
    fun deniedPermissionMovesToTheStoredCameraAndGpsOffAsks() {
        // The stored lastLocation holds latitude, longitude and zoom separated by '#', as the
        // asserts after the denial show.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("lastLocation", "12.5#77.6#15.0").commit()
        val screen = screen()
        val land = screen.get()
        // The screen asks for location with request code 0. Denying both permissions sends the
        // camera to the stored point at zoom 15.
        assertEquals(0, shadowOf(land).lastRequestedPermission.requestCode)
        land.onRequestPermissionsResult(0, arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION),
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        val camera = land.mMap.cameraPosition
        assertEquals(LatLng(12.5, 77.6), camera.target)
        assertEquals(15.0f, camera.zoom)

        val asked = shadowOf(land).lastRequestedPermission
        // The camera is moved away, then a coarse-only grant arrives while the screen is paused.
        // After resume the screen must not ask again, since the last request stays the same
        // object, and must return the camera to the stored point.
        land.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(0.0, 0.0), 2f))
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        screen.pause()
        land.onRequestPermissionsResult(0, arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        screen.resume().also { idle() }
        assertSame(asked, shadowOf(land).lastRequestedPermission)
        assertEquals(LatLng(12.5, 77.6), land.mMap.cameraPosition.target)

        // With GPS off, a new screen shows an AlertDialog whose positive button opens the system
        // location settings.
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false)
        shadowOf(app).clearNextStartedActivities()
        val off = Robolectric.buildActivity(LandAreaCaculatorActivity::class.java).setup().get()
        val ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { idle() }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(off).nextStartedActivity.action)
    }
}
