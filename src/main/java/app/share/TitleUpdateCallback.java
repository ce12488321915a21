/*
 * Sets the title of ProfileTabFragment from a UserProfile result, posted to the fragment's main
 * handler and applied only while its activity is alive.
 */
package app.share;

import android.text.TextUtils;

import app.res.ResourceProvider;
import app.media2.ResultCallback;
import app.session.UserProfile;

import com.plusme.live.R;

public class TitleUpdateCallback implements ResultCallback {

    public final ProfileTabFragment fragment;

    public TitleUpdateCallback(ProfileTabFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object data) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {

                // 如果Fragment存活
                if (!fragment.isActivityAlive()) {
                    return;
                }

                // Data of any other type, including null, leaves the title untouched, and the
                // result code is never checked.
                if (data != null && data instanceof UserProfile) {
                    UserProfile userProfile = ((UserProfile) data);
                    String name = userProfile.nickname;
                    // A missing title view or an empty nickname also keeps the current title.
                    if (fragment.titleView != null && !TextUtils.isEmpty(name)) {
                        // The nickname fills R.string.jzq; for example, nickname "Host" sets the
                        // title to that resource formatted with "Host".
                        String formattedString = ResourceProvider.getInstance().getFormattedString(R.string.jzq, name);
                        fragment.titleView.setAppText(formattedString);
                    }
                }
            }
        });
    }
}
