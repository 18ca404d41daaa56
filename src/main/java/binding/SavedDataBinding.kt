package binding

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/** The views of the saved measurements screen, bound by SavedDataActivity. */
class SavedDataBinding(
    val root: CoordinatorLayout,
    val adViewContainer: View,
    val progressBar: View,
    val recyclerView: View,
    val toolbar: View,
    val emptyText: View
)
