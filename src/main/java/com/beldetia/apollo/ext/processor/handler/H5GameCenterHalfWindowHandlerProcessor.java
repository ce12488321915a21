/*
 * Shows a reward dialog over a web page, but only when the foreground activity is a resumed
 * WebViewActivity whose URL contains a setting string from DeviceChecks. The item's title is
 * parsed as JSON, and one string field of it becomes a ConfigResponse. That response drives a
 * ReceiveAwardDialog whose confirm button hands the response's extra to ActionDispatcher. The
 * callback receives true only when the dialog was shown; every other path reports false, and
 * shutdown does nothing.
 */
package com.beldetia.apollo.ext.processor.handler;

import android.app.Activity;
import android.text.TextUtils;

import app.action.ActionDispatcher;
import app.dialog8.DialogCallback;
import app.filter.download.ActionRecord;
import app.filter.download.FilterItem;
import app.pipeline.DataHandler;
import app.pipeline.Handler2.Callback2;
import app.report.ConfigResponse;
import app.ui8.WebViewActivity;
import app.util.DeviceChecks;

import com.beldetia.apollo.ext.ui.dialog.ReceiveAwardDialog;
import com.beldetia.apollo.watcher.ActivityInfo;
import com.beldetia.apollo.watcher.ActivityState;
import com.beldetia.apollo.watcher.ActivityWatcher;

import java.nio.charset.StandardCharsets;

import media.loader.Task2;

import org.json.JSONObject;

public class H5GameCenterHalfWindowHandlerProcessor extends DataHandler {

    public H5GameCenterHalfWindowHandlerProcessor(String type) {
        super(type);
    }

    @Override
    public void execute(final Task2 task, final ActionRecord item, FilterItem filterItem, Callback2 callback) {
        // result starts true and is cleared on each path that does not reach showDialog, so the
        // single callback call at the end carries the outcome.
        boolean result = true;

        ActivityInfo activityInfo = ActivityWatcher.getCurrent();
        // All three checks must hold: there is a current activity, it is RESUMED, and it is a
        // WebViewActivity. Otherwise the result is false.
        if (activityInfo != null && activityInfo.getState() == ActivityState.RESUMED && activityInfo.getActivity() instanceof WebViewActivity) {

            String activityUrl = ((WebViewActivity) activityInfo.getActivity()).url;

            // A null or empty URL, or one that lacks the DeviceChecks value, skips the dialog and
            // reports false.
            if (!TextUtils.isEmpty(activityUrl) && activityUrl.contains(DeviceChecks.getNamedSettingC())) {
                try {
                    JSONObject jsonObject = new JSONObject(filterItem.title);
                    // XOR-decode the JSON key
                    byte[] keyBytes = {};
                    byte[] keyMask = {86, -16};
                    // j wraps back to 0 when it reaches 2, so byte i is combined with keyMask[i %
                    // 2]: i=0 uses 86, i=1 uses -16, i=2 uses 86 again.
                    for (int i = 0, j = 0; i < 10; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        keyBytes[i] ^= keyMask[j];
                    }
                    // parse may return null; that case reports false instead of showing anything.
                    ConfigResponse reachBean = ConfigResponse.parse(jsonObject.getString(new String(keyBytes, StandardCharsets.UTF_8)));
                    if (reachBean != null) {
                        showDialog(activityInfo.getActivity(), reachBean);
                    } else {
                        result = false;
                    }
                } catch (Exception e) {
                    // Any JSON error, missing field or parse failure ends here and reports false.
                    e.printStackTrace();
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        // callback is optional; a null callback just means nobody receives the outcome.
        if (callback != null) {
            callback.onComplete(result);
        }
    }

    /**
     * Builds the dialog on the given activity. Its listener is assigned before show(). ok passes
     * the response's extra to ActionDispatcher.tryHandleLocal, and dismiss does nothing.
     */
    private void showDialog(Activity ctx, final ConfigResponse reachBean) {
        DialogCallback listener = new DialogCallback() {


            @Override
            public void ok() {
                ActionDispatcher.tryHandleLocal(reachBean.extra);
            }

            @Override
            public void dismiss() {

            }
        };


        ReceiveAwardDialog dialog = new ReceiveAwardDialog(ctx, reachBean);
        dialog.listener = listener;
        dialog.show();

    }

    @Override
    public void shutdown(Task2 task, ActionRecord item, FilterItem filterItem) {

    }
}
