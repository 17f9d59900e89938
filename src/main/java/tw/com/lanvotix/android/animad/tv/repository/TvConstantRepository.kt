/*
 * Declares a source of app constants, fetched with a refresh flag and wrapped in RequestState,
 * plus a call to expire them.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.model.datamodel.app.ConstantDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

interface TvConstantRepository {
    suspend fun fetchData(refresh: Boolean): RequestState<ConstantDataModel>

    fun markDataExpired()
}
