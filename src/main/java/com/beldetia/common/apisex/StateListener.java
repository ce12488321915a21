/*
 * Callback that StateHolder invokes with each accepted entry and its version.
 */
package com.beldetia.common.apisex;

import androidx.annotation.MainThread;

public interface StateListener {
    @MainThread
    void onStateChanged(SignatureEntry current, int version);
}
