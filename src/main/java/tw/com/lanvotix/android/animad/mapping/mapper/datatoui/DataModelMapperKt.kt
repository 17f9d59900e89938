/*
 * Lets any DataModelMapper convert a list, one element at a time.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui

fun <From, To> DataModelMapper<in From, out To>.map(list: List<From>): List<To> {
    return list.map(this::map)
}
