package listeners

import android.content.Intent
import database.AreaMeasureDbHelper
import gps.tape.measure.walk.compass.AreaMeasurementActivity
import gps.tape.measure.walk.compass.SavedDataActivity
import gps.tape.measure.walk.compass.model.MarkerModel
import gps.tape.measure.walk.compass.model.SavedLocationMaster

/**
 * A tap on a saved record (n 20: the saved-data list) opens it restored in the area screen: a
 * marker with "isMarker" and "markerData"; a distance (also a tape or walk trace) with
 * "isDistance", "distanceData" and its points; a field (also a land area) with "isField",
 * "fieldData" and its points.
 */
class SavedRecordClickListener(private val activity: SavedDataActivity, val n: Int) : (SavedLocationMaster) -> Unit {
    override fun invoke(record: SavedLocationMaster) {
        val intent = Intent(activity, AreaMeasurementActivity::class.java)
        when (record.mode) {
            AreaMeasureDbHelper.MODE_MARKER -> intent.putExtra("isMarker", true).putExtra(
                "markerData", MarkerModel(record.latitude.orEmpty(), record.longitude.orEmpty(), record.zoom, record.mapType)
            )
            AreaMeasureDbHelper.MODE_FIELD, AreaMeasureDbHelper.MODE_LAND -> intent.putExtra("isField", true)
                .putExtra("fieldData", record).putParcelableArrayListExtra("latLngList", activity.dbHelper.getPoints(record.id))
            else -> intent.putExtra("isDistance", true)
                .putExtra("distanceData", record).putParcelableArrayListExtra("latLngList", activity.dbHelper.getPoints(record.id))
        }
        activity.startActivity(intent)
    }
}
