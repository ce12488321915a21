/*
 * A ChatItem that reports type code 3 and returns null as its data.
 */
package app.chat7;

public class PlaceholderItem implements ChatItem {

    @Override
    public int getStatus() {
        return 3;
    }

    @Override
    public Object getItemData() {
        return null;
    }
}
