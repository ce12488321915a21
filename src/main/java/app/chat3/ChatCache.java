package app.chat3;

import android.text.TextUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.BO.GroupDetailBo;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.media2.ResultCallback;
import app.request13.GroupDetailListRequest;
import app.request13.GroupIdRequest;
import app.request13.GroupSearchRequest;
import listener.ResponseListener;

/**
 * The group chats' details, kept by group id once loaded or saved, and the conversations whose
 * notifications are muted. cacheVersion goes up with every change, so readers can tell a stale
 * copy.
 */
public class ChatCache {
    public static volatile int cacheVersion;

    public final Map<String, GroupDetailBo> details = new ConcurrentHashMap<>();
    public final Set<String> mutedKeys = ConcurrentHashMap.newKeySet();

    /** The one store of group details. */
    public static class GroupDetailStore extends ChatCache {
        public static final GroupDetailStore INSTANCE = new GroupDetailStore();
        public static final GroupDetailStore instance = INSTANCE;
    }

    public static class Holder {
        public static final GroupDetailStore INSTANCE = GroupDetailStore.INSTANCE;
    }

    public void save(GroupDetailBo detail) {
        if (detail == null || TextUtils.isEmpty(detail.groupId)) {
            return;
        }
        details.put(detail.groupId, detail);
        cacheVersion++;
    }

    public void saveGroupDetail(GroupDetailBo detail) {
        save(detail);
    }

    public GroupDetailBo find(String groupId) {
        return TextUtils.isEmpty(groupId) ? null : details.get(groupId);
    }

    /** Whether notifications of the conversation {@code targetId} of {@code type} are muted. */
    public boolean isMuted(int type, String targetId) {
        return mutedKeys.contains(type + ":" + targetId);
    }

    public void setMuted(int type, String targetId, boolean muted) {
        if (muted ? mutedKeys.add(type + ":" + targetId) : mutedKeys.remove(type + ":" + targetId)) {
            cacheVersion++;
        }
    }

    /** Hands the cached detail of {@code groupId} to {@code callback}, loading it when missing. */
    public void load(final String groupId, final ResultCallback callback) {
        GroupDetailBo cached = find(groupId);
        if (cached != null) {
            callback.onResult(1, cached);
            return;
        }
        HttpManager.getInstance().execute(new GroupDetailListRequest(groupId, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                GroupDetailBo loaded = null;
                if (code == 1 && data instanceof List) {
                    for (Object item : (List<?>) data) {
                        if (item instanceof GroupDetailBo) {
                            save((GroupDetailBo) item);
                        }
                    }
                    loaded = find(groupId);
                }
                callback.onResult(loaded != null ? 1 : 2, loaded);
            }
        }));
    }

    public void loadGroup(String groupId, ResultCallback callback) {
        load(groupId, callback);
    }

    /** Searches the groups named like {@code keyword}. */
    public void fetch(String keyword, final ResponseListener listener) {
        HttpManager.getInstance().execute(new GroupSearchRequest(keyword, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                listener.onResult(code, data);
            }
        }));
    }

    /** Asks the server for the part {@code mode} of the group's detail. */
    public void fetch(GroupDetailBo detail, int mode, ResultCallback callback) {
        HttpManager.getInstance().execute(new GroupIdRequest(detail, mode, callback));
    }

    /** Loads page {@code page} of the group's members. */
    public void loadMembers(GroupDetailBo detail, int page, ResultCallback callback) {
        fetch(detail, page, callback);
    }
}
