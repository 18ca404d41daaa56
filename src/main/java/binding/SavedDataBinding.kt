package binding

import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout

/** The views of the saved measurements screen, bound by SavedDataActivity. */
class SavedDataBinding(
    val root: CoordinatorLayout,
    val adViewContainer: RelativeLayout,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView,
    val toolbar: Toolbar,
    val emptyText: MaterialTextView
)
