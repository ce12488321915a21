/*
 * Receives calls from the game page's JS bridge and applies them to the owning
 * GameContainerPresenter. Channel updates and detail events are posted to the presenter's
 * main-thread handler as DispatchRunnable tasks. Message events store one name/value pair from
 * their JSON in the presenter's jsParams, which the presenter later passes to
 * FileUtils.evaluateScript, and deviceShock2 vibrates for 200 ms. State is shared with the
 * presenter directly: the handler reads mainHandler and jsParams and creates the presenter's
 * vibrator on first use.
 */
package com.galvatix.video.chat.gamecontainer.presenter;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.text.TextUtils;


import dispatch.DispatchRunnable;

import app.util.AppUtils;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.livesdk.JsInterfaceBase;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeHandler extends JsInterfaceBase.Callback2 {
    public final Context context;
    public final GameContainerPresenter presenter;

    public JsBridgeHandler(GameContainerPresenter gameContainerPresenter, Context context) {
        this.presenter = gameContainerPresenter;
        this.context = context;
    }

    @Override
    public void gameChannelUpdate2(String str) {
        // The call is posted instead of handled here so the work runs on the main thread, with the
        // string carried in the runnable.
        this.presenter.mainHandler.post(new DispatchRunnable(this, str, 9));
    }

    @Override
    public void onDetailEvent(String str) {
        // Empty input is ignored; malformed JSON is only printed and nothing is posted.
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                byte[] bytes = {};
                byte[] key = {-22, 72};
                // XOR the bytes with the repeating key
                for (int i = 0, k = 0; i < 7; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] ^= key[k];
                }
                final String optString = jSONObject.optString(new String(bytes, StandardCharsets.UTF_8));
                // optString yields an empty string when the field is absent, so a task is still
                // posted in that case.
                this.presenter.mainHandler.post(new app.attribute.DispatchRunnable(this, optString, 18));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deviceShock2() {
        // The vibrator is created on first use and kept on the presenter, so later calls reuse it.
        if (this.presenter.vibrator == null) {
            this.presenter.vibrator = CommonsSDK.getVibrator(this.context);
        }
        try {
            // API 26 and later take a VibrationEffect, where -1 is the default amplitude; older
            // versions use the millisecond overload. Any failure is logged, not thrown.
            if (Build.VERSION.SDK_INT >= 26) {
                VibrationEffect createOneShot = VibrationEffect.createOneShot(200, -1);
                this.presenter.vibrator.vibrate(createOneShot);
                return;
            }
            this.presenter.vibrator.vibrate(200);
        } catch (Exception e) {
            AppUtils.logInfo(e.toString());
        }
    }

    @Override
    public void onMessageEvent(String str) {
        // Stores one entry per message, with the key and the value read from two fields via
        // optString, so a missing field becomes an empty string. A later message with the same key
        // replaces the earlier value, and invalid JSON leaves params unchanged.
        try {
            JSONObject jSONObject = new JSONObject(str);
            HashMap<String, String> params = this.presenter.jsParams;
            byte[] bytes = {};
            byte[] key = {-59, -78};
            // XOR the bytes with the repeating key
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                bytes[i] ^= key[k];
            }
            String optString = jSONObject.optString(new String(bytes, StandardCharsets.UTF_8));
            bytes = new byte[]{};
            key = new byte[]{90, 50};
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                bytes[i] ^= key[k];
            }
            params.put(optString, jSONObject.optString(new String(bytes, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
