/*
 * App-level UI state whose constants default to a fresh ConstantUiModel().
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.app

data class TvAppUiModel(
    val constants: ConstantUiModel = ConstantUiModel()
)
