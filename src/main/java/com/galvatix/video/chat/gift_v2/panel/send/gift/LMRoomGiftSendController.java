/*
 * Holds shared state for sending gifts in a room and tears it down when its lifecycle owner is
 * destroyed. Other code uses the public fields directly: a main-thread Handler, a map of pending
 * result callbacks keyed by string, and two LiveData holders for the send result and the send
 * state. reportGiftSend writes one info log line about a send. Cleanup in onDestroy only runs if
 * this object is registered as an observer on a Lifecycle.
 */
package com.galvatix.video.chat.gift_v2.panel.send.gift;

import gift.send.GiftSendContext;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.crypto.XorCodec;

import app.gift.GiftController;

import app.session.UserManager;

import app.util.AppUtils;
import app.util.CryptoTables;

import java.util.HashMap;
import java.util.Map;

import app.data.CopyableState;

// 对礼物发送的统一管理手段
public class LMRoomGiftSendController implements DefaultLifecycleObserver {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * onDestroy clears this map, so callbacks still waiting here are dropped by this class, not
     * invoked.
     */
    public final Map<String, GiftController.GiftResultCallback> pendingGiftSends = new HashMap<>();

    public final MutableLiveData<GiftSendContext> sendResult = new MutableLiveData<>();

    public final MutableLiveData<GiftSendContext> sendState = new MutableLiveData<>();

    /**
     * Volatile so that the write in onDestroy is seen at once by other threads that check this
     * flag.
     */
    public volatile boolean destroyed = false;
    public Activity activity;

    /**
     * 记录送礼物信息日志
     */
    public final void reportGiftSend(String originId, String msgId, int userCount, String roomId,
                                     @NonNull CopyableState info) {
        XorCodec codec = CryptoTables.codec;
        // Appends the origin id, the session token, the current user's id, info.label, userCount,
        // info.width, msgId and roomId, in that order, each after text returned by codec.decode,
        // and logs the result as one line. getCurrentUser() is dereferenced directly, so a current
        // user must exist when this runs.
        AppUtils.logInfo(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})).append(originId)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(UserManager.instance.getToken())
                .append(codec.decode(new byte[]{}, new byte[]{})).append(UserManager.instance.getCurrentUser().userId)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(info.label)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(userCount)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(info.width)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(msgId)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(roomId).toString());
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Set before the cleanup so that code checking the flag sees the controller as destroyed
        // while the handler and map are being emptied.
        destroyed = true;
        // A null token removes every pending Runnable and message on this Handler, so nothing
        // posted earlier runs after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        pendingGiftSends.clear();
    }
}
