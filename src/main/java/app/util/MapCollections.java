/*
 * Presents an index-addressed store of key/value rows as the java.util entry set, key set and
 * values collection, without copying. Subclasses supply the row primitives: size2, valueAt(row,
 * column), indexOfKey, indexOfValue, putEntry, removeAt, setValueAt, clear2 and getMap. The inner
 * views route every query and change to those methods. Their iterators walk row numbers from zero
 * and step back after a removal so that no row is skipped. Operations the store cannot map onto
 * rows throw UnsupportedOperationException. The views assume rows stay contiguous, so removing a
 * row must move every later row down by one.
 */
package app.util;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class MapCollections<K, V> {
    public MapCollections<K, V>.EntrySet entrySet;
    public MapCollections<K, V>.KeySet keySet;
    public MapCollections<K, V>.ValuesCollection values;

    /**
     * Follows the Set.equals contract: equal sizes and mutual containment. Size is checked first,
     * so a single containsAll call in one direction is enough.
     */
    public static <T> boolean setEquals(Set<T> set, Object object) {
        boolean z = false;
        if (set == object) {
            return true;
        }
        if (!(object instanceof Set)) {
            return false;
        }
        Set<?> set2 = (Set) object;
        try {
            if (set.size() == set2.size() && set.containsAll(set2)) {
                z = true;
            }
            return z;
        } catch (NullPointerException | ClassCastException e) {
            return z;
        }
    }

    public abstract void clear2();

    /**
     * Row first, then column; every caller here passes column 0 for the key and 1 for the value.
     */
    public abstract Object valueAt(int i, int i2);

    public abstract Map<K, V> getMap();

    public abstract int size2();

    /**
     * Returns a negative number when the key is absent, which is the only signal the views test
     * for.
     */
    public abstract int indexOfKey(Object obj);

    public abstract int indexOfValue(Object obj);

    /**
     * Used only by EntrySet.addAll, which treats a change in size2 as proof that a row was added.
     */
    public abstract void putEntry(K k, V v);

    /**
     * The iterators and ValuesCollection.removeAll/retainAll step their index back after this
     * call, so they expect every later row to move down by one.
     */
    public abstract void removeAt(int i);

    public abstract V setValueAt(int i, V v);


    /**
     * Snapshot of one column in row order, sized exactly to size2; it backs the views' toArray().
     */
    public Object[] copyColumn(int i) {
        int size = size2();
        Object[] objArr = new Object[size];
        for (int i2 = 0; i2 < size; i2++) {
            objArr[i2] = valueAt(i2, i);
        }
        return objArr;
    }

    /**
     * Implements the Collection.toArray(T[]) contract: the caller's array is reused if it is large
     * enough, otherwise a new one of the same component type is made. Example: with 3 rows and a
     * length-5 array, slots 0 to 2 get the column values, slot 3 becomes null, and slot 4 is left
     * untouched.
     */
    public <T> T[] copyColumnInto(T[] tArr, int i) {
        int iCopyInto2 = size2();
        if (tArr.length < iCopyInto2) {
            tArr = (T[]) ((Object[]) Array.newInstance(tArr.getClass().getComponentType(), iCopyInto2));
        }
        for (int i2 = 0; i2 < iCopyInto2; i2++) {
            tArr[i2] = (T) valueAt(i2, i);
        }
        // The null after the last element marks where the copied data ends when the array is
        // longer than the data.
        if (tArr.length > iCopyInto2) {
            tArr[iCopyInto2] = null;
        }
        return tArr;
    }

    /**
     * Walks one column (0 keys, 1 values) by row number. The row count is read once at
     * construction, so only removals made through this iterator keep it accurate.
     */
    public final class ColumnIterator<T> implements Iterator<T> {
        public boolean canRemove = false;
        public final int column;
        public int index;
        public int size;

        public ColumnIterator(int i) {
            this.column = i;
            this.size = size2();
        }

        @Override // java.util.Iterator
        public boolean hasNext() {
            return this.index < this.size;
        }

        @Override // java.util.Iterator
        public T next() {
            Object objValueAt = MapCollections.this.valueAt(this.index, this.column);
            this.index++;
            this.canRemove = true;
            return (T) objValueAt;
        }

        @Override // java.util.Iterator
        public void remove() {
            // A second remove() without a next() in between, or a remove() before any next(),
            // throws IllegalStateException, as the Iterator contract requires.
            if (!this.canRemove) {
                throw new IllegalStateException();
            }
            // The removed row was index - 1. Moving index and size back means the next call reads
            // the row that slid into that slot. Without this, one row would be skipped after every
            // removal.
            int i = this.index - 1;
            this.index = i;
            this.size--;
            this.canRemove = false;
            MapCollections.this.removeAt(i);
        }
    }

    /**
     * Serves as both the iterator and the entry: next() returns this same object, so an entry held
     * after a later next() call shows the new row. Callers that keep entries must copy the key and
     * value out.
     */
    public final class EntryIterator implements Iterator, Entry<K, V> {
        public boolean hasCurrent = false;
        public int index = -1;
        /**
         * Index of the last row. With index starting at -1, hasNext holds while at least one row
         * lies ahead; for 3 rows that means index -1, 0 and 1.
         */
        public int end = MapCollections.this.size2() - 1;

        @Override
        // java.util.Iterator
        public boolean hasNext() {
            return this.index < this.end;
        }

        @Override
        // java.util.Iterator
        public Object next() {
            this.index++;
            this.hasCurrent = true;
            return this;
        }

        @Override
        // java.util.Iterator
        public void remove() {
            if (!this.hasCurrent) {
                throw new IllegalStateException();
            }
            // Example with 3 rows: end is 2. next() moves index to 0. remove() deletes row 0 and
            // sets index to -1 and end to 1. The next next() returns row 0 again, which is the old
            // row 1.
            int i = this.index - 1;
            this.index = i;
            this.end--;
            this.hasCurrent = false;
            MapCollections.this.removeAt(i);
        }

        @Override
        // java.util.Map.Entry
        public K getKey() {
            // Entry accessors need a current row: before the first next(), or right after
            // remove(), this path throws IllegalStateException.
            if (this.hasCurrent) {
                return (K) MapCollections.this.valueAt(this.index, 0);
            }
            // XOR-decode the message bytes
            byte[] message = {};
            byte[] mask = {-49, -16};
            int length = message.length;
            int maskLength = mask.length;
            for (int i = 0, j = 0; i < length; i++, j++) {
                if (j >= maskLength) {
                    j = 0;
                }
                message[i] ^= mask[j];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }

        @Override
        // java.util.Map.Entry
        public V getValue() {
            if (this.hasCurrent) {
                return (V) MapCollections.this.valueAt(this.index, 1);
            }
            // XOR-decode the message bytes
            byte[] message = {};
            byte[] mask = {-38, 81};
            int length = message.length;
            int maskLength = mask.length;
            for (int i = 0, j = 0; i < length; i++, j++) {
                if (j >= maskLength) {
                    j = 0;
                }
                message[i] ^= mask[j];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }

        @Override
        // java.util.Map.Entry
        public V setValue(V v) {
            if (this.hasCurrent) {
                // Writes through to the store at the current row and returns whatever setValueAt
                // returns.
                return (V) MapCollections.this.setValueAt(this.index, v);
            }
            // XOR-decode the message bytes
            byte[] message = {};
            byte[] mask = {68, -45};
            int length = message.length;
            int maskLength = mask.length;
            for (int i = 0, j = 0; i < length; i++, j++) {
                if (j >= maskLength) {
                    j = 0;
                }
                message[i] ^= mask[j];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }

        @Override
        public final boolean equals(Object object) {
            if (!this.hasCurrent) {
                // XOR-decode the message bytes
                byte[] message = {};
                byte[] mask = {-128, -28};
                int length = message.length;
                int maskLength = mask.length;
                for (int i = 0, j = 0; i < length; i++, j++) {
                    if (j >= maskLength) {
                        j = 0;
                    }
                    message[i] ^= mask[j];
                }
                throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
            }
            if (!(object instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) object;
            // Compares the other entry's key and value with the current row's, using
            // AppUtils.equalsSafe for both; anything that is not a Map.Entry is unequal.
            return AppUtils.equalsSafe(entry.getKey(), MapCollections.this.valueAt(this.index, 0)) && AppUtils.equalsSafe(entry.getValue(), MapCollections.this.valueAt(this.index, 1));
        }

        @Override
        public final int hashCode() {
            if (!this.hasCurrent) {
                // XOR-decode the message bytes
                byte[] message = {};
                byte[] mask = {-119, 87};
                int length = message.length;
                int maskLength = mask.length;
                for (int i = 0, j = 0; i < length; i++, j++) {
                    if (j >= maskLength) {
                        j = 0;
                    }
                    message[i] ^= mask[j];
                }
                throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
            }
            int i = 0;
            Object objValueAt = MapCollections.this.valueAt(this.index, 0);
            Object objValueAt2 = MapCollections.this.valueAt(this.index, 1);
            // A null key or value hashes as 0. Key hash XOR value hash is the Map.Entry hashCode
            // rule, so this entry hashes like any other entry with the same contents.
            int iHashCode = objValueAt == null ? 0 : objValueAt.hashCode();
            if (objValueAt2 != null) {
                i = objValueAt2.hashCode();
            }
            return i ^ iHashCode;
        }

        @Override
        public final String toString() {
            // Goes through getKey and getValue, so it too throws when there is no current row. The
            // output is the key, then the separator, then the value.
            StringBuilder builder = new StringBuilder().append(getKey());
            // XOR-decode the separator bytes
            byte[] separator = {-6};
            byte[] mask = {-57, -60};
            int length = separator.length;
            int maskLength = mask.length;
            for (int i = 0, j = 0; i < length; i++, j++) {
                if (j >= maskLength) {
                    j = 0;
                }
                separator[i] ^= mask[j];
            }
            return builder.append(new String(separator, StandardCharsets.UTF_8)).append(getValue()).toString();
        }
    }

    /**
     * Entry view. addAll inserts through putEntry. Lookups, clear, size and hashing read the rows
     * directly. Single and bulk removal and toArray are not supported.
     */
    public final class EntrySet implements Set<Entry<K, V>> {

        @Override
        // java.util.Collection
        public boolean add(Entry<K, V> entry) {
            throw new UnsupportedOperationException();
        }

        @Override
        // java.util.Collection
        public boolean addAll(Collection<? extends Entry<K, V>> collection) {
            // Reports a change only if the row count grew. Replacing the value of a key that is
            // already present changes nothing counted, so such an addAll returns false.
            int map = size2();
            for (Entry<K, V> entry : collection) {
                MapCollections.this.putEntry(entry.getKey(), entry.getValue());
            }
            return map != size2();
        }

        @Override
        // java.util.Collection
        public void clear() {
            MapCollections.this.clear2();
        }

        @Override
        // java.util.Collection
        public boolean contains(Object object) {
            if (!(object instanceof Entry)) {
                return false;
            }
            Entry entry = (Entry) object;
            // Finds the row by the entry's key, then compares that row's value. An entry whose key
            // matches but whose value differs is not contained.
            int iIndexOfKey = MapCollections.this.indexOfKey(entry.getKey());
            if (iIndexOfKey < 0) {
                return false;
            }
            return AppUtils.equalsSafe(MapCollections.this.valueAt(iIndexOfKey, 1), entry.getValue());
        }

        @Override
        // java.util.Collection
        public boolean containsAll(Collection<?> collection) {
            Iterator<?> it = collection.iterator();
            while (it.hasNext()) {
                if (!contains(it.next())) {
                    return false;
                }
            }
            return true;
        }

        @Override
        // java.util.Collection
        public boolean isEmpty() {
            return MapCollections.this.size2() == 0;
        }

        @Override
        // java.util.Collection, java.lang.Iterable
        public Iterator<Entry<K, V>> iterator() {
            return new EntryIterator();
        }

        @Override
        // java.util.Collection
        public boolean remove(Object object) {
            throw new UnsupportedOperationException();
        }

        @Override
        // java.util.Collection
        public boolean removeAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        // java.util.Collection
        public boolean retainAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        // java.util.Collection
        public int size() {
            return MapCollections.this.size2();
        }

        @Override
        // java.util.Collection
        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        @Override
        // java.util.Collection
        public <T> T[] toArray(T[] tArr) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean equals(Object object) {
            return setEquals(this, object);
        }

        @Override
        public int hashCode() {
            // Sum over all rows of key hash XOR value hash, with null as 0. This is the Set hash
            // of the entries and matches EntryIterator.hashCode for each row.
            int map = MapCollections.this.size2() - 1;
            int ii = 0;
            while (map >= 0) {
                Object objValueAt = MapCollections.this.valueAt(map, 0);
                Object objValueAt2 = MapCollections.this.valueAt(map, 1);
                ii += (objValueAt == null ? 0 : objValueAt.hashCode()) ^ (objValueAt2 == null ? 0 : objValueAt2.hashCode());
                map--;
            }
            return ii;
        }
    }

    /**
     * Key view over column 0. Removal is supported, adding is not. The bulk methods go through
     * getMap() instead of the row primitives.
     */
    public final class KeySet implements Set<K> {

        @Override
        // java.util.Collection
        public boolean add(K k) {
            throw new UnsupportedOperationException();
        }

        @Override
        // java.util.Collection
        public boolean addAll(Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        // java.util.Collection
        public void clear() {
            MapCollections.this.clear2();
        }

        @Override
        // java.util.Collection
        public boolean contains(Object object) {
            return MapCollections.this.indexOfKey(object) >= 0;
        }

        @Override
        // java.util.Collection
        public boolean containsAll(Collection<?> collection) {
            // Checks each element with getMap().containsKey, so the result depends on that map
            // agreeing with indexOfKey; it returns true for an empty collection.
            Map<K, V> map = MapCollections.this.getMap();
            for (Object object : collection) {
                if (!map.containsKey(object)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        // java.util.Collection
        public boolean isEmpty() {
            return MapCollections.this.size2() == 0;
        }

        @Override
        // java.util.Collection, java.lang.Iterable
        public Iterator<K> iterator() {
            return new ColumnIterator(0);
        }

        @Override
        // java.util.Collection
        public boolean remove(Object object) {
            // A negative index means the key is absent and the store is left unchanged.
            int iIndexOfKey = MapCollections.this.indexOfKey(object);
            if (iIndexOfKey < 0) {
                return false;
            }
            MapCollections.this.removeAt(iIndexOfKey);
            return true;
        }

        @Override
        // java.util.Collection
        public boolean removeAll(Collection<?> collection) {
            // Removes each element through the map and reports a change by comparing its size
            // before and after; elements that are absent or repeated do not count.
            Map<K, V> map = MapCollections.this.getMap();
            int size = map.size();
            Iterator<?> it = collection.iterator();
            while (it.hasNext()) {
                map.remove(it.next());
            }
            return size != map.size();
        }

        @Override
        // java.util.Collection
        public boolean retainAll(Collection<?> collection) {
            // Drops every key the given collection lacks by using the map's own key iterator; the
            // return value again comes from the change in size.
            Map<K, V> map = MapCollections.this.getMap();
            int map2 = map.size();
            Iterator<K> it = map.keySet().iterator();
            while (it.hasNext()) {
                if (!collection.contains(it.next())) {
                    it.remove();
                }
            }
            return map2 != map.size();
        }

        @Override
        // java.util.Collection
        public int size() {
            return MapCollections.this.size2();
        }

        @Override
        // java.util.Collection
        public Object[] toArray() {
            // Both toArray forms copy column 0 in row order through the outer class's helpers.
            return MapCollections.this.copyColumn(0);
        }

        @Override
        // java.util.Collection
        public <T> T[] toArray(T[] tArr) {
            return (T[]) MapCollections.this.copyColumnInto(tArr, 0);
        }

        @Override
        public boolean equals(Object object) {
            return setEquals(this, object);
        }

        @Override
        public int hashCode() {
            int iHashCode = 0;
            // Sum of the key hashes with null as 0, which is the Set hashCode rule, so it agrees
            // with any other set holding the same keys.
            for (int iSize2 = size2() - 1; iSize2 >= 0; iSize2--) {
                Object objValueAt = MapCollections.this.valueAt(iSize2, 0);
                iHashCode += objValueAt == null ? 0 : objValueAt.hashCode();
            }
            return iHashCode;
        }
    }

    /**
     * Value view over column 1. It has no equals or hashCode overrides, so two instances compare
     * by identity. Values may repeat, which shapes how remove works.
     */
    public final class ValuesCollection implements Collection<V> {

        @Override
        // java.util.Collection
        public boolean add(V v) {
            throw new UnsupportedOperationException();
        }

        @Override
        // java.util.Collection
        public boolean addAll(Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        // java.util.Collection
        public void clear() {
            MapCollections.this.clear2();
        }

        @Override
        // java.util.Collection
        public boolean contains(Object object) {
            return MapCollections.this.indexOfValue(object) >= 0;
        }

        @Override
        // java.util.Collection
        public boolean containsAll(Collection<?> collection) {
            Iterator<?> it = collection.iterator();
            while (it.hasNext()) {
                if (!contains(it.next())) {
                    return false;
                }
            }
            return true;
        }

        @Override
        // java.util.Collection
        public boolean isEmpty() {
            return MapCollections.this.size2() == 0;
        }

        @Override
        // java.util.Collection, java.lang.Iterable
        public Iterator<V> iterator() {
            return new ColumnIterator(1);
        }

        @Override
        // java.util.Collection
        public boolean remove(Object object) {
            // Removes only the row that indexOfValue returns, so when a value appears in several
            // rows, just one of them goes.
            int iIndexOfValue = MapCollections.this.indexOfValue(object);
            if (iIndexOfValue < 0) {
                return false;
            }
            MapCollections.this.removeAt(iIndexOfValue);
            return true;
        }

        @Override
        // java.util.Collection
        public boolean removeAll(Collection<?> collection) {
            int i = 0;
            boolean z = false;
            // After a removal, i and the bound both step back so the row that slid into slot i is
            // tested too. Example with values [a, b, b, c] and removeAll({b}): at i=1 the first b
            // is removed and i returns to 1, the second b is removed, and then c is kept, leaving
            // [a, c] and returning true.
            for (int map = size2(); i < map; ) {
                if (collection.contains(MapCollections.this.valueAt(i, 1))) {
                    MapCollections.this.removeAt(i);
                    i--;
                    map--;
                    z = true;
                }
                i++;
            }
            return z;
        }

        @Override
        // java.util.Collection
        public boolean retainAll(Collection<?> collection) {
            int i = 0;
            boolean z = false;
            for (int map = size2(); i < map; ) {
                // Same step-back walk as removeAll with the test reversed, removing every row
                // whose value the collection lacks.
                if (!collection.contains(MapCollections.this.valueAt(i, 1))) {
                    MapCollections.this.removeAt(i);
                    i--;
                    map--;
                    z = true;
                }
                i++;
            }
            return z;
        }

        @Override
        // java.util.Collection
        public int size() {
            return MapCollections.this.size2();
        }

        @Override
        // java.util.Collection
        public Object[] toArray() {
            return MapCollections.this.copyColumn(1);
        }

        @Override
        // java.util.Collection
        public <T> T[] toArray(T[] tArr) {
            return (T[]) MapCollections.this.copyColumnInto(tArr, 1);
        }
    }
}
