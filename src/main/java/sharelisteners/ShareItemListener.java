/*
 * The share panel of a post hands a tapped platform to its fragment through this listener.
 */
package sharelisteners;

import com.beldetia.dynamic.view.adapter.DynamicShareAdapter;
import com.beldetia.dynamic.view.fragment.DynamicShareFragment;

public class ShareItemListener implements DynamicShareAdapter.ShareSelectListener {
    public final DynamicShareFragment fragment;

    public ShareItemListener(DynamicShareFragment fragment) {
        this.fragment = fragment;
    }
}
