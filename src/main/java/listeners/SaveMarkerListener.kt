package listeners

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import database.AreaMeasureDbHelper
import gps.tape.measure.walk.compass.AreaMeasurementActivity
import gps.tape.measure.walk.compass.BaseActivity
import gps.tape.measure.walk.compass.R
import gps.tape.measure.walk.compass.SaveMarkerActivity

/**
 * Saves the measurement under the typed name (an empty name only marks the field) and closes the
 * screen with RESULT_OK. Without points it is a marker; with points and an [areaUnit]
 * ("distance|area") a field, its value the area in the area unit; else a distance, its value the
 * length in [unit]. The points go to location_child.
 */
class SaveMarkerListener(
    private val activity: SaveMarkerActivity,
    private val latitude: String?,
    private val longitude: String?,
    private val unit: String,
    private val zoomLevel: Int,
    private val mapType: Int,
    private val dbHelper: AreaMeasureDbHelper,
    private val latLngList: ArrayList<LatLng>?,
    private val areaUnit: String?
) : View.OnClickListener {
    override fun onClick(view: View) {
        val nameField = activity.findViewById<EditText>(R.id.etName)
        val name = nameField.text.toString().trim()
        if (name.isEmpty()) {
            nameField.error = activity.getString(R.string.enter_name)
            return
        }
        val points = latLngList.orEmpty()
        val mode = when {
            latLngList == null -> AreaMeasureDbHelper.MODE_MARKER
            areaUnit != null -> AreaMeasureDbHelper.MODE_FIELD
            else -> AreaMeasureDbHelper.MODE_DISTANCE
        }
        val value = when (mode) {
            AreaMeasureDbHelper.MODE_MARKER -> null
            AreaMeasureDbHelper.MODE_FIELD ->
                String.format("%.2f", SphericalUtil.computeArea(points) * (AREA[areaUnit!!.substringAfter('|')] ?: 1.0))
            else -> String.format(
                "%.2f", points.zipWithNext { a, b -> AreaMeasurementActivity.distanceBetween(a, b).toDouble() }.sum() * (LENGTH[unit] ?: 1.0)
            )
        }
        val id = dbHelper.addRecord(
            name, BaseActivity.formatCurrentDateTime(), value, if (mode == AreaMeasureDbHelper.MODE_FIELD) areaUnit else unit,
            mode, zoomLevel.toFloat(), mapType, latitude, longitude
        )
        points.forEach { dbHelper.addLocationChild(id, it.latitude.toString(), it.longitude.toString()) }
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    companion object {
        /** Units per metre and per square metre, as the area screen converts them. */
        val LENGTH = mapOf("Meter" to 1.0, "Kilometer" to 0.001, "Mile" to 0.00062137, "Feet" to 3.2808, "Yard" to 1.0936)
        val AREA = mapOf(
            "Square Meter" to 1.0, "Acre" to 1 / 4046.86, "Square Inch" to 1550.0031, "Square Feet" to 10.7639, "Square Yard" to 1.19599
        )
    }
}
