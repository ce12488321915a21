/*
 * Acts on the choice made for a poster image, passed as an Integer in the second argument. Choice
 * 1 enqueues a SignedLoginRequest for the item's imageUrl, answered by PosterItemFetchCallback as
 * message 6. Choice 2 opens PhotoPreviewActivity, and choice 3 enqueues a StatusCheckRequest,
 * answered by PosterItemSendCallback as message 7. Any other choice does nothing.
 */
package app.poster.edit;

import app.media2.ResultCallback;
import app.ui5.PhotoPreviewActivity;
import app.room.callbacks.ProfileEditActivity;
import user.PosterImageApi;
import app.session.SignedLoginRequest;
import app.session.StatusCheckRequest;
import app.session.UserProfile;

import com.beldetia.common.http.HttpManager;

import java.util.Objects;

public class PosterActionCallback implements ResultCallback {
    public final ImageAdapterListener host;
    public final UserProfile.PosterItem item;

    public PosterActionCallback(ImageAdapterListener host, UserProfile.PosterItem item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onResult(int result, Object result2) {
        // Unboxing throws if result2 is null or not an Integer.
        int resultCode = (Integer) result2;
        if (resultCode != 1) {
            if (resultCode == 2) {
                // The preview is given the item's title, not its imageUrl, and null for the third
                // argument.
                PhotoPreviewActivity.launch(this.host.host, this.item.url, null);
            } else if (resultCode == 3) {
                ProfileEditActivity page = this.host.host;
                UserProfile.PosterItem item = this.item;
                String tag = ProfileEditActivity.LOG_TAG;
                // This throws before any request is built if the host page is null.
                Objects.requireNonNull(page);
                PosterItemSendCallback callback = new PosterItemSendCallback(page, item);
                int requestCode = PosterImageApi.requestCode;
                HttpManager.getInstance().enqueue(new StatusCheckRequest(item.thumbUrl, callback));
            }
        } else {
            ProfileEditActivity page = this.host.host;
            UserProfile.PosterItem item = this.item;
            String tag = ProfileEditActivity.LOG_TAG;
            Objects.requireNonNull(page);
            PosterItemFetchCallback callback = new PosterItemFetchCallback(page, item);
            int requestCode = PosterImageApi.requestCode;
            HttpManager.getInstance().enqueue(new SignedLoginRequest(item.thumbUrl, callback));
        }
    }
}
