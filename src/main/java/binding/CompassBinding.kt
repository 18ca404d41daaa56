package binding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

/** The views of activity_map_compass that the compass screen and its listeners use. */
class CompassBinding(
    @JvmField val root: CoordinatorLayout,
    @JvmField val compassImage: ImageView,
    @JvmField val firstButton: LinearLayout,
    @JvmField val secondButton: LinearLayout,
    @JvmField val mapTypeImage: ImageView,
    @JvmField val headingText: TextView,
    @JvmField val toolbar: Toolbar,
    val n: Int
)
