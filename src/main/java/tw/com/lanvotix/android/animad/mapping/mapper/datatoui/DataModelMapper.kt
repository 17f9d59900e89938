package tw.com.lanvotix.android.animad.mapping.mapper.datatoui

/**
 * One-way conversion from a data model to a UI model.
 */
interface DataModelMapper<DataModel, UiModel> {
    fun map(data: DataModel): UiModel
}
