/*
 * Robolectric tests of the saved-measurements flow. A record is saved through SaveMarkerActivity,
 * listed by SavedDataActivity and reopened in AreaMeasurementActivity with its points and mode
 * restored. loaded() waits for the list to finish loading and forces a layout so row views exist.
 * open() taps a row and builds the screen from the intent that tap started. The second test also
 * writes a record through DatabaseHelper directly and expects it to be listed with the rest.
 */
package gps.tape.measure.walk.compass

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import database.AreaMeasureDbHelper
import gps.tape.measure.walk.compass.Database.DatabaseHelper
import gps.tape.measure.walk.compass.model.MarkerModel
import gps.tape.measure.walk.compass.model.SavedLocationMaster
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SavedDataTest {

    private fun save(activity: SaveMarkerActivity, name: String) {
        activity.findViewById<EditText>(R.id.etName).setText(name)
        activity.findViewById<View>(R.id.button).performClick()
    }

    private fun loaded(saved: SavedDataActivity): RecyclerView {
        // The list counts as ready only when the progress bar is gone and the adapter shows every
        // loaded item, so a half-filled list is never read.
        AreaRig.waitFor { (saved.binding.progressBar as View).visibility == View.GONE && saved.displaySavedAdapter.itemCount == saved.items.size }
        // Measuring and laying out at 1080 × 4000 pixels creates the view holders; without them
        // findViewHolderForAdapterPosition returns null.
        return (saved.binding.recyclerView as RecyclerView).apply { measure(0, 0); layout(0, 0, 1080, 4000) }
    }

    /** Taps row [position] and opens the area screen that the tap started. */
    private fun open(saved: SavedDataActivity, list: RecyclerView, position: Int): AreaMeasurementActivity {
        // The !! fails the test here if that row was not laid out.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return AreaRig.area(shadowOf(saved).nextStartedActivity)
    }

    @Test
    fun fromHomeAMarkerIsSavedListedAndOpensRestored() {
        AreaRig.grant()
        val home = AppStart.home()
        val area = AppStart.open<AreaMeasurementActivity>(home, R.id.btnAreaMeasurement)
        area.binding.cardArea.performClick()
        area.mMap.click(LatLng(12.5, 45.25))
        assertEquals("12.5", area.binding.tvLatitude.text.toString())
        val toSave = AreaRig.saveThrough(area)
        assertTrue(toSave.getBooleanExtra("isMarker", false))
        val saveScreen = Robolectric.buildActivity(SaveMarkerActivity::class.java, toSave).setup().get()
        save(saveScreen, "Well")
        assertEquals(Activity.RESULT_OK, shadowOf(saveScreen).resultCode)
        // The save screen's OK result is handed back to the area screen by hand, and both screens
        // are then expected to finish.
        shadowOf(area).receiveResult(toSave, Activity.RESULT_OK, null)
        assertTrue(saveScreen.isFinishing && area.isFinishing)

        val saved = AppStart.open<SavedDataActivity>(home, R.id.btnSaved)
        val list = loaded(saved)
        assertEquals(1, saved.items.size)
        assertEquals(View.GONE, (saved.binding.emptyText as View).visibility)
        val marker = open(saved, list, 0)
        val model = marker.intent.getSerializableExtra("markerData") as MarkerModel
        // The stored marker comes back with its coordinates as strings, zoom 15 and mode 2.
        assertEquals(MarkerModel("12.5", "45.25", 15f, 2), model)
        assertEquals("45.25", marker.binding.tvLongitude.text.toString())
        assertEquals(LatLng(12.5, 45.25), marker.mMap.markers.single().position)
        assertTrue(marker.isAreaMode && marker.isFinishPending)
    }

    @Test
    fun distanceFieldAndOlderScreensRecordsAreListedAndOpenRestored() {
        val controller = Robolectric.buildActivity(SavedDataActivity::class.java).setup()
        val saved = controller.get()
        loaded(saved)
        // Before any save, the empty text is shown.
        assertEquals(View.VISIBLE, (saved.binding.emptyText as View).visibility)

        val road = arrayListOf(LatLng(1.0, 1.0), LatLng(1.0, 1.001), LatLng(1.001, 1.001))
        fun saveScreen(extras: Intent.() -> Unit) = Robolectric.buildActivity(
            SaveMarkerActivity::class.java, Intent().putExtra("isDistance", true).putParcelableArrayListExtra("latLngList", road).apply(extras)
        ).setup().get()
        // Each save screen gets the distance flag and the three-point road, and the lambda can
        // replace the list or add extras.
        val unnamed = saveScreen {}
        // A name of a single space is refused: the field gets an error and the screen stays open.
        save(unnamed, " ")
        assertNotNull(unnamed.findViewById<EditText>(R.id.etName).error)
        assertFalse(unnamed.isFinishing)
        // unitLabel is static, and setting it before each save decides the unit that record is
        // stored and reopened with.
        AreaMeasurementActivity.unitLabel = "Feet"
        save(saveScreen {}, "Road")
        AreaMeasurementActivity.unitLabel = "Acre"
        save(saveScreen { putParcelableArrayListExtra("latLngList", ArrayList(AreaRig.square(LatLng(5.0, 5.0), 100.0))).putExtra("unit", "Meter|Acre") }, "Farm")
        val older = DatabaseHelper(saved)
        // A record is written straight through DatabaseHelper with the tape mode, plus two child
        // points.
        older.addLocationMaster("Walk", "01-01-2025 10:00", "157.25", "Meter", AreaMeasureDbHelper.MODE_TAPE)
        older.addLocationChild(older.getLastId(), "2.0", "2.0")
        older.addLocationChild(older.getLastId(), "2.0", "2.001")

        // Pause and resume reload the list, which now holds the record added last first: Walk,
        // Farm, Road.
        controller.pause().resume()
        val list = loaded(saved)
        assertEquals(listOf("Walk", "Farm", "Road"), saved.items.map { (it as SavedLocationMaster).name })
        assertEquals(View.GONE, (saved.binding.emptyText as View).visibility)

        val tape = open(saved, list, 0)
        assertTrue(tape.intent.hasExtra("isDistance") && tape.isDistanceMode)
        assertEquals(listOf(LatLng(2.0, 2.0), LatLng(2.0, 2.001)), tape.points)

        val field = open(saved, list, 1)
        assertEquals("Meter|Acre", (field.intent.getSerializableExtra("fieldData") as SavedLocationMaster).unit)
        assertTrue(field.isFieldMode)
        // The unit text "Meter|Acre" yields Acre as the area unit. The expected 2.47 ac is about
        // 10,000 square metres.
        assertEquals("Acre", field.areaUnit)
        assertEquals(4, field.points.size)
        assertEquals("2.47 ac", field.binding.tvArea.text.toString())

        val distance = open(saved, list, 2)
        assertEquals(road, distance.points)
        assertEquals("Feet", distance.distanceUnit)
        assertTrue(distance.binding.tvDistance.text.endsWith(" ft"))
        val stored = saved.items[2] as SavedLocationMaster
        // The stored value is the road's two segment lengths times 3.2808, metres turned into
        // feet, formatted with two decimals in the default locale.
        assertEquals(String.format("%.2f", (AreaMeasurementActivity.distanceBetween(road[0], road[1]) +
            AreaMeasurementActivity.distanceBetween(road[1], road[2])) * 3.2808), stored.value)
    }
}
