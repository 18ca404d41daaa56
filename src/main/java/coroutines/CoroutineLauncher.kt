package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object CoroutineLauncher {
    /**
     * Starts [task] in [scope]. Bit 1 of [defaults] set means no extra context (as with 3, the
     * only value used); else [context] is added.
     */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, task: suspend (CoroutineScope) -> Unit, defaults: Int): Job =
        scope.launch(if (defaults and 1 != 0) EmptyCoroutineContext else context!!) { task(this) }
}
