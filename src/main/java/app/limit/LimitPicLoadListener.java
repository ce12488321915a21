/*
 * Reacts to the presenter's image load. Either outcome dismisses the loading dialog. A failure
 * finishes the activity, and a success makes the presenter the touch listener of its blurView, so
 * touches are handled only once the image is shown.
 */
package app.limit;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.letter.view.presenter.LimitPicPresenter;
import com.beldetia.live.utils.classload.ImageUtils;

public class LimitPicLoadListener implements ImageUtils.ImageLoadListener {
    public final LimitPicPresenter presenter;

    public LimitPicLoadListener(LimitPicPresenter limitPicPresenter) {
        this.presenter = limitPicPresenter;
    }

    @Override
    public void onLoadFailed(String s, View view, RefreshLayoutHelper e) {
        this.presenter.loadingDialog.dismiss();
        this.presenter.activity.finish();
    }

    @Override
    public void onLoadComplete(String s, View view, Bitmap bitmap) {
        this.presenter.loadingDialog.dismiss();
        LimitPicPresenter presenter = this.presenter;
        FrameLayout guideView = presenter.blurView;
        // blurView may be null, in which case no touch handling is installed.
        if (guideView != null) {
            guideView.setOnTouchListener(presenter);
        }
    }
}
