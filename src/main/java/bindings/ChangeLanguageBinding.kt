/*
 * Inflates activity_change_language and looks up its toolbar, button and list, so the language
 * screen can reach them as one holder.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import gps.tape.measure.walk.compass.R

class ChangeLanguageBinding(
    val root: View,
    val toolbar: Toolbar,
    val button: Button,
    val recyclerView: RecyclerView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ChangeLanguageBinding {
            // No parent is given, so the root gets its layout params only when it is attached, for
            // example by setContentView.
            val root = inflater.inflate(R.layout.activity_change_language, null, false)
            return ChangeLanguageBinding(
                root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.button),
                root.findViewById(R.id.recyclerView)
            )
        }
    }
}
