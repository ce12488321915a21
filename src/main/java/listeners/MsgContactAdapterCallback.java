/*
 * Fills the contact adapter's result listener slot while holding the fragment; it overrides no
 * interface method, so it adds no handling.
 */
package listeners;

import com.beldetia.letter.view.adapter.MsgContactAdapter;
import com.beldetia.letter.view.fragment.MsgContactFragment;

/**
 * {@link MsgContactAdapter.ResultListener} implementation for the contact list;
 * it adds no behaviour of its own.
 */
public class MsgContactAdapterCallback implements MsgContactAdapter.ResultListener {

    public final MsgContactFragment fragment;

    public MsgContactAdapterCallback(MsgContactFragment fragment) {
        this.fragment = fragment;
    }
}
