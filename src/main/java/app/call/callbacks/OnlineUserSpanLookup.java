/*
 * Delegates each grid position's span size to the online-user fragment, so the grid follows that
 * fragment's rules.
 */
package app.call.callbacks;

import androidx.recyclerview.widget.GridLayoutManager;

import com.misatec.fragment.BaseChatCallOnlineUserFragment;

public class OnlineUserSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final BaseChatCallOnlineUserFragment fragment;

    public OnlineUserSpanLookup(BaseChatCallOnlineUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return fragment.getSpanSize(position);
    }
}
