/*
 * Checks an installed package's signing certificates against an expected string. checkSignature
 * looks up the package through the given PackageManager, returns false if it is not found, and
 * otherwise compares the text form of each signature with the expected value.
 */
package app.model13;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.ads.query.Logger2;

public class SignatureChecker {
    public static final String constantOne = Logger2.r(new byte[]{}, new byte[]{});
    public static final String constantTwo = Logger2.r(new byte[]{}, new byte[]{});
    public static final String constantThree = Logger2.r(new byte[]{}, new byte[]{});
    public static final String constantFour = Logger2.r(new byte[]{}, new byte[]{});
    public static final String constantFive = Logger2.r(new byte[]{}, new byte[]{});
    public static final String constantSix = Logger2.r(new byte[]{}, new byte[]{});
    public static final String constantSeven = Logger2.r(new byte[]{}, new byte[]{});

    // True if the package is installed and every one of its signatures matches the expected one.
    public static boolean checkSignature(PackageManager packageManager, String packageName, String expectedSignature) {
        PackageInfo packageInfo;
        try {
            packageInfo =
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package counts as a failed check instead of passing the exception on.
            return false;
        }

        final Signature[] signatures = packageInfo.signatures;
        for (Signature signature : signatures) {
            // Any single mismatch fails the check, so a package with two different signers fails
            // even if one of them matches.
            if (!expectedSignature.equals(signature.toCharsString()))
                return false;
        }
        // An empty signatures array skips the loop and reaches this true.
        return true;
    }

}
