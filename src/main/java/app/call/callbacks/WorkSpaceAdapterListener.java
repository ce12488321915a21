/*
 * Binds a workspace fragment to the workspace list adapter's listener interface; it only stores
 * the fragment.
 */
package app.call.callbacks;

import com.misatec.adapter.ChatCallWorkSpaceListAdapter;
import com.misatec.fragment.ChatCallWorkSpaceFragment;

public class WorkSpaceAdapterListener implements ChatCallWorkSpaceListAdapter.WorkSpaceListener {
    public final ChatCallWorkSpaceFragment fragment;

    public WorkSpaceAdapterListener(ChatCallWorkSpaceFragment fragment) {
        this.fragment = fragment;
    }

}
