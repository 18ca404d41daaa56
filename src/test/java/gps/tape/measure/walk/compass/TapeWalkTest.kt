/*
 * Robolectric tests of GPSTapMeasureActivity as tape, walk and trace viewer, run on map stubs that
 * keep markers, lines and camera in memory. fix() feeds a location through the shadow
 * LocationManager, moving a private clock on 5 s each time. It then idles the main looper, so the
 * screen has handled the fix before the next assertion. Expected distances come from
 * Location.distanceBetween, formatted by metres(), so the screen must show them in that same form.
 */
package gps.tape.measure.walk.compass

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import gps.tape.measure.walk.compass.Activity.GPSTapMeasureActivity
import gps.tape.measure.walk.compass.Database.DatabaseHelper
import gps.tape.measure.walk.compass.common.Privacy_Policy_activity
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
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.NumberFormat

/** Taps save, sees an emptied name refused, saves as [name]; returns the name the dialog offered. */
internal fun saveAs(screen: Activity, name: String): String {
    screen.findViewById<View>(R.id.saveArea).performClick()
    val dialog = ShadowDialog.getLatestDialog()
    val field = dialog.findViewById<EditText>(R.id.etFolderName)
    val offered = field.text.toString()
    dialog.findViewById<View>(R.id.ivCancelName).performClick()
    dialog.findViewById<View>(R.id.llOK).performClick()
    // The refusal is checked as this exact error text on the field, with the dialog still showing.
    assertEquals("Enter File Name.", field.error.toString())
    assertTrue(dialog.isShowing)
    field.setText(name)
    dialog.findViewById<View>(R.id.llOK).performClick()
    assertFalse(dialog.isShowing)
    return offered
}

/** The screen built again from its saved state, after that state has been through a Parcel as the system keeps it. */
internal fun <T : Activity> rebuiltFromParcel(screen: ActivityController<T>): T {
    val parcel = Parcel.obtain()
    parcel.writeBundle(Bundle().also { screen.saveInstanceState(it) })
    // Rewinds so readBundle reads what writeBundle just wrote; without it, reading begins past the
    // data.
    parcel.setDataPosition(0)
    // The same class and intent keep the screen's mode, and the unparcelled bundle reaches the new
    // screen as its saved state.
    val again = Robolectric.buildActivity(screen.get().javaClass, screen.get().intent)
        .setup(parcel.readBundle(screen.get().classLoader)).get()
    shadowOf(Looper.getMainLooper()).idle()
    return again
}

