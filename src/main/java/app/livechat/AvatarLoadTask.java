/*
 * Loads the current user's avatar and shows it twice: sharp in avatarView and blurred in blurView.
 * When run, it asks CommonsSDK to load the avatar URL. The listener blurs the loaded bitmap, or a
 * bundled fallback drawable if loading fails. It then posts both setImageBitmap calls to the
 * fragment's uiHandler, so the views are updated on that handler's thread.
 */
package app.livechat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

import app.ads.query.RefreshLayoutHelper;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

public class AvatarLoadTask implements Runnable {
    public final LiveReplayFragment fragment;
    public final RemoteImageView blurView;
    public final ShapeImageView avatarView;

    public AvatarLoadTask(LiveReplayFragment callFragment, RemoteImageView remoteImageView, ShapeImageView shapeImageView) {
        this.fragment = callFragment;
        this.blurView = remoteImageView;
        this.avatarView = shapeImageView;
    }

    @Override
    public void run() {
        CommonsSDK.loadImage(UserManager.instance.getCurrentUser().avatar, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadFailed(String str, View view, RefreshLayoutHelper failReason) {
                // The fallback drawable is cast to BitmapDrawable, so the resource must be a
                // bitmap. It is blurred with an explicit argument of 2, while the success path
                // uses blurDefault instead.
                final Bitmap bitmap = ((BitmapDrawable) ResourceProvider.getInstance().getDrawable(R.drawable.bsg)).getBitmap();
                final Bitmap blurred = LMBitmapHelper.blur(bitmap, 2);
                // The blur is computed before the post. Only the two view updates run on the
                // handler, and both views receive bitmaps from the same load.
                fragment.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        blurView.setImageBitmap(blurred);
                        avatarView.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onLoadComplete(String str, View view, final Bitmap bitmap) {
                final Bitmap blurred = LMBitmapHelper.blurDefault(bitmap);
                fragment.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        blurView.setImageBitmap(blurred);
                        avatarView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
