/*
 * Ties an add dialog back to the KeyBlockDialog that opened it; KeyBlockAddCallback casts to this
 * type to reach that dialog's page and list.
 */
package com.galvatix.video.chat.keyblock;

public class KeyBlockAddDialogListener implements KeyBlockAddDialog.AddListener {
    public final KeyBlockDialog dialog;

    public KeyBlockAddDialogListener(KeyBlockDialog dialog) {
        this.dialog = dialog;
    }
}
