/*
 * A frame that inflates its loading layout into itself and starts the PK loading animation image.
 * The image is loaded through RetryImageView by the tag from ImageUrl, with a retry count of 3. It
 * offers only the XML-inflation constructor.
 */
package rendabex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.RetryImageView;

import com.beldetia.common.util.ImageUrl;
import com.plusme.live.R;

public class PkLoadingFrame extends FrameLayout {
    public PkLoadingFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ctw, this);
        RetryImageView retryImageView = findViewById(R.id.hlg);
        retryImageView.loadWithRetry(ImageUrl.IMAGETYPE.PK_LOADING_ANIM_IMG.getTag(), 3);
    }
}
