/*
 * Serves GiftSendDialog both as a loading callback and as an animation listener. show, dismiss and
 * cancel toggle owner.isPurchasing and the loading bar, and cancel also closes the dialog. Animation
 * finish posts HidePopupTask, and onError posts ShowPopupTask when the result reports success.
 * Both then write a debug log line whose tag and message are built from byte arrays.
 */
package app.popup3;

import android.view.View;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;
import app.follow3.GiftSendDialog;
import app.log3.LogHelper;
import app.ui4.LoadCallback;

import java.nio.charset.StandardCharsets;

/**
 * 卡片播放回调
 */
public class PopupCallback implements AnimationListener2, LoadCallback {

    public final GiftSendDialog owner;

    public PopupCallback(GiftSendDialog owner) {
        this.owner = owner;
    }

    @Override
    public void show() {
        owner.isPurchasing = true;
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(@NonNull AnimationData data, @NonNull PlayResult result) {
        // Posted through owner.handler, so the hide work runs on that handler's thread rather than
        // inside the callback.
        owner.handler.post(new HidePopupTask(owner));
        // Tag and message are produced by XOR-ing each byte with a key that repeats; k wraps to 0
        // at the key length.
        byte[] tagBytes = {75, 89, 74};
        byte[] tagKey = {8, 18};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        byte[] msgBytes = {-78, 39, -100, 39, -76, 36, -68, 61, -76, 38, -77, 12, -77, 45};
        byte[] msgKey = {-35, 73};
        for (int i = 0, k = 0; i < msgBytes.length; i++, k++) {
            if (k >= msgKey.length) {
                k = 0;
            }
            msgBytes[i] ^= msgKey[k];
        }
        String msg = new String(msgBytes, StandardCharsets.UTF_8);
        LogHelper.logDebug(tag, msg, true);
    }

    @Override
    public void cancel() {
        owner.isPurchasing = false;
        owner.progressBar.setVisibility(View.GONE);
        // Unlike dismiss(), cancel also closes the owner dialog.
        owner.dismiss();
    }

    @Override
    public void dismiss() {
        owner.isPurchasing = false;
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(@NonNull AnimationData data, @NonNull PlayResult result) {
        // The card is queued only when result.isSuccess() is true. The log line below is written
        // either way.
        if (result.isSuccess()) {
            owner.handler.post(new ShowPopupTask(owner));
        }
        byte[] tagBytes = {-2, 70, -1};
        byte[] tagKey = {-67, 13};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        byte[] msgBytes = {39, 43, 9, 43, 33, 40, 41, 49, 33, 42, 38, 22, 60, 36, 58, 49};
        byte[] msgKey = {72, 69};
        for (int i = 0, k = 0; i < msgBytes.length; i++, k++) {
            if (k >= msgKey.length) {
                k = 0;
            }
            msgBytes[i] ^= msgKey[k];
        }
        String msg = new String(msgBytes, StandardCharsets.UTF_8);
        LogHelper.logDebug(tag, msg, true);
    }
}
