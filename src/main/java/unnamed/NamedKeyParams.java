/*
 * Copies every field of the given parameters, with a copy of the seed, under new curve parameters;
 * construction never completes unless those match publicKeyParamSet.
 */
package unnamed;

public final class NamedKeyParams extends BaseKeyParams {
	public NamedKeyParams(BaseKeyParams baseKeyParams, CurveParams curveParams) {
		super(curveParams, baseKeyParams.curve, baseKeyParams.generator, baseKeyParams.order, baseKeyParams.cofactor, ByteUtils.copyOf(baseKeyParams.seed));
		if (curveParams.matches(baseKeyParams.publicKeyParamSet)) {
			return;
		}
		ErrorHelper.fail("named parameters do not match publicKeyParamSet value");
		throw null;
	}
}
