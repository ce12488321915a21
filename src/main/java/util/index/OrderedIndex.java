/*
 * Keeps one node per key in a doubly linked list starting at head, plus a reverse map from element
 * to key. get, contains and first only read. remove unlinks an element's node from both maps and
 * from the list, then returns its key. The iterator walks from head and stops after size elements.
 */
package util.index;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OrderedIndex<K, E extends Comparable<E>> implements IndexBase<K, E> {
    public final Map<K, Node<E>> nodesByKey = new HashMap<>();
    public final Map<E, K> keysByValue = new HashMap<>();
    public Node<E> head;
    public int size;

    public E get(K key) {
        // A null key returns null without a map lookup.
        if (key == null) {
            return null;
        }
        Node<E> node = nodesByKey.get(key);
        if (node != null) {
            return node.value;
        }
        return null;
    }

    public boolean contains(K key) {
        if (key == null) {
            return false;
        }
        return nodesByKey.containsKey(key);
    }

    public E first() {
        return head != null ? head.value : null;
    }

    /**
     * Returns the removed element's key, or null when the element is unknown.
     */
    public K remove(E item) {
        K key = keysByValue.get(item);
        if (key != null) {
            Node<E> node = nodesByKey.get(key);
            if (node != null) {
                keysByValue.remove(item);
                nodesByKey.remove(key);
                Node<E> prevNode = node.prev;
                Node<E> nextNode = node.next;
                // With no previous node the removed node was the head, so head moves to its
                // successor; removing the only node leaves head null.
                if (prevNode != null) {
                    prevNode.next = nextNode;
                } else {
                    head = nextNode;
                }
                if (nextNode != null) {
                    nextNode.prev = prevNode;
                }
                // Clearing both links detaches the node so it holds no references into the list.
                node.prev = null;
                node.next = null;
                size--;
                return key;
            }
            // A reverse entry with no matching node is dropped anyway, and null is returned as if
            // the element were absent.
            keysByValue.remove(item);
        }
        return null;
    }

    @Override
    public Iterator<E> iterator() {
        return new OrderedIndexIterator<>(head, size);
    }

    public static class OrderedIndexIterator<E> implements Iterator<E> {
        public Node<E> cursor;
        public int returned;
        public int total;

        public OrderedIndexIterator(Node<E> head, int count) {
            this.cursor = head;
            this.total = count;
        }

        @Override
        public boolean hasNext() {
            // Ends after total elements even if cursor is not yet null; next returns null if the
            // chain runs out first.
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
