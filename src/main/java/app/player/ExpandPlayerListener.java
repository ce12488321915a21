/*
 * Handles the floating magnet widget's events for a shared FloatingVideoController, whose fields
 * every handler reads and writes. Moving sets the controller's muted flag and the player volume,
 * and a drag start calls release(true) on it. A click expands the player: it saves the playback
 * state, inflates an overlay from a layout, wires its controls back to the controller, attaches it
 * to the activity's content view and schedules a follow-up task 200 ms later. Every click,
 * expanded or not, ends by building and flushing a MetricsReporter whose keys and values come from
 * the shared codec.
 */
package app.player;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import app.click.SwitchClickListener;
import app.click2.DialogClickListener;
import app.crypto.XorCodec;
import app.floating.FloatingMagnetListener;
import app.stream.MetricsReporter;
import app.util.CryptoTables;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;
import app.widget.VideoPlayerContainer;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ExpandPlayerListener implements FloatingMagnetListener {
    /**
     * The controller whose fields these handlers change; the same instance is handed to the click
     * listeners, the seek bar and the delayed task created in onClick.
     */
    public final FloatingVideoController state;

    public ExpandPlayerListener(FloatingVideoController controller) {
        state = controller;
    }

    @Override
    public void onMoveStateChanged(boolean isMove) {
        String tag = state.tag;
        // XOR-decodes an embedded string; the result is discarded
        byte[] data = {};
        byte[] key = {-114, -25};
        int index = 0;
        int keyIndex = 0;
        while (index < 20) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);

        FloatingVideoController controller = state;
        // The flag is stored even when no player exists, so later code such as onClick reads the
        // latest mute state.
        controller.muted = isMove;
        if (controller.playerHolder != null) {
            // Volume is 0 while the view moves and 1 (full) otherwise, applied equally to the left
            // and right channels.
            float vol = isMove ? 0f : 1f;
            controller.playerHolder.setVolume(vol, vol);

            String volumeTag = state.tag;
            // XOR-decodes an embedded string; the result is discarded
            byte[] volumeData = {};
            byte[] volumeKey = {99, 23};
            int volumeIndex = 0;
            int volumeKeyIndex = 0;
            while (volumeIndex < 22) {
                if (volumeKeyIndex >= 2) {
                    volumeKeyIndex = 0;
                }
                volumeData[volumeIndex] ^= volumeKey[volumeKeyIndex];
                volumeIndex++;
                volumeKeyIndex++;
            }
            Charset volumeCharset = StandardCharsets.UTF_8;
            new String(volumeData, volumeCharset);
        }
    }

    @Override
    public void onDragStart() {
        FloatingVideoController controller = state;
        String tag = controller.tag;
        // XOR-decodes an embedded string; the result is discarded
        byte[] data = {};
        byte[] key = {49, 23};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);

        controller.release(true);
    }

    @Override
    public void onDragEnd() {
        FloatingVideoController controller = state;
        String tag = controller.tag;
        // XOR-decodes an embedded string; the result is discarded
        byte[] data = {};
        byte[] key = {98, -8};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    @Override
    public void onClick() {
        String tag = state.tag;
        XorCodec codec = CryptoTables.codec;
        codec.decode(new byte[]{}, new byte[]{});

        FloatingVideoController controller = state;
        // Expansion needs a live activity and a controller that is not yet floating; the floating
        // flag set below keeps a second click from inflating another overlay.
        if (controller.activityRef != null && controller.activityRef.get() != null && !controller.floating) {
            if (controller.playerHolder != null) {
                // Playing state, position and mute flag are read before anything here changes, so
                // they hold the player's state at the moment of the click.
                controller.wasPlaying = controller.playerHolder.isPlaying();
                controller.lastPosition = controller.playerHolder.getCurrentPosition();
                controller.pendingMute = controller.muted;
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                // A muted player is unmuted on expansion: muted is cleared and volume set to full,
                // while pendingMute still holds the earlier value true.
                if (controller.muted) {
                    controller.muted = false;
                    if (controller.playerHolder != null) {
                        controller.playerHolder.setVolume(1f, 1f);
                        codec.decode(new byte[]{}, new byte[]{});
                    }
                }

                Activity activity = controller.activityRef.get();
                // floating is set before inflating, so it stays true even if inflation returns no
                // view.
                controller.floating = true;

                LayoutInflater inflater = LayoutInflater.from(activity);
                ViewGroup.LayoutParams params;
                // Inflated with no parent; the view is attached later to the content frame at full
                // size.
                controller.overlayView = inflater.inflate(R.layout.fb, (ViewGroup)null);

                if (controller.overlayView != null) {
                    controller.controller = (VideoPlayerContainer)controller.overlayView.findViewById(R.id.ffj);
                    controller.playButton = (BitmapGuardImageView)controller.overlayView.findViewById(R.id.lyj);
                    controller.seekBar = (SeekBar)controller.overlayView.findViewById(R.id.iux);
                    controller.timeText = (LMTextView)controller.overlayView.findViewById(R.id.lyk);
                    controller.progressBar = (ProgressBar)controller.overlayView.findViewById(R.id.hvj);
                    // The loading view comes from the layout when present; otherwise one is built
                    // in code with a drawable, 20 px padding on every side and a 40 dp square size
                    // converted to pixels by ScreenUtils.
                    if (controller.overlayView.findViewById(R.id.egb) != null) {
                        controller.loadingView = (ShapeImageView)controller.overlayView.findViewById(R.id.egb);
                    } else {
                        controller.loadingView = new ShapeImageView(controller.overlayView.getContext(), null);
                        controller.loadingView.setImageResource(R.drawable.il);
                        controller.loadingView.setPadding(20, 20, 20, 20);
                        if (controller.overlayView instanceof RelativeLayout) {
                            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                                    ScreenUtils.dpToPixelsRounded(40.0F),
                                    ScreenUtils.dpToPixelsRounded(40.0F)
                            );
                            // In RelativeLayout, rule 10 is ALIGN_PARENT_TOP and rule 9 is
                            // ALIGN_PARENT_LEFT, so with margins of 20 px left and 50 px top the
                            // built view sits near the top-left corner; other parents get only the
                            // size.
                            rp.addRule(10);
                            rp.addRule(9);
                            rp.setMargins(20, 50, 0, 0);
                            ((RelativeLayout)controller.overlayView).addView(controller.loadingView, rp);
                        } else {
                            params = new ViewGroup.LayoutParams(
                                    ScreenUtils.dpToPixelsRounded(40.0F),
                                    ScreenUtils.dpToPixelsRounded(40.0F)
                            );
                            ((ViewGroup)controller.overlayView).addView(controller.loadingView, params);
                        }
                    }

                    // Each click handler gets the controller plus an integer code (26 for the play
                    // button, 29 for the loading view), while the seek bar reports straight to the
                    // controller.
                    controller.playButton.setOnClickListener(new DialogClickListener(controller, 26));
                    controller.seekBar.setOnSeekBarChangeListener(controller);
                    controller.loadingView.setOnClickListener(new SwitchClickListener(controller, 29));
                    // The video container is optional; when present its stop control is shown and
                    // the inflated progress bar is attached to it.
                    if (controller.controller != null) {
                        controller.controller.setStopVisible(true);
                        controller.controller.setVideoProgress(controller.progressBar);
                    }

                    controller.seekBar.setVisibility(View.VISIBLE);
                    controller.timeText.setVisibility(View.VISIBLE);
                    controller.playButton.setVisibility(View.VISIBLE);
                    if (controller.playerHolder != null) {
                        controller.updateControls();
                    }
                }

                // Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT, and 16908290 is
                // android.R.id.content, the activity's content frame, so the overlay fills the
                // whole content area.
                params = new ViewGroup.LayoutParams(-1, -1);
                ((ViewGroup)activity.findViewById(16908290)).addView(controller.overlayView, params);
                controller.moveToParent(controller.controller);
                // PlayerActionTask with code 2 runs on the main handler 200 ms after the overlay
                // is attached and the container has been passed to moveToParent.
                controller.mainHandler.postDelayed(new PlayerActionTask(controller, 2), 200L);
            }
        }

        // This report sits outside both checks above, so it is built, given three key-value
        // records and flushed on every click.
        MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        reporter.record(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        reporter.record(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        reporter.record(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        reporter.flush();
    }
}
