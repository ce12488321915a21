/*
 * Keeps Comparable elements in an ArrayList sorted ascending and mirrors them in a HashSet for
 * fast membership tests. Adding, removing and replacing change both collections together so they
 * hold the same elements. Positions come from Collections.binarySearch, which relies on the list
 * staying sorted.
 */
package com.applovin.impl.sdk.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.RandomAccess;
import java.util.Set;

/**
 * Set that keeps its elements sorted in a list, backed by a hash set for lookups.
 */
public class m_2<T extends Comparable<? super T>> implements RandomAccess, Set {
    private final ArrayList<T> a;
    private final HashSet<T> b;

    public m_2() {
        a = new ArrayList<>();
        b = new HashSet<>();
    }

    /**
     * Returns the largest element; an empty set makes ArrayList.get(-1) throw
     * IndexOutOfBoundsException.
     */
    public T a() {
        return a.get(size() - 1);
    }

    public T a(int i) {
        return a.get(i);
    }

    /**
     * The list is not re-sorted, so callers must pass a value that keeps the order, or later
     * binary searches go wrong.
     */
    public void a(int i, T num) {
        b.remove(a.get(i));
        a.set(i, num);
        b.add(num);
    }

    public boolean a(T t) {
        if (contains(t)) {
            return false;
        }
        // A value above the current maximum is appended directly; otherwise c(t) gives its
        // position. With [1, 3, 5], adding 4 gets binarySearch result -3, so ~(-3) = 2 and the
        // list becomes [1, 3, 4, 5]; adding 7 is appended.
        if (isEmpty() || t.compareTo(a()) <= 0) {
            a.add(c(t), t);
        } else {
            a.add(t);
        }
        return b.add(t);
    }

    @Override
    public boolean add(Object o) {
        return a((T) o);
    }

    @Override
    public boolean addAll(@NonNull Collection c) {
        boolean modified = false;
        for (Object t : c) {
            // a((T) t) is evaluated before modified, so every element is tried even after one has
            // been added.
            if (a((T) t) || modified) {
                modified = true;
            }
        }
        return modified;
    }

    public int b(@Nullable T t) {
        // Null and absent values return -1 before any search, so compareTo is never called on
        // them.
        if (t == null || !contains(t)) {
            return -1;
        }
        return c(t);
    }

    public T b(int i) {
        T removed = a.remove(i);
        b.remove(removed);
        return removed;
    }

    public int c(T t) {
        int index = Collections.binarySearch(a, t);
        if (index < 0) {
            // ~index turns binarySearch's negative result into the insertion point.
            return ~index;
        }
        T found = a(index);
        // Walks left over entries that are the same reference (==) as the found one and returns
        // the lowest such index; the index >= 0 test runs first, so a(-1) is never read.
        while (index >= 0 && found == a(index)) {
            index--;
        }
        return index + 1;
    }

    @Override
    public void clear() {
        a.clear();
        b.clear();
    }

    @Override
    public boolean contains(@Nullable Object o) {
        return b.contains(o);
    }

    @Override
    public boolean containsAll(@NonNull Collection collection) {
        return b.containsAll(collection);
    }

    public int d(T t) {
        int index = Collections.binarySearch(a, t);
        if (index < 0) {
            return ~index;
        }
        T found = a(index);
        // Mirror of c: walks right and returns the index just past the run, or the insertion point
        // when the value is absent.
        while (index < size() && found == a(index)) {
            index++;
        }
        return index;
    }

    @Override
    public boolean isEmpty() {
        return a.isEmpty();
    }

    @NonNull
    @Override
    public Iterator<T> iterator() {
        return a.iterator();
    }

    @Override
    public boolean remove(@Nullable Object o) {
        int index = b((T) o);
        if (index == -1) {
            return false;
        }
        a.remove(index);
        return b.remove(o);
    }

    @Override
    public boolean removeAll(@NonNull Collection collection) {
        boolean flag = false;
        for (Object e : collection) {
            if (remove(e)) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public boolean retainAll(@NonNull Collection collection) {
        boolean flag = false;
        // Walks from the end so that removing an element does not shift indices not yet visited.
        for (int size = size() - 1; size >= 0; size--) {
            T t = a.get(size);
            if (!collection.contains(t)) {
                a.remove(size);
                b.remove(t);
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public int size() {
        return a.size();
    }

    @NonNull
    @Override
    public Object[] toArray() {
        return a.toArray();
    }

    @NonNull
    @Override
    public Object[] toArray(@NonNull Object[] array) {
        return a.toArray(array);
    }
}
