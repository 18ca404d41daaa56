package navigation

import android.app.Activity
import androidx.activity.OnBackPressedCallback

/**
 * The back callback that the screens register; n tells which screen (1 converter, 3 language,
 * 5 compass, 6 save, 7 saved data, 8 settings). Back closes that screen.
 */
class BackPressedCallback(private val activity: Activity, val n: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.finish()
    }
}
