package listeners;

import app.download4.ImageUploader;
import app.live.dialog.LegionCreateOrModifyActivity;
import app.util3.ToastUtils;

import com.plusme.live.R;

// Upload of the legion's avatar: an uploaded image's url goes to the screen's model; when the
// upload ends the loading indicator closes, with a message if nothing was uploaded
public class ChatTask implements ImageUploader.UploadListener {
    public final LegionCreateOrModifyActivity activity;
    public boolean uploaded;

    public ChatTask(LegionCreateOrModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(final int index, final Object value) {
        if (!(value instanceof String)) {
            return;
        }
        uploaded = true;
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.viewModel.avatarUrl.set((String) value);
            }
        });
    }

    @Override
    public void onFinished() {
        final boolean success = uploaded;
        uploaded = false;
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoading();
                if (!success) {
                    ToastUtils.showToast(activity, R.string.bbn, 0);
                }
            }
        });
    }
}
