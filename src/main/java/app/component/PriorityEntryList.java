/*
 * Groups Dialog2 values under one priority rule, forwarding rule queries to a wrapped
 * PriorityRule. The values sit in a MultiIndex that links nodes in a chain from head and maps each
 * string key to its list of nodes and each value back to its key. compareTo orders lists by
 * ascending priority, pollFirst takes values off the head, and removeAllByKey cuts out every node
 * for one dialog id at once. The methods reach into MultiIndex fields directly, so they depend on
 * items being a MultiIndex.
 */
package app.component;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.config8.PriorityRule;
import com.lorbenix.lmdialogcomponent.Dialog2;
import util.index.MultiIndex;
import util.index.MultiIndexBase;

public class PriorityEntryList extends PriorityRule implements Comparable, Iterable<Dialog2> {
    /**
     * Source of the id, limit, enabled flag and priority that the getters below return.
     */
    public PriorityRule delegate;

    public PriorityEntryList(PriorityRule delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public int compareTo(Object other) {
        PriorityEntryList another = (PriorityEntryList) other;
        // Subtraction gives ascending priority: 3 against 5 yields -2, so the priority-3 list
        // sorts first; another.getPriority() goes through its own delegate.
        return delegate.getPriority() - another.getPriority();
    }

    public MultiIndexBase<String, Dialog2> items = new MultiIndex<>();

    @Override
    public String getId() {
        return delegate.getId();
    }

    @Override
    public int getLimit() {
        return delegate.getLimit();
    }

    @Override
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    @Override
    public int getPriority() {
        return delegate.getPriority();
    }

    public boolean hasKey(String dialogId) {
        MultiIndex items = (MultiIndex) this.items;
        Objects.requireNonNull(items);
        // A null id is answered false without touching the map.
        return dialogId == null ? false : items.keyToValues.containsKey(dialogId);
    }

    public boolean isEmpty() {
        // An empty chain has no head node.
        return ((MultiIndex) items).head == null;
    }

    @NonNull
    @Override
    public Iterator<Dialog2> iterator() {
        return ((MultiIndex) items).iterator();
    }

    public Dialog2 pollFirst() {
        MultiIndex items = (MultiIndex) this.items;
        MultiIndexBase.Node head = items.head;
        Comparable value = null;
        // On an empty chain nothing changes and null is returned.
        if(head != null) {
            value = (Comparable) head.value;
            items.remove(value);
            // Unlink the first node from the chain
            MultiIndexBase.Node first = items.head;
            MultiIndexBase.Node next = first.next;
            if(next != null) {
                next.prev = null;
            }
            first.next = null;
            items.head = next;
            items.size--;
        }
        return (Dialog2) value;
    }

    public List<Dialog2> removeAllByKey(String dialogId) {
        MultiIndex items = (MultiIndex) this.items;
        Objects.requireNonNull(items);
        ArrayList removed = null;
        if(dialogId != null) {
            List nodes = (List) items.keyToValues.get(dialogId);
            if(nodes != null) {
                int count = nodes.size();
                if(count > 0) {
                    // Cut the run of nodes for this key out of the chain
                    MultiIndexBase.Node first = (MultiIndexBase.Node) nodes.get(0);
                    MultiIndexBase.Node last = (MultiIndexBase.Node) nodes.get(count - 1);
                    MultiIndexBase.Node before = first.prev;
                    MultiIndexBase.Node after = last.next;
                    // Example: for chain A, B1, B2, C and key B, A.next becomes C, C.prev becomes
                    // A and size drops from 4 to 2; if B1 were the head, head would become C.
                    if(before != null) {
                        before.next = after;
                    } else {
                        items.head = after;
                    }
                    if(after != null) {
                        after.prev = before;
                    }
                    first.prev = null;
                    last.next = null;
                    items.size -= count;
                    // Each removed value also loses its reverse mapping, and values are returned
                    // in the order of the key's node list.
                    List removedNodes = (List) items.keyToValues.remove(dialogId);
                    if(removedNodes != null && removedNodes.size() > 0) {
                        removed = new ArrayList<>();
                        for(MultiIndexBase.Node node : (List<MultiIndexBase.Node>) removedNodes) {
                            items.valueToKey.remove(node.value);
                            removed.add((Comparable) node.value);
                        }
                    }
                }
            }
        }
        // Returns null, not an empty list, when the id is null, unknown or has no nodes.
        return removed;
    }

}
