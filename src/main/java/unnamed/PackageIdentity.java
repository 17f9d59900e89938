/*
 * Value type identifying a package by name, uid and version; storage, equals and hashCode are
 * handed to a BasePackageIdentity delegate. On API 28 and later the delegate is a
 * PlatformPackageIdentity, and the values are also passed to PlatformHelper.recordIdentity. Below
 * API 28 it is a plain BasePackageIdentity. A null or empty name is rejected before any delegate
 * is built.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

public final class PackageIdentity {
    public BasePackageIdentity delegate;

    public PackageIdentity(String packageName, int uid, int version) {
        if (packageName == null) {
            ErrorReporter.report("package shouldn't be null");
            // throw null raises a NullPointerException if the report call returns normally.
            throw null;
        }
        if (TextUtils.isEmpty(packageName)) {
            IllegalStateHelper.fail("packageName should be nonempty");
            throw null;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            PlatformPackageIdentity platformImpl = new PlatformPackageIdentity(packageName, uid, version);
            PlatformHelper.recordIdentity(uid, version, packageName);
            delegate = platformImpl;
        } else {
            delegate = new BasePackageIdentity(packageName, uid, version);
        }
    }

    @Override
    public boolean equals(Object other) {
        boolean equal;
        if (this == other) {
            equal = true;
        } else if (!(other instanceof PackageIdentity)) {
            equal = false;
        } else {
            // Two identities are equal when their delegates are; the delegates' own equals decides
            // whether a platform and a base delegate can match.
            equal = this.delegate.equals( ((PackageIdentity) other).delegate );
        }

        return equal;
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    /**
     * Leaves delegate null, so hashCode, and equals against another instance, throw
     * NullPointerException until it is set.
     */
    public PackageIdentity() {}
}
