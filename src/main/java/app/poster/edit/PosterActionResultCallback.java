/*
 * Acts on the choice made for a poster video, passed as an Integer in the second argument. Choice
 * 3 disables back, shows loading and enqueues a PosterRequest for the item, whose result
 * PosterMessageCallback sends on as message 3. Choice 4 starts MusicSelectActivity the same way
 * PosterErrorCallback does, and any other choice does nothing.
 */
package app.poster.edit;

import app.media2.ResultCallback;
import app.main.MusicSelectActivity;
import app.room.callbacks.ProfileEditActivity;
import app.request9.PosterRequest;
import user.PosterVideoApi;
import app.session.UserProfile;

import com.beldetia.common.http.HttpManager;

public class PosterActionResultCallback implements ResultCallback {
    public final VideoAdapterListener host;
    public final UserProfile.PosterItem item;

    public PosterActionResultCallback(VideoAdapterListener host, UserProfile.PosterItem item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onResult(int result, Object result2) {
        // The unboxing cast throws if result2 is null or not an Integer.
        int resultCode = (Integer) result2;
        if (resultCode == 3) {
            ProfileEditActivity page = this.host.host;
            UserProfile.PosterItem item = this.item;
            page.canLeave = false;
            page.showLoading();
            PosterMessageCallback callback = new PosterMessageCallback(page);
            int requestCode = PosterVideoApi.requestCode;
            PosterRequest request = new PosterRequest(item, callback);
            HttpManager.getInstance().enqueue(request);
        } else if (resultCode == 4) {
            MusicSelectActivity.startForResult(this.host.host, 4, 5);
        }
    }
}
