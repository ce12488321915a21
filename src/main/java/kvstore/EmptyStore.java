/*
 * Empty StoreListener implementation that adds no members of its own.
 */
package kvstore;

import store.StoreListener;

public class EmptyStore implements StoreListener {
}
