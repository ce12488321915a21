/*
 * Shows a rank-PK entry button in a live room. Each time it becomes visible it hides the button,
 * title and secondary image, then grows a container in from half size; SlideInAnimationListener2
 * receives the view when that animation ends. A tap on the action button is sent through the
 * listener's WatchNortaLioPresenter, which opens a dialog on its LiveRoomView host.
 */
package app.dialog3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.live.view2.LiveRoomView;
import app.text3.ViewUtils;
import app.widget.ShapeImageView;

import com.galvatix.video.chat.presenter.nortalio.watchlive.WatchNortaLioPresenter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import game.h5.dialog.MultiCallbackListener;

import java.nio.charset.StandardCharsets;

public class NortaLioEntryView extends FrameLayout implements View.OnClickListener {
    /**
     * Tag given to the visibility log, built once when the class loads.
     */
    public static final String TAG = decode(new byte[]{-49, 80}, new byte[]{-126, 10});
    public ShapeImageView actionButton;
    public ShapeImageView secondaryButton;
    public ViewGroup scaleContainer;
    public OnNortaLioClickListener listener;
    public TextView titleText;

    // XOR-decodes the bytes with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // The key repeats from index zero and the data array is changed in place, so each caller
        // passes a fresh literal.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public NortaLioEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cti, this, true);
        this.secondaryButton = (ShapeImageView) findViewById(R.id.gee);
        this.actionButton = (ShapeImageView) findViewById(R.id.gef);
        this.titleText = (TextView) findViewById(R.id.geg);
        this.scaleContainer = (ViewGroup) findViewById(R.id.ged);
        this.actionButton.setOnClickListener(this);
    }

    /**
     * Logs the request and maps true to VISIBLE and false to GONE, so the full show sequence runs
     * even when the view is already visible.
     */
    public void updateVisibility(boolean doShow) {
        ViewUtils.appendLogF(new StringBuilder(),
                decode(new byte[]{-56, 39, -44, 56, -12, 61, -13, 38, -33, 42, -101}, new byte[]{-69, 79}),
                doShow, TAG);
        if (doShow) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        OnNortaLioClickListener onNortaLioClickListener;
        // Acts only on taps on the action button while a listener is set; the listener must be a
        // MultiCallbackListener that targets a WatchNortaLioPresenter, or the casts throw.
        if (!(this.actionButton == null || view != this.actionButton || (onNortaLioClickListener = this.listener) == null)) {
            LiveRoomView liveRoomView = ((WatchNortaLioPresenter) ((MultiCallbackListener) onNortaLioClickListener).target).host;
            liveRoomView.showDialog(
                    decode(new byte[]{94, 59, 98, 49, 105, 62, 92, 17, 72, 63, 109, 46, 101, 54, 127}, new byte[]{12, 90}),
                    WatchNortaLioPresenter.sharedPrefix, true, false);
        }
        // Called for every click that reaches this method, forwarded or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setListener(OnNortaLioClickListener onNortaLioClickListener) {
        this.listener = onNortaLioClickListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == 0) {
            // The child views are reset before the animation, so every show starts from the same
            // collapsed state.
            this.actionButton.setVisibility(View.GONE);
            this.titleText.setVisibility(View.GONE);
            this.scaleContainer.setVisibility(View.VISIBLE);
            this.secondaryButton.setVisibility(View.GONE);
            // Scales from 0.5 to 1 on both axes about the container's own centre, over 300 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setDuration(300);
            this.scaleContainer.clearAnimation();
            this.scaleContainer.setAnimation(scaleAnimation);
            scaleAnimation.startNow();
            scaleAnimation.setAnimationListener(new SlideInAnimationListener2(this));
            return;
        }
        // Any state other than VISIBLE only stops the running animations and leaves the children
        // as they are.
        this.secondaryButton.clearAnimation();
        this.scaleContainer.clearAnimation();
    }

    public interface OnNortaLioClickListener {
    }
}
