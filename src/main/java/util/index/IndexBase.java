/*
 * Declares an iterable index type and its Node, which holds one element with prev and next links.
 */
package util.index;

public interface IndexBase<K, E extends Comparable<E>> extends Iterable<E> {
    class Node<E> {
        public Node<E> prev;
        public Node<E> next;
        public E value;

        public Node(E item) {
            this.value = item;
        }
    }
}
