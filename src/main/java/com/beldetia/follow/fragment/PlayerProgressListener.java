/*
 * Reacts to playback events for a video item in the moments list. onPrepared starts the fragment's
 * current videoHolder when one exists. onRenderingStart posts to the main handler to hide the
 * progress bar and cover view and make the container non-focusable, so the rendered video shows.
 * Errors, progress, player info and messages change no view or player state.
 */
package com.beldetia.follow.fragment;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.widget.AnchorView;

import app.timing.PlayerCallback;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.user.fra.BaseFra;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Player callback for a moments video item.
 */
public class PlayerProgressListener implements PlayerCallback {

    public final MomentsFragment fragment;
    /**
     * Loading indicator hidden once rendering starts; null-checked before use.
     */
    public final ProgressBar progressBar;
    /**
     * Cover image hidden on first rendered frame; when null the container is left alone too.
     */
    public final AnchorView coverView;
    /**
     * Item container whose focusability is cleared together with the cover.
     */
    public final ViewGroup container;

    public PlayerProgressListener(MomentsFragment fragment, ProgressBar progressBar,
            AnchorView coverView, ViewGroup container) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.coverView = coverView;
        this.container = container;
    }

    /**
     * No view or player state changes on error, so the cover and progress bar stay as they were.
     */
    @Override
    public void onPlayerError(int what, int extra) {
        byte[] data = {};
        byte[] key = {-68, 78};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);

        byte[] data2 = {};
        byte[] key2 = {-91, 92};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < length2) {
            if (j2 >= keyLength2) {
                j2 = 0;
            }
            data2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(data2, charset2);
    }

    @Override
    public void onProgress(long position, long duration) {
        byte[] data = {};
        byte[] key = {-21, 96};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    @Override
    public void onPlayerMessage(long arg1, String arg2) {
    }

    @Override
    public void onPrepared() {
        byte[] data = {};
        byte[] key = {-59, 125};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);

        byte[] data2 = {};
        byte[] key2 = {-66, 50};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < length2) {
            if (j2 >= keyLength2) {
                j2 = 0;
            }
            data2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(data2, charset2);

        // Reads the fragment's holder when the callback fires, so the holder started is whichever
        // one the fragment holds at that moment, and a null holder skips the start.
        KewlPlayerVideoHolder holder = fragment.videoHolder;
        if (holder != null) {
            holder.start();
        }
    }

    @Override
    public void onPlayerInfo(int arg1, int arg2) {
    }

    @Override
    public void onRenderingStart() {
        byte[] data = {};
        byte[] key = {49, -79};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);

        byte[] data2 = {};
        byte[] key2 = {-104, -51};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < length2) {
            if (j2 >= keyLength2) {
                j2 = 0;
            }
            data2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(data2, charset2);

        BaseFra base = fragment;
        String tag = MomentsFragment.trackingSource;
        // Visibility changes are posted to mainHandler because Android views must be changed on
        // the UI thread.
        base.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ProgressBar progressBar = PlayerProgressListener.this.progressBar;
                if (progressBar != null) {
                    // 8 is View.GONE, so the bar also stops taking layout space.
                    progressBar.setVisibility(8);
                }
                AnchorView coverView = PlayerProgressListener.this.coverView;
                if (coverView != null) {
                    // Focusability is cleared only in the cover branch; with a null cover the
                    // container keeps its focus state.
                    coverView.setVisibility(8);
                    // container must be non-null here, since it is dereferenced without a check.
                    android.view.View containerView = (android.view.View) PlayerProgressListener.this.container;
                    containerView.setFocusable(false);
                }
            }
        });
    }
}
