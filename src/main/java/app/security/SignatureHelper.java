/*
 * Reads the first signing certificate of an installed package and returns a hex digest of it plus
 * its issuer name. getPackageSignatures looks the package up through the application context's
 * PackageManager and hands its signatures to extractCertificateInfo. That method parses the first
 * signature as an X.509 certificate, Base64-encodes its encoded form and passes those text bytes
 * to hashToHex. Lookup failures and empty signature data come back as null.
 */
package app.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import app.crash.CrashHandler2;

public class SignatureHelper {


    /**
     * Returns null when the digest algorithm is unavailable; otherwise returns a lower-case hex
     * string with two characters per digest byte.
     */
    public String hashToHex(byte[] signature) {
        try {
            MessageDigest md;

            byte[] algorithmData = new byte[]{-103, 23, -31};
            byte[] algorithmKey = {-44, 83};
            int dataIndex = 0;
            int keyIndex = 0;
            while (dataIndex < algorithmData.length) {
                if (keyIndex >= algorithmKey.length) keyIndex = 0;
                algorithmData[dataIndex] ^= algorithmKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            // The algorithm name comes from XORing algorithmData with a repeating two-byte key.
            md = MessageDigest.getInstance(new String(algorithmData, StandardCharsets.UTF_8));

            md.reset();
            md.update(signature);
            byte[] res = md.digest();
            StringBuilder hex = new StringBuilder();
            String hs;
            for (byte b : res) {
                // Masking with 0xFF stops negative bytes from sign-extending, and a single-digit
                // result gets a leading zero, so byte 0x0A becomes "0a".
                hs = Integer.toHexString(b & 0xFF);
                if (hs.length() == 1) {
                    hex.append('0');
                }
                hex.append(hs);
                hex.append("");
            }
            return hex.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getPackageSignatures(String packageName) {
        PackageInfo packageInfo;

        // Requires CrashHandler2's host to be available; the application context is used for the
        // PackageManager.
        Context mContext = CrashHandler2.requireHost().getContext().getApplicationContext();
        PackageManager pm = mContext.getPackageManager();
        if (pm == null) return null;

        String[] signatures;
        try {
            // GET_SIGNATURES asks the PackageManager to fill packageInfo.signatures, and an
            // unknown package name gives null through the catch.
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signatures = extractCertificateInfo(packageInfo.signatures);

        } catch (PackageManager.NameNotFoundException ignored) {
            return null;
        }

        return signatures;
    }

    /**
     * 读取签名信息的方法
     */
    public String[] extractCertificateInfo(Signature[] signs) {
        // Only the first signature is examined; an empty array, a null first entry or zero-length
        // bytes return null instead of an array.
        if (signs.length == 0) {
            return null;
        }
        if (signs[0] == null) {
            return null;
        }
        byte[] sign = signs[0].toByteArray();
        if (sign.length <= 0) {
            return null;
        }


        InputStream input = new ByteArrayInputStream(sign);
        // infos[0] holds the hex digest and infos[1] the issuer name; if parsing fails partway,
        // the array is still returned with the unreached entries left null.
        String[] infos = new String[2];

        // 拿到证书对象。
        CertificateFactory cf = null;
        try {
            byte[] typeData = {};
            byte[] typeKey = {39, 45};
            int dataIndex = 0;
            int keyIndex = 0;
            while (dataIndex < typeData.length) {
                if (keyIndex >= typeKey.length) keyIndex = 0;
                typeData[dataIndex] ^= typeKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            // The certificate type name is built by XORing typeData with a repeating two-byte key.
            cf = CertificateFactory.getInstance(new String(typeData, StandardCharsets.UTF_8));
            X509Certificate c = (X509Certificate) cf
                    .generateCertificate(input);

            String signatureNumStr = Base64.encodeToString(c.getEncoded(), Base64.NO_WRAP);
            // The digest covers the bytes of the Base64 text, not the raw certificate bytes, so it
            // differs from a digest of getEncoded() taken directly.
            infos[0] = hashToHex(signatureNumStr.getBytes());
            infos[1] = c.getIssuerDN().toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return infos;
    }
}
