/*
 * Lets a profile data model convert itself with `toUiModel()`, which hands all the work to
 * ProfileDataToUiModel.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.user

import tw.com.lanvotix.android.animad.tv.model.datamodel.user.ProfileDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.ProfileDataToUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.user.ProfileUiModel

fun ProfileDataModel.toUiModel(): ProfileUiModel = ProfileDataToUiModel.map(this)
