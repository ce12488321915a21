/*
 * Inflates a banner layout holding an icon, a title and a subtitle into this FrameLayout and
 * exposes those three views through public fields.
 */
package live.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class TipBannerView extends FrameLayout {

    public View rootView;
    public RetryImageView tipIcon;
    public LMTextView titleText;
    public LMTextView subtitleText;

    public TipBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new Handler(Looper.getMainLooper());
        // With this view passed as root, the layout is attached under this FrameLayout, and the
        // lookups below search that inflated tree.
        rootView = LayoutInflater.from(context).inflate(R.layout.ctu, this);
        ShapeImageView iconContainer = rootView.findViewById(R.id.edq);
        tipIcon = rootView.findViewById(R.id.efa);
        titleText = rootView.findViewById(R.id.ldx);
        subtitleText = rootView.findViewById(R.id.khf);
        // Starts GONE, so the banner takes no space until a caller makes it visible.
        setVisibility(GONE);
    }
}
