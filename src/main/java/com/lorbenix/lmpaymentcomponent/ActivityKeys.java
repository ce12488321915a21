/*
 * Builds a string key for one Activity instance by joining a decoded prefix, the activity's
 * canonical class name and its hash code through the shared codec table. Two live instances of one
 * class therefore get different keys.
 */
package com.lorbenix.lmpaymentcomponent;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.live.ui2.UiUtils;
import app.util.CryptoTables;

public class ActivityKeys {
    public static String buildKey(@NonNull Activity activity) {

        byte[] bytes = new byte[0];
        XorCodec codec = CryptoTables.tableI;
        String keyPrefix = codec.decode(bytes, new byte[]{52, 74});
        // getCanonicalName returns null for anonymous and local classes, and that null is passed
        // on to the helper as is.
        String clazzName = activity.getClass().getCanonicalName();
        int hashCode = activity.hashCode();


        byte[] bytes2 = new byte[]{88};
        byte[] bytes3 = new byte[0];
        byte[] bytes4 = new byte[]{61};
        byte[] bytes5 = new byte[0];

        StringBuilder builder = TextBuilder.newBuilderWith(keyPrefix);
        TextBuilder.appendXorText(codec, bytes2, bytes3, builder, clazzName);

        return UiUtils.appendCipherAndIndex(codec, bytes4, bytes5, builder, hashCode);
    }
}
