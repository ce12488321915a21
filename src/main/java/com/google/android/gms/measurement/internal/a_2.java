package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dialog9.SafeDialog;
import app.res.ResourceProvider;

/**
 * The app's own outlined helpers that the build placed under this package; not part of Play services.
 */
public final class a_2 {

    /** The event codes of the native pusher, each as its ordinal plus one; OxenPush indexes it by event type. */
    public static int[] a() {
        int[] codes = new int[11];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    /** The top of a bar of the given width and height ratio: the room left below it on the screen, divided. */
    public static float b(int width, float heightRatio, int screenHeight, float divisor) {
        return (screenHeight - width * heightRatio) / divisor;
    }

    public static <T extends ViewModel> T c(Class<T> modelClass) {
        return new ViewModelProvider.NewInstanceFactory().create(modelClass);
    }

    /** A dialog of the given theme with the window feature and the layout set. */
    public static SafeDialog h(Context context, int themeResId, int windowFeature, int layoutResId) {
        SafeDialog dialog = new SafeDialog(context, themeResId);
        dialog.requestWindowFeature(windowFeature);
        dialog.setContentView(layoutResId);
        return dialog;
    }

    public static void i(int stringId, Map<Integer, String> labels, int code) {
        labels.put(code, ResourceProvider.getInstance().getString(stringId));
    }

    public static void j(int drawableId, View target) {
        target.setBackground(ResourceProvider.getInstance().getDrawable(drawableId));
    }

    public static void l(boolean value, HashMap<Integer, AtomicBoolean> flags, int type) {
        flags.put(type, new AtomicBoolean(value));
    }
}
