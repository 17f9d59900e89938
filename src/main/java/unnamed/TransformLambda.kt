/*
 * Applies the suspend transform to the value held in curData.
 */
package unnamed

class TransformLambda(
    private val transform: suspend (Any?) -> Any?,
    private val curData: LoadResult,
) {
    suspend fun invoke(): Any? = transform(curData.value)
}
