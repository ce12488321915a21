package app.chat3;

import com.beldetia.letter.data.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the member lists of the groups last opened, by group id, so a group page can show its
 * members before they are fetched again. memberCache, membersMap and cache are the same map.
 */
public class GroupCache {

    public final Map<String, List<UserInfo>> memberCache = new ConcurrentHashMap<>();
    public final Map<String, List<UserInfo>> membersMap = memberCache;
    public final Map<String, List<UserInfo>> cache = memberCache;

    public static class GroupCacheHolder {
        public static final GroupCache INSTANCE = new GroupCache();
        public static final GroupCache instance = INSTANCE;
    }

    /** The cached members of the group, or an empty list. */
    public List<UserInfo> getMembers(String groupId) {
        List<UserInfo> members = groupId == null ? null : memberCache.get(groupId);
        return members == null ? new ArrayList<UserInfo>() : members;
    }
}
