/*
 * Defines the one-method contract that each meta extractor object implements.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.meta

/**
 * The in and out variance let an extractor accept subtypes of its input and stand where a
 * supertype output is expected.
 */
interface MetaExtractor<in DataModel, out MetaModel> {
    fun extract(data: DataModel): MetaModel
}
