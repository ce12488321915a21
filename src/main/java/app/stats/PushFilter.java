/*
 * Decides whether a push message is shown by checking a target ID from its extras against a list
 * kept in a per-user KvStore, and reports a 0 or 1 foreground flag.
 */
package app.stats;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.core3.AppManager;
import app.session.UserManager;
import app.util.AppUtils;
import app.chat.util.ChatUtils;
import kvstore.KvStore;

import com.galvatix.push.common.bean.PushMessage;

public class PushFilter {

    public static boolean shouldDisplay(PushMessage message) {
        Context ctx = AppManager.application.getApplicationContext();
        String keyPrefix = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        UserManager holder = UserManager.instance;
        // The store name is a fixed prefix plus the current user ID, so each user has a separate
        // list; with no UserManager instance the prefix alone is used.
        String prefKey = keyPrefix + (holder == null ? "" : holder.getUserId());
        KvStore store = KvStore.openNamed(ctx, prefKey);

        int pushType = AppUtils.parseIntOrDefault(message.getExtra(AppConfigKeys.configI));
        // Only messages whose type extra parses to 2 and that carry a target ID are filtered; all
        // others return true.
        if (pushType == 2) {
            String targetId = message.getExtra(AppConfigKeys.configH);
            if (!TextUtils.isEmpty(targetId)) {
                String blocked = store.mmkv.getString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "");
                String[] blockedIds = blocked.split(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                // An empty stored string splits into one empty element, which this check treats as
                // no entries, so the message is shown.
                if (blockedIds != null && blockedIds.length > 0 && !TextUtils.isEmpty(blockedIds[0])) {
                    for (String id : blockedIds) {
                        if (targetId.equals(id)) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return true;
    }

    public static int getForegroundState() {
        Activity top = AppManager.service.getTopActivity();
        if (top != null && AppManager.service.getState(top) == 2) {
            return 1;
        }
        return 0;
    }
}
