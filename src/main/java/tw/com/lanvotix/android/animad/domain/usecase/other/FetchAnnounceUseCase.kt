/*
 * Declares a suspending operator contract that yields an announcement data model.
 */
package tw.com.lanvotix.android.animad.domain.usecase.other

import tw.com.lanvotix.android.animad.domain.model.app.AnnounceDataModel

interface FetchAnnounceUseCase {
    suspend operator fun invoke(): AnnounceDataModel
}
