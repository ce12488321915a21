/*
 * The item-click listener that carries a KeyBlockDialog; KeyBlockListAdapter casts its listener to
 * this type to reach the dialog's owner id.
 */
package com.galvatix.video.chat.keyblock;

public class KeyBlockItemListener implements KeyBlockListAdapter.ItemClickListener {
    public final KeyBlockDialog dialog;

    public KeyBlockItemListener(KeyBlockDialog dialog) {
        this.dialog = dialog;
    }
}
