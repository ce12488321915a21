package com.galvatix.video.chat.presenter.nortalio;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.controller.BaseControllerListener;
import com.plusme.live.R;

import app.selvitec.ClickRouter;
import app.session.TrackInfo;
import app.util.CountdownTimer;
import app.widget.SafeImageView;
import nortalio.dialog.DialogTaskRunnable;
import nortalio.dialog.NortaLioEndCountdownListener;

/**
 * The dialog that shows how a ranked PK ended; it counts down and closes by itself, and its button
 * tells [dialogListener] to start the next PK.
 */
public class NortaLioEndDialog extends DialogFragment {

    public static final String TAG = NortaLioEndDialog.class.getSimpleName();
    /** The argument that holds the ended PK's data. */
    public static final String ARG_DATA = "nortalio_end_data";

    /** How long the dialog stays before it closes by itself. */
    public static final long COUNTDOWN_MILLIS = 5000L;

    /** The host side told when the end dialog's button is pressed. */
    public interface Listener {
    }

    public Listener dialogListener;

    public TextView countdownText;
    /** The PK's picture, and the picture of its result. */
    public SafeImageView imageView;
    public SafeImageView resultImageView;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler mainHandler = handler;
    public CountdownTimer countdownTimer;
    /** The ranked result the dialog shows; its own picture stands in when no result picture came. */
    public TrackInfo rankInfo;

    /** Keeps the PK's end data for the dialog's next showing. */
    public void storeBundle(Bundle data) {
        setArguments(data);
    }

    /** Shows the dialog unless it is already on screen or the manager has saved its state. */
    public void showWithTag(FragmentManager manager, String tag) {
        if (isAdded() || manager == null || manager.isStateSaved()) {
            return;
        }
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nortalio_end_dialog, container, false);
        imageView = root.findViewById(R.id.nortalio_end_image);
        resultImageView = root.findViewById(R.id.nortalio_end_result);
        countdownText = root.findViewById(R.id.nortalio_end_countdown);
        root.findViewById(R.id.nortalio_end_button).setOnClickListener(new ClickRouter(this, 23));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (countdownTimer == null) {
            countdownTimer = new CountdownTimer(COUNTDOWN_MILLIS, 1000L);
            countdownTimer.listener = new NortaLioEndCountdownListener(this);
            countdownTimer.start();
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * The result's picture was asked for: a picture that came (code 1, url loaded) shows at the
     * result's size, else the rank's own picture is shown.
     */
    public void applyRankResult(TrackInfo info, String url, int code, boolean loaded) {
        if (!isAdded() || resultImageView == null) {
            return;
        }
        boolean useUrl = code == 1 && loaded && !TextUtils.isEmpty(url);
        if (!useUrl && info == null) {
            return;
        }
        new DialogTaskRunnable(this, useUrl, url, info, 0).run();
    }

    /** Loads a picture into one of the dialog's views; an animated one starts once it is set. */
    public void loadImage(SafeImageView view, String url, int placeholderRes, boolean animated) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholderRes);
            return;
        }
        view.loadUrlWithListener(url, placeholderRes, animated ? new LoadListener(this) : null, true);
    }

    /** Starts the animation of the PK picture once it is loaded. */
    public static class LoadListener extends BaseControllerListener {
        public final NortaLioEndDialog dialog;

        public LoadListener(NortaLioEndDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            if (animatable != null && dialog.isAdded()) {
                animatable.start();
            }
        }
    }

    /** Starts the animation of the result picture once it is loaded. */
    public static class ImageLoadCallback extends LoadListener {
        public ImageLoadCallback(NortaLioEndDialog dialog) {
            super(dialog);
        }
    }
}
