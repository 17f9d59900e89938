/*
 * Wraps a flow of ad lists for the home screen to collect.
 */
package tw.com.lanvotix.android.animad.state.ui.ad

import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.model.ui.other.Ad

data class HomeAdUiState(
   val model: Flow<List<Ad>>
)
