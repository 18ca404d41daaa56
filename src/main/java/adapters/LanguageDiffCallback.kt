/*
 * Matches language items by code and redraws one only when the whole item differs by equals.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import models.LanguageItem

class LanguageDiffCallback(val n: Int) : DiffUtil.ItemCallback<LanguageItem>() {
    override fun areItemsTheSame(oldItem: LanguageItem, newItem: LanguageItem) = oldItem.code == newItem.code

    override fun areContentsTheSame(oldItem: LanguageItem, newItem: LanguageItem) = oldItem == newItem
}
