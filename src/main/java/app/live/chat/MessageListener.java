/*
 * Takes the result of a signed params request and, for type 1 with a
 * SignedParamsRequest.ResultHolder value, applies it on the main thread. It stores the result as
 * the settings config, redraws the gear list and then refreshes the fragment's views.
 */
package app.live.chat;

import app.net.request5.SignedParamsRequest;
import app.session.UserManager;

import app.media2.ResultCallback;

public class MessageListener implements ResultCallback {
    public final VipLevelFragment fragment;

    public MessageListener(VipLevelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int type, final Object value) {
        if (type == 1 && value != null && value instanceof SignedParamsRequest.ResultHolder) {
            fragment.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment's activity may have gone away by the time the posted task runs,
                    // and in that case nothing is touched.
                    if (!fragment.isActivityAlive()) {
                        return;
                    }
                    SignedParamsRequest.ResultHolder resultHolder = (SignedParamsRequest.ResultHolder) value;

                    if (resultHolder != null) {
                        // The config is stored first, so the gear list redraw and refreshViews
                        // both happen after the new config is in place.
                        UserManager.instance.getSettings().setConfig(resultHolder.result);
                        if (fragment.gearRecycler != null && fragment.gearRecycler.getAdapter() != null) {
                            fragment.gearRecycler.getAdapter().notifyDataSetChanged();
                        }
                    }
                    fragment.refreshViews();
                }
            });
        }
    }

}
