/*
 * Manages one web game shown over a chat room: it holds the game id, state, room id, host context
 * and container, plus a main-thread Handler. GameJsBridge posts its page callbacks onto
 * mainHandler, and those callbacks may end in closeGame. closeGame removes the game fragment,
 * hides the container, and restores the owning chat fragment's views through jsBridge. jsBridge is
 * declared as the empty GameCallback, but every user here casts it to ChatRoomHolder, so any value
 * assigned to it must be one.
 */
package com.beldetia.live.audio.webgame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.crypto.XorCodec;
import app.livechat.AbstractLiveChatFragment;
import app.util.AppUtils;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

public class AudioGameController {
    /**
     * Null means no chat room is attached; then closeGame skips the chat-side restore and bridge
     * callbacks are dropped.
     */
    public GameCallback jsBridge;
    public Context context;
    public String gameId;
    public int state;
    public String roomId;
    /**
     * Bound to the main looper so that Runnables posted from GameJsBridge run on the UI thread,
     * where fragment transactions and view changes must happen.
     */
    public final Handler mainHandler;
    /**
     * Non-null while the game page is attached; closeGame removes and nulls it, so a second call
     * skips the removal.
     */
    public AudioGameWebViewFragment fragment;
    public ViewGroup container;
    public boolean visible = false;
    public static final String logTag;

    static {
        // XOR-decode the log tag
        byte[] tag = {};
        byte[] tagKey = {35, 13};
        // k wraps to 0 at the key length, so byte i is XORed with tagKey[i % tagKey.length].
        for (int i = 0, k = 0; i < tag.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tag[i] ^= tagKey[k];
        }
        logTag = new String(tag, StandardCharsets.UTF_8);
    }

    /**
     * When a fragment is later attached, context must be a FragmentActivity, because closeGame
     * casts it to reach the support FragmentManager.
     */
    public AudioGameController(String gameId, int state, Context context, String roomId, ViewGroup container) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.gameId = gameId;
        this.state = state;
        this.context = context;
        this.container = container;
        this.roomId = roomId;
        byte[] firstKey = {};
        XorCodec codec = CryptoTables.codec;
     // Builds one log line that interleaves decoded labels with gameId, state and roomId, then
     // logs it.
     logMessage(codec.decode(firstKey, new byte[]{}) + gameId + codec.decode(new byte[]{}, new byte[]{}) + state + codec.decode(new byte[]{}, new byte[]{}) + roomId + codec.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Forwards the message to AppUtils.logWithTag under the shared static tag.
     */
    public static void logMessage(String message) {
        AppUtils.logWithTag(logTag, message);
        // Decodes two strings whose results are discarded
        byte[] first = {};
        byte[] firstKey = {-49, 2};
        for (int i = 0, k = 0; i < 7; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            first[i] ^= firstKey[k];
        }
        new String(first, StandardCharsets.UTF_8);
        byte[] second = {-83, 117};
        byte[] secondKey = {-115, 40};
        for (int i = 0, k = 0; i < 2; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            second[i] ^= secondKey[k];
        }
        new String(second, StandardCharsets.UTF_8);
    }

    public void closeGame() {
        byte[] text = {};
        byte[] textKey = {28, 2};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= textKey.length) {
                k = 0;
            }
            text[i] ^= textKey[k];
        }
        AudioGameController.logMessage(new String(text, StandardCharsets.UTF_8));
        if (this.fragment != null) {
            this.fragment.onFirstVisible();
            FragmentTransaction transaction = ((FragmentActivity)this.context).getSupportFragmentManager().beginTransaction();
            transaction.remove(this.fragment);
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, at the cost of that change not being saved.
            transaction.commitAllowingStateLoss();
            this.fragment = null;
            this.container.setVisibility(View.GONE);
        }

        if (this.jsBridge != null) {
            ChatRoomHolder holder = (ChatRoomHolder) this.jsBridge;
            AbstractLiveChatFragment fragment = holder.owner;
            // Unlinks the owner from its controller and clears that controller's jsBridge; the
            // local holder keeps the rest of this block working even if that controller is this
            // one.
            if (fragment.audioGameController != null) {
                fragment.audioGameController.jsBridge = null;
                fragment.audioGameController = null;
            }

            if (fragment.rootView != null) {
                // 0 is View.VISIBLE, so the chat views hidden during play are shown again.
                fragment.rootView.setVisibility(0);
            }

            if (fragment.flowHolder != null) {
                fragment.flowHolder.sourceType = 0;
            }

            if (fragment.messageContainer != null) {
                fragment.messageContainer.setVisibility(0);
            }

            // Resets the owner's layout offset to 0 once the game no longer covers it.
            holder.owner.adjustLayoutOffset(0);
        }

        this.visible = false;
    }

    /**
     * Has no methods; code that needs behaviour casts the value to ChatRoomHolder.
     */
    public interface GameCallback {
    }
}
