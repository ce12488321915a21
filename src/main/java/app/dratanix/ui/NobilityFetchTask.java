/*
 * Runnable that requests the nobility table for the current user's token and applies the entry
 * matching one key to the saved user. The reply arrives through the callback, which acts only on a
 * status of 1 with a MapResponse.Table. The entry search and the user update are posted to the
 * manager's main-looper handler rather than run inside the callback.
 */
package app.dratanix.ui;

import android.text.TextUtils;

import app.config9.AccountManager2;
import app.live.model.LiveMessage;
import app.media2.ResultCallback;
import app.net.MapResponse;
import app.session.UserManager;
import app.text.TextBuilder;

import java.util.Map;

public class NobilityFetchTask implements Runnable {
    public final NobilityManager manager;
    public final int requestId;
    public final String key;

    public NobilityFetchTask(NobilityManager nobilityManager, int i, String str) {
        this.manager = nobilityManager;
        this.requestId = i;
        this.key = str;
    }

    @Override
    public void run() {
        manager.sendRequest(UserManager.instance.getToken(), "", requestId, new ResultCallback() {
            @Override
            public void onResult(int i, Object obj) {
                if (i == 1 && obj != null && obj instanceof MapResponse.Table) {
                    MapResponse.Table table = (MapResponse.Table) obj;
                    // A total of exactly 1 also asks AccountManager2 to refresh, before the
                    // entries are handled.
                    if (table.total == 1) {
                        AccountManager2.getInstance().refresh();
                    }
                    NobilityFetchTask.this.manager.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, LiveMessage> items = table.items;
                            // A null or empty table leaves the user's nobility info unchanged. In
                            // a non-empty table, the first entry whose subType string equals key
                            // is applied and the loop stops.
                            if (items != null && !items.isEmpty()) {
                                boolean found = false;
                                for (LiveMessage info : table.items.values()) {
                                    if (info != null
                                            && TextUtils.equals(TextBuilder.appendIntAndString(new StringBuilder(), info.subType, ""), NobilityFetchTask.this.key)) {
                                        found = true;
                                        NobilityManager.applyNobilityInfo(NobilityFetchTask.this.manager, info);
                                        break;
                                    }
                                }
                                // A non-empty table with no matching entry clears the resource
                                // info through applyNobilityInfo with null.
                                if (!found) {
                                    NobilityManager.applyNobilityInfo(NobilityFetchTask.this.manager, null);
                                }
                            }
                        }
                    });
                }
            }
        });
    }
}
