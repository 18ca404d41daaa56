package adapters

import androidx.recyclerview.widget.DiffUtil
import gps.tape.measure.walk.compass.model.SavedLocationMaster

/** The saved-records list's diff: the same record when the ids match. */
class SavedDataDiffCallback(val n: Int) : DiffUtil.ItemCallback<SavedLocationMaster>() {
    override fun areItemsTheSame(oldItem: SavedLocationMaster, newItem: SavedLocationMaster) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: SavedLocationMaster, newItem: SavedLocationMaster) = oldItem == newItem
}
