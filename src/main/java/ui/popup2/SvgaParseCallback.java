package ui.popup2;

import com.opensource.svgaplayer.SVGAImageView;

import app.gift.data.GiftInfo;
import media.loader2.ConfigDrawable;
import media.loader2.ImageLoader2;
import media.loader2.ProgressCallback;
import media.loader2.ServiceConfig;

/**
 * Plays a parsed enter banner animation once in its popup and closes the popup when it ends or
 * fails. Outside a running room the popup closes without playing.
 */
public class SvgaParseCallback implements ImageLoader2.LoadCallback {
    public final PopupHelper popupHelper;
    public final GiftInfo item;
    public final boolean inProgress;
    public final SVGAImageView imageView;

    public SvgaParseCallback(PopupHelper popupHelper, GiftInfo item, boolean inProgress, SVGAImageView imageView) {
        this.popupHelper = popupHelper;
        this.item = item;
        this.inProgress = inProgress;
        this.imageView = imageView;
    }

    @Override
    public void onLoaded(ServiceConfig config) {
        if (!inProgress || imageView == null) {
            popupHelper.dismiss();
            return;
        }
        imageView.setImageDrawable(new ConfigDrawable(config));
        imageView.setLoops(1);
        imageView.setCallback(new ProgressCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int percentage, double speedKBps) {
            }

            @Override
            public void onFinish() {
                popupHelper.dismiss();
            }
        });
        imageView.e();
    }

    @Override
    public void onError() {
        popupHelper.dismiss();
    }
}
