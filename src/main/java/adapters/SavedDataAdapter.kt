package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import database.AreaMeasureDbHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import gps.tape.measure.walk.compass.R
import gps.tape.measure.walk.compass.model.SavedLocationMaster

/**
 * The saved records: name, kind, date, and the value with its unit (a marker shows its position;
 * a field's "distance|area" unit shows its area part). A tap goes to [listener].
 */
class SavedDataAdapter(diffCallback: DiffUtil.ItemCallback<SavedLocationMaster>, val n: Int) :
    ListAdapter<SavedLocationMaster, SavedDataAdapter.Holder>(diffCallback) {

    var listener: ((SavedLocationMaster) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val kind: TextView = view.findViewById(R.id.tvKind)
        val date: TextView = view.findViewById(R.id.tvDate)
        val value: TextView = view.findViewById(R.id.tvValue)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_saved, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.name
        // Indexed by mode: walk 0, tape 1, land 2, marker 3, distance 4, field 5.
        holder.kind.text = listOf("Walk", "Tape", "Land area", "Marker", "Distance", "Field").getOrNull(item.mode)
        holder.date.text = item.date
        holder.value.text = if (item.mode == AreaMeasureDbHelper.MODE_MARKER) "${item.latitude}, ${item.longitude}"
            else "${item.value} ${item.unit.orEmpty().substringAfter('|')}"
        holder.itemView.setOnClickListener { listener?.invoke(item) }
    }
}
