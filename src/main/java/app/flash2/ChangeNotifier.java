/*
 * Keeps two listener lists selected by an int type, where 0 selects the primary list and any other
 * value the secondary one. Registration ties each listener to a Lifecycle through
 * ListRemovalObserver, which removes it on destroy, and notifyListeners calls onChange on every
 * listener in the chosen list.
 */
package app.flash2;

import androidx.lifecycle.Lifecycle;

import app.chat3.PaintFactory;

import java.util.ArrayList;
import java.util.List;

public class ChangeNotifier {
    public List<ChangeListener> primaryListeners = new ArrayList<>();
    public List<ChangeListener> secondaryListeners = new ArrayList<>();

    /**
     * Holder idiom: the shared instance is created on first access to Holder.instance.
     */
    public static final class Holder {
        public static final ChangeNotifier instance = new ChangeNotifier(null);
    }

    public interface ChangeListener {
        void onChange();
    }

    public ChangeNotifier(PaintFactory paintFactory) {
    }

    public final void register(Lifecycle lifecycle, int type, ChangeListener listener) {
        if (listener == null) {
            return;
        }
        (type == 0 ? primaryListeners : secondaryListeners).add(listener);
        lifecycle.addObserver(new ListRemovalObserver(this, type, listener));
    }

    /**
     * The for-each loop means onChange must not add to or remove from the list being iterated.
     */
    public final void notifyListeners(int type) {
        for (ChangeListener listener : type == 0 ? primaryListeners : secondaryListeners) {
            listener.onChange();
        }
    }
}
