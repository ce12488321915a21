/*
 * Central registry and entry point for animation playback on a page. The constructor checks that
 * the Config supplies an activity, a lifecycle and callbacks, then builds a download manager and a
 * dispatcher that both hold this manager. Playback factories are registered once per class and
 * looked up by type to return an adapter or to create an AnimationPlayer. Log messages and error
 * texts are assembled at runtime from byte arrays XORed with short repeating masks.
 */
package com.beldetia.animation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.beldetia.animation.dispatcher.AnimationDispatcher;
import com.beldetia.animation.download.AnimationResDownloadManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.animation.player.AnimationData;
import app.animation.player.AnimationPlayer;

import app.chat.util.ChatUtils;
import app.log3.LogHelper;

/**
 * 动画管理器
 */
public final class AnimationManager {

    /**
     * Built once in the static block and used as the tag for every log call in this class.
     */
    public static final String logTag;
    public final Handler mainHandler;
    /**
     * Kept in registration order, and lookups scan it front to back. It is a plain ArrayList, so
     * registration and lookup are expected to happen on one thread.
     */
    public List<IAnimationPlayAdapter.Factory> adapters;
    public final Context context;
    public final ChatUtils callbacks;
    public final Lifecycle lifecycle;
    public Activity activity;
    public final AnimationResDownloadManager downloadManager;
    public final AnimationDispatcher dispatcher;

    static {
        // Each byte is XORed with the mask byte at the same index modulo 2, so bytes[0] uses
        // mask[0], bytes[1] uses mask[1], bytes[2] uses mask[0] again, and so on.
        byte[] bytes = {4, -22, 9, -55, 33, -54, 41, -45, 33, -56, 38, -28, 36, -50, 45, -55, 60};
        byte[] mask = {72, -89};
        int length = bytes.length;
        int maskLength = mask.length;
        for (int i = 0, j = 0; i < length; i++, j++) {
            if (j >= maskLength) {
                j = 0;
            }
            bytes[i] ^= mask[j];
        }
        logTag = new String(bytes, StandardCharsets.UTF_8);
    }

    public static class Config {
        /**
         * 此字段不能为`null`
         */
        public Activity activity;
        /**
         * 此字段不能为`null`
         */
        public Lifecycle lifecycle;
        /**
         * 此字段不能为`null`
         */
        public ChatUtils callbacks;
    }

