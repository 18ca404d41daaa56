package compass

import kotlin.math.roundToInt

/** Names the direction of an azimuth: one of 8 names, each covering 45°. */
class DirectionNames {

    /** The name for an azimuth in degrees (0-360): index round(azimuth / 45), so 8 is north again. */
    fun nameOf(azimuth: Float): String = names!![(azimuth / 45).roundToInt()]

    companion object {
        /** N, NE, E, SE, S, SW, W, NW and N again; filled by the compass screen. */
        @JvmField
        var names: Array<String>? = null
    }
}
