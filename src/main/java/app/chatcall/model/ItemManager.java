/*
 * Keeps a list of active ListItem rows that callers grow with addItem and trim with removeByType,
 * plus one cached item each for types 2, 6 and 10. setupItem creates the cached item for its type
 * on first use and then overwrites that item's type, label and value on every call, so repeated
 * calls update one shared instance rather than making new ones. The label is read from a string
 * resource through ResourceProvider. The value is built by XORing a byte array with a repeating
 * two-byte key and reading the result as UTF-8.
 */
package app.chatcall.model;

import app.res.ResourceProvider;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemManager {
    public List<ListItem> items = new ArrayList<>();

    public final List<ListItem> activeItems;
    public final List<ListItem> firstGroup;
    public final List<ListItem> secondGroup;
    public final List<ListItem> thirdGroup;

    /**
     * Each stays null until setupItem is first called with its type, and after that the same
     * instance is reused.
     */
    public ListItem typeTwoItem;
    public ListItem typeSixItem;
    public ListItem typeTenItem;

    public ItemManager() {
        this.firstGroup = new ArrayList<>();
        this.secondGroup = new ArrayList<>();
        this.thirdGroup = new ArrayList<>();
        this.activeItems = new ArrayList<>();
    }

    /**
     * Appends a new item that has only its type set. Several items may share one type, and
     * removeByType drops all of them.
     */
    public void addItem(int type) {
        ListItem item = new ListItem();
        item.type = type;
        activeItems.add(item);
    }

    /**
     * Only types 2, 6 and 10 do anything. Any other type leaves item null, so the method returns
     * before touching any field.
     */
    public void setupItem(int type) {
        ListItem item;
        String label = "";
        String value = "";
        switch (type) {
            case 2: {
                // Created once and then reused, so anyone already holding typeTwoItem sees the new
                // label and value.
                if (this.typeTwoItem == null) {
                    this.typeTwoItem = new ListItem();
                }
                item = this.typeTwoItem;
                label = ResourceProvider.getInstance().getString(R.string.bcp);
                byte[] bytes = {};
                byte[] key = {-108, -29};
                int length = bytes.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                // XORs each byte with key[k], and k wraps to 0 after the last key byte: byte 0
                // uses key[0], byte 1 uses key[1], byte 2 uses key[0] again.
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    bytes[i] ^= key[k];
                    i++;
                    k++;
                }
                value = new String(bytes, StandardCharsets.UTF_8);
                break;
            }
            case 6: {
                if (this.typeSixItem == null) {
                    this.typeSixItem = new ListItem();
                }
                item = this.typeSixItem;
                label = ResourceProvider.getInstance().getString(R.string.bct);
                byte[] bytes = {};
                byte[] key = {-32, -18};
                int length = bytes.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    bytes[i] ^= key[k];
                    i++;
                    k++;
                }
                value = new String(bytes, StandardCharsets.UTF_8);
                break;
            }
            case 10: {
                if (this.typeTenItem == null) {
                    this.typeTenItem = new ListItem();
                }
                item = this.typeTenItem;
                label = ResourceProvider.getInstance().getString(R.string.bdt);
                byte[] bytes = {};
                byte[] key = {-80, -29};
                int length = bytes.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    bytes[i] ^= key[k];
                    i++;
                    k++;
                }
                value = new String(bytes, StandardCharsets.UTF_8);
                break;
            }
            // An unknown type keeps item null, and the check below turns that into an early
            // return.
            default:
                item = null;
                break;
        }

        if (item == null) {
            return;
        }

        // Runs only for a cached item, and overwrites all three fields each call, so a later call
        // replaces the earlier label and value.
        item.type = type;
        item.label = label;
        item.value = value;
    }

    /**
     * Removes every active item whose type matches. It removes through the iterator so the list
     * can shrink during the walk without a ConcurrentModificationException, and a type that is
     * absent leaves the list unchanged.
     */
    public void removeByType(int type) {
        Iterator<ListItem> iterator = activeItems.iterator();
        while (iterator.hasNext()) {
            ListItem item = iterator.next();
            if (item.type == type) {
                iterator.remove();
            }
        }
    }
}
