/*
 * Declares the suspend call that loads app-wide constants, reporting success or failure as a
 * RequestState.
 */
package tw.com.lanvotix.android.animad.tv.api

import tw.com.lanvotix.android.animad.tv.model.datamodel.app.ConstantDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

interface AppApiManager {

    suspend fun fetchConstants() : RequestState<ConstantDataModel>

}
