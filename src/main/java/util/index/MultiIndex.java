/*
 * Maps each key to a list of nodes and each element back to its key, so several elements can share
 * a key while each element has one key. put and remove update both maps together. Iteration walks
 * the linked chain from head and returns at most size elements.
 */
package util.index;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MultiIndex<K, E extends Comparable<E>> implements MultiIndexBase<K, E> {
    public final Map<K, List<Node<E>>> keyToValues = new HashMap<>();
    public final Map<E, K> valueToKey = new HashMap<>();
    public Node<E> head;
    public int size;

    public final void put(K key, Node<E> node) {
        List<Node<E>> values = keyToValues.get(key);
        if (values == null) {
            values = new LinkedList<>();
            keyToValues.put(key, values);
        }
        values.add(node);
        // Putting an element again under another key overwrites its reverse entry, while its node
        // stays in the first key's list.
        valueToKey.put(node.value, key);
    }

    public final void remove(E value) {
        // An unknown element gives a null key, so the lookup below returns null unless null itself
        // was used as a key.
        K key = valueToKey.remove(value);
        List<Node<E>> values = keyToValues.get(key);
        if (values != null) {
            for (Iterator<Node<E>> it = values.iterator(); it.hasNext(); ) {
                Node<E> node = it.next();
                // Only the first node whose element equals the value is removed.
                if (node.value.equals(value)) {
                    it.remove();
                    break;
                }
            }
        }
        // An emptied list is dropped, so keyToValues keeps no key without elements.
        if (values != null && values.size() == 0) {
            keyToValues.remove(key);
        }
    }

    @Override
    public Iterator<E> iterator() {
        return new MultiIndexIterator<>(head, size);
    }

    public static class MultiIndexIterator<E> implements Iterator<E> {
        public Node<E> cursor;
        public int returned;
        public int total;

        public MultiIndexIterator(Node<E> head, int count) {
            this.cursor = head;
            this.total = count;
        }

        @Override
        public boolean hasNext() {
            // The count, not a null cursor, ends iteration; next returns null if the chain ends
            // before total is reached.
            return returned < total;
        }

        @Override
        public E next() {
            Node<E> cursorNode = cursor;
            if (cursorNode != null) {
                cursor = cursorNode.next;
                returned++;
                return cursorNode.value;
            }
            return null;
        }
    }
}
