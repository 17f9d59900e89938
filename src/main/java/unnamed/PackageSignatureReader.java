/*
 * Reads the signatures of a named package by calling PackageManager.getPackageInfo with flag 64
 * and returning the signatures field of the result. It throws NameNotFoundException when the
 * package is missing.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class PackageSignatureReader extends SignatureSource {
  @Override
  public final Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
    return packageInfo.signatures;
  }
}
