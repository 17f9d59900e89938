/*
 * Turns a value into text, writing "(this)" when it is the owner itself.
 */
package unnamed

class SelfReferenceFormatter(
    private val owner: SelfReferencingHolder,
) : (Any?) -> Any? {
    override fun invoke(value: Any?) = if (value === owner) "(this)" else value.toString()
}
