/*
 * Turns the app's ConstantDataModel into a ConstantUiModel by delegating to the
 * ConstantDataModelToUiModel mapper object.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.app

import tw.com.lanvotix.android.animad.tv.model.datamodel.app.ConstantDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.ConstantDataModelToUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.app.ConstantUiModel

fun ConstantDataModel.toUiModel(): ConstantUiModel = ConstantDataModelToUiModel.map(this)
