package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta

/**
 *  Extract the meta from the data model.
 */
interface MetaExtractor<DataModel, MetaModel> {
    /**
     * Maps one data model to its meta. Every implementation shown is a stateless object.
     */
    fun extract(data: DataModel): MetaModel
}
