/*
 * Computes a digest of this app's own signing certificates and also holds helpers for the
 * package's last update time and a stored timestamp. The constructor calls computeSignatureHash.
 * That method first digests the package name, then reads the signers using the PackageManager flag
 * that suits the API level, and feeds every signer's bytes into a second digest, in order. When
 * xorRaw is set, each signer's bytes are replaced by bytes taken from the package-name digest.
 * Failures along the way return null, and the method also sets the public packageName field. Three
 * static strings are decoded once at class load and name the SharedPreferences file and keys that
 * saveTimestamp uses.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.text.TextUtils;

import app.codec.CodecHolder;
import app.crypto.XorCodec;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppIntegrity {

    public String packageName = null;
    public byte[] signatureHash = null;

    /**
     * Looks up this app's own package with no flags and returns its lastUpdateTime; any exception
     * is printed and 0 is returned, so callers cannot tell a failed lookup from a zero time.
     */
    public static long getLastUpdateTime(Context context) {
        PackageManager packageManager;
        String ont = context.getPackageName();
        try {
            packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ont, 0);
            return packageInfo.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The hash is computed eagerly, so signatureHash stays null whenever any step inside
     * computeSignatureHash fails.
     */
    public AppIntegrity(Context context, boolean xorRaw) {
        this.signatureHash = this.computeSignatureHash(context, xorRaw);
    }

    /**
     * These are decoded once in the static block below through the shared codec; saveTimestamp
     * uses prefsName as the preferences file and timestampKey as the key.
     */
    public static final String prefsName;
    public static final String flagKey;
    public static final String timestampKey;

    static {
        XorCodec codec = CodecHolder.codec;
        prefsName = codec.decode(new byte[]{}, new byte[]{});
        flagKey = codec.decode(new byte[]{}, new byte[]{});
        timestampKey = codec.decode(new byte[]{}, new byte[]{});
    }

    // XOR the first count bytes in place with the repeating key and decode them as UTF-8
    private static String decodeString(byte[] data, byte[] key, int count) {
        // k resets to 0 on reaching the key length, so the key repeats; with a two-byte key, bytes
        // 0,1,2,3 use key bytes 0,1,0,1. Only the first count bytes are changed, in place, but the
        // whole array is decoded.
        for (int i = 0, k = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Returns the digest over all signers, or null if the context, PackageManager, package name,
     * either digest, the package info or any signer is missing or throws. Changing the signer
     * order, the xorRaw flag or the package name changes the result.
     */
    public final byte[] computeSignatureHash(Context context, boolean xorRaw) {
        if (null == context) return null;

        PackageManager packageManager = context.getPackageManager();
        if (null == packageManager) return null;

        //try get the package name
        packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        //hash the package name
        byte[] packageNameHash = null;
        if (!TextUtils.isEmpty(packageName)) {
            byte[] packageNameBytes = null;
            try {
                // The charset name is decoded at run time; if it is not recognised, the exception
                // is caught, packageNameBytes stays null and the check at 113 returns null.
                packageNameBytes = packageName.getBytes(decodeString(new byte[]{}, new byte[]{(byte) 45, (byte) 129}, 5));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != packageNameBytes && packageNameBytes.length > 0) {
                MessageDigest messageDigest = null;

                try {
                    // The algorithm name is decoded at run time; an unavailable algorithm leaves
                    // messageDigest null, and packageNameHash then stays null.
                    messageDigest = MessageDigest.getInstance(decodeString(new byte[]{}, new byte[]{(byte) 56, (byte) 89}, 3));
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (null != messageDigest) {
                    try {
                        messageDigest.update(packageNameBytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }

                    packageNameHash = messageDigest.digest();
                }
            }
        }

        // The package-name digest is needed later for xorRaw, so the method stops here without it,
        // even if xorRaw is false.
        if ((null == packageNameHash) || (packageNameHash.length <= 0)) return null;

        //get the PackageInfo
        PackageInfo packageInfo = null;

        try {
            // On API 28 and later, the signers come from signingInfo under
            // GET_SIGNING_CERTIFICATES; earlier versions use the signatures field under
            // GET_SIGNATURES. The SDK test at 139 must match this one, or the field read there
            // would be empty.
            if (Build.VERSION.SDK_INT >= 28) {
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            } else {
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            }
        }
        catch (PackageManager.NameNotFoundException nnfe) {
            nnfe.printStackTrace();
        }
        catch (Exception e0) {
            e0.printStackTrace();
        }
        catch (Throwable t2) {
            t2.printStackTrace();
        }
        if (null == packageInfo) return null;

        //get the Signature
        Signature[] signs = null;

        if (Build.VERSION.SDK_INT >= 28) {
            SigningInfo signingInfo = packageInfo.signingInfo;
            if (null == signingInfo) return null;

            // getApkContentsSigners gives the current signers of the APK contents rather than the
            // rotation history.
            signs = signingInfo.getApkContentsSigners();
        }
        else {
            signs = packageInfo.signatures;
        }

        if (null == signs) return null;
        if (signs.length <= 0) return null;

        //hash the signatures
        MessageDigest messageDigest = null;

        try {
            byte[] algorithmBytes = {};
            // Here the count is the array's own length, so every byte is XORed before the
            // algorithm name is decoded.
            messageDigest = MessageDigest.getInstance(decodeString(algorithmBytes, new byte[]{(byte) -5, (byte) 37}, algorithmBytes.length));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == messageDigest) return null;

        // Every signer updates the same digest in array order, so the result covers the whole
        // signer set rather than one certificate.
        for (int is = 0; is < signs.length; ++is) {
            try {
                //to byte[]
                byte[] signBytes = signs[is].toByteArray();
                // An empty or null signer aborts the whole hash instead of being skipped.
                if ((null == signBytes) || (signBytes.length <= 0)) return null;

                if (xorRaw) {
                    // the new array starts zero-filled, so only the package name hash and the signature length go into it
                    byte [] temp = new byte[signBytes.length];
                    for (int iv = 0; iv < signBytes.length; ++iv) {
                        // iv % 16 cycles through the first 16 bytes of the package-name digest;
                        // for a 40-byte signature, the bytes used are 0–15, 0–15 and then 0–7.
                        temp[iv] = (byte) (packageNameHash[iv % 16] ^ temp[iv]);
                    }
                    signBytes = temp;
                }

                messageDigest.update(signBytes);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } // for

        byte[] hashedSignatures = null;
        try {
            // digest() finishes and resets the digest; if it throws, null is returned.
            hashedSignatures = messageDigest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hashedSignatures;
    }

    /**
     * Stores the timestamp under timestampKey in the private preferences file named prefsName. It
     * returns false only when the context, the preferences or the editor is null, and true
     * otherwise.
     */
    public static boolean saveTimestamp(Context context, long timestamp) {
        if (null == context) return false;

        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (null == sharedPreferences) return false;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (null == editor) return false;

        editor.putLong(timestampKey, timestamp);
        // The result of commit() is not checked; true is returned once both calls finish.
        editor.apply();
        editor.commit();
        return true;
    }
}
