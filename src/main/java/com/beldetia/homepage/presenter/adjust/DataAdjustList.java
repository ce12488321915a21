/*
 * An ArrayList that tells each registered DataAdjust how the list just changed. Appends at the
 * end, through add(T) and addAll(Collection), report ADD_LAST. Every other structural change
 * reports RESET: insertion at an index, any removal, clear and removeRange. Listeners are told
 * after the underlying ArrayList call, in registration order.
 */
package com.beldetia.homepage.presenter.adjust;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * 可以添加{@link DataAdjust}的集合
 */
public class DataAdjustList<T> extends ArrayList<T> {

    /**
     * Registered listeners in the order they were added; addDataAdjust never stores null.
     */
    private List<DataAdjust> mDataAdjusts = new LinkedList<>();

    private void updateMode(DataAdjust.Mode mode) {
        if (mDataAdjusts.size() > 0) {
            for (DataAdjust adjust : mDataAdjusts) {
                adjust.apply(mode);
            }
        }
    }

    @Override
    public boolean add(T t) {
        // ArrayList.add returns true, so each append notifies ADD_LAST.
        boolean b = super.add(t);
        if (b) {
            updateMode(DataAdjust.Mode.ADD_LAST);
        }
        return b;
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends T> c) {
        // Adding an empty collection returns false, and then no listener is told.
        boolean b = super.addAll(c);
        if (b) {
            updateMode(DataAdjust.Mode.ADD_LAST);
        }
        return b;
    }

    public void addDataAdjust(DataAdjust dataAdjust) {
        if (dataAdjust == null) {
            return;
        }
        mDataAdjusts.add(dataAdjust);
    }

    @Override
    public void clear() {
        super.clear();
        // Notifies RESET even when the list was already empty.
        updateMode(DataAdjust.Mode.RESET);
    }

    @Override
    public T remove(int index) {
        // A bad index throws from super.remove before any notification.
        T remove = super.remove(index);
        updateMode(DataAdjust.Mode.RESET);
        return remove;
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> c) {
        boolean b = super.removeAll(c);
        if (b) {
            updateMode(DataAdjust.Mode.RESET);
        }
        return b;
    }

    public void removeDataAdjust(DataAdjust dataAdjust) {
        // Removes the first equal listener; an unregistered one is ignored.
        mDataAdjusts.remove(dataAdjust);
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        updateMode(DataAdjust.Mode.RESET);
    }

    @Override
    public void add(int index, T element) {
        super.add(index, element);
        // Counts as RESET even when index equals size(), the append position.
        updateMode(DataAdjust.Mode.RESET);
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends T> c) {
        boolean b = super.addAll(index, c);
        if (b) {
            updateMode(DataAdjust.Mode.RESET);
        }
        return b;
    }

    @Override
    public boolean remove(@Nullable Object o) {
        boolean b = super.remove(o);
        if (b) {
            updateMode(DataAdjust.Mode.RESET);
        }
        return b;
    }

}
