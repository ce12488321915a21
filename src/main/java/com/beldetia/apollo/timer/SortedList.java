/*
 * Declares a singly linked node holding a Comparable value, used to build ordered lists such as
 * TimerQueue.
 */
package com.beldetia.apollo.timer;

public interface SortedList<E extends Comparable<E>> {

    public static class Node<E extends Comparable<E>> {
        public Node<E> next;
        public E value;

        public Node(E v) {
            this.value = v;
        }
    }
}
