/*
 * Inflates result_dialog and looks up its views in the constructor. There is a distance section
 * with meter, kilometer, mile, foot and yard rows, and an area section with square meter, acre,
 * square inch, square foot and square yard rows, followed by two buttons. Each row is looked up as
 * a container, a label and a value text.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import gps.tape.measure.walk.compass.R

/** The views of the result dialog (layout result_dialog). */
class ResultDialogBinding(val root: View) {
    val layoutDistance: View = root.findViewById(R.id.layoutDistance)
    val layoutMeters: View = root.findViewById(R.id.layoutMeters)
    /**
     * Each unit repeats the pattern of a row container typed View, then a label TextView and a
     * value TextView; every unit below follows it.
     */
    val tvMeterLabel: TextView = root.findViewById(R.id.tvMeterLabel)
    val tvMeter: TextView = root.findViewById(R.id.tvMeter)
    val layoutKilometers: View = root.findViewById(R.id.layoutKilometers)
    val tvKilometerLabel: TextView = root.findViewById(R.id.tvKilometerLabel)
    val tvKilometer: TextView = root.findViewById(R.id.tvKilometer)
    val layoutMiles: View = root.findViewById(R.id.layoutMiles)
    val tvMileLabel: TextView = root.findViewById(R.id.tvMileLabel)
    val tvMile: TextView = root.findViewById(R.id.tvMile)
    val layoutFeet: View = root.findViewById(R.id.layoutFeet)
    val tvFeetLabel: TextView = root.findViewById(R.id.tvFeetLabel)
    val tvFeet: TextView = root.findViewById(R.id.tvFeet)
    val layoutYards: View = root.findViewById(R.id.layoutYards)
    val tvYardLabel: TextView = root.findViewById(R.id.tvYardLabel)
    val tvYard: TextView = root.findViewById(R.id.tvYard)
    val layoutArea: View = root.findViewById(R.id.layoutArea)
    val layoutSquareMeters: View = root.findViewById(R.id.layoutSquareMeters)
    val tvSquareMeterLabel: TextView = root.findViewById(R.id.tvSquareMeterLabel)
    val tvSquareMeter: TextView = root.findViewById(R.id.tvSquareMeter)
    val layoutAcres: View = root.findViewById(R.id.layoutAcres)
    val tvAcreLabel: TextView = root.findViewById(R.id.tvAcreLabel)
    val tvAcre: TextView = root.findViewById(R.id.tvAcre)
    val layoutSquareInches: View = root.findViewById(R.id.layoutSquareInches)
    val tvSquareInchLabel: TextView = root.findViewById(R.id.tvSquareInchLabel)
    val tvSquareInch: TextView = root.findViewById(R.id.tvSquareInch)
    val layoutSquareFeet: View = root.findViewById(R.id.layoutSquareFeet)
    val tvSquareFeetLabel: TextView = root.findViewById(R.id.tvSquareFeetLabel)
    val tvSquareFeet: TextView = root.findViewById(R.id.tvSquareFeet)
    val layoutSquareYards: View = root.findViewById(R.id.layoutSquareYards)
    val tvSquareYardLabel: TextView = root.findViewById(R.id.tvSquareYardLabel)
    val tvSquareYard: TextView = root.findViewById(R.id.tvSquareYard)
    /**
     * Typed plain View, so only View's own methods, such as click listeners, are reachable without
     * a cast.
     */
    val btResult: View = root.findViewById(R.id.btResult)
    val btCancel: View = root.findViewById(R.id.btCancel)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ResultDialogBinding(inflater.inflate(R.layout.result_dialog, null, false))
    }
}
