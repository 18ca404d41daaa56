package binding

import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.card.MaterialCardView

/**
 * The views of activity_area_converter, in the order AreaConverterActivity passes them; row k
 * shows valueViewk, symbolViewk and labelViewk.
 */
class AreaConverterBinding(
    root: CoordinatorLayout,
    @JvmField val cardFirst: MaterialCardView,
    @JvmField val cardSecond: MaterialCardView,
    @JvmField val titleView: TextView,
    @JvmField val inputField: EditText,
    firstIcon: ImageView,
    secondIcon: ImageView,
    @JvmField val unitSpinner: Spinner,
    @JvmField val toolbar: Toolbar,
    captionView: TextView,
    @JvmField val marqueeView: TextView,
    @JvmField val valueView0: TextView,
    @JvmField val symbolView4: TextView,
    @JvmField val valueView5: TextView,
    @JvmField val symbolView5: TextView,
    @JvmField val valueView6: TextView,
    @JvmField val symbolView6: TextView,
    @JvmField val valueView7: TextView,
    @JvmField val symbolView7: TextView,
    @JvmField val labelView0: TextView,
    @JvmField val symbolView0: TextView,
    @JvmField val labelView1: TextView,
    @JvmField val valueView1: TextView,
    @JvmField val labelView2: TextView,
    @JvmField val symbolView1: TextView,
    @JvmField val labelView3: TextView,
    @JvmField val valueView2: TextView,
    @JvmField val labelView4: TextView,
    @JvmField val symbolView2: TextView,
    @JvmField val labelView5: TextView,
    @JvmField val valueView3: TextView,
    @JvmField val labelView6: TextView,
    @JvmField val symbolView3: TextView,
    @JvmField val labelView7: TextView,
    @JvmField val valueView4: TextView
)
