/*
 * Keeps the last successfully fetched constants model in memory and reloads it from the API only
 * when it is marked expired or a refresh is requested; a failed reload leaves the old model and
 * the expired flag unchanged.
 */
package tw.com.lanvotix.android.animad.tv.repository

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import tw.com.lanvotix.android.animad.tv.api.AppApiManager
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.ConstantDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

class TvConstantRepositoryImpl(
    private val api: AppApiManager
) : TvConstantRepository {

    private var model = ConstantDataModel()
    private var dataExpired = true
    private val mutex = Mutex()

    /**
     * The mutex serializes callers, so a caller waiting behind a successful reload gets the cached
     * model instead of fetching again.
     */
    override suspend fun fetchData(refresh: Boolean): RequestState<ConstantDataModel> = mutex.withLock {
        if (!dataExpired && !refresh) {
            RequestState.Success(model)
        } else {
            api.fetchConstants().also {
                if (it is RequestState.Success) {
                    model = it.value
                    dataExpired = false
                }
            }
        }
    }

    override fun markDataExpired() {
        dataExpired = true
    }

}
