/*
 * Keeps the last successfully fetched profile in memory and returns it until markDataExpired is
 * called or refresh is true, and in those cases it calls UserApiManager through the private
 * no-argument fetchProfile.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.api.UserApiManager
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.ProfileDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

class TvProfileRepositoryImpl(private val api: UserApiManager) : TvProfileRepository {

  private var model: ProfileDataModel = ProfileDataModel()
  private var dataExpired: Boolean = true

  private suspend fun fetchProfile(): RequestState<ProfileDataModel> {
    val state = api.fetchProfile()
    if (state is RequestState.Success) {
      model = state.value
      dataExpired = false
    }
    return state
  }

  override fun markDataExpired() {
    dataExpired = true
  }

  override suspend fun fetchProfile(refresh: Boolean): RequestState<ProfileDataModel> {
    return if (dataExpired || refresh) {
      // Overload resolution picks the private no-argument fetchProfile here rather than this
      // method, so there is no recursion.
      fetchProfile()
    } else {
      RequestState.Success(model)
    }
  }
}
