/*
 * Lists found places as plain text rows: assigning places replaces the whole list and redraws
 * every row, and a tap on a row passes that row's Address to the callback given at construction.
 */
package adapter

import android.location.Address
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The search bar's suggestions: one row per found place; a tap hands the place to [onClick]. */
class PlaceSuggestionAdapter(private val onClick: (Address) -> Unit) :
    RecyclerView.Adapter<PlaceSuggestionAdapter.Holder>() {

    var places: List<Address> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) })

    override fun getItemCount() = places.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val place = places[position]
        holder.text.text = place.getAddressLine(0) ?: place.featureName
        holder.text.setOnClickListener { onClick(place) }
    }
}
