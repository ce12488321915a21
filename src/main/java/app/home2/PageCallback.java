/*
 * Handles a home-page load result. It logs the result code, then either starts a HomeDataLoader
 * task chain with the payload and the ResultCallback when the feature flag is on, or posts a
 * PageRunnable that parses and delivers the data. Unlike the list and follow callbacks, it puts
 * the payload straight into the LoadConfig and runs no cache check. onJsonResult logs an event and
 * then reports code 5 with a null payload.
 */
package app.home2;

import android.os.Handler;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.media2.JsonResultCallback;
import app.connection.FileLogger;
import app.home.tab.ResultCallback;
import app.live.ui2.UiUtils;
import app.util.CryptoTables;

public class PageCallback implements JsonResultCallback {
    public final boolean refresh;
    public final Handler handler;
    public final int pageNo;
    public final int pageSize;
    public final HomePageRequester requester;
    public final ResultCallback resultCallback;

    /**
     * z is refresh, i the page number and i2 the page size.
     */
    public PageCallback(HomePageRequester requester, Handler handler, boolean z, ResultCallback resultCallback, int i, int i2) {
        this.requester = requester;
        this.handler = handler;
        this.refresh = z;
        this.resultCallback = resultCallback;
        this.pageNo = i;
        this.pageSize = i2;
    }

    @Override
    public void onResult(int i, Object obj) {
        // Logs the code before the handler check, so it is recorded even when the result is then
        // dropped.
        FileLogger.logEvent(CryptoTables.tableL.decode(new byte[]{}, new byte[]{99, 116}), UiUtils.appendCipherAndIndex(CryptoTables.tableL, new byte[]{}, new byte[]{}, new StringBuilder(), i));
        if (this.handler == null) {
            return;
        }
        if (HomeDataLoader.isFeatureEnabled()) {
            HomeDataLoader.LoadConfig loadConfig = new HomeDataLoader.LoadConfig();
            loadConfig.handler = this.handler;
            loadConfig.allowAdd = this.refresh;
            loadConfig.count = this.pageNo;
            loadConfig.source = i;
            loadConfig.data = obj;
            // The type comes from a decoded string. sceneCode is not set here, unlike the follow
            // and list callbacks.
            loadConfig.type = CryptoTables.tableL.decode(new byte[]{-114}, new byte[]{-65, 122});
            // The ResultCallback goes into the chain, and no request or final step is given.
            HomeDataLoader.buildTaskChain(loadConfig, this.requester, this.resultCallback, null, null).dispatchNext();
            return;
        }
        this.handler.post(new PageRunnable(this, obj, i));
    }

    @Override
    public void onJsonResult(JSONObject object) {
        byte[] bytes = {};
        byte[] key = {-51, -18};
        for (int index = 0, keyIndex = 0; index < bytes.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
        }
        String first = new String(bytes, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-14, 124};
        for (int index = 0, keyIndex = 0; index < bytes2.length; index++, keyIndex++) {
            if (keyIndex >= key2.length) {
                keyIndex = 0;
            }
            bytes2[index] ^= key2[keyIndex];
        }
        FileLogger.logEvent(first, new String(bytes2, StandardCharsets.UTF_8));
        // Reuses onResult with code 5 and no payload after logging.
        this.onResult(5, (Object) null);
    }
}
