/*
 * Gives each object a random nonzero long id and records it in a static map, so the object can
 * later be found from the id alone.
 */
package app.session2;

import java.util.HashMap;
import java.util.Random;

public class UniqueIdHolder {
    public long id = 0L;
    public static final HashMap<Long, UniqueIdHolder> registry = new HashMap<>();

    public long generateId() {
        // Keeps an id that is already registered. A fresh holder has id 0, which the loop below
        // never registers, so it gets a new id.
        if (UniqueIdHolder.registry.containsKey(Long.valueOf(this.id))) {
            return this.id;
        }

        Random random = new Random();
        long candidate;
        do {
            candidate = random.nextLong();
        } while (UniqueIdHolder.registry.containsKey(Long.valueOf(candidate)) || candidate == 0L);

        // The registry holds a strong reference to this holder for as long as the entry stays.
        UniqueIdHolder.registry.put(Long.valueOf(candidate), this);

        this.id = candidate;
        return candidate;
    }

    public static UniqueIdHolder findById(long id) {
        return UniqueIdHolder.registry.get(Long.valueOf(id));
    }
}
