package store;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The keys of the gift panel pages that are open, so that a page's data can be dropped when its
 * page goes away.
 */
public class PageKeyStore {
    public final Set<String> keys = new LinkedHashSet<>();
}
