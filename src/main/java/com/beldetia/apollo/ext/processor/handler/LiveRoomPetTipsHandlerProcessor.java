/*
 * Passes a pet-tips config to the UI. A string field of the title JSON is parsed into a
 * ConfigResponse and sent through UIDispatcher with event 0, in a map with one entry. Unlike the
 * other live-room handlers, this one looks up no report target. The callback always receives true,
 * and shutdown does nothing.
 */
package com.beldetia.apollo.ext.processor.handler;

import app.filter.download.ActionRecord;
import app.filter.download.FilterItem;
import app.pipeline.DataHandler;
import app.pipeline.Handler2.Callback2;
import app.report.ConfigResponse;

import com.beldetia.apollo.ext.dispacher.UIDispatcher;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import media.loader.Task2;

import org.json.JSONObject;

public class LiveRoomPetTipsHandlerProcessor extends DataHandler {

    public LiveRoomPetTipsHandlerProcessor(String type) {
        super(type);
    }

    @Override
    public void execute(Task2 task, ActionRecord item, FilterItem filterItem, Callback2 callback) {
        try {
            JSONObject jsonObject = new JSONObject(filterItem.title);
            // XOR-decode the JSON key
            byte[] keyBytes = {};
            byte[] keyMask = {-85, 42};
            // j wraps to 0 at the mask length, so byte i is combined with keyMask[i % 2]. The map
            // key below is built the same way with its own two-byte mask.
            for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
                if (j >= keyMask.length) {
                    j = 0;
                }
                keyBytes[i] ^= keyMask[j];
            }
            ConfigResponse reachBean = ConfigResponse.parse(jsonObject.getString(new String(keyBytes, StandardCharsets.UTF_8)));
            // A null config skips the dispatch, and the result of dispatch is not used.
            if (reachBean != null) {
                Map<String, Object> dataMap = new HashMap<>();
                // XOR-decode the map key
                byte[] beanKeyBytes = {};
                byte[] beanKeyMask = {-23, 105};
                for (int i = 0, j = 0; i < beanKeyBytes.length; i++, j++) {
                    if (j >= beanKeyMask.length) {
                        j = 0;
                    }
                    beanKeyBytes[i] ^= beanKeyMask[j];
                }
                dataMap.put(new String(beanKeyBytes, StandardCharsets.UTF_8), reachBean);
                UIDispatcher.Holder.INSTANCE.dispatch(getType(), 0, dataMap);
            }
        } catch (Exception e) {
            // Errors are only logged; the callback still receives true.
            e.printStackTrace();
        }

        if (callback != null) {
            callback.onComplete(true);
        }
    }

    @Override
    public void shutdown(Task2 task, ActionRecord item, FilterItem filterItem) {

    }
}
