/*
 * Inflates layout area_measure and looks up each listed view once, in the constructor, so the area
 * screen reaches them as fields. Views whose text, image or children the screen may change are
 * typed TextView, EditText, ImageView, ViewGroup or RecyclerView. The others are typed plain View,
 * so only View's own methods, such as click listeners and visibility, are reachable without a
 * cast. Each id must exist in area_measure, because the lookups run as soon as the binding is
 * built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gps.tape.measure.walk.compass.R

/** The views of the area measurement screen (layout area_measure). */
class AreaMeasureBinding(val root: View) {
    val adContainer: RelativeLayout = root.findViewById(R.id.adContainer)
    val cardArea: View = root.findViewById(R.id.cardArea)
    val cardSelectMode: View = root.findViewById(R.id.cardSelectMode)
    val etSearch: EditText = root.findViewById(R.id.etSearch)
    val expandableFab: View = root.findViewById(R.id.expandableFab)
    val fabDistance: View = root.findViewById(R.id.fabDistance)
    val fabField: View = root.findViewById(R.id.fabField)
    val fabLayout: View = root.findViewById(R.id.fabLayout)
    val fabMapType: View = root.findViewById(R.id.fabMapType)
    val imgBack: View = root.findViewById(R.id.imgBack)
    val imgCloseSearch: View = root.findViewById(R.id.imgCloseSearch)
    val imgDistance: View = root.findViewById(R.id.imgDistance)
    val imgMapType: ImageView = root.findViewById(R.id.imgMapType)
    val imgSearchBack: View = root.findViewById(R.id.imgSearchBack)
    val imgSpeech: ImageView = root.findViewById(R.id.imgSpeech)
    /**
     * Typed ViewGroup so that child views can be added to it or removed from it.
     */
    val labelContainer: ViewGroup = root.findViewById(R.id.labelContainer)
    val layoutAddPoint: View = root.findViewById(R.id.layoutAddPoint)
    val layoutArea: View = root.findViewById(R.id.layoutArea)
    val layoutControls: View = root.findViewById(R.id.layoutControls)
    val layoutDistance: View = root.findViewById(R.id.layoutDistance)
    val layoutExit: View = root.findViewById(R.id.layoutExit)
    val layoutField: View = root.findViewById(R.id.layoutField)
    val layoutInfo: View = root.findViewById(R.id.layoutInfo)
    val layoutMarkerActions: View = root.findViewById(R.id.layoutMarkerActions)
    val layoutRecenter: View = root.findViewById(R.id.layoutRecenter)
    val layoutReset: View = root.findViewById(R.id.layoutReset)
    val layoutSave: View = root.findViewById(R.id.layoutSave)
    val layoutSearch: View = root.findViewById(R.id.layoutSearch)
    val layoutSearchBar: View = root.findViewById(R.id.layoutSearchBar)
    val layoutSpeakLatitude: View = root.findViewById(R.id.layoutSpeakLatitude)
    val layoutSpeakLongitude: View = root.findViewById(R.id.layoutSpeakLongitude)
    val layoutStopSpeech: View = root.findViewById(R.id.layoutStopSpeech)
    val layoutToolbar: View = root.findViewById(R.id.layoutToolbar)
    val progressBar: View = root.findViewById(R.id.progressBar)
    /**
     * The list view for search suggestions; it shows nothing until an adapter is set on it.
     */
    val rvSuggestions: RecyclerView = root.findViewById(R.id.rvSuggestions)
    val tvArea: TextView = root.findViewById(R.id.tvArea)
    val tvCurrentLocation: View = root.findViewById(R.id.tvCurrentLocation)
    val tvDistance: TextView = root.findViewById(R.id.tvDistance)
    val tvLatitude: TextView = root.findViewById(R.id.tvLatitude)
    val tvLongitude: TextView = root.findViewById(R.id.tvLongitude)
    val tvMarker: View = root.findViewById(R.id.tvMarker)
    val tvPerimeter: TextView = root.findViewById(R.id.tvPerimeter)
    val tvSpeechState: TextView = root.findViewById(R.id.tvSpeechState)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = AreaMeasureBinding(inflater.inflate(R.layout.area_measure, null, false))
    }
}
