/*
 * After a successful action, fetches the host's bean again through
 * DynamicActionHelper.fetchDynamic, passing a ShareCountCallback bound to the same host. host.bean
 * is read when onSuccess runs, not at construction.
 */
package app.dynamic.view;

import app.dynamic.listener.MomentActionBar;
import app.dynamic.listener.ShareCountCallback;
import app.navigation.SuccessCallback;
import dynamic.DynamicActionHelper;

public class RefreshOnSuccessCallback implements SuccessCallback {
    public final MomentActionBar host;

    public RefreshOnSuccessCallback(MomentActionBar host) {
        this.host = host;
    }
    @Override
    public void onSuccess() {
        DynamicActionHelper.fetchDynamic(host.bean, new ShareCountCallback(host));
    }
}