    /**
     * The fields are checked in order (activity, then lifecycle, then callbacks), and the first
     * null one throws IllegalArgumentException. A Config with every field null therefore reports
     * only the missing activity. The download manager and dispatcher are never created for an
     * invalid Config.
     */
    public AnimationManager(AnimationManager.Config config) {
        mainHandler = new Handler(Looper.getMainLooper());
        adapters = new ArrayList<>();

        if (config.activity != null) {
            this.activity = config.activity;
            // The context is always the supplied activity itself, not a separate application
            // context.
            this.context = activity;
        } else {
            byte[] bytes = {-81, -61, -126, -40, -119, -44, -104, -116, -123, -33, -52, -62, -103, -64, -128};
            byte[] mask = {-20, -84};
            for (int i = 0, j = 0; i < 15; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] ^= mask[j];
            }
            throw new IllegalArgumentException(new String(bytes, StandardCharsets.UTF_8));
        }
        if (config.lifecycle != null) {
            this.lifecycle = config.lifecycle;
        } else {
            byte[] bytes = {0, 25, 42, 21, 47, 9, 47, 28, 41, 80, 37, 3, 108, 30, 57, 28, 32};
            byte[] mask = {76, 112};
            for (int i = 0, j = 0; i < 17; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] ^= mask[j];
            }
            throw new IllegalArgumentException(new String(bytes, StandardCharsets.UTF_8));
        }
        if (config.callbacks != null) {
            this.callbacks = config.callbacks;
        } else {
            byte[] bytes = {97, 73, 101, 65, 71, 114, 70, 105, 71, 100, 76, 77, 73, 107, 76, 105, 77, 119, 8, 108, 91,
                    37, 70, 112, 68, 105};
            byte[] mask = {40, 5};
            for (int i = 0, j = 0; i < 26; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] ^= mask[j];
            }
            throw new IllegalArgumentException(new String(bytes, StandardCharsets.UTF_8));
        }
        // These are created last so that every field they might read from the passed-in manager is
        // already assigned.
        this.downloadManager = new AnimationResDownloadManager(this);
        this.dispatcher = new AnimationDispatcher(this);
    }

    /**
     * 注册动画播放适配器
     *
     * @param adapterFactory {@link IAnimationPlayAdapter.Factory}
     */
    public void registerAdapter(@NonNull IAnimationPlayAdapter.Factory adapterFactory) {
        // The 22 bytes are XORed with the two-byte mask in the same alternating way to form the
        // debug log prefix, which is followed by the factory's simple class name.
        byte[] prefix = {-21, 15, -18, 63, -21, 24, -31, 42, -18, 10, -6, 31, -17, 25, -52, 10, -23, 31, -27, 25, -13, 81};
        byte[] prefixMask = {-118, 107};
        for (int i = 0, j = 0; i < 22; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            prefix[i] ^= prefixMask[j];
        }
        LogHelper.logDebug(logTag, new String(prefix, StandardCharsets.UTF_8) + adapterFactory.getClass().getSimpleName(), true);
        // Duplicates are found by exact runtime class, not by equals. A second instance of the
        // same class is logged and dropped, while a subclass counts as a new factory.
        for (IAnimationPlayAdapter.Factory adapter : adapters) {
            if (adapter.getClass() == adapterFactory.getClass()) {
                byte[] suffix = {25, 38, 74, 111, 88, 35, 75, 42, 88, 43, 64, 111, 88, 43, 93, 42, 93};
                byte[] suffixMask = {57, 79};
                for (int i = 0, j = 0; i < 17; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    suffix[i] ^= suffixMask[j];
                }
                LogHelper.writeLog(logTag, adapter.getClass() + new String(suffix, StandardCharsets.UTF_8), true);
                return;
            }
        }
        adapters.add(adapterFactory);
    }

    /**
     * 获取动画播放适配器
     *
     * @param type {@link AnimationData#flags}
     * @return {@link IAnimationPlayAdapter}
     */
    @Nullable
    public IAnimationPlayAdapter getAdapter(int type) {
        // Returns the adapter of the first factory whose type matches. It calls getAdapter on each
        // request, and returns null when nothing matches or no factory is registered.
        for (IAnimationPlayAdapter.Factory factory : adapters) {
            if (factory.getType() == type) {
                return factory.getAdapter();
            }
        }
        return null;
    }

    /**
     * 同步
     */
    @Nullable
    public AnimationPlayer createAnimation(@NonNull AnimationData data) {
        // A message with data.flags is logged for every factory that does not match before the
        // loop reaches one that does. For example, with factories of types 1 and 2 and flags 2,
        // one message is logged and then the type-2 factory creates the player. An empty list
        // returns null with no log.
        for (IAnimationPlayAdapter.Factory adapterFactory : adapters) {
            if (data.flags == adapterFactory.getType()) {
                return adapterFactory.create(this, data);
            }
            // The prefix (31 bytes) and suffix (15 bytes) below are rebuilt on every non-matching
            // iteration, using the same two-byte alternating XOR.
            byte[] prefix = {122, -22, 99, -50, 122, -26, 121, -18, 96, -26, 123, -31, 64, -18, 103, -28, 52, -18, 122, -26,
                    121, -18, 96, -26, 123, -31, 64, -10, 100, -22, 46};
            byte[] prefixMask = {20, -113};
            int prefixLength = prefix.length;
            int prefixMaskLength = prefixMask.length;
            for (int i = 0, j = 0; i < prefixLength; i++, j++) {
                if (j >= prefixMaskLength) {
                    j = 0;
                }
                prefix[i] ^= prefixMask[j];
            }
            byte[] suffix = {70, 32, 21, 105, 8, 38, 18, 105, 21, 60, 22, 57, 9, 59, 18};
            byte[] suffixMask = {102, 73};
            int suffixLength = suffix.length;
            int suffixMaskLength = suffixMask.length;
            for (int i = 0, j = 0; i < suffixLength; i++, j++) {
                if (j >= suffixMaskLength) {
                    j = 0;
                }
                suffix[i] ^= suffixMask[j];
            }
            LogHelper.logMessageWithTrace(logTag, new String(prefix, StandardCharsets.UTF_8) + data.flags
                    + new String(suffix, StandardCharsets.UTF_8), true);
        }
        return null;
    }
}
