package viewutils

import android.widget.TextView

object TextViewHelper {

    /** Appends text to the builder and shows the builder's text in the view. */
    @JvmStatic
    fun setText(builder: StringBuilder, text: String, view: TextView) {
        builder.append(text)
        view.text = builder.toString()
    }
}
