/*
 * Handles the result of the image request from UploadClickListener, running everything inside a
 * Runnable posted to the dialog's main handler. It first clears the upload progress if the dialog
 * is active. Only resultCode 1 goes on to remove the first tag equal to url from the dialog's
 * profileInfo.tags and refresh the images. Any other code, a null profile, null tags or a missing
 * URL leaves the tags unchanged.
 */
package app.chatcall.guide;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.chatcall.model.RoomMeta;

/**
 * 删除图片的回调
 */
public class UrlRemovalCallback implements ResultCallback {

    public final ImageSlotListener owner;
    public final ImageUploadView imageView;
    public final String url;

    public UrlRemovalCallback(ImageSlotListener imageSlotListener, ImageUploadView imageUploadView, String url) {
        this.owner = imageSlotListener;
        this.imageView = imageUploadView;
        this.url = url;
    }

    @Override
    public void onResult(int resultCode, Object o) {
        // All the work below runs inside this Runnable on the handler's thread, not in onResult
        // itself.
        owner.dialog.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The progress is cleared only while the dialog is active; otherwise uploading is
                // left as it was.
                if (imageView != null && owner.dialog.isActive()) {
                    imageView.setUploadImg(false);
                }
                // This runs after the progress reset, so a failed result still ends the spinner.
                if (resultCode != 1) {
                    return;
                }
                RoomMeta roomProfile = owner.dialog.profileInfo;
                if (roomProfile == null) {
                    return;
                }
                String [] tags = roomProfile.tags;
                if (tags == null ) {
                    return;
                }
                // Only the first match is found, so tags [a, b, a] with url a become [b, a].
                int index = -1;
                for (int i = 0 ; i < tags.length ; i++) {
                    if (TextUtils.equals(tags[i], url)) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    return;
                }
                // One slot shorter; the copy skips the matched index and keeps the order of the
                // rest.
                String[] strings = new String[tags.length - 1];
                int count = 0;
                for (int i = 0 ; i < tags.length ; i++) {
                    if (i != index) {
                        strings[count] = tags[i];
                        count++;
                    }
                }
                // A new array is assigned rather than the old one being edited, so any earlier
                // reference to tags keeps the old contents.
                owner.dialog.profileInfo.tags = strings;
                //  刷新信息
                owner.dialog.refreshImages();
            }
        });
    }
}
