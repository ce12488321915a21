package app.overlay3;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.plusme.live.R;

/**
 * The PK overlay of a live room: a panel that is shown expanded or collapsed, with a countdown
 * bar, and a bubble that flies from where it first showed to the room's PK entry.
 */
public class OverlayView {
    public enum OverlayMode {
        EXPANDED,
        COLLAPSED
    }

    public final Context context;
    public final ViewGroup panel;
    public final View bubble;
    public final boolean isHost;
    public final String userId;
    public final Handler handler;
    public final View expandedView;
    public final View collapsedView;
    public final View scaleView;
    public final ProgressBar progressBar;
    public OverlayMode mode = OverlayMode.EXPANDED;
    public AnimatorSet animatorSet;
    public Animator.AnimatorListener animatorListener;
    public float[] startPosition;
    public PkStatusProvider statusProvider;

    public OverlayView(Context context, ViewGroup panel, boolean isHost, String userId, Handler handler, ViewGroup bubble) {
        this.context = context;
        this.panel = panel;
        this.isHost = isHost;
        this.userId = userId;
        this.handler = handler;
        this.bubble = bubble;
        this.expandedView = panel.findViewById(R.id.overlay_expanded);
        this.collapsedView = panel.findViewById(R.id.overlay_collapsed);
        this.scaleView = panel.findViewById(R.id.overlay_scale);
        this.progressBar = (ProgressBar) panel.findViewById(R.id.overlay_progress);
    }

    /**
     * Stops the bubble's flight and hides the overlay.
     */
    public void hide() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        bubble.setVisibility(View.GONE);
        panel.setVisibility(View.GONE);
    }
}
