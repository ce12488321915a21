/*
 * Wraps a ForwardMsgFragment as a group list listener; the class itself adds only the stored host
 * reference.
 */
package app.listeners;

import app.navigation2.GroupMemberAdapter;
import app.share.ForwardMsgFragment;

public class HostCallbackHolder implements GroupMemberAdapter.GroupListener
{
    public final ForwardMsgFragment host;

    public HostCallbackHolder(ForwardMsgFragment host) {
        this.host = host;
    }
}
