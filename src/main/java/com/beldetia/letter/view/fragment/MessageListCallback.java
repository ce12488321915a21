/*
 * Receives the admin message list for AdminMsgListFragment. On the fragment's handler it hides the
 * loading view, replaces the adapter's items with a successful result, shows the empty view when
 * no message is left and recomputes the button states.
 */
package com.beldetia.letter.view.fragment;

import android.view.View;

import com.beldetia.letter.view.adapter.AdminMsgListAdapter;

import java.util.List;

import app.media2.ResultCallback;

public class MessageListCallback implements ResultCallback {
    public final AdminMsgListFragment fragment;

    public MessageListCallback(AdminMsgListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object data) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) {
                    return;
                }
                fragment.loadingView.setVisibility(View.GONE);
                AdminMsgListAdapter adapter = fragment.adapter;
                if (code == 1 && data instanceof List) {
                    adapter.items.clear();
                    for (Object item : (List<?>) data) {
                        if (item instanceof AdminMsgListAdapter.AdminMsg) {
                            adapter.items.add((AdminMsgListAdapter.AdminMsg) item);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                fragment.emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
                AdminMsgListFragment.updateButtonStates(fragment);
            }
        });
    }
}
