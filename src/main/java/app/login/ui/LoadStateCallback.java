/*
 * Tracks an avatar upload for ProfileSetupActivity on its mainHandler. onFinished shows the
 * loading indicator, and onProgress dismisses it. On status 1, onProgress marks the avatar
 * uploaded, loads the current user's avatar into clearButton, hides avatarView and shows toast
 * bbo. Any other status shows toast bbn.
 */
package app.login.ui;

import app.download4.ImageUploader;
import app.session.UserManager;

import com.plusme.live.R;

public class LoadStateCallback implements ImageUploader.UploadListener {
    public final ProfileSetupActivity owner;

    public LoadStateCallback(final ProfileSetupActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(final int status, final Object value) {
        this.owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadStateCallback.this.owner.dismissLoading();
                if (status == 1) {
                    // avatarUploaded is read later by LoginResultCallback as the avatar value in
                    // the login report.
                    LoadStateCallback.this.owner.avatarUploaded = true;
                    LoadStateCallback.this.owner.clearButton.loadImage(UserManager.instance.getCurrentUser().avatar, R.drawable.bzd);
                    LoadStateCallback.this.owner.avatarView.setVisibility(8);
                    LoadStateCallback.this.owner.showToast(R.string.bbo);
                    return;
                }
                LoadStateCallback.this.owner.showToast(R.string.bbn);
            }
        });
    }

    @Override
    public void onFinished() {
        this.owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadStateCallback.this.owner.showLoading();
            }
        });
    }
}
