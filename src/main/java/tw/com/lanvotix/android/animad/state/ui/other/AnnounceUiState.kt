/*
 * Wraps a Flow that emits single Announce values rather than lists, for collection.
 */
package tw.com.lanvotix.android.animad.state.ui.other

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.model.ui.other.Announce

data class AnnounceUiState(
    val model: Flow<Announce>
)
