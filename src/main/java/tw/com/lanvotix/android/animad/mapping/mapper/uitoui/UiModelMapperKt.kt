/*
 * Extends UiModelMapper to map each list element, keeping their order.
 */
@file:JvmName("UiModelMapperKt")

package tw.com.lanvotix.android.animad.mapping.mapper.uitoui

fun <From: Any, To: Any> UiModelMapper<in From, out To>.map(list: List<From>): List<To> {

    return list.map { map(it) }
}
