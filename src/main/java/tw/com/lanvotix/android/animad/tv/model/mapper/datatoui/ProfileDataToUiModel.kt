/*
 * Copies a ProfileDataModel into a ProfileUiModel field by field: avatar, avatarS as
 * avatarThumbnail, userid as userId, and nickname, without transforming any value.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.user.ProfileDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.user.ProfileUiModel

object ProfileDataToUiModel : DataMapper<ProfileDataModel, ProfileUiModel> {

    override fun map(data: ProfileDataModel): ProfileUiModel {
        return ProfileUiModel(
            avatar = data.avatar,
            avatarThumbnail = data.avatarS,
            userId = data.userid,
            nickname = data.nickname
        )
    }
}
