/*
 * Opens the chat screen once a user-detail lookup finishes, and is posted through MainHandler by
 * PushResultCallbackImpl. It scans the lookup result for the first free-type game item and passes
 * that item's game id to startChatActivity, or the fallback id if there is none. It then finishes
 * the launching activity. Every input is fixed at construction, so the task reads only its own
 * copies.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Intent;

import app.main.GameItem;
import app.session.LiveApi;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class LaunchTask implements Runnable {

    public final IntentRouterActivity host;
    public final Object payload;
    public final Intent intent;
    public final Activity activity;
    /**
     * source and category go unchanged to startChatActivity in both branches; fallbackId is used
     * only when no free-type item is found.
     */
    public final String source;
    public final String category;
    public final String fallbackId;

    public LaunchTask(IntentRouterActivity host, Object payload, Intent intent,
                       Activity activity, String source, String category, String fallbackId) {
        this.host = host;
        this.payload = payload;
        this.intent = intent;
        this.activity = activity;
        this.source = source;
        this.category = category;
        this.fallbackId = fallbackId;
    }

    @Override
    public final void run() {
        IntentRouterActivity host = this.host;
        Object payload = this.payload;
        Intent intent = this.intent;
        Activity activity = this.activity;
        String source = this.source;
        String category = this.category;
        String fallbackId = this.fallbackId;

        List<GameItem> items = null;
        // Any payload that is not a UserDetailResult, null included, leaves items null, so the
        // fallback id is used.
        if (payload != null &&
                payload instanceof LiveApi.UserDetailRequest.UserDetailResult) {
            items = ((LiveApi.UserDetailRequest.UserDetailResult) payload).items;
        }

        GameItem picked = null;
        if (items != null) {
            // First match wins: for items [paid, free A, free B], A is picked; null entries are
            // skipped.
            for (GameItem item : items) {
                if (item != null && item.isFreeType()) {
                    picked = item;
                    break;
                }
            }
        }

        if (picked != null) {
            // For a free item that is not type ten, one named extra is removed from the intent
            // before it is forwarded; type-ten items keep it.
            if (!picked.isTypeTen()) {
                // XOR-decode the extra's key
                byte[] buf1 = {};
                byte[] key1 = {18, 17};
                for (int i = 0, j = 0; i < 29; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    buf1[i] = (byte) (buf1[i] ^ key1[j]);
                }
                if (intent.hasExtra(new String(buf1, StandardCharsets.UTF_8))) {
                    byte[] buf2 = {};
                    byte[] key2 = {2, 43};
                    for (int i = 0, j = 0; i < 29; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        buf2[i] = (byte) (buf2[i] ^ key2[j]);
                    }
                    intent.removeExtra(new String(buf2, StandardCharsets.UTF_8));
                }
            }

            host.startChatActivity(activity, intent, picked.gameId, source, category);
        } else {
            host.startChatActivity(activity, intent, fallbackId, source, category);
        }

        // The router finishes after startChatActivity whichever branch ran, so it does not stay on
        // the back stack.
        activity.finish();
    }
}
