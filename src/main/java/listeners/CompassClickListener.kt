/*
 * Handles the compass screen's clicks, choosing the action by the n it was built with: close the
 * screen, switch the map between normal and satellite, or move the camera to the stored position.
 * It reads and writes the activity's map type, map, binding and coordinates directly, and any
 * other n does nothing.
 */
package listeners

import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import gps.tape.measure.walk.compass.MapCompassActivity
import gps.tape.measure.walk.compass.R

/** The compass screen's clicks: n 0 toolbar back, 1 map type normal / satellite, 2 camera to the last location. */
class CompassClickListener(private val activity: MapCompassActivity, val n: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (n) {
            0 -> activity.finish()
            1 -> {
                // Only normal switches to satellite; any other current type switches back to
                // normal, so repeated clicks alternate between the two.
                val satellite = activity.mapType == GoogleMap.MAP_TYPE_NORMAL
                activity.mapType = if (satellite) GoogleMap.MAP_TYPE_SATELLITE else GoogleMap.MAP_TYPE_NORMAL
                activity.googleMap.mapType = activity.mapType
                activity.binding.mapTypeImage.setImageResource(if (satellite) R.drawable.ic_satellite else R.drawable.ic_map)
            }
            // Jumps without animation to zoom 15 at the activity's stored latitude and longitude.
            2 -> activity.googleMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(LatLng(activity.latitude, activity.longitude), 15f)
            )
        }
    }
}
