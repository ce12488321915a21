/*
 * Gives result callbacks a main-looper Handler and a flag marking that the owning scope was
 * cleared.
 */
package com.galvatix.video.chat.presenter.ixdetra;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

public class IxdeTraActivityViewModel extends ViewModel {

    public final Handler mainHandler;

    public IxdeTraActivityViewModel() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Volatile, so a clear on the main thread is seen by a callback running on another thread.
     */
    public volatile boolean cleared = false;

    @Override
    public void onCleared() {
        super.onCleared();
        cleared = true;
    }
}
