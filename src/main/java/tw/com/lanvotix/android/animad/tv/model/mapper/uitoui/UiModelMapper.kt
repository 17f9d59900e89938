package tw.com.lanvotix.android.animad.tv.model.mapper.uitoui

/**
 * One-way conversion between two TV UI models, as stateless objects.
 */
interface UiModelMapper<From, To> {
    fun map(uiModel: From): To
}

fun <From, To> UiModelMapper<in From, out To>.map(list: List<From>): List<To> = list.map { map(it) }