@RunWith(RobolectricTestRunner::class)
class TapeWalkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val lm = app.getSystemService(LocationManager::class.java)
    /**
     * The clock is in milliseconds. JUnit makes a fresh instance per test, so it restarts at
     * 1_000_000, and the first fix carries time 1_005_000 and 1_005_000_000_000 ns.
     */
    private var clock = 1_000_000L

    @Before
    fun gpsOn() {
        // Granted before each test because the map stub's setMyLocationEnabled throws
        // SecurityException without fine or coarse location permission.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true)
    }

    private fun fix(lat: Double, lon: Double) {
        clock += 5000
        shadowOf(lm).simulateLocation(Location(GPS_PROVIDER).apply {
            // The time rises with each fix, so every fix is newer than the one before;
            // elapsedRealtimeNanos is the same instant in nanoseconds.
            latitude = lat; longitude = lon; time = clock; elapsedRealtimeNanos = clock * 1_000_000
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun metres(a: DoubleArray, b: DoubleArray): String {
        // distanceBetween writes the metres into the array's first element.
        val d = FloatArray(1).also { Location.distanceBetween(a[0], a[1], b[0], b[1], it) }[0]
        // Uses the default locale with at most two decimals; for example, 1234.567 becomes
        // "1,234.57 m" in an English locale.
        return NumberFormat.getInstance().apply { maximumFractionDigits = 2 }.format(d) + " m"
    }

    private fun GPSTapMeasureActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun GPSTapMeasureActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * One row per step between consecutive marks, as the assertions show: two marks give one row,
     * three give two.
     */
    private fun GPSTapMeasureActivity.rows() = findViewById<RecyclerView>(R.id.rvLocationsData).adapter!!.itemCount

    @Test
    fun tapeFromHomeMarksTwoFixesAndSavesThem() {
        val tape = AppStart.open<GPSTapMeasureActivity>(AppStart.home(), R.id.btnTapMeasure)
        assertEquals("GPS Tape Measure", tape.text(R.id.toolbar_text))
        val a = doubleArrayOf(51.5, -0.12)
        val b = doubleArrayOf(51.5009, -0.1212)
        // The fix is sent before each tap, so the mark is taken at that point.
        fix(a[0], a[1]); tape.click(R.id.btnAddMark)
        fix(b[0], b[1]); tape.click(R.id.btnAddMark)
        assertEquals(2, tape.trace.size)
        assertEquals(2, tape.mMap.markers.size)
        assertEquals(1, tape.rows())
        assertEquals(metres(a, b), tape.text(R.id.tvTotalDisplacement))
        // Laid out so the first row gets a view holder; without it the !! fails.
        val list = tape.findViewById<RecyclerView>(R.id.rvLocationsData).apply { measure(0, 0); layout(0, 0, 1080, 1000) }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(metres(a, b), row.findViewById<TextView>(R.id.tvDistance).text.toString())
        assertEquals(b[0].toString(), row.findViewById<TextView>(R.id.tvELat).text.toString())

        assertTrue(saveAs(tape, "Garden").startsWith("GPSTape_"))
        assertEquals("Update", tape.text(R.id.tvSavedText))
        // One master row per save, with mode 1 here. Its value and unit joined by a space must
        // equal the distance shown, and it must have 2 child rows, one per mark.
        DatabaseHelper(app).readableDatabase.rawQuery(
            "SELECT name, mode, value || ' ' || unit, (SELECT COUNT(*) FROM location_child WHERE master_id = m.id) FROM location_master m", null
        ).use {
            assertTrue(it.moveToFirst())
            assertEquals(listOf("Garden", "1", metres(a, b), "2"), (0..3).map { i -> it.getString(i) })
        }
        // After the save, back finishes at once. In mapModeUndoMenuAndExitDialog, with marks not
        // saved, back first asks.
        tape.onBackPressed()
        assertTrue(tape.isFinishing)
    }

    @Test
    fun mapModeUndoMenuAndExitDialog() {
        val screen = Robolectric.buildActivity(GPSTapMeasureActivity::class.java,
            Intent(app, GPSTapMeasureActivity::class.java).putExtra("isTape", true)).setup()
        // Lets work posted during setup run before the first tap.
        shadowOf(Looper.getMainLooper()).idle()
        screen.get().click(R.id.llMapMode)
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, screen.get().mMap.mapType)
        // Each tap moves the type on: normal, then satellite, then terrain. The check after
        // recreate shows that terrain outlives the recreation.
        screen.get().click(R.id.llMapMode)
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // recreate builds a new instance, so the screen is fetched again.
        val tape = screen.get()
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, tape.mMap.mapType)

        fix(10.0, 10.0); tape.click(R.id.btnAddMark)
        tape.click(R.id.btnAddMark) // the same place again is refused
        fix(10.001, 10.0); tape.click(R.id.btnAddMark)
        assertEquals(2, tape.trace.size)
        // Delete takes off the last mark, so the trace, rows, markers and total all fall back to a
        // single point.
        tape.click(R.id.delete)
        assertEquals(1, tape.trace.size)
        assertEquals(0, tape.rows())
        assertEquals(1, tape.mMap.markers.size)
        assertEquals("0 m", tape.text(R.id.tvTotalDisplacement))

        assertTrue(shadowOf(tape).clickMenuItem(R.id.privacy))
        assertEquals(Privacy_Policy_activity::class.java.name, shadowOf(tape).nextStartedActivity.component!!.className)

        tape.onBackPressed()
        // With marks on the screen, back opens a dialog instead of finishing; only its yes button
        // ends the screen.
        val exit = ShadowDialog.getLatestDialog()
        assertTrue(exit.isShowing)
        assertFalse(tape.isFinishing)
        exit.findViewById<View>(R.id.btnYes).performClick()
        assertTrue(tape.isFinishing)
    }

    @Test
    fun walkFromHomeRecordsFixesWhileStarted() {
        val walk = AppStart.open<GPSTapMeasureActivity>(AppStart.home(), R.id.btnWalkingMeasure)
        assertEquals("GPS Walk & Measure", walk.text(R.id.toolbar_text))
        assertEquals(View.VISIBLE, walk.findViewById<View>(R.id.startStop).visibility)
        fix(20.0, 30.0)
        assertEquals(0, walk.trace.size)
        walk.click(R.id.startStop)
        assertEquals("Stop", walk.text(R.id.tvStartStop))
        // After Start, the first fix is kept, the same place again is dropped and a new place is
        // kept. That gives two points and one row, drawn as one line with no markers.
        fix(20.0, 30.0)
        fix(20.0, 30.0)
        fix(20.001, 30.0)
        assertEquals(2, walk.trace.size)
        assertEquals(1, walk.rows())
        assertEquals(0, walk.mMap.markers.size)
        assertEquals(1, walk.mMap.polylines.size)
        walk.click(R.id.startStop)
        assertEquals("Start", walk.text(R.id.tvStartStop))
        // After Stop, fixes no longer add points.
        fix(20.002, 30.0)
        assertEquals(2, walk.trace.size)
    }

    @Test
    fun viewIntentLoadsTheTrace() {
        // The blank line is skipped, so three points are read, and the camera ends on the last
        // one, 1.002.
        val view = openTrace("1.0,2.0\n1.001,2.0\n\n1.002,2.001\n")
        assertEquals(listOf(1.0, 1.001, 1.002), view.trace.map { it.latitude })
        assertEquals(1.002, view.mMap.cameraPosition.target.latitude, 1e-9)
        assertEquals(2, view.mMap.polylines.size)
    }

    @Test
    fun traceEndsAtALineThatIsNotAPoint() {
        val view = openTrace("35.0,139.0\nnot a point\n35.01,139.0\n")
        // Reading stops at the bad line, so 35.01 after it is never read.
        assertEquals(listOf(35.0), view.trace.map { it.latitude })
    }

    @Test
    fun tapeKeepsItsCameraOnReturnAndItsTraceThroughRecreation() {
        val intent = Intent(app, GPSTapMeasureActivity::class.java).putExtra("isTape", true)
        val screen = Robolectric.buildActivity(GPSTapMeasureActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val tape = screen.get()
        fix(10.0, 10.0); tape.click(R.id.btnAddMark)
        fix(10.001, 10.0); tape.click(R.id.btnAddMark)
        tape.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(10.0, 10.5), 17f))
        // Pause and resume must leave the moved camera where it is rather than recentring it.
        screen.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LatLng(10.0, 10.5), tape.mMap.cameraPosition.target)

        val again = rebuiltFromParcel(screen)
        assertEquals(tape.trace, again.trace)
        assertEquals(tape.text(R.id.tvTotalDisplacement), again.text(R.id.tvTotalDisplacement))
        assertEquals(1, again.rows())
        assertEquals(2, again.mMap.markers.size)
        assertEquals(LatLng(10.0, 10.5), again.mMap.cameraPosition.target)
        // A mark added after rebuilding carries on from the restored trace, giving three points
        // and two rows.
        fix(10.002, 10.0); again.click(R.id.btnAddMark)
        assertEquals(3, again.trace.size)
        assertEquals(2, again.rows())
    }

    private fun openTrace(text: String): GPSTapMeasureActivity {
        // A VIEW intent with a file URI and no isTape extra opens the screen on that trace.
        val file = File.createTempFile("trace", ".txt").apply { writeText(text) }
        val view = Robolectric.buildActivity(GPSTapMeasureActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }
}
