/*
 * Handles a config result on the fragment's main handler: a successful ConfigData is stored in the
 * fragment, hasMore is set from its mode, and the icon and title are chosen to match.
 */
package app.call.callbacks;

import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.share3.ConfigRequest;
import com.misatec.fragment.ChatCallWorkSpaceFragment;
import com.plusme.live.R;

public class WorkSpaceEventListener implements ResultCallback {
    public final ChatCallWorkSpaceFragment fragment;

    public WorkSpaceEventListener(ChatCallWorkSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object data) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1 && data instanceof ConfigRequest.ConfigData) {
                    fragment.callbackHolder = (ConfigRequest.ConfigData) data;
                    // Only mode 1 sets hasMore; any other mode shows the bts icon and the gsm
                    // string.
                    fragment.hasMore = fragment.callbackHolder.mode == 1;
                    fragment.loadingView.setImageResource(fragment.hasMore ? R.drawable.btt : R.drawable.bts);
					fragment.titleText.setText(fragment.hasMore ? ResourceProvider.getInstance().getString(R.string.gth) : ResourceProvider.getInstance().getString(R.string.gsm));
				}
            }
        });
    }
}
