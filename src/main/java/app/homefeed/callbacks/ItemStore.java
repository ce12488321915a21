/*
 * Holds a process-wide category list in a singleton created when Holder is first used; the helper
 * passed to the constructor is not kept.
 */
package app.homefeed.callbacks;

import app.params.ViewHelper;

import java.util.ArrayList;

public class ItemStore {

    public ArrayList<Category> items = new ArrayList<>();

    public ItemStore(ViewHelper helper) {
    }

    public static class Holder {
        public static ItemStore instance = new ItemStore(null);
    }
}
