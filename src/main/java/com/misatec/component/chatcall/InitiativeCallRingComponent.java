/*
 * Plays a looping ringback sound for the calling side while its lifecycle is resumed. onCreate
 * builds a one-stream SoundPool and loads the asset named by soundAssetPath. playSound starts
 * playback only when loading, the sound id and the resumed state all allow it. onDestroy unloads
 * the sound and releases the pool.
 */
package com.misatec.component.chatcall;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import appcontext.App;

import chatcall.ring.RingLoadListener;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 主叫方呼叫等待铃声组件
 */
public class InitiativeCallRingComponent implements DefaultLifecycleObserver {

    public static final String soundAssetPath;

    static {
        // Rebuilds the asset path by XOR-ing each byte with a two-byte key used in turn (byte 0
        // with key[0], byte 1 with key[1], byte 2 with key[0] again), then decodes the result as
        // UTF-8.
        byte[] bytes = {66, 9, 68, 8, 85, 21, 30, 5, 89, 7, 69, 57, 82, 7, 93, 10, 31, 11, 65, 85};
        byte[] key = {49, 102};
        int length = bytes.length;
        int keyLength = key.length;
        int byteIndex = 0;
        int keyIndex = 0;
        while (byteIndex < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[byteIndex] ^= key[keyIndex];
            byteIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        soundAssetPath = new String(bytes, charset);
    }

    public SoundPool mSoundPool;
    public Integer mSoundId;
    /**
     * mLoaded gates playSound, and mSoundPause records that onPause paused the sound, so that
     * onResume resumes it instead of starting it again.
     */
    public boolean mResumed = false;
    public boolean mLoaded = false;
    public boolean mSoundPause = false;

    public final void playSound() {
        if (!mLoaded) {
            return;
        }
        if (mSoundPool != null && mSoundId != null && mResumed) {
            // A loop count of -1 makes SoundPool repeat the sound until it is paused or the pool
            // is released.
            mSoundPool.play(mSoundId, 1.0f, 1.0f, 1, -1, 1.0f);
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The null guard builds the pool only once; onDestroy nulls it, so a later onCreate would
        // rebuild it.
        if (mSoundPool == null) {
            // 回铃
            mSoundPool = new SoundPool.Builder().setMaxStreams(1).build();
            String path = soundAssetPath;
            Application application = App.application;
            boolean empty = TextUtils.isEmpty(path);
            AssetFileDescriptor afd = null;
            if (!empty) {
                Application app = App.application;
                if (app != null) {
                    AssetManager assets = app.getAssets();
                    if (assets != null) {
                        try {
                            // Any failure to open the asset is printed and swallowed, which leaves
                            // afd null, so nothing is loaded and playSound stays silent because
                            // mSoundId stays null.
                            afd = assets.openFd(path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (afd != null) {
                // The listener is set before load is called, so the completion of this load cannot
                // be missed.
                mSoundPool.setOnLoadCompleteListener(new RingLoadListener(this));
                mSoundId = mSoundPool.load(afd, 1);
            }
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // release
        if (mSoundPool != null) {
            // Unloading, releasing and nulling both fields keep playSound, onPause and onResume
            // away from a released pool.
            if (mSoundId != null) {
                mSoundPool.unload(mSoundId);
                mSoundId = null;
            }
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        mResumed = false;
        if (mSoundPool != null && mSoundId != null) {
            mSoundPause = true;
            mSoundPool.pause(mSoundId);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        mResumed = true;
        if (mSoundPause) {
            if (mSoundPool != null && mSoundId != null) {
                mSoundPool.resume(mSoundId);
            }
        } else {
            playSound();
        }
    }
}
