/*
 * Carries an image loader's result back to a PetDialogFragment: on failure and on success it posts
 * a task to the fragment's content view, so the follow-up work runs from that view's message queue
 * instead of inside the loader callback.
 */
package app.dialog4;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.runnable.DispatchRunnable;

import com.beldetia.live.utils.classload.ImageUtils;

import pet.widget.PetDialogFragment;

/**
 * 图片加载回调：失败与成功时分别在 View 上投递对应的任务。
 */
public class PetImageLoadListener implements ImageUtils.ImageLoadListener {
    public final PetDialogFragment owner;

    public PetImageLoadListener(PetDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
        // Failure posts a runnable built from this listener and the value 12; the URI, view and
        // fail reason are not passed on.
        this.owner.contentView.post(new com.lanvitor.rtc.d_2(this, 12));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // 投递 DispatchRunnable（mode=22）处理加载完成的图片
        this.owner.contentView.post(new DispatchRunnable(this, loadedImage, 22));
    }
}
