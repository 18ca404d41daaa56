/*
 * Robolectric tests for MapCompassActivity. Before each test a shadow sensor manager gets an
 * accelerometer and a magnetometer. The screen is then built through the home screen or directly,
 * with an optional last GPS fix, and synthetic sensor events drive the azimuth, the dial rotation
 * and the heading text. Other tests check the map's location layer, the map-type and my-location
 * buttons, sensor listeners that follow pause and resume, and the permission request, the denial
 * dialog and a later grant.
 */
package gps.tape.measure.walk.compass

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import location.LastLocationListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSensorManager

@RunWith(RobolectricTestRunner::class)
class CompassTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test instance per test, so each test registers its own pair of shadow
     * sensors.
     */
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    private val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
    private lateinit var sensors: ShadowSensorManager

    /**
     * Runs before each test so the activity, once created, finds both compass sensors on the same
     * shadow manager that the tests later send events through.
     */
    @Before
    fun deviceWithCompassSensors() {
        sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        sensors.addSensor(accelerometer)
        sensors.addSensor(magnetometer)
    }

    private fun grantLocation() =
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** The screen built directly; [lastFix] is the last known GPS location of its LocationManager. */
    private fun build(lastFix: LatLng? = null): ActivityController<MapCompassActivity> {
        val controller = Robolectric.buildActivity(MapCompassActivity::class.java).create()
        // The fix is set after create, when the activity's LocationManager exists, and before
        // start and resume, so it is already there when the screen starts.
        if (lastFix != null) shadowOf(controller.get().getSystemService(LocationManager::class.java)).setLastKnownLocation(
            LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lastFix.latitude; longitude = lastFix.longitude })
        controller.start().resume().visible()
        // Idling the main looper runs work posted during start-up before any assertion reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    /** The device lies flat (gravity on z); the magnetic field (x, y) says where north is. */
    private fun point(fieldX: Float, fieldY: Float) {
        // Gravity of 9.81 along z means the device lies flat, so only the field's x and y decide
        // the heading; the z of -40 gives the field a downward dip.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, 9.81f)).build())
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, floatArrayOf(fieldX, fieldY, -40f)).build())
    }

    private fun heading(activity: MapCompassActivity) = activity.findViewById<TextView>(R.id.tvHeading).text.toString()

    @Test
    fun homeOpensTheCompassThatTurnsToTheHeadingOnTheMapOfTheDevice() {
        grantLocation()
        val compass = AppStart.open<MapCompassActivity>(AppStart.home(), R.id.btnGPSCompass)
        // The same listener object must be registered for both sensors.
        assertTrue(sensors.hasListener(compass.compassSensors, accelerometer))
        assertTrue(sensors.hasListener(compass.compassSensors, magnetometer))

        // A field of equal size on -x and +y gives an azimuth of 45°. The dial is expected to turn
        // the opposite way, to -45°, and the heading to be named NE.
        point(-20f, 20f)
        assertEquals(45f, compass.azimuth, 0.5f)
        assertEquals(-45f, compass.findViewById<ImageView>(R.id.ivCompass).rotation, 0.5f)
        assertEquals("45° NE", heading(compass))

        // The my-location dot is on but the map's built-in button is off; the screen has its own
        // btnMyLocation for that.
        assertTrue(compass.googleMap.isMyLocationEnabled)
        assertFalse(compass.googleMap.uiSettings.isMyLocationButtonEnabled)

        val toolbar = compass.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(compass.isFinishing)
    }

    @Test
    fun headingJustShortOfNorthIsNamedNorth() {
        val compass = build().get()
        // 5.21 / 29.54 is about tan 10°, so north sits 10° off the other way and the azimuth is
        // -10°, reported as 350°; the label must still be N.
        point(5.21f, 29.54f)
        assertEquals(350f, compass.azimuth, 0.5f)
        assertEquals("350° N", heading(compass))
    }

    @Test
    fun buttonsSwitchTheMapTypeAndBringTheCameraBackToTheLastLocation() {
        grantLocation()
        // Permission is granted and the fix is set before start, so the camera is expected to open
        // on that point.
        val compass = build(LatLng(-33.86, 151.21)).get()
        val map = compass.googleMap
        assertEquals(LatLng(-33.86, 151.21), map.cameraPosition.target)
        compass.findViewById<View>(R.id.btnMapType).performClick()
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType)
        compass.findViewById<View>(R.id.btnMapType).performClick()
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType)

        // The camera is moved away first so the later button click proves it returns to the stored
        // fix.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(0.0, 0.0), 2f))
        // A null result from the last-location listener must leave the stored latitude and the
        // camera where they were.
        LastLocationListener(compass, 8).onSuccess(null)
        assertEquals(-33.86, compass.latitude, 0.0)
        assertEquals(LatLng(0.0, 0.0), map.cameraPosition.target)
        compass.findViewById<View>(R.id.btnMyLocation).performClick()
        assertEquals(LatLng(-33.86, 151.21), map.cameraPosition.target)
    }

    @Test
    fun sensorsAreHeardOnlyWhileTheScreenIsShown() {
        val controller = build()
        val listener = controller.get().compassSensors
        // Pausing must unregister the listener from every sensor. Resuming registers it again, and
        // stop after pause leaves it unregistered.
        controller.pause()
        assertFalse(sensors.hasListener(listener))
        controller.resume()
        assertTrue(sensors.hasListener(listener, magnetometer))
        controller.pause().stop()
        assertFalse(sensors.hasListener(listener))
    }

    @Test
    fun withoutLocationPermissionItAsksThenShowsTheDeniedDialogOrSetsUpTheMap() {
        // Without a grant the screen asks for fine location alone, with request code 11, and shows
        // no dialog until the answer arrives.
        val compass = build().get()
        val request = shadowOf(compass).lastRequestedPermission
        assertEquals(11, request.requestCode)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        assertEquals(null, ShadowDialog.getLatestDialog())
        // A denial shows the dialog and keeps the location layer off. Its btnAllow opens this
        // app's details page in system settings and dismisses the dialog.
        compass.onRequestPermissionsResult(11, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(compass.googleMap.isMyLocationEnabled)
        dialog.findViewById<View>(R.id.btnAllow).performClick()
        val settings = shadowOf(compass).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:" + compass.packageName, settings.action to settings.dataString)
        assertFalse(dialog.isShowing)

        // The grant is applied to the shadow application before the result is delivered, so the
        // map can turn its location layer on.
        grantLocation()
        compass.onRequestPermissionsResult(11, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(compass.googleMap.isMyLocationEnabled)
    }
}
