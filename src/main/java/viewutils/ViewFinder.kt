package viewutils

import android.view.View

/** Looks up a view by id inside an inflated layout. */
object ViewFinder {

    /** The view itself or its descendant with that id, or null when the layout lacks it. */
    @JvmStatic
    fun findChildViewById(view: View, id: Int): View? = view.findViewById(id)
}
