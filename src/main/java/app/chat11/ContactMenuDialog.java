/*
 * Menu dialog opened from ContactAdapter's action button; it keeps the adapter that created it,
 * alongside the Context given to BlacklistDialogBase.
 */
package app.chat11;

import android.content.Context;

import app.dialog22.BlacklistDialogBase;

public class ContactMenuDialog extends BlacklistDialogBase {
    public final ContactAdapter adapter;

    public ContactMenuDialog(ContactAdapter contactAdapter, Context context) {
        super(context);
        adapter = contactAdapter;
    }
}
