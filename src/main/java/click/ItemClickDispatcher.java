package click;

import com.melvono.fragment.PlayleyUserShareListFragment;

/** What a share list's rows hand their selection to: the fragment that shows the list. */
public class ItemClickDispatcher implements PlayleyUserShareListFragment.ShareCallback {
    public final Object host;
    public final int kind;

    public ItemClickDispatcher(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }
}
