/*
 * Preloads a loaded profile's name and avatarUrl through ImageUtils. It acts only on result code 1
 * with a Profile whose two strings are both non-empty, and ignores any other result.
 */
package app.live.ui3;

import android.text.TextUtils;

import com.beldetia.live.utils.classload.ImageUtils;

import app.main.MainActivity;
import app.media2.ResultCallback;
import app.model5.Profile;

public class ImageLoadListener implements ResultCallback {
    public final MainActivity owner;

    public ImageLoadListener(MainActivity mainActivity) {
        this.owner = mainActivity;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int i, Object obj) {
        Profile profile;
        if (i == 1 && (obj instanceof Profile) && (profile = (Profile) obj) != null && !TextUtils.isEmpty(profile.name) && !TextUtils.isEmpty(profile.avatarUrl)) {
            // Both strings are preloaded with -1 for both size arguments and no callback.
            ImageUtils.preload(profile.name, -1, -1, null);
            ImageUtils.preload(profile.avatarUrl, -1, -1, null);
        }
    }
}
