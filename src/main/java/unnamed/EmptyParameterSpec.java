/*
 * Field-free AlgorithmParameterSpec for places that need a spec object but carry no parameters.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;

public final class EmptyParameterSpec implements AlgorithmParameterSpec {
}
