/*
 * Relays the message adapter's action to the fragment's adapterListener. The listener is read on
 * each call, so one set or cleared later takes effect, and a null listener drops the action.
 */
package listeners;

import com.beldetia.letter.view.adapter.MsgAdapter;
import com.beldetia.letter.view.fragment.MsgFragment;

/**
 * {@link MsgAdapter.AdapterListener} implementation wired into {@link MsgFragment}.
 * Forwards the adapter action to the fragment's own listener, if one is set.
 */
public class MsgFragmentAdapterListener implements MsgAdapter.AdapterListener {

    public final MsgFragment fragment;

    public MsgFragmentAdapterListener(MsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        if (fragment.adapterListener != null) {
            fragment.adapterListener.onAction();
        }
    }
}
