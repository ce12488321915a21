/*
 * A labelled send button for the turntable. It inflates its layout into itself and picks its title
 * from an XML attribute. Callers then set the label text, the icon and the background image, where
 * a background failing to load falls back to a built-in drawable.
 */
package garritia;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.widget.ShapeImageView;
import app.res.ResourceProvider;
import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

public class TurntableSendView extends FrameLayout {

    public View backgroundView;
    public ShapeImageView iconView;
    public AppCompatTextView textView;

    public TurntableSendView(@NonNull Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
        View root = LayoutInflater.from(context)
                .inflate(R.layout.cdh,this);

        // The first LuckTurntableSendView attribute selects the title: 100 gives fql, 10 gives
        // fqo, and anything else, including a missing attribute (0), gives fqn.
        int mode = 0;
        if (attrs != null) {
            TypedArray arr = context
                    .obtainStyledAttributes(attrs, com.app.live.R.styleable.LuckTurntableSendView);
            mode = arr.getInt(0,0);
            // The TypedArray is recycled as soon as the one value has been read.
            arr.recycle();
        }

        AppCompatTextView title = root.findViewById(R.id.laj);
        title.setText(mode == 100 ? ResourceProvider.getInstance().getString(R.string.fql)
                : mode == 10 ? ResourceProvider.getInstance().getString(R.string.fqo)
                : ResourceProvider.getInstance().getString(R.string.fqn));

        backgroundView = root.findViewById(R.id.fxo);
        iconView = root.findViewById(R.id.esd);
        textView = root.findViewById(R.id.lai);
    }

    /**
     * isGold picks between the two icon drawables; the text is shown as given.
     */
    public void setLabel(boolean isGold,String text) {
        textView.setText(text);
        iconView.loadImageRes(isGold
                ? R.drawable.efd :
                R.drawable.fjs);
    }

    /**
     * A null or empty url sets the default drawable at once. Otherwise the image loads
     * asynchronously, and the default is used only if loading fails; isGold picks which default is
     * used.
     */
    public void setBackgroundImage(String url,final boolean isGold) {
        final int defaultRes = isGold
                ? R.drawable.efh :
                R.drawable.dpf;

        if (TextUtils.isEmpty(url)) {
            backgroundView.setBackgroundResource(defaultRes);
            return;
        }

        CommonsSDK.loadImage(url
                ,new ImageUtils.SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingFailed(String imageUri,View view,RefreshLayoutHelper reason) {
                        backgroundView.setBackgroundResource(defaultRes);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // On success, the loaded bitmap replaces whatever background was there.
                        backgroundView.setBackground(new BitmapDrawable(loadedImage));
                    }
        });
    }

}
