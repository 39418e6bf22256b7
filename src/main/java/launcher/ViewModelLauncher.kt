package launcher

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs a view model's loading work in its scope; loading is true while the first run is under way.
 */
class ViewModelLauncher(private val owner: () -> ViewModel) {
    val loading = mutableStateOf(false)
    private var started = false

    fun launch(block: suspend () -> Unit): Job {
        val first = !started
        started = true
        if (first) loading.value = true
        return owner().viewModelScope.launch {
            try {
                block()
            } finally {
                if (first) loading.value = false
            }
        }
    }
}
