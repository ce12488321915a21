/*
 * Sends tip events out to registered observers and runs a fixed set of actions whenever the active
 * flag changes. The constructor registers three TipAction handlers under keys produced by
 * CryptoTables, and gives each this dispatcher as its callback. setActive records the new state,
 * tells observers about the change, then calls execute on each non-null handler. The handlers run
 * in HashMap iteration order, which is not specified.
 */
package app.chat.tip;

import app.keyboard.SoftKeyboardHelper;
import app.live.panel2.SectionPanel;
import app.util.CryptoTables;

import com.galvatix.video.chat.manager.dialog.DialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TipDispatcher implements TipCallback {
    public final Map<String, TipAction> handlers = new HashMap<>();
    public final List<TipObserver> observers = new ArrayList<>();
    /**
     * Starts at 1; setActive sets 3 when active and 4 when not.
     */
    public int state = 1;

    public TipDispatcher() {
        handlers.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), new SectionPanel(this));
        handlers.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), new DialogManager(this));
        handlers.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), new SoftKeyboardHelper(this));
    }

    /**
     * Action 1 calls onDismiss, 2 calls onVisibilityChanged and 3 calls onStateChanged, each with
     * data[0] cast to boolean; any other code does nothing, and null observers are skipped.
     */
    public final void notifyObservers(int action, Object... data) {
        if (observers.size() == 0) {
            return;
        }
        TipObserver observer;
        for (int i = 0; i < observers.size(); i++) {
            observer = observers.get(i);
            if (null == observer) {
                continue;
            }

            switch (action) {
                case 1: {
                    observer.onDismiss();
                }
                break;
                case 2: {
                    observer.onVisibilityChanged((boolean) data[0]);
                }
                break;
                case 3: {
                    observer.onStateChanged((boolean) data[0]);
                }
                break;
            }
        }
    }

    public void setActive(boolean active) {
        state = active ? 3 : 4;
        notifyObservers(2, active);

        // Handlers run only after every observer has been notified.
        for (Map.Entry<String, TipAction> entry : handlers.entrySet()) {
            TipAction handler = entry.getValue();
            if (null != handler) {
                handler.execute();
            }
        }
    }
}
