/*
 * Collects the state and argument checks run before ad-session operations. Each assert method
 * returns quietly when its condition holds and otherwise throws IllegalStateException, whose
 * message is rebuilt by XOR-ing a byte array with a two-byte key. The argument checks throw
 * IllegalArgumentException instead. Session checks read InternalAdSession flags and its
 * AdSessionStatePublisher, and assertSessionValid chains two of them in a fixed order. Nothing is
 * stored between calls.
 */
package com.iab.omid.library.applovin.utils;

import android.text.TextUtils;

import com.iab.omid.library.applovin.Omid;
import com.iab.omid.library.applovin.adsession.CreativeType;
import com.iab.omid.library.applovin.adsession.ImpressionType;
import com.iab.omid.library.applovin.adsession.InternalAdSession;
import com.iab.omid.library.applovin.adsession.Owner;

import java.nio.charset.StandardCharsets;

public class Preconditions {

    public static void assertOmidNotActive() {
        // Passes only when Omid.isActive() is true; any other state falls through to the throw.
        if (Omid.isActive()) return;

        byte[] protectedBytes = {98, 39, 91, 42, 64, 38, 15, 33, 78, 46, 67, 39, 75, 98, 77, 39, 73, 45, 93, 39, 15, 13, 98, 98, 124, 6, 100, 98, 78, 33, 91, 43, 89, 35, 91, 43, 64, 44},
                protectedKey = {47, 66};
        // Decodes in place: byte i is XOR-ed with key byte i modulo 2, which works because the
        // array is a fresh local literal on every call.
        for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
        throw new IllegalStateException(new String(protectedBytes, StandardCharsets.UTF_8));
    }

    public static void assertAdSessionValid(InternalAdSession adSession) {
        // Passes when isInvalid() is false and throws for an invalid session; a null adSession
        // fails with NullPointerException before any message is built.
        if (!adSession.isInvalid()) return;
        byte[] protectedBytes = {-47, 126, -61, 127, -29, 105, -7, 117, -2, 58, -7, 105, -80, 124, -7, 116, -7, 105, -8, 127, -12},
                protectedKey = {-112, 26};
        for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
        throw new IllegalStateException(new String(protectedBytes, StandardCharsets.UTF_8));
    }

    public static void assertJavaScriptSession(InternalAdSession adSession) {
        // Passes for a session that is not native; a native session throws.
        if (!adSession.isNativeSession()) return;
        byte[] protectedBytes = {-53, 33, -39, 32, -7, 54, -29, 42, -28, 101, -29, 54, -86, 54, -2, 36, -8, 49, -17, 33},
                protectedKey = {-118, 69};
        for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
        throw new IllegalStateException(new String(protectedBytes, StandardCharsets.UTF_8));
    }

    private static void assertNotJavaScriptSession(InternalAdSession adSession) {
        // Mirror of assertJavaScriptSession: passes only for a native session and throws for any
        // other; being private, within this class it is reached only through assertSessionValid.
        if (adSession.isNativeSession()) return;
        byte[] protectedBytes = {32, 34, 50, 35, 18, 53, 8, 41, 15, 102, 8, 53, 65, 40, 14, 50, 65, 53, 21, 39, 19, 50, 4, 34},
                protectedKey = {97, 70};
        for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
        throw new IllegalStateException(new String(protectedBytes, StandardCharsets.UTF_8));
    }

    public static void assertSessionStarted(InternalAdSession adSession) {
        // Throws until isStarted() reports true.
        if (adSession.isStarted()) return;
        byte[] protectedBytes = {71, -10, 126, -23, 107, -24, 125, -14, 97, -11, 46, -2, 120, -2, 96, -17, 46, -14, 125, -69, 96, -12, 122, -69, 107, -29, 126, -2, 109, -17, 107, -1, 46, -3, 124, -12, 99, -69, 122, -13, 107, -69, 64, -6, 122, -14, 120, -2, 46, -38, 106, -56, 107, -24, 125, -14, 97, -11},
                protectedKey = {14, -101};
        for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
        throw new IllegalStateException(new String(protectedBytes, StandardCharsets.UTF_8));
    }

    public static void assertSessionActive(InternalAdSession adSession) {
        // Passes only while isActive() is true.
        if (adSession.isActive()) return;
        byte[] protectedBytes = {-7, 58, -44, 53, -43, 47, -102, 56, -56, 62, -37, 47, -33, 123, -9, 62, -34, 50, -37, 30, -52, 62, -44, 47, -55, 123, -36, 52, -56, 123, -16, 58, -52, 58, -23, 56, -56, 50, -54, 47, -102, 26, -34, 8, -33, 40, -55, 50, -43, 53},
                protectedKey = {-70, 91};
        for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
        throw new IllegalStateException(new String(protectedBytes, StandardCharsets.UTF_8));
    }

    public static void assertPublisherInfoSet(InternalAdSession adSession) {
        // Passes when getPublisherInfo() returns null and throws once publisher info is present;
        // getAdSessionStatePublisher() is dereferenced without a null check.
        if (adSession.getAdSessionStatePublisher().getPublisherInfo() == null) return;
        byte[] protectedBytes = {97, -62, 101, -48, 69, -56, 84, -43, 0, -57, 76, -44, 69, -57, 68, -33, 0, -61, 88, -49, 83, -46, 83, -122, 70, -55, 82, -122, 97, -62, 115, -61, 83, -43, 73, -55, 78},
                protectedKey = {32, -90};
        for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
        throw new IllegalStateException(new String(protectedBytes, StandardCharsets.UTF_8));
    }

