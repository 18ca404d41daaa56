package listeners

import android.view.View
import android.widget.AdapterView
import gps.tape.measure.walk.compass.AreaConverterActivity

/** The unit picked in the spinner: 0 the area unit, 1 the length unit; the typed number is converted again. */
class SpinnerItemSelectedListener(private val activity: AreaConverterActivity, val n: Int) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (n == 0) activity.selectedAreaUnit = position else activity.selectedLengthUnit = position
        InputTextWatcher(activity, n).afterTextChanged(activity.binding.inputField.text)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
