/*
 * Binds a title, a count badge and a progress bar into optional views that the caller assigns to
 * the public fields, because neither constructor sets them. bindProgress is the only method, and
 * every view write is guarded, so an unassigned view is simply skipped. The badge and progress
 * sections run only when count, progress and limit are all non-null, and a negative value hides
 * its section. The SDK, listener, data and id-to-JSON map passed to the constructors are only
 * stored here.
 */
package app.anim;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import api.request.CountdownView;

import app.progress.ProgressParser;
import app.widget.SafeImageView;

import chat.presenter.listeners.LiveData2;

import com.beldetia.livesdk.ChatFraSdk;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class BadgeProgressBinder {
    public interface BinderListener {
    }

    public View rootView;
    public SafeImageView iconImage;
    public TextView titleView;
    public SafeImageView badgeImage;
    public TextView badgeView;
    public ProgressBar progressBar;
    public TextView progressLabel;
    public CountdownView tagImage;
    public FrameLayout progressFrame;
    public ConstraintLayout layout;

    public ValueAnimator animator;
    public boolean visible = true;
    public ChatFraSdk sdk;
    public View leftView;
    public View rightView;
    public BinderListener listener;

    @NotNull
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LiveData2 info;
    public HashMap<Integer, JSONObject> jsonById;
    public ProgressParser.ProgressHolder holder;

    /**
     * Full constructor; unlike the shorter one it also keeps the layout and the left and right
     * views.
     */
    public BadgeProgressBinder(ConstraintLayout layout,
                               View root,
                               View left,
                               View right,
                               ChatFraSdk sdk,
                               BinderListener listener,
                               LiveData2 data,
                               HashMap<Integer, JSONObject> idJsonList) {
        this.rootView = root;
        this.sdk = sdk;
        this.listener = listener;
        this.leftView = left;
        this.rightView = right;
        this.layout = layout;
        this.info = data;
        this.jsonById = idJsonList;
    }

    /**
     * Leaves layout, leftView and rightView null, so code that reads them must accept null.
     */
    public BadgeProgressBinder(View root,
                               ChatFraSdk sdk,
                               BinderListener listener,
                               LiveData2 data,
                               HashMap<Integer, JSONObject> idJsonList) {
        this.rootView = root;
        this.sdk = sdk;
        this.listener = listener;
        this.info = data;
        this.jsonById = idJsonList;
    }

    /**
     * max is optional: null or a value of 0 or less empties the bar and drops the fraction from
     * the label; a null or empty title hides the title view.
     */
    public final void bindProgress(final Integer count,
                                   final Integer progress,
                                   final Integer limit,
                                   final String title,
                                   final Integer max) {
        // -------- Title Section --------
        if (!TextUtils.isEmpty(title)) {
            if (titleView != null) titleView.setText(title);
            if (titleView != null) titleView.setVisibility(View.VISIBLE);
        } else {
            if (titleView != null) titleView.setVisibility(View.GONE);
        }

        // -------- Badge Section --------
        if (count != null && progress != null && limit != null) {
            if (count < 0) {
                if (badgeView != null) badgeView.setVisibility(View.GONE);
            } else {
                if (badgeView != null) badgeView.setVisibility(View.VISIBLE);
                // Example: with limit 99, count 50 shows "99+" and count 120 shows "120"; a count
                // above 999, or a limit of 0 or less, falls through to the decoded text instead.
                if (limit > 0 && count <= 999) {
                    if (count < limit) {
                        if (badgeView != null) badgeView.setText(limit + "+");
                    } else {
                        if (badgeView != null) badgeView.setText(count.toString());
                    }
                } else {
                    if (badgeView != null) {
                        // 异或解码
                        byte[] bs = {};
                        byte[] key = {33, -105};
                        // The two-byte key repeats, because j wraps back to 0 once it reaches the
                        // key length.
                        for (int i = 0, j = 0; i < bs.length; i++, j++) {
                            if (j >= key.length) j = 0;
                            bs[i] ^= key[j];
                        }
                        badgeView.setText(new String(bs, StandardCharsets.UTF_8));
                    }
                }
            }

            // -------- Progress Bar Section --------
            if (progress < 0) {
                if (progressFrame != null) progressFrame.setVisibility(View.GONE);
                if (progressLabel != null) progressLabel.setVisibility(View.GONE);
            } else {
                if (progressFrame != null) progressFrame.setVisibility(View.VISIBLE);
                if (progressLabel != null) progressLabel.setVisibility(View.VISIBLE);

                String displayText = progress.toString();
                // Example: progress 3 with max 10 sets the bar to 3 of 10 and the label to "3/10";
                // with max null or 0 the bar is reset to 0 and the label shows "3".
                if (max != null && max > 0) {
                    // setMax runs before setProgress so the new progress is clamped against the
                    // new range, not the old one.
                    if (progressBar != null) progressBar.setMax(max);
                    if (progressBar != null) progressBar.setProgress(progress);
                    displayText = progress + "/" + max;
                } else {
                    if (progressBar != null) progressBar.setProgress(0);
                }
                if (progressLabel != null) progressLabel.setText(displayText);
            }
        }
    }
}
