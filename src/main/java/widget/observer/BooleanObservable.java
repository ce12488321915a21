/*
 * Keeps BooleanObserver instances and pushes a boolean to each in registration order. Register and
 * unregister quietly ignore null, duplicates and unknown observers, where the base Observable
 * would throw.
 */
package widget.observer;

import android.database.Observable;

public class BooleanObservable extends Observable {
    public void dispatchChanged(boolean newState) {
        // The size is read once before the loop, and null entries are skipped.
        for (int i = 0, size = mObservers.size(); i < size; i++) {
            Object observer = mObservers.get(i);
            if (observer != null) {
                ((BooleanObserver) observer).onChanged(newState);
            }
        }
    }

    @Override
    public void registerObserver(Object observer) {
        // The cast comes first, so an argument that is not a BooleanObserver fails with
        // ClassCastException before any check.
        BooleanObserver booleanObserver = (BooleanObserver) observer;
        if (booleanObserver != null && !mObservers.contains(booleanObserver)) {
            super.registerObserver(booleanObserver);
        }
    }

    @Override
    public void unregisterObserver(Object observer) {
        BooleanObserver booleanObserver = (BooleanObserver) observer;
        if (booleanObserver != null && mObservers.contains(booleanObserver)) {
            super.unregisterObserver(booleanObserver);
        }
    }

    public interface BooleanObserver {
        void onChanged(boolean newState);
    }
}
