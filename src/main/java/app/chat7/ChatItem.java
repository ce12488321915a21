/*
 * Exposes an item's integer status and its attached data object.
 */
package app.chat7;

public interface ChatItem {
	int getStatus();
	Object getItemData();
}
