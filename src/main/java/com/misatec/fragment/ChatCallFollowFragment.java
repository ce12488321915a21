/*
 * Follow-list variant of the online-user grid. It observes viewModel.joinResult with a
 * ResultObserver and requests pages through viewModel.requestJoin using the inherited page and
 * cursor. It also builds its own adapter and a one-entry request parameter object. Rows whose
 * itemType is -2 span the whole grid width.
 */
package com.misatec.fragment;

import app.album.listener.ResultObserver;

import com.misatec.adapter.BaseChatCallOnlineUserAdapter;
import com.misatec.adapter.ChatCallFollowAdapter;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ChatCallFollowFragment extends BaseChatCallOnlineUserFragment {

    public static final int followFlag = 0;

    @Override
    public void observeData() {
        if (viewModel == null) return;
        viewModel.joinResult.observe(getViewLifecycleOwner(), new ResultObserver(this, 20));
    }

    @Override
    public BaseChatCallOnlineUserAdapter createAdapter() {
        return new ChatCallFollowAdapter(getContext());
    }

    @Override
    public void loadData() {
        // loading is set before the request is sent, so another trigger during the request is
        // ignored until loading is cleared.
        if (loading || viewModel == null) return;
        loading = true;
        viewModel.requestJoin(this.page, this.cursor);
    }

    @Override
    public int getSpanSize(int position) {
        ChatCallFollowAdapter adapter = (ChatCallFollowAdapter) this.adapter;
        if (adapter != null) {
            Integer itemType = null;
            if (position >= 0 && position < adapter.items.size()) {
                itemType = adapter.items.get(position).type;
            }
            if (itemType != null && itemType == -2) {
                return 2;
            }
        }
        return super.getSpanSize(position);
    }

    @Override
    public JSONObject createParams() {
        JSONObject json = new JSONObject();
        try {
            // The key and the value are each built from a byte array XORed with a two-byte mask.
            // Any exception from put is swallowed, which leaves an empty object.
            byte[] keyBytes = {-107, -8, -103, -45, -121, -29, -124, -8, -98, -29, -103};
            byte[] keyMask = {-9, -116};
            for (int i = 0; i < keyBytes.length; i++) {
                keyBytes[i] ^= keyMask[i % keyMask.length];
            }
            byte[] valueBytes = {-127, 113, -124, 107, -108};
            byte[] valueMask = {-25, 30};
            for (int i = 0; i < valueBytes.length; i++) {
                valueBytes[i] ^= valueMask[i % valueMask.length];
            }
            json.put(new String(keyBytes, StandardCharsets.UTF_8), new String(valueBytes, StandardCharsets.UTF_8));
        } catch (Exception e) {
        }
        return json;
    }
}
