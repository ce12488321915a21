/*
 * Drives the live settings panel of a chat room. bindView records the views, reads the viewer's
 * role from the room fragment, shows the locally kept switch flags through updateTitle and
 * requests the server settings. The response is kept in settingsInfo and passed straight to
 * saveSettings, which builds role-specific keys from the session token. showSettingsDialog does
 * nothing until that response has arrived, then opens a LiveSettingsDialog with the same info and
 * role. The lifecycle callbacks forward to PageLifecycleHandlers, and destroy clears the
 * main-thread handler.
 */
package com.galvatix.video.chat.gamecenter.livesetting;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.media3.exoplayer.source.t_2;

import app.core3.AppManager;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.livechat.AbstractLiveChatFragment;
import app.support2.Preferences;
import app.session.UserManager;
import app.text.TextBuilder;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LiveSettingPresenter implements ILiveSettingPresenter{

    /**
     * Main-looper handler; destroy clears everything pending on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LiveRoomView view;
    public View rootView;
    /**
     * Null until the settings response arrives, and showSettingsDialog checks for that.
     */
    public LiveSettingRequest.LiveSettingInfo settingsInfo;
    public LiveSettingsDialog dialog;
    /**
     * Taken from the room fragment's isHost in bindView; it picks the key set, the flags and the
     * request variant.
     */
    public boolean isLive;

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            // The XOR is done in place, so the passed array is changed; every caller passes a
            // fresh array literal, so each call starts from the listed bytes.
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    /**
     * Called from the request callback, after bindView has set presenter.view, whose context is
     * needed here. A state counts as on only when it equals the one-character decoded value, and
     * TextUtils.equals turns a null field into off rather than throwing. Each flag then goes to
     * t_2.a with a builder of the token plus a suffix, a key string and the preferences instance.
     */
    public static void saveSettings(LiveSettingPresenter presenter, LiveSettingRequest.LiveSettingInfo info) {
        UserManager userManager = UserManager.instance;
        String token = userManager.getToken();
        boolean switchOn = TextUtils.equals(info.switchState, decode(new byte[]{-101}, new byte[]{-86, 40}));
        boolean displayOn = TextUtils.equals(info.displayState, decode(new byte[]{79}, new byte[]{126, -90}));
        // The host and viewer branches use different key strings, but both receive the same
        // switchOn and displayOn values.
        if (presenter.isLive) {
            Preferences preferences = Preferences.get(presenter.view.getContext());
            t_2.a(TextBuilder.newBuilderWith(token).append(decode(new byte[]{53}, new byte[]{106, -109})), decode(new byte[]{-46, 122, -48, 124, -36, 102, -20, 100, -63, 113, -20, 117, -35, 125, -34, 117, -57, 125, -36, 122, -20, 126, -36, 125, -35, 75, -48, 120, -36, 103, -42}, new byte[]{-77, 20}), preferences, switchOn);

            preferences = Preferences.get(presenter.view.getContext());
            t_2.a(TextBuilder.newBuilderWith(token).append(decode(new byte[]{-79}, new byte[]{-18, -19})), decode(new byte[]{-21, -4, -23, -6, -27, -32, -43, -30, -8, -9, -43, -13, -28, -5, -25, -13, -2, -5, -27, -4, -43, -11, -29, -12, -2, -51, -23, -2, -27, -31, -17}, new byte[]{-118, -110}), preferences, displayOn);
        } else {
            Preferences preferences = Preferences.get(presenter.view.getContext());
            t_2.a(TextBuilder.newBuilderWith(token).append(decode(new byte[]{102}, new byte[]{57, -59})), decode(new byte[]{89, -111, 76, -68, 72, -115, 64, -114, 72, -105, 64, -116, 71, -68, 67, -116, 64, -115, 118, -128, 69, -116, 90, -122}, new byte[]{41, -29}), preferences, switchOn);

            preferences = Preferences.get(presenter.view.getContext());
            t_2.a(TextBuilder.newBuilderWith(token).append(decode(new byte[]{-2}, new byte[]{-95, 17})), decode(new byte[]{-98, 33, -117, 12, -113, 61, -121, 62, -113, 39, -121, 60, -128, 12, -119, 58, -120, 39, -79, 48, -126, 60, -99, 54}, new byte[]{-18, 83}), preferences, displayOn);
        }
    }

    @Override
    public void showSettingsDialog() {
        // Returns early when the activity is gone, when a dialog is already showing (so taps
        // cannot stack dialogs), or when no settings have arrived yet.
        if(view!=null && (!view.isActivityAlive())){
            return;
        }
        if(dialog!=null && dialog.isShowing()){
            return;
        }
        if(settingsInfo==null){
            return;
        }
        // A new dialog is built on each open, so it always starts from the latest settingsInfo and
        // role.
        dialog = new LiveSettingsDialog(settingsInfo, isLive);
        dialog.listener = new LiveSettingsDialog.SettingsListener() {
            @Override
            public void onSettingsChanged(String key, boolean enabled) {
                // the room shows the saved switch state at once
                if (view != null) {
                    view.updateTitle(key, enabled);
                }
            }
        };
        dialog.showDialog(view.getChildFragmentManager(), decode(new byte[]{-95, -85, -101, -89, -66, -89, -103, -74, -124, -84, -118, -79, -87, -85, -116, -82, -126, -91}, new byte[]{-19, -62}));
    }

    @Override
    public boolean bindView(@NonNull View view, LiveRoomView roomView) {
        this.rootView = view;
        this.view = roomView;
        // The cast expects roomView to be an AbstractLiveChatFragment; any other LiveRoomView throws
        // ClassCastException here.
        isLive = ((AbstractLiveChatFragment)roomView).isHost;
        UserManager userManager = UserManager.instance;
        String token = userManager.getToken();
        // The stored flags are pushed to the titles before the request goes out, so the titles
        // show the last saved state until the response; hosts and viewers read different flag
        // pairs.
        if(isLive) {
            boolean on = Preferences.get(AppManager.application).isFirstLiveOn(token);
            boolean on2 = Preferences.get(AppManager.application).isSecondLiveOn(token);
            this.view.updateTitle(decode(new byte[]{-10, -106, -12, -112, -8, -118, -56, -97, -2, -98, -29, -89, -10, -106, -2, -107, -10, -116, -2, -105, -7}, new byte[]{-105, -8}), on);
            this.view.updateTitle(decode(new byte[]{-99, 82, -97, 84, -109, 78, -93, 89, -110, 72, -114, 69, -93, 93, -110, 85, -111, 93, -120, 85, -109, 82, -93, 89, -102, 90, -103, 95, -120}, new byte[]{-4, 60}), on2);
        } else {
            boolean on = Preferences.get(AppManager.application).isFirstOffOn(token);
            boolean on2 = Preferences.get(AppManager.application).isSecondOffOn(token);
            this.view.updateTitle(decode(new byte[]{20, -21, 21, -10, 44, -29, 29, -21, 30, -29, 7, -21, 28, -20}, new byte[]{115, -126}), on);
            this.view.updateTitle(decode(new byte[]{-126, 40, -109, 52, -98, 25, -122, 40, -114, 43, -122, 50, -114, 41, -119, 25, -126, 32, -127, 35, -124, 50}, new byte[]{-25, 70}), on2);
        }
        // On response, settingsInfo is replaced and saved again, which also makes
        // showSettingsDialog work from then on.
        LiveSettingRequest request = new LiveSettingRequest(isLive, (code, response) -> {
            if (code == 1 && response instanceof LiveSettingRequest.LiveSettingInfo) {
                settingsInfo = (LiveSettingRequest.LiveSettingInfo) response;
                saveSettings(this, settingsInfo);
            }
        });
        HttpManager.getInstance().sendRequest(request);
        // Returns false on every path; the settings arrive later through the callback.
        return false;
    }

    @Override
    public void destroy() {
        // Passing null removes every pending callback and message on this handler, so nothing
        // posted to it runs after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each lifecycle callback only hands this presenter to the matching PageLifecycleHandlers
     * method.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause(){
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume(){
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start(){
        PageLifecycleHandlers.onPageStart(this);
    }
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop(){
        PageLifecycleHandlers.onPageStop(this);
    }

}
