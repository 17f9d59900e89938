/*
 * Maps a list element by element with any DataMapper, keeping order and size; map(it) calls the
 * member map.
 */
@file:JvmName("DataMapperKt")

package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

inline fun <From, To> DataMapper<in From, out To>.map(list: List<From>): List<To> =
    list.map(transform = { map(it) })
