package listeners

import android.text.Editable
import android.text.TextWatcher
import gps.tape.measure.walk.compass.AreaConverterActivity

/**
 * Converts the typed number after each change: 0 into the area units, 1 into the length units.
 * It writes the rows only while its mode is on and the conversion left all eight results.
 */
class InputTextWatcher(private val activity: AreaConverterActivity, val n: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString()
        if (n == 0 && activity.isAreaMode) {
            activity.convertArea(text)
            if (activity.areaValues.size == 8) activity.updateAreaResults()
        } else if (n == 1 && !activity.isAreaMode) {
            activity.convertLength(text)
            if (activity.lengthValues.size == 8) activity.updateLengthResults()
        }
    }
}
