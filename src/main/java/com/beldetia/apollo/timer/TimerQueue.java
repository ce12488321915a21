/*
 * A singly linked list kept in HeartTimer.compareTo order, with the earliest next heart time at
 * the head and a size counter. There is no locking here; callers hold the lock on manager.queue.
 * TimerThread and TimerManager.cancel unlink nodes directly and adjust size themselves.
 */
package com.beldetia.apollo.timer;

public class TimerQueue implements SortedList<HeartTimer> {
    public int size;
    public Node<HeartTimer> head;

    /**
     * A new timer goes before the first node it compares strictly less than, so timers with the
     * same due time keep their arrival order. Inserting 150 into times 100, 200 puts it between
     * them. If an equal timer is met during the walk, the method returns false and size does not
     * change.
     */
    public boolean insert(Comparable comparable) {
        HeartTimer timer = (HeartTimer) comparable;
        if (head == null) {
            head = new Node<>(timer);
            head.next = null;
        } else {
            boolean inserted = false;
            Node<HeartTimer> p = head, pre = null;
            while (true) {
                if (timer.equals(p.value)) {
                    return false;
                }
                if (timer.compareTo(p.value) < 0) {
                    Node<HeartTimer> node = new Node<>(timer);
                    if (pre == null) {
                        node.next = head;
                        head = node;
                    } else {
                        node.next = pre.next;
                        pre.next = node;
                    }
                    inserted = true;
                    break;
                }

                if (p.next != null) {
                    pre = p;
                    p = p.next;
                } else {
                    pre = p;
                    break;
                }
            }

            // No larger node was found, so pre is the last node and the timer is appended after
            // it.
            if (!inserted) {
                Node<HeartTimer> newNode = new Node<>(timer);
                pre.next = newNode;
                newNode.next = null;
            }
        }
        size++;
        return true;
    }

    /**
     * Returns the head without removing it, or null when the list is empty.
     */
    public Comparable peek() {
        if (head != null) {
            return head.value;
        }
        return null;
    }

    /**
     * A linear scan from the head, comparing with equals.
     */
    public boolean contains(Comparable comparable) {
        HeartTimer timer = (HeartTimer) comparable;
        Node<HeartTimer> p = head;
        while (p != null) {
            if (timer.equals(p.value)) {
                return true;
            }
            p = p.next;
        }
        return false;
    }
}
