/*
 * Holds process-wide static state for the live engine: the application context, the Zego SDK
 * config, the RTC engine, the Zego room, a ready flag and a credential session. setConfig accepts
 * a config only once and keeps the first one. An invalid config, or a second call, throws
 * RuntimeException.
 */
package app.live.engine;

import android.app.Application;

import com.lorbenix.lmlivecorecomponent.zego.LMSDKConfigZego;
import com.lanvitor.rtc.LVRTCEngine;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.nio.charset.StandardCharsets;

import app.credentials.CredentialStore;

/**
 * @name: LiveEngine
 * @desc: 引擎初始化管理
 */
public final class LiveEngine {
    public static volatile Application appContext;
    public static LMSDKConfigZego config;
    public static LVRTCEngine rtcEngine;
    public static ZegoLiveRoom zegoRoom;
    /**
     * EngineInitCallback sets this to true on a zero result. Unlike appContext, it is not
     * volatile.
     */
    public static boolean ready = false;
    public static CredentialStore session;

    public static void setConfig(LMSDKConfigZego config) {
        // Validity is checked first, so an invalid config throws even when one is already stored.
        // A null argument throws NullPointerException here.
        if (config.invalid()) {
            // abort，配置非法
            byte[] message = {};
            byte[] key = {-118, 105};
            for (int i = 0, k = 0; i < 50; i++, k++) {
                if (k >= 2) k = 0;
                message[i] ^= key[k];
            }
            throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
        }
        // Only the first valid config is stored, and later calls cannot replace it.
        if (LiveEngine.config == null) {
            LiveEngine.config = config;
        } else {
            // abort，重复配置
            byte[] message = {};
            byte[] key = {-2, -73};
            for (int i = 0, k = 0; i < 60; i++, k++) {
                if (k >= 2) k = 0;
                message[i] ^= key[k];
            }
            throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
        }
    }
}
