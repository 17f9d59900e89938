/*
 * One-way contract from a data model to a UI model, implemented by each mapper object here.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

interface DataMapper<DataModel, UiModel> {
    fun map(data: DataModel): UiModel
}
