/*
 * Binds language items into item_language cells through ListAdapter, which diffs each submitted
 * list with the given callback. The cell whose code equals selected gets the accent background and
 * the selected state, and every other cell gets white. A tap reports the item to listener, and
 * nothing happens while listener is null.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import gps.tape.measure.walk.compass.R
import listeners.LanguageSelectListener
import models.LanguageItem

/** The language cells: flag and name; the cell whose code is [selected] is highlighted. */
class LanguageAdapter(diffCallback: DiffUtil.ItemCallback<LanguageItem>) :
    ListAdapter<LanguageItem, LanguageAdapter.Holder>(diffCallback) {

    var listener: LanguageSelectListener? = null
    /**
     * Only compared on bind, and setting it notifies nothing, so cells already on screen keep
     * their old highlight until they are rebound.
     */
    var selected: String = ""

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val flag: ImageView = view.findViewById(R.id.ivFlag)
        val name: TextView = view.findViewById(R.id.tvLanguage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.flag.setImageResource(item.flag)
        holder.name.text = item.name
        holder.itemView.isSelected = item.code == selected
        holder.itemView.setBackgroundColor(
            ContextCompat.getColor(holder.itemView.context, if (item.code == selected) R.color.colorAccent else R.color.colorWhite)
        )
        holder.itemView.setOnClickListener { listener?.onLanguageSelected(item) }
    }
}
