package tw.com.lanvotix.android.animad.mapping.mapper.uitoui

/**
 * Map UI data model to another UI model
 *
 * Map from UI data model to UI data model
 */
interface UiModelMapper<FromUiModel: Any, ToUiModel: Any> {

    /**
     * Maps a single UI model to another UI model.
     */
    fun map(uiModel: FromUiModel): ToUiModel
}
