package models

/** One language of the language screen: its flag, its name and its code. */
data class LanguageItem(val flag: Int, val name: String, val code: String)