    public static void assertPublisherInfoDefined(InternalAdSession adSession) {
        // Same shape as assertPublisherInfoSet but on getPublisherDefinition(): passes on null and
        // throws when a definition is present.
        if (adSession.getAdSessionStatePublisher().getPublisherDefinition() == null) return;
        byte[] protectedBytes = {-29, -50, -54, -62, -49, -18, -40, -50, -64, -33, -35, -117, -49, -57, -36, -50, -49, -49, -41, -117, -53, -45, -57, -40, -38, -40, -114, -51, -63, -39, -114, -22, -54, -8, -53, -40, -35, -62, -63, -59},
                protectedKey = {-82, -85};
        for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
        throw new IllegalStateException(new String(protectedBytes, StandardCharsets.UTF_8));
    }

    /**
     * Checks run in order, so Owner.NONE is reported first even when a type also conflicts; e.g.
     * owner NONE with creativeType DEFINED_BY_JAVASCRIPT throws the first message.
     */
    public static void validateOwnerAndTypes(Owner owner, CreativeType creativeType, ImpressionType impressionType) {
        if (owner == Owner.NONE) {
            byte[] protectedBytes = {69, 112, 124, 111, 105, 110, 127, 116, 99, 115, 44, 114, 123, 115, 105, 111, 44, 116, 127, 61, 98, 114, 98, 120},
                    protectedKey = {12, 29};
            for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
            throw new IllegalArgumentException(new String(protectedBytes, StandardCharsets.UTF_8));
        }

        // A JavaScript-defined creative type cannot be paired with a NATIVE owner; any owner other
        // than NATIVE passes this test.
        if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            byte[] protectedBytes = {51, -114, 10, -111, 31, -112, 9, -118, 21, -115, 46, -102, 10, -122, 85, -96, 8, -122, 27, -105, 19, -107, 31, -73, 3, -109, 31, -61, 25, -126, 20, -61, 21, -115, 22, -102, 90, -127, 31, -61, 30, -122, 28, -118, 20, -122, 30, -61, 27, -112, 90, -89, 63, -91, 51, -83, 63, -89, 37, -95, 35, -68, 48, -94, 44, -94, 41, -96, 40, -86, 42, -73, 90, -118, 28, -61, 51, -114, 10, -111, 31, -112, 9, -118, 21, -115, 90, -84, 13, -115, 31, -111, 90, -118, 9, -61, 48, -126, 12, -126, 41, -128, 8, -118, 10, -105},
                    protectedKey = {122, -29};
            for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
            throw new IllegalArgumentException(new String(protectedBytes, StandardCharsets.UTF_8));
        }

        // Same rule for the impression type: only a NATIVE owner is rejected, and a creative type
        // conflict, if any, has already thrown above.
        if (impressionType == ImpressionType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            byte[] protectedBytes = {-8, 19, -63, 12, -44, 13, -62, 23, -34, 16, -27, 7, -63, 27, -98, 61, -61, 27, -48, 10, -40, 8, -44, 42, -56, 14, -44, 94, -46, 31, -33, 94, -34, 16, -35, 7, -111, 28, -44, 94, -43, 27, -41, 23, -33, 27, -43, 94, -48, 13, -111, 58, -12, 56, -8, 48, -12, 58, -18, 60, -24, 33, -5, 63, -25, 63, -30, 61, -29, 55, -31, 42, -111, 23, -41, 94, -8, 19, -63, 12, -44, 13, -62, 23, -34, 16, -111, 49, -58, 16, -44, 12, -111, 23, -62, 94, -5, 31, -57, 31, -30, 29, -61, 23, -63, 10},
                    protectedKey = {-79, 126};
            for (int i = 0, j = 0; i < protectedBytes.length; i++, j = (j + 1) % protectedKey.length) protectedBytes[i] ^= protectedKey[j];
            throw new IllegalArgumentException(new String(protectedBytes, StandardCharsets.UTF_8));
        }
    }

    public static void assertSessionValid(InternalAdSession adSession) {
        // Runs the native-session check before the validity check, so a session that is neither
        // native nor valid throws the native-session message.
        assertNotJavaScriptSession(adSession);
        assertAdSessionValid(adSession);
    }

    public static void requireNonNull(Object obj, String message) {
        // Throws with the caller's message only when obj is null; a non-null obj of any type
        // passes.
        if (obj == null) throw new IllegalArgumentException(message);
    }

    public static void checkMaxLength(String str, int i, String str2) {
        // A length equal to the limit passes; e.g. with i = 10 a 10-character string passes and an
        // 11-character one throws. A null str throws NullPointerException.
        if (str.length() > i) throw new IllegalArgumentException(str2);
    }

    public static void checkNotEmpty(String string, String string2) {
        // TextUtils.isEmpty treats null and an empty string alike, so both throw with message
        // string2.
        if (TextUtils.isEmpty(string)) throw new IllegalArgumentException(string2);
    }
}
