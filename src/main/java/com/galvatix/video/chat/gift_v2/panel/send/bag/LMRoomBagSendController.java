/*
 * Tracks bag gift sending for a room with a map of CounterHolders by key, a LiveData of
 * GiftSendTask states and a main-thread handler, all cleared when the lifecycle owner is
 * destroyed. reportBagGiftSend writes one info log line describing a send.
 */
package com.galvatix.video.chat.gift_v2.panel.send.bag;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.data.CopyableState;
import app.gift.send.GiftSendTask;
import app.model22.CounterHolder;
import app.session.UserManager;
import app.util.AppUtils;
import app.util.CryptoTables;

import java.util.HashMap;

public class LMRoomBagSendController implements DefaultLifecycleObserver {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final HashMap<String, CounterHolder> sendTasks = new HashMap<>();
    public final MutableLiveData<GiftSendTask> sendStateLiveData = new MutableLiveData<>();

    public Activity activity;

    /**
     * Volatile so that a read on another thread sees the value set in onDestroy.
     */
    public volatile boolean destroyed = false;

    public final void reportBagGiftSend(String title, int nestedVideoLevel, String activeConfig, @NonNull CopyableState wapper) {
        byte[] prefixBytes = new byte[0];
        // The values go in a fixed order: token, current user id, wapper.label, nestedVideoLevel,
        // wapper.width, title and activeConfig, with a piece returned by
        // CryptoTables.tableL.decode between each. getCurrentUser() must not return null here.
        AppUtils.logInfo(CryptoTables.tableL.decode(prefixBytes, new byte[0]) + UserManager.instance.getToken() + CryptoTables.tableL.decode(new byte[0], new byte[0]) + UserManager.instance.getCurrentUser().userId + CryptoTables.tableL.decode(new byte[0], new byte[0]) + wapper.label + CryptoTables.tableL.decode(new byte[0], new byte[0]) + nestedVideoLevel + CryptoTables.tableL.decode(new byte[0], new byte[0]) + wapper.width + CryptoTables.tableL.decode(new byte[0], new byte[0]) + title + CryptoTables.tableL.decode(new byte[0], new byte[0]) + activeConfig);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        destroyed = true;
        // Clearing the map and every pending handler post after setting destroyed leaves no queued
        // work or held counters once the owner is gone.
        sendTasks.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
