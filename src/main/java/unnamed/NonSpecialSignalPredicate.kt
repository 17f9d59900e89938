/*
 * Suspending test that is true for every ScopeValue except SpecialSignal instances.
 */
package unnamed

class NonSpecialSignalPredicate : suspend (ScopeValue<out Any?>) -> Boolean {

    override suspend operator fun invoke(value: ScopeValue<out Any?>) = value !is SpecialSignal

}
