/*
 * Keeps one shared registry of BaseGiftCallback entries and a typed listener list, reached through
 * a holder class. register appends to the holder instance's list, so adding the same callback
 * twice stores it twice.
 */
package app.event.registry;

import app.gift.BaseGiftCallback;
import app.listener6.ItemListener;
import util.list.BaseTypedList;

import java.util.ArrayList;
import java.util.List;

import app.util.CryptoTables;

public class ItemRegistry {

    public List<BaseGiftCallback> items = new ArrayList<>();

    // Told with null once the session is cleared at logout.
    public final BaseTypedList<ItemListener> listeners = new BaseTypedList<ItemListener>() {
    };

    /**
     * Both static keys are computed once, when the class is initialized.
     */
    public static final String primaryKey = CryptoTables.tableG.decode(new byte[] { }, new byte[] { });

    static {
        // result is not used
        CryptoTables.tableG.decode(new byte[] { }, new byte[] { });
    }

    public static final String secondaryKey = CryptoTables.tableG.decode(new byte[] { }, new byte[] { });

    private ItemRegistry() {
    }

    public static void register(BaseGiftCallback item) {
        SingletonHolder.instance.items.add(item);
    }

    /**
     * The instance is created once, when SingletonHolder is first initialized by a call such as
     * register.
     */
    public static class SingletonHolder {
        public static final ItemRegistry instance = new ItemRegistry();
    }
}
