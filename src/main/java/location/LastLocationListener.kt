package location

import android.content.Context
import android.location.Location
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnSuccessListener
import gps.tape.measure.walk.compass.MapCompassActivity

/**
 * Holds the "my_preferences" values: the language chosen on the language screen, which also
 * tells the splash whether this is the first run. With n 8 it is also the compass screen's
 * receiver of the last known location.
 */
class LastLocationListener(private val context: Context, val n: Int = 0) : OnSuccessListener<Location> {
    private val prefs = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE)

    var language: String?
        get() = prefs.getString(LANGUAGE_KEY, null)
        set(value) = prefs.edit().putString(LANGUAGE_KEY, value).apply()

    /** Keeps the location in the compass screen and moves its camera there; null changes nothing. */
    override fun onSuccess(location: Location?) {
        if (location == null) return
        val activity = context as MapCompassActivity
        activity.latitude = location.latitude
        activity.longitude = location.longitude
        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 15f))
    }

    companion object {
        const val LANGUAGE_KEY = "Locale.Helper.Selected.Language"
    }
}
