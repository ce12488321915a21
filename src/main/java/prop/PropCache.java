package prop;

import android.content.Context;

import kvstore.KvStore;

/** The props each user holds, kept on the device: how many tickets a user has left, by user token. */
public class PropCache {

    private static volatile PropCache instance;

    public final KvStore store;

    public PropCache(Context context) {
        this.store = KvStore.openNamed(context, "prop_cache");
    }

    public static PropCache getInstance(Context context) {
        if (instance == null) {
            synchronized (PropCache.class) {
                if (instance == null) {
                    instance = new PropCache(context);
                }
            }
        }
        return instance;
    }

    public int getTicket(String token) {
        return store.mmkv.getInt("ticket_" + token, 0);
    }
}
