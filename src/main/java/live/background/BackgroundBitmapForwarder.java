/*
 * Receives the result of an image load and passes a loaded bitmap to the presenter's view as its
 * cover. Load failures do nothing.
 */
package live.background;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;
import com.galvatix.video.chat.presenter.livebackground.LiveBackgroundPresenter;

public class BackgroundBitmapForwarder implements ImageUtils.ImageLoadListener {
	public final LiveBackgroundPresenter presenter;
    public BackgroundBitmapForwarder(LiveBackgroundPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
	}

	@Override
	public void onImageLoaded(String imageUri, View view, Bitmap bitmap) {
		// When the presenter holds no view, the bitmap is dropped. Otherwise it is passed on
		// unchecked, even if null.
		if (presenter.view != null) {
			presenter.view.setCover(bitmap);
		}
	}

}
