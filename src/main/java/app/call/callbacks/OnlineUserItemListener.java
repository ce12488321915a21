/*
 * Reports a type-1 event for the selected online user, with the user id taken from the item's
 * value; a null item is ignored.
 */
package app.call.callbacks;

import app.chatcall.model.ListItem;

import com.misatec.adapter.BaseChatCallOnlineUserAdapter;
import com.misatec.fragment.BaseChatCallOnlineUserFragment;

import java.nio.charset.StandardCharsets;

public class OnlineUserItemListener implements BaseChatCallOnlineUserAdapter.ItemListener {
    public final BaseChatCallOnlineUserFragment fragment;

    public OnlineUserItemListener(BaseChatCallOnlineUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(ListItem item) {
        if (item == null) return;
        BaseChatCallOnlineUserFragment target = fragment;
        byte[] data = new byte[]{};
        // The event name comes from XORing each data byte with key[i % 2], repeating the two-byte
        // key, and reading the result as UTF-8.
        byte[] key = new byte[]{(byte)79, (byte)-43};
        int keyIndex = 0;
        int length = data.length;
        for(int i = 0; i < length; ++i) {
            int index = keyIndex++;
            data[i] = (byte)(data[i] ^ key[index % key.length]);
        }
        String event = new String(data, StandardCharsets.UTF_8);
        String userId = item.value;
        // The same reportEvent call is used by ChatCallListItemListener with type 2 for clicks, so
        // type 1 marks a selection.
        target.reportEvent(event, 1, userId);
    }
}
