/*
 * Outlined helpers shared by the app's code: a StringBuilder that starts with a number, and a
 * toast of a string resource.
 */
package androidx.media3.exoplayer.drm;

import android.content.Context;

import app.util3.ToastUtils;

public final class a_2 {

    private a_2() {
    }

    /** A new builder that holds the number. */
    public static StringBuilder a(long value) {
        StringBuilder builder = new StringBuilder();
        builder.append(value);
        return builder;
    }

    /** Shows the string resource as a toast for the given duration. */
    public static void b(int resId, Context context, int duration) {
        ToastUtils.showToast(context, resId, duration);
    }
}
