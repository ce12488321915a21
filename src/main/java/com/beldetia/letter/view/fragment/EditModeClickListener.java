/*
 * Switches the message list into edit mode when its view is clicked, reaching the host fragment
 * through the list fragment's selection listener.
 */
package com.beldetia.letter.view.fragment;

import android.view.View;

import livechat.LiveChatHost;

public class EditModeClickListener implements View.OnClickListener {
    public final AdminMsgListFragment fragment;

    public EditModeClickListener(AdminMsgListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AdminMsgListFragment.SelectionListener listener;
        // With no listener set, the click does nothing; otherwise the listener is assumed to be a
        // LiveChatHost.AdminMsgCallbackImpl.
        if ((listener = fragment.listener) != null) {
            LiveChatHost.AdminMsgCallbackImpl callback = (LiveChatHost.AdminMsgCallbackImpl) listener;

            // The edit state is reset with both flags false before edit mode is switched on.
            callback.host.updateEditState(false, false);
            callback.host.setEditMode(true);
        }
    }
}
