/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.common.a;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** A set that can't be changed, in the order its items were given. */
public final class w_2<E> extends AbstractSet<E> {

    private final Set<E> items;

    private w_2(Set<E> items) {
        this.items = Collections.unmodifiableSet(items);
    }

    public static <E> w_2<E> a(Collection<? extends E> items) {
        return new w_2<>(new LinkedHashSet<E>(items));
    }

    /** The empty set. */
    public static <E> w_2<E> g() {
        return new w_2<>(new LinkedHashSet<E>());
    }

    @Override
    public Iterator<E> iterator() {
        return items.iterator();
    }

    @Override
    public int size() {
        return items.size();
    }
}
