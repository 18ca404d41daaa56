/*
 * Inflates the location-permission dialog layout and keeps its message text and its allow and deny
 * buttons, so callers reach them without further lookups.
 */
package gps.tape.measure.walk.compass.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import gps.tape.measure.walk.compass.R

class LocationPermissionDailogBinding(
    val root: View,
    val errorDescriptionTextView: TextView,
    val btnAllow: Button,
    val btnDeny: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LocationPermissionDailogBinding {
            // There is no parent and nothing is attached, so the caller must place the root
            // itself, for example as a dialog's content.
            val root = inflater.inflate(R.layout.location_permission_dailog, null, false)
            return LocationPermissionDailogBinding(
                root,
                root.findViewById(R.id.errorDescriptionTextView),
                root.findViewById(R.id.btnAllow),
                root.findViewById(R.id.btnDeny)
            )
        }
    }
}
