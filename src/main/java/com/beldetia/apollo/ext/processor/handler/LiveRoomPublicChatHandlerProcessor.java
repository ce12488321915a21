/*
 * Sends a public-chat config to the UI. One string field of the title JSON becomes a
 * ConfigResponse, which is packed with any report target found for the task key with code 4 and
 * dispatched with event 0. The callback always receives true, failures are only logged, and
 * shutdown does nothing.
 */
package com.beldetia.apollo.ext.processor.handler;

import app.filter.download.ActionRecord;
import app.filter.download.FilterItem;
import app.pipeline.DataHandler;
import app.pipeline.Handler2.Callback2;
import app.report.ConfigResponse;
import app.report.ReportTarget;
import app.util.CryptoTables;

import com.beldetia.apollo.ext.dispacher.UIDispatcher;

import java.util.HashMap;
import java.util.Map;

import media.loader.Task2;

import org.json.JSONObject;

public class LiveRoomPublicChatHandlerProcessor extends DataHandler {


    public LiveRoomPublicChatHandlerProcessor(String type) {
        super(type);
    }

    @Override
    public void execute(Task2 task, ActionRecord item, FilterItem filterItem, Callback2 callback) {
        try {
            JSONObject jsonObject = new JSONObject(filterItem.title);
            ConfigResponse configResponse = ConfigResponse.parse(jsonObject.getString(CryptoTables.tableD.decode(new byte[]{}, new byte[]{-82, 60})));
            // A null config means nothing is dispatched, and no error is raised.
            if (configResponse != null) {
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), configResponse);
                ReportTarget reportBean = ReportTarget.find(task.key, 4);
                if (reportBean != null) {
                    dataMap.put(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), reportBean);
                }
                // The boolean result of dispatch is not used, and no fallback dialog exists here.
                UIDispatcher.Holder.INSTANCE.dispatch(getType(), 0, dataMap);
            }
        } catch (Exception e) {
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
