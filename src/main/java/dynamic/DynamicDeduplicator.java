/*
 * Process-wide filter that strips already-seen dynamics from incoming lists. The shared singleton
 * keeps every accepted bean in items and maps each feed id to its position there. Later calls
 * therefore drop repeats across separate lists as well as within one list.
 */
package dynamic;

import com.beldetia.follow.bean.DynamicBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DynamicDeduplicator {
    public HashMap<String, Integer> idIndex;
    public List<DynamicBean> items;

    public static final class SingletonHolder {
        public static final DynamicDeduplicator INSTANCE = new DynamicDeduplicator();
        /**
         * Both holder fields refer to the same instance.
         */
        public static final DynamicDeduplicator instance = INSTANCE;
    }

    public DynamicDeduplicator() {
        this.items = new ArrayList<>();
        this.idIndex = new HashMap<>();
    }

    /** Drops items whose feed id was seen before and remembers the new ones. */
    public List<DynamicBean> removeDuplicates(List<DynamicBean> list) {
        Iterator<DynamicBean> it = list.iterator();
        while (it.hasNext()) {
            DynamicBean next = it.next();
            String feed_id = next.getFeed_id();
            // The input list is changed in place and also returned, so its iterator must support
            // remove.
            if (this.idIndex.containsKey(feed_id)) {
                it.remove();
            } else {
                // The stored index is the bean's position in items; for example, the third
                // accepted bean gets 2.
                int size = this.items.size();
                this.idIndex.put(feed_id, Integer.valueOf(size));
                this.items.add(next);
            }
        }
        return list;
    }
}
