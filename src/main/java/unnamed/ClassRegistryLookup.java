/*
 * Resolves a curve for the given parameters by querying a fixed sequence of lookup tables,
 * returning the first non-null result, or null when no table yields one.
 */
package unnamed;

public class ClassRegistryLookup {
    // Tries each registry in turn and returns the first curve found.
    public static Curve lookup(CurveParams curveParams) {
        CurveFactory provider = (CurveFactory) PrimaryCurves.table.get(curveParams);
        Curve create = provider != null ? provider.create() : null;
        // A table entry whose factory returns null falls through to the next table, the same as a
        // missing entry.
        if (create == null) {
            CurveFactory provider2 = (CurveFactory) SecondaryCurves.table.get(curveParams);
            create = provider2 != null ? provider2.create() : null;
        }
        if (create == null) {
            CurveFactory provider3 = (CurveFactory) TertiaryCurves.table.get(curveParams);
            create = provider3 != null ? provider3.create() : null;
        }
        if (create == null) {
            CurveFactory provider4 = (CurveFactory) QuaternaryCurves.table.get(curveParams);
            create = provider4 != null ? provider4.create() : null;
        }
        if (create == null) {
            CurveDescriptor descriptor = (CurveDescriptor) DescriptorRegistry.table.get(curveParams);
            // This table holds raw descriptors, so the curve is assembled here from the domain,
            // packed point data, bounds and bytes rather than by a factory.
            create = descriptor == null ? null : new Curve(descriptor.domain, new PackedCurveData(descriptor.pointData), descriptor.min, descriptor.max, ByteUtils.toArray(descriptor.bytes));
        }
        if (create == null) {
            CurveFactory provider6 = (CurveFactory) FallbackCurves.table.get(curveParams);
            // Last table; whatever its factory returns, null included, is the final result.
            if (provider6 == null) {
                return null;
            }
            return provider6.create();
        }
        return create;
    }
}
