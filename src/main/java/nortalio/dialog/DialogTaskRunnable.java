/*
 * Runs one of two deferred UI tasks, chosen by kind, using the objects passed to the constructor.
 * Kind 0 treats target as a NortaLioEndDialog, payload as an image URL string and extra as a
 * TrackInfo, and loads an image into the dialog's result view. Any other kind treats target as a
 * BitmapPostTask, payload as a GameItem and extra as a Bitmap, and shares that bitmap. The enabled
 * flag picks the path inside each task.
 */
package nortalio.dialog;

import android.graphics.Bitmap;

import app.home2.MainVideoFragment;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.session.TrackInfo;
import app.ui.listeners2.BitmapPostTask;
import app.util3.ScreenUtils;
import app.widget.SafeImageView;

import com.galvatix.video.chat.presenter.nortalio.NortaLioEndDialog;


public final class DialogTaskRunnable implements Runnable {
    // kind selects which of the two tasks run() performs
    public final int kind;
    public final Object target;
    public final boolean enabled;
    public final Object payload;
    public final Object extra;

    public DialogTaskRunnable(Object target, boolean enabled, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // These casts throw ClassCastException if the constructor arguments do not match
                // the types that this kind expects.
                NortaLioEndDialog dialog = (NortaLioEndDialog) this.target;
                String url = (String) this.payload;
                TrackInfo info = (TrackInfo) this.extra;
                // When enabled, the view is set to 275 by 192 dp before loading, so the payload
                // image appears at that fixed size.
                if (this.enabled) {
                    dialog.resultImageView.getLayoutParams().width = ScreenUtils.dp2px(275.0F);
                    dialog.resultImageView.getLayoutParams().height = ScreenUtils.dp2px(192.0F);
                }
                SafeImageView imageView = dialog.resultImageView;
                String imageUrl = info.imageUrl;
                // Enabled loads the payload URL with a callback on the dialog, while disabled
                // loads the TrackInfo's imageUrl with no callback and leaves the view's size
                // alone.
                if (this.enabled) {
                    imageView.displayImage(url, 0, new NortaLioEndDialog.ImageLoadCallback(dialog), true);
                } else {
                    imageView.displayImage(imageUrl, 0, null, true);
                }
                return;
            }
            default: {
                BitmapPostTask task = (BitmapPostTask) this.target;
                GameItem item = (GameItem) this.payload;
                Bitmap bitmap = (Bitmap) this.extra;
                // A disabled share task does nothing at all.
                if (this.enabled) {
                    MainVideoFragment fragment = task.request;
                    LiveRoomFragment.startLiveRoomFromPage(fragment.attachedActivity, item, fragment.dataLoader, bitmap, 1, -1, 1, 1);
                }
            }
        }
    }
}
