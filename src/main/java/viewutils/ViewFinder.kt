package viewutils

import android.view.View

/**
 * Looks up a view by id inside an inflated layout. The screens that imported it from views or b4
 * import it from here (findChildViewById).
 */
object ViewFinder {

    /** The view itself or its descendant with that id, or null when the layout lacks it. */
    @JvmStatic
    fun findChildView(view: View, id: Int): View? = view.findViewById(id)

    @JvmStatic
    fun findChildViewById(view: View, id: Int): View? = findChildView(view, id)
}
