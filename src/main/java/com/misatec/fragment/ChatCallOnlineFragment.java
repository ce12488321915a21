/*
 * Shows the online user list through the view model's leave request, with rows drawn by
 * ChatCallOnlineAdapter. loadData sends at most one request while isLoading is set, and results
 * arrive on leaveResult at the observer that observeData registers. refreshData may show a spinner
 * first, then goes through the same guarded load. createParams returns a one-entry JSON object
 * whose key and value are unmasked from byte arrays each time it is called.
 */
package com.misatec.fragment;

import com.misatec.adapter.BaseChatCallOnlineUserAdapter;
import com.misatec.adapter.ChatCallOnlineAdapter;

import dispatch.ObserverDispatcher;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ChatCallOnlineFragment extends BaseChatCallOnlineUserFragment {
    public static final int DEFAULT_PARAM = 0;
    /** The list's title as the last page of results named it. */
    public String title;

    @Override
    public void observeData() {
        // Without a view model there is nothing to observe, so no observer is registered at all.
        if (viewModel == null) return;
        viewModel.leaveResult.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 17));
    }

    @Override
    public BaseChatCallOnlineUserAdapter createAdapter() {
        return new ChatCallOnlineAdapter(getContext());
    }

    @Override
    public void loadData() {
        // isLoading stays true after this call, so later calls send nothing until another path
        // clears the flag.
        if (!loading && viewModel != null) {
            loading = true;
            viewModel.requestLeave(page, cursor);
        }
    }

    @Override
    public JSONObject createParams() {
        JSONObject params = new JSONObject();
        try {
            byte[] encodedKey = new byte[]{-5, -39, -9, -14, -23, -62, -22, -39, -16, -62, -9};
            byte[] keyMask = new byte[]{-103, -83};
            // Repeating XOR: byte i is combined with mask byte i mod 2, so bytes 0, 2 and 4 use
            // the first mask byte and bytes 1, 3 and 5 the second; the result is read as UTF-8.
            for (int i = 0, j = 0; i < encodedKey.length; i++) {
                if (j >= keyMask.length) j = 0;
                encodedKey[i] ^= keyMask[j];
                j++;
            }
            String key = new String(encodedKey, StandardCharsets.UTF_8);
            
            byte[] encodedValue = new byte[]{90, -110, 89, -107, 91, -103};
            byte[] valueMask = new byte[]{53, -4};
            for (int i = 0, j = 0; i < encodedValue.length; i++) {
                if (j >= valueMask.length) j = 0;
                encodedValue[i] ^= valueMask[j];
                j++;
            }
            String value = new String(encodedValue, StandardCharsets.UTF_8);
            
            params.put(key, value);
        } catch (Exception e) {
        }
        return params;
    }

    @Override
    public void refreshData() {
        // An incoming call skips the spinner; the load still runs.
        if (!isPresetMode()) {
            showLoading();
        }
        loadData();
    }
}
