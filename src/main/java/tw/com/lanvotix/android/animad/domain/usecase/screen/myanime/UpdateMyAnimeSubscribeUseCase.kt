/*
 * Declares setting a title's subscription on or off, optionally also on the backend.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.myanime

interface UpdateMyAnimeSubscribeUseCase {

    suspend operator fun invoke(
        acgSn: Long,
        animeSn: Long,
        subscribe: Boolean,
        updateBackend: Boolean
    )
}
