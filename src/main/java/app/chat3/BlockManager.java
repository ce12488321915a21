/*
 * Keeps per-user block state. Ranks 1 and 9 are stored as a comma-joined id string in the
 * preferences, and rank 2 goes to StateGate's per-id setting. isBlocked and update branch on rank
 * the same way, so any other rank is never blocked and its updates are ignored. Each read or write
 * of the rank 1/9 list parses the preference again and refreshes the static blockCount. The nested
 * holders keep one instance built from AppManager.application.
 */
package app.chat3;

import android.content.Context;
import android.text.TextUtils;

import app.ads.query.StateGate;
import app.core3.AppManager;
import app.support2.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 屏蔽名单：rank 1 与 9 的会话按 id 存在偏好里，rank 2 的由 StateGate 的设置记录
public class BlockManager {
    public static final int DEFAULT_LEVEL = 0;
    public static int state = 0;
    /**
     * Size of the rank 1/9 list as last loaded or saved; rank 2 settings are not counted.
     */
    public static int blockCount = 0;

    public final Context context;
    /**
     * Assigned only by update, so it can lag the preference after other writes.
     */
    public List<String> blockedIds;

    public BlockManager(Context context) {
        this.context = context;
    }

    public static class Holder {
        public static final BlockManager INSTANCE = new BlockManager(AppManager.application);
    }

    public static class BlockManagerHolder {
        public static final BlockManager INSTANCE = Holder.INSTANCE;
        /**
         * Both fields alias Holder.INSTANCE, so all three names reach one object.
         */
        public static final BlockManager instance = Holder.INSTANCE;
    }

    /**
     * Splits the saved text on commas and drops empty parts, so the trailing comma that update
     * writes adds no entry; for example "a,b," gives [a, b].
     */
    public List<String> loadBlockedIds() {
        String saved = Preferences.getInstance(context).getString(Preferences.BLOCKED_IDS_KEY, "");
        List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            for (String id : Arrays.asList(saved.split(","))) {
                if (!TextUtils.isEmpty(id)) {
                    ids.add(id);
                }
            }
        }
        blockCount = ids.size();
        return ids;
    }

    public boolean isBlocked(int rank, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if (rank == 2) {
            return StateGate.instance(context).isSettingEnabled(userId);
        }
        if (rank != 1 && rank != 9) {
            return false;
        }
        return loadBlockedIds().contains(userId);
    }

    public boolean checkBlocked(int rank, String id) {
        return isBlocked(rank, id);
    }

    /**
     * A nonzero blockFlag blocks and zero unblocks. For rank 1/9 the list is reloaded and changed
     * without duplicates. It is then rejoined with a comma after each id, so [a, b] becomes
     * "a,b,", and saved; an empty list saves the empty string.
     */
    public void update(int rank, String userId, int blockFlag) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (rank == 2) {
            StateGate.instance(context).setSetting(userId, blockFlag != 0);
            return;
        }
        if (rank != 1 && rank != 9) {
            return;
        }
        blockedIds = loadBlockedIds();
        if (blockFlag != 0) {
            if (!blockedIds.contains(userId)) {
                blockedIds.add(userId);
            }
        } else {
            blockedIds.remove(userId);
        }
        StringBuilder builder = new StringBuilder();
        for (String id : blockedIds) {
            builder.append(id).append(',');
        }
        blockCount = blockedIds.size();
        Preferences.getInstance(context).putString(Preferences.BLOCKED_IDS_KEY, builder.toString());
    }

    public void addBlock(int rank, String userId, int blockType) {
        update(rank, userId, blockType);
    }

    public void removeBlock(int rank, String userId) {
        update(rank, userId, 0);
    }

    // 群的屏蔽状态按群 id 记录
    public void setBlockState(String ownerId, String groupId, int blockState) {
        // ownerId is not read; the group is stored under rank 9 by its id.
        update(9, groupId, blockState);
    }
}
