package navigation

import android.app.Activity
import android.view.View

/** The toolbar's back arrow; n tells which screen (7 save, 8 saved data). It closes that screen. */
class BackClickListener(private val activity: Activity, val n: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}
