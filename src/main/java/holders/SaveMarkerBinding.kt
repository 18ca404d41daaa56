package holders

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import gps.tape.measure.walk.compass.R

/** The views of the save screen (layout save_marker); the name field is etName. */
class SaveMarkerBinding(val root: View, val toolbar: Toolbar, val button: Button) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SaveMarkerBinding {
            val root = inflater.inflate(R.layout.save_marker, null, false)
            return SaveMarkerBinding(root, root.findViewById(R.id.toolbar), root.findViewById(R.id.button))
        }
    }
}
