package listeners

import android.view.View
import gps.tape.measure.walk.compass.AreaConverterActivity

/** Clicks of the converter: 0 the toolbar back arrow, 1 the first card (area), 2 the second card (length). */
class ViewClickListener(private val activity: AreaConverterActivity, val n: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (n) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            1, 2 -> {
                activity.isAreaMode = n == 1
                activity.setupUnitInput()
            }
        }
    }
}
