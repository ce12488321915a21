/*
 * Handles the result of a relation change made from a say-hi list row. Success does nothing. On
 * error, the row's relation flag is set from the `related` argument, and a refresh of that adapter
 * position is posted to the UI thread with a string payload. The action is then reported to
 * ChatUtils and EventTracker with the target id and the current account uid.
 */
package com.beldetia.live.activity.sayhi.fragment;

import account.AccountManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.live.activity.sayhi.bean.SayhiInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.chat.util.ChatUtils;
import app.dialog20.ValueCallback2;
import app.async.MainHandler;
import event.EventTracker;

public class RelationChangeCallback implements ValueCallback2 {
    public final SayHiFragment fragment;
    /**
     * Cast to SayhiInfo in onError, so any other type throws ClassCastException there.
     */
    public final Object item;
    /**
     * Adapter position captured when the callback was created; if the list has shifted since, the
     * refresh lands on whatever row now sits here.
     */
    public final int position;
    public final String targetId;

    public RelationChangeCallback(SayHiFragment fragment, Object item, int position, String targetId) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
        this.targetId = targetId;
    }

    @Override
    public void onSuccess(@Nullable Object data, boolean related) {
    }

    @Override
    public void onError(Object data, boolean related) {
        ((SayhiInfo) this.item).setRelation(related ? 1 : 0);
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.Adapter adapter = fragment.adapter;
                byte[] payload = {-18, -62, -28, -36, -11, -54, -30, -59, -14, -49, -15, -52, -22, -36, -24, -48, -8, -47};
                byte[] key = {-67, -125};
                // XOR-decode the obfuscated payload string
                int length = payload.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                // Each byte is XORed with key[k], and k wraps to 0 at the key length, so with this
                // 2-byte key even indices use key[0] and odd ones key[1].
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    payload[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // Passing a payload makes this a partial change that the adapter can handle
                // without a full rebind.
                adapter.notifyItemChanged(position, new String(payload, charset));
            }
        });
        // The third code is 2 when related is true and 3 otherwise; the same choice feeds the
        // tracker below.
        ChatUtils.reportAppUsage((byte) 2, (byte) 2, related ? (byte) 2 : (byte) 3, this.targetId, this.fragment.reportSource, AccountManager.instance.getUid(), 1);
        EventTracker.trackRelation(related ? 2 : 3, 26, this.targetId, AccountManager.instance.getUid(), -1);
    }
}
