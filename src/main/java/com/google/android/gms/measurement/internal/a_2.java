package com.google.android.gms.measurement.internal;

import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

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

    public static <T extends ViewModel> T c(Class<T> modelClass) {
        return new ViewModelProvider.NewInstanceFactory().create(modelClass);
    }

    public static void j(int drawableId, View target) {
        target.setBackgroundResource(drawableId);
    }

    public static void l(boolean value, HashMap<Integer, AtomicBoolean> flags, int type) {
        flags.put(type, new AtomicBoolean(value));
    }
}
