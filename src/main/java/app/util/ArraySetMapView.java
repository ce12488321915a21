package app.util;

import java.util.Map;

/**
 * The MapCollections view of an ArraySet: each element is both key and value, so both columns read
 * the same slot, and there is no backing map and no value to replace.
 */
public final class ArraySetMapView<E> extends MapCollections<E, E> {
    public final ArraySet<E> set;

    public ArraySetMapView(ArraySet<E> set) {
        this.set = set;
    }

    @Override
    public void clear2() {
        set.clear();
    }

    @Override
    public Object valueAt(int i, int i2) {
        return set.elements[i];
    }

    @Override
    public Map<E, E> getMap() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public int size2() {
        return set.size;
    }

    @Override
    public int indexOfKey(Object obj) {
        return obj == null ? set.indexOfNull() : set.indexOf(obj, obj.hashCode());
    }

    @Override
    public int indexOfValue(Object obj) {
        return indexOfKey(obj);
    }

    @Override
    public void putEntry(E k, E v) {
        set.add(k);
    }

    @Override
    public void removeAt(int i) {
        set.removeAt(i);
    }

    @Override
    public E setValueAt(int i, E v) {
        throw new UnsupportedOperationException("not a map");
    }
}
