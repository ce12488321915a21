/*
 * A pipeline step that shows a toast from an item's data. When a watcher context is registered, it
 * parses the item's title as JSON and reads one string field, whose key is rebuilt at run time
 * from stored bytes. It parses that string into a ConfigResponse and shows its iconUrl text as a
 * long toast. The callback is then completed with true in every case, so the pipeline always moves
 * on.
 */
package com.beldetia.apollo.ext.processor.handler;

import android.widget.Toast;

import media.loader.Task2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.filter.download.ActionRecord;
import app.filter.download.FilterItem;
import app.pipeline.DataHandler;
import app.pipeline.Handler2;
import app.report.ConfigResponse;
import app.util3.ToastUtils;

import com.beldetia.apollo.watcher.WatcherContext;
import com.beldetia.apollo.watcher.WatcherRegistry;

import org.json.JSONObject;

public class ToastHandlerProcessor extends DataHandler {

    public ToastHandlerProcessor(String key) {
        super(key);
    }

    @Override
    public void execute(Task2 task, final ActionRecord dataModel, FilterItem data, final Handler2.Callback2 callback) {
        WatcherContext context = WatcherRegistry.getInstance();
        if(context != null) {
            try {
                JSONObject jsonObject = new JSONObject(data.title);
                // XOR-decode the stored key bytes
                byte[] encoded = {45, 80, 61, 80, 26, 94, 60, 67, 42, 84};
                byte[] mask = {73, 49};
                int length = encoded.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                // The mask index wraps to 0 on reaching the mask length, so the two mask bytes
                // alternate: byte 0 uses mask[0], byte 1 uses mask[1], byte 2 uses mask[0] again.
                while (index < length) {
                    if (maskIndex >= maskLength) {
                        maskIndex = 0;
                    }
                    encoded[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                ConfigResponse response = ConfigResponse.parse(jsonObject.getString(new String(encoded, charset)));
                if(response != null && response.iconUrl != null) {
                    ToastUtils.showToastText(context.getContext(), response.iconUrl, Toast.LENGTH_LONG);
                }
            } catch (Exception e) {
                // Malformed JSON in the title, a missing key or a parse failure is only printed,
                // and no toast appears.
                e.printStackTrace();
            }
        }

        // This sits outside both the context check and the try, so the step reports success even
        // when nothing was shown.
        if(callback != null) {
            callback.onComplete(true);
        }
    }

    @Override
    public void shutdown(Task2 task, ActionRecord dataModel, FilterItem data) {

    }
}
