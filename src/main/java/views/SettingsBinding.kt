package views

import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

/** The views of activity_settings that the settings screen keeps; n tells which layout (4 settings). */
class SettingsBinding(
    val root: CoordinatorLayout,
    val firstRow: RelativeLayout,
    val secondRow: RelativeLayout,
    val thirdRow: RelativeLayout,
    val fourthRow: RelativeLayout,
    val fifthRow: RelativeLayout,
    val toolbar: Toolbar,
    val n: Int
)
