/*
 * Drives the low-mode activity entry of a live room. bindView inflates a ViewStub and routes its
 * button to a ClickDispatcher with code 15. applyJson stores the base data and updateItems
 * replaces the cache. refresh opens LowModeActDialog only when data, host and a non-empty cache
 * are all present and data holds the expected event object. It copies one string from that object
 * into the dialog's arguments. Lifecycle events are forwarded to PageLifecycleHandlers.
 */
package com.galvatix.video.chat.presenter.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.media3.exoplayer.analytics.j_2;

import app.crypto.XorCodec;
import app.dialog9.ClickDispatcher;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.util.CryptoTables;

import com.plusme.live.R;

import java.util.HashMap;

import org.json.JSONObject;

public class LowModeActPresenter implements ILowModeActPresenter {

    public interface OnActResultListener {
        /**
         * Callers get an int code, a message and the cache map.
         */
        public void onActResult(int i, String msg, HashMap<Integer, JSONObject> cache);
    }

    // 基础数据
    public JSONObject data;
    /**
     * Keyed by int. updateItems replaces its whole contents, and refresh only checks whether it is
     * empty.
     */
    public HashMap<Integer, JSONObject> cache = new HashMap<>();

    public OnActResultListener listener;
    /**
     * Set on every bindView call, even when that call returns false.
     */
    public LiveRoomView host;

    @Override
    public void setLowModeConfig(OnActResultListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean bindView(@NonNull View parent, LiveRoomView host) {
        this.host = host;
        // A ViewStub removes itself from the hierarchy once inflated, so a second bindView on the
        // same parent finds nothing and returns false.
        ViewStub vs = parent.findViewById(R.id.ghe);
        if (vs == null) {
            return false;
        }
        View v = vs.inflate();
        if (v == null) {
            return false;
        }
        v.findViewById(R.id.eny).setOnClickListener(new ClickDispatcher(this, 15));
        return true;
    }

    @Override
    public void applyJson(JSONObject json) {
        data = json;
    }

    @Override
    public void release() {
        data = null;
        cache.clear();
        // cache is null after this, and refresh and updateItems both dereference it, so release
        // must be the last call.
        cache = null;
        listener = null;
    }

    @Override
    public void refresh() {
        if (this.data == null) {
            return;
        }
        if (host == null) {
            return;
        }
        // An empty cache means there is nothing to show, so no dialog is created.
        if (cache.isEmpty()) {
            return;
        }
        LowModeActDialog dialog = new LowModeActDialog();
        Bundle args = new Bundle();
        XorCodec codec = CryptoTables.tableL;
        // If data has no such object, the method returns before anything is shown.
        JSONObject event = data.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
        if (event == null) {
            return;
        }
        // optString yields an empty string when the field is absent, and the dialog then parses no
        // entries.
        args.putString(codec.decode(new byte[]{}, new byte[]{}),
                event.optString(codec.decode(new byte[]{}, new byte[]{})));
        dialog.storeBundle(args);
        // The listener is set before show2 so that the dialog's initView can pass it to the
        // adapter.
        dialog.listener = new j_2(this,  dialog, 24);
        // The child fragment manager ties the dialog to the host's lifetime, and TAG identifies it
        // there.
        dialog.show2(host.getChildFragmentManager(), LowModeActDialog.TAG);
    }

    @Override
    public void updateItems(HashMap<Integer, JSONObject> items) {
        // The old entries are dropped before the new ones are copied in.
        cache.clear();
        cache.putAll(items);
    }

    /**
     * Each annotated method runs on the matching lifecycle event of the owner it is registered
     * with.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void destroy() {
        PageLifecycleHandlers.onDestroy(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void pause() {
        PageLifecycleHandlers.onPause(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void resume() {
        PageLifecycleHandlers.onResume(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    public void start() {
        PageLifecycleHandlers.onStart(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    public void stop() {
        PageLifecycleHandlers.onStop(this);
    }
}
