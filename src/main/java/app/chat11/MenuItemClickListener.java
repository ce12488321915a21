/*
 * Item-click listener for the contact menu, holding the adapter and the tapped action button,
 * whose tag is the ItemTag for that row.
 */
package app.chat11;

import android.view.View;

import app.dialog22.BlacklistDialogBase;

public class MenuItemClickListener implements BlacklistDialogBase.BlacklistListener {
    public final ContactAdapter adapter;
    public final View anchorView;

    public MenuItemClickListener(ContactAdapter contactAdapter, View view) {
        adapter = contactAdapter;
        anchorView = view;
    }
}
