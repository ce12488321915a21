/*
 * Shows one remote image in two stacked views, the plain bitmap and a blurred copy of it, and lets
 * the caller switch the blurred layer on or off. setImage hides the plain view for an empty URL
 * and otherwise starts a load whose callback fills both views. The flag stored by setBlur decides
 * the blurred view's visibility each time setImage runs.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

public class BlurredImageLayout extends FrameLayout {

    public ShapeImageView blurView;
    public ShapeImageView imageView;
    public boolean blurEnabled = false;
    public Context context;

    public BlurredImageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.kx, this);
        imageView = findViewById(R.id.gzu);
        blurView = findViewById(R.id.wq);
        // The plain image starts out hidden, because an empty URL takes the early-return branch in
        // setImage.
        setImage("");
    }

    public void setBlur(boolean blur) {
        if (blurView == null) {
            return;
        }
        blurEnabled = blur;
        blurView.setVisibility(blur ? View.VISIBLE : View.GONE);
    }

    public void setImage(String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageUtils.loadImage(url, -1, -1,
                new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                        imageView.setImageBitmap(loadedBitmap);
                        // Blurs the loaded bitmap with radius argument 3, so both layers come from
                        // a single download.
                        Bitmap blurredBitmap = LMBitmapHelper.blurBitmap(loadedBitmap, 3);
                        blurView.setImageBitmap(blurredBitmap);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
                    }
                });
        // This runs right after the load starts and before the callback, so the blurred layer
        // follows the last setBlur value.
        blurView.setVisibility(blurEnabled ? View.VISIBLE : View.GONE);
    }
}
