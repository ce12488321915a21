/*
 * Updates the live-room tag from a config response delivered to the presenter's pet-tips callback.
 * handle reads a ConfigResponse from the info map and acts only while the view's activity is
 * alive. It then shows the response's icon URL as the tag, passing false as the second argument.
 * In every case it returns true, and it scopes itself to the view's lifecycle owner.
 */
package com.beldetia.apollo.ext.ui.liveroom.presenter;

import androidx.lifecycle.LifecycleOwner;

import app.report.ConfigResponse;

import com.beldetia.apollo.ext.dispacher.UICallback;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class TaskUpLivePresenter$5 extends UICallback {
    public final TaskUpLivePresenter presenter;

    public TaskUpLivePresenter$5(TaskUpLivePresenter this$0) {
        presenter = this$0;
    }

    @Override
    public boolean handle(int methodId, Map<String, Object> info) {
        // unmask the lookup key with its repeating XOR mask
        byte[] keyBytes = {};
        byte[] keyMask = {102, 63};
        for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
            if (k >= keyMask.length) {
                k = 0;
            }
            keyBytes[i] ^= keyMask[k];
        }
        Object obj = info.get(new String(keyBytes, StandardCharsets.UTF_8));
        // Any other value under the key, or no value at all, skips the update.
        if (obj instanceof ConfigResponse) {
            if (presenter.liveRoomView.isActivityAlive()) {
                ConfigResponse response = (ConfigResponse) obj;
                // This is the same updateTag call that minuteTimer makes with a string resource,
                // here fed the icon URL from the response.
                presenter.liveRoomView.updateTag(response.iconUrl, false);
            }
        }
        return true;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return presenter.liveRoomView.getViewLifecycleOwner();
    }
}
