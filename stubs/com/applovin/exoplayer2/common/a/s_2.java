/*
 * Stand-in for the ExoPlayer copy inside the AppLovin MAX SDK (com.applovin.exoplayer2; the ad SDK is
 * not rebuilt and no registry serves this copy): only the types and members that the tree calls.
 */
package com.applovin.exoplayer2.common.a;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A list that can't be changed. */
public final class s_2<E> extends AbstractList<E> {

    private final List<E> items;

    private s_2(List<E> items) {
        this.items = Collections.unmodifiableList(items);
    }

    @SafeVarargs
    public static <E> s_2<E> a(E... items) {
        return new s_2<>(new ArrayList<>(Arrays.asList(items)));
    }

    /** The empty list. */
    public static <E> s_2<E> g() {
        return new s_2<>(new ArrayList<E>());
    }

    /** A builder. */
    public static <E> a_2<E> i() {
        return new a_2<>();
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Collects the items of a list. */
    public static final class a_2<E> {
        private final List<E> items = new ArrayList<>();

        public a_2<E> b(E item) {
            items.add(item);
            return this;
        }

        public s_2<E> a() {
            return new s_2<>(new ArrayList<>(items));
        }
    }
}
