package app.call.callbacks;

import androidx.recyclerview.widget.GridLayoutManager;

import com.misatec.adapter.ChatCallListAdapter;
import com.misatec.fragment.ChatCallOnlineUserFragment;

/** In the two-column online list a user takes one column; titles, banners and footers a whole row. */
public class ChatCallOnlineSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ChatCallOnlineUserFragment fragment;

    public ChatCallOnlineSpanSizeLookup(ChatCallOnlineUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        ChatCallListAdapter adapter = fragment.adapter;
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return 2;
        }
        return adapter.getItemViewType(position) == 8 ? 1 : 2;
    }
}
