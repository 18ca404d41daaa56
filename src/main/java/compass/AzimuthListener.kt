package compass

import gps.tape.measure.walk.compass.MapCompassActivity
import kotlin.math.roundToInt

/** The compass screen's listener for new azimuths (n 19): turns the compass and writes the heading. */
class AzimuthListener(private val activity: MapCompassActivity, val n: Int) {
    fun onAzimuth(azimuth: Float) {
        activity.azimuth = azimuth
        activity.binding.compassImage.rotation = -azimuth
        activity.binding.headingText.text = "${azimuth.roundToInt()}° ${activity.directionNames.nameOf(azimuth)}"
    }
}
