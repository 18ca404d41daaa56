package listeners

import gps.tape.measure.walk.compass.ChangeLanguageActivity
import kotlin.jvm.internal.Ref
import models.LanguageItem

/** A tap on a language: it becomes the held choice and takes the highlight. */
class LanguageSelectListener(
    private val selectedLanguage: Ref.ObjectRef<String>,
    private val activity: ChangeLanguageActivity
) {
    fun onLanguageSelected(item: LanguageItem) {
        selectedLanguage.element = item.code
        activity.languageAdapter.selected = item.code
        activity.languageAdapter.notifyDataSetChanged()
    }
}
