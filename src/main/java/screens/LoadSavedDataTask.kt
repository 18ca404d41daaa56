package screens

import android.view.View
import gps.tape.measure.walk.compass.SavedDataActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads every saved record on [dispatcher] (null: Dispatchers.IO), then, back on the caller's
 * thread, fills the screen's items and list, hides the progress bar and shows the list or the
 * empty text.
 */
class LoadSavedDataTask(private val activity: SavedDataActivity, private val dispatcher: CoroutineDispatcher?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val records = withContext(dispatcher ?: Dispatchers.IO) { activity.dbHelper.getAllRecords() }
        activity.items.clear()
        activity.items.addAll(records)
        activity.displaySavedAdapter.submitList(records)
        activity.binding.progressBar.visibility = View.GONE
        SavedDataActivity.updateListVisibility(activity, records.size)
    }
}
