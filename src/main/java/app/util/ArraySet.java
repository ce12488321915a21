/*
 * Keeps a set in two parallel arrays: hashes sorted ascending, and the elements at matching slots.
 * Lookups binary-search the hash, then scan neighbouring slots with the same hash for an equal
 * element. add and removeAt grow, shift and shrink both arrays together. allocArrays and
 * recycleArrays take spare arrays of length 4 or 8 from two static chains, and return them there;
 * all instances share these chains under the class lock. Iteration goes through a view object that
 * is built on first use and kept in the collections field.
 */
package app.util;

import app.async.pool.ParamEncoder;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet<E> implements Collection<E>, Set<E> {
    /**
     * Sorted ascending; slot i holds the hashCode of elements[i], with 0 for null. Only the first
     * size entries count; the rest is spare capacity.
     */
    public int[] hashes = ParamEncoder.emptyInts;
    public Object[] elements = ParamEncoder.emptyObjects;
    /**
     * Number of used slots in both arrays; it is also the count recycleArrays uses to know how far
     * to clear.
     */
    public int size = 0;
    /**
     * Created on the first call to iterator and reused afterwards.
     */
    public MapCollections<E, E> collections;

    /**
     * Head of a chain of cached arrays of length 8. Slot 0 of each cached elements array points to
     * the next cached one, and slot 1 holds its hashes array.
     */
    public static Object[] pool8;
    /**
     * Number of arrays in the chain, capped at 10 by recycleArrays.
     */
    public static int pool8Size;
    /**
     * Same chain layout as pool8, for arrays of length 4.
     */
    public static Object[] pool4;
    public static int pool4Size;

    static {
        // The decoded value is discarded.
        byte[] data = {-90, 26, -96};
        byte[] key = {-28, 92};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Only arrays of capacity 4 or 8 are kept; other sizes, or a pool already holding 10, are left
     * for the garbage collector. The elements array becomes the new chain head and is overwritten,
     * so a caller must finish copying from both arrays before calling this.
     */
    public static void recycleArrays(int[] hashes, Object[] elements, int size) {
        if (hashes.length == 8) {
            synchronized (ArraySet.class) {
                if (pool8Size < 10) {
                    elements[0] = pool8;
                    elements[1] = hashes;
                    // Clears stale references from slot size-1 down to slot 2; slots 0 and 1 were
                    // just overwritten with chain links.
                    for (int i=size-1; i>=2; i--) {
                        elements[i] = null;
                    }
                    pool8 = elements;
                    pool8Size++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (ArraySet.class) {
                if (pool4Size < 10) {
                    elements[0] = pool4;
                    elements[1] = hashes;
                    for (int i=size-1; i>=2; i--) {
                        elements[i] = null;
                    }
                    pool4 = elements;
                    pool4Size++;
                }
            }
        }
    }

    /**
     * Takes a cached pair when size is 4 or 8 and the matching chain is not empty; otherwise it
     * allocates fresh arrays of exactly size. Either way the old arrays are replaced without being
     * copied, so callers keep references to them first.
     */
    public final void allocArrays(final int size) {
        if (size == 8) {
            synchronized (ArraySet.class) {
                if (pool8 != null) {
                    final Object[] array = pool8;
                    this.elements = array;
                    pool8 = (Object[]) array[0];
                    this.hashes = (int[]) array[1];
                    // Clears the link slots so the reused elements array starts with no leftover
                    // references.
                    array[1] = (array[0] = null);
                    pool8Size--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (ArraySet.class) {
                if (pool4 != null) {
                    final Object[] array2 = pool4;
                    this.elements = array2;
                    pool4 = (Object[]) array2[0];
                    this.hashes = (int[]) array2[1];
                    array2[1] = (array2[0] = null);
                    pool4Size--;
                    return;
                }
            }
        }
        this.hashes = new int[size];
        this.elements = new Object[size];
    }

    /**
     * Finds the element's slot. A negative result is the complement of the slot that keeps hashes
     * sorted, so ~index gives where to insert. For an empty set the lookup returns -1, and ~(-1)
     * is 0.
     */
    @Override
    public boolean add(final E e) {
        final int hash;
        int index;
        if (e == null) {
            hash = 0;
            index = this.indexOfNull();
        } else {
            hash = e.hashCode();
            index = this.indexOf(e, hash);
        }
        if (index >= 0) {
            return false;
        }
        index = ~index;
        // Growth when full: a set of fewer than 4 elements grows to 4, one of 4 grows to 8, and
        // from 8 on capacity grows by half again, giving 4, 8, 12, 18, 27.
        if (this.size >= this.hashes.length) {
            int n;
            if (this.size >= 8) {
                n = this.size + (this.size >> 1);
            } else if (this.size >= 4) {
                n = 8;
            } else {
                n = 4;
            }
            final int[] hashes = this.hashes;
            final Object[] elements = this.elements;
            this.allocArrays(n);
            if (this.hashes.length > 0) {
                System.arraycopy(hashes, 0, this.hashes, 0, hashes.length);
                System.arraycopy(elements, 0, this.elements, 0, elements.length);
            }
            // Recycling comes after the copy, because it rewrites slots 0 and 1 of the old
            // elements array and nulls the rest.
            recycleArrays(hashes, elements, this.size);
        }
        // Shifts the tail right by one to open the slot; with size 3 and index 1, entries 1 and 2
        // move to slots 2 and 3.
        if (index < this.size) {
            System.arraycopy(this.hashes, index, this.hashes, index + 1, this.size - index);
            System.arraycopy(this.elements, index, this.elements, index + 1, this.size - index);
        }
        this.hashes[index] = hash;
        this.elements[index] = e;
        ++this.size;
        return true;
    }

    /**
     * Grows once, up front, to the combined size, so the loop of add calls does not reallocate
     * again and again; duplicates in the argument only leave unused capacity. The result is true
     * if at least one element was new.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean addAll(final Collection<? extends E> collection) {
        final int n = this.size + collection.size();
        final int[] hashes = this.hashes;
        final int length = hashes.length;
        boolean modified = false;
        if (length < n) {
            final Object[] elements = this.elements;
            this.allocArrays(n);
            if (this.size > 0) {
                System.arraycopy(hashes, 0, this.hashes, 0, this.size);
                System.arraycopy(elements, 0, this.elements, 0, this.size);
            }
            recycleArrays(hashes, elements, this.size);
        }
        final Iterator<? extends E> iterator = collection.iterator();
        while (iterator.hasNext()) {
            modified |= this.add((E)iterator.next());
        }
        return modified;
    }

    /**
     * Returns the slot of an element equal to o, or the complement of an insertion slot. The
     * binary search lands somewhere in a run of equal hashes; the method checks that slot, then
     * scans forward and backward through the run. If none matches, the slot given is just past the
     * run, so a new colliding element goes after the existing ones. With hashes [3, 5, 5, 9] and
     * an unequal object of hash 5, end stops at 3 and the result is ~3, which is -4.
     */
    public final int indexOf(final Object o, final int hash) {
        final int count=size;
        if (count==0) {
            return -1;
        }
        int index = ParamEncoder.binarySearch(hashes, count, hash);
        // The negative search result is passed back unchanged, and add complements it into its
        // insertion slot.
        if (index < 0) {
            return index;
        }
        if (o.equals(elements[index])) {
            return index;
        }
        int end;
        for (end = index + 1; end < count && hashes[end] == hash; ++end) {
            if (o.equals(elements[end])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && hashes[i] == hash; --i) {
            if (o.equals(elements[i])) {
                return i;
            }
        }
        return ~end;
    }

    /**
     * Same search as indexOf, but for the null element: its stored hash is 0, and it compares by
     * identity with null instead of calling equals.
     */
    public final int indexOfNull() {
        final int count=size;
        if (count==0) {
            return -1;
        }
        int index = ParamEncoder.binarySearch(hashes, count, 0);
        if (index < 0) {
            return index;
        }
        if (elements[index] == null) {
            return index;
        }
        int end;
        for (end = index + 1; end < count && hashes[end] == 0; ++end) {
            if (elements[end] == null) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && hashes[i] == 0; --i) {
            if (elements[i] == null) {
                return i;
            }
        }
        return ~end;
    }

    @Override
    public void clear() {
        final int size=this.size;
        if (size!=0) {
            // The arrays go back to the pools before the fields switch to the shared empty arrays;
            // an already empty set is left untouched.
            recycleArrays(hashes, elements, size);
            hashes = ParamEncoder.emptyInts;
            elements = ParamEncoder.emptyObjects;
            this.size = 0;
        }
    }

    @Override
    public boolean contains(final Object o) {
        return ((o == null) ? indexOfNull() : indexOf(o, o.hashCode())) >= 0;
    }

    @Override
    public boolean containsAll(final Collection<?> collection) {
        for (final Object next : collection) {
            if (!this.contains(next)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Equal to any Set of the same size that contains every element here. A NullPointerException
     * or ClassCastException thrown by the other set's contains counts as not equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Set) {
            final Set set = (Set)o;
            if (this.size != set.size()) {
                return false;
            }
            try {
                for (int i = 0; i < this.size; ++i) {
                    if (!set.contains(elements[i])) {
                        return false;
                    }
                }
                return true;
            }
            catch (final NullPointerException ex) {
                return false;
            }
            catch (final ClassCastException ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * Sum of the stored hashes, with null counted as 0; this is the same sum that Set.hashCode
     * defines for the same elements.
     */
    @Override
    public int hashCode() {
        final int[] hashes = this.hashes;
        final int size=this.size;
        int n = 0;
        for (int i = 0; i < size; ++i) {
            n += hashes[i];
        }
        return n;
    }

    @Override
    public boolean isEmpty() {
        return size <= 0;
    }

    /**
     * The view and its key set are built once and cached, so later calls reuse the same objects.
     */
    @Override
    public Iterator<E> iterator() {
        if (collections==null) {
            collections=new ArraySetMapView(this);
        }
        if (collections.keySet==null) {
            collections.keySet=collections.new KeySet();
        }
        return collections.keySet.iterator();
    }

    @Override
    public boolean remove(final Object o) {
        final int index = (o == null) ? this.indexOfNull() : this.indexOf(o, o.hashCode());
        if (index >= 0) {
            this.removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(final Collection<?> collection) {
        boolean modified = false;
        final Iterator<?> iterator = collection.iterator();
        while (iterator.hasNext()) {
            modified |= this.remove(iterator.next());
        }
        return modified;
    }

    /**
     * Remove the value at the given index.
     * @param i The desired index, must be between 0 and {@link #size()}-1.
     * @return Returns the value that was stored at this index.
     */
    public E removeAt(final int i) {
        // Three cases follow. Removing the last element empties the set and recycles its arrays. A
        // capacity above 8 with fewer than a third of it in use is shrunk. Otherwise the tail just
        // shifts left.
        final Object o = elements[i];
        if (size <= 1) {
            recycleArrays(hashes, elements, size);
            hashes = ParamEncoder.emptyInts;
            elements = ParamEncoder.emptyObjects;
            size = 0;
        } else if (hashes.length > 8 && size < hashes.length / 3) {
            int n;
            // The new capacity uses the size before removal. With capacity 30 and size 9, 9 is
            // below 10, so n is 9 + 4 = 13, and the 8 remaining elements are copied around slot i.
            if (size > 8) {
                n = size + (size >> 1);
            } else {
                n = 8;
            }
            final int[] hashes = this.hashes;
            final Object[] elements = this.elements;
            this.allocArrays(n);
            if (--this.size > 0) {
                if (i > 0) {
                    System.arraycopy(hashes, 0, this.hashes, 0, i);
                    System.arraycopy(elements, 0, this.elements, 0, i);
                }
                if (i < this.size) {
                    System.arraycopy(hashes, i + 1, this.hashes, i, this.size - i);
                    System.arraycopy(elements, i + 1, this.elements, i, this.size - i);
                }
            }
        } else {
            --this.size;
            if (i < this.size) {
                System.arraycopy(this.hashes, i + 1, this.hashes, i, this.size - i);
                System.arraycopy(this.elements, i + 1, this.elements, i, this.size - i);
            }
            // Clears the now unused last slot so the array no longer refers to the removed
            // element.
            this.elements[this.size] = null;
        }
        return (E) o;
    }

    @Override
    public boolean retainAll(final Collection<?> collection) {
        boolean modified = false;
        // Walks backward so that the left shift done by removeAt never moves an unchecked element
        // into an index already visited.
        for (int i = this.size - 1; i >= 0; --i) {
            if (!collection.contains(this.elements[i])) {
                this.removeAt(i);
                modified = true;
            }
        }
        return modified;
    }

    @Override
    public int size() {
        return this.size;
    }

    /** The element kept at the given index. */
    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        return (E) this.elements[index];
    }

    @Override
    public Object[] toArray() {
        final Object[] array = new Object[this.size];
        System.arraycopy(this.elements, 0, array, 0, this.size);
        return array;
    }

    @Override
    public <T> T[] toArray(final T[] array) {
        T[] result;
        // A too-short argument is replaced by a new array of the same component type and exact
        // length. A longer one gets null just past the last element, and slots beyond that are
        // untouched.
        if (array.length < this.size) {
            result = (T[])Array.newInstance(array.getClass().getComponentType(), this.size);
        } else {
            result = array;
        }
        System.arraycopy(this.elements, 0, result, 0, this.size);
        if (result.length > this.size) {
            result[this.size] = null;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each fixed text piece below is produced by XOR of its bytes with a repeating two-byte
        // key, decoded anew on every call.
        if (isEmpty()) {
            byte[] data = {-99, -30};
            byte[] key = {-26, -97};
            for (int j = 0, k = 0; j < data.length; j++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[j] ^= key[k];
            }
            return new String(data, StandardCharsets.UTF_8);
        }
        // Starts with room for about 14 characters per element.
        final StringBuilder sb = new StringBuilder(this.size * 14);
        sb.append('{');
        for (int i = 0; i < this.size; ++i) {
            if (i > 0) {
                byte[] data = {-83, -123};
                byte[] key = {-127, -91};
                for (int j = 0, k = 0; j < data.length; j++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[j] ^= key[k];
                }
                sb.append(new String(data, StandardCharsets.UTF_8));
            }
            final Object o = elements[i];
            // An element that is the set itself gets fixed text instead of its own toString, which
            // would recurse without end.
            if (o != this) {
                sb.append(o);
            } else {
                byte[] data = {92, 37, 28, 56, 7, 113, 39, 52, 0, 120};
                byte[] key = {116, 81};
                for (int j = 0, k = 0; j < data.length; j++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[j] ^= key[k];
                }
                sb.append(new String(data, StandardCharsets.UTF_8));
            }
        }
        sb.append('}');
        return sb.toString();
    }

}
