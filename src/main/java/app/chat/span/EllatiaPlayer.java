/*
 * Plays episodes for an EllatiaTogetherFragment, held in the inherited lock field, and keeps
 * playback in step with the room named by that fragment's roomKey. In mode 0 the player's own
 * actions (taps, seeks, new episodes) are sent out by reportProgress as the JSON from
 * buildPlaybackState. In other modes, the JSON carried by a buy result is applied by
 * applyPlaybackState. Each episode switch shown here follows one path: releasePlayer, a
 * BuyEllatiaInfoRequest, a callback posting to handler, then initVideoHolder and handleBuyResult,
 * which starts the new stream. Events from the holder reach PlayerListener, which keeps position,
 * duration and the seek bar current.
 */
package app.chat.span;
import app.chat3.InitParams;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.query.StateGate;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.dialog.swipe.DelegatingListener;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.settings3.SettingsWriter;
import app.text.TextBuilder;
import app.timing.PlayerCallback;
import app.timing.PlayerConfig;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import api.request5.BuyEllatiaInfoRequest;
import api.request5.ResultCodeRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.melvono.data.BuyEllatiaData;
import com.melvono.data.EllatiaData;
import com.melvono.data.EllatiaEachData;
import com.melvono.dialog.EllatiaClarityDialog;
import com.melvono.dialog.EllatiaInfoDialog;
import com.melvono.dialog.EllatiaSpeedDialog;
import com.melvono.fragment.EllatiaTogetherFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import game.h5.dialog.MultiCallbackListener;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class EllatiaPlayer extends StateGate implements View.OnClickListener {

    /**
     * Last duration seen by PlayerListener.onProgress; kept so the seek bar maximum is reset only
     * when the duration changes.
     */
    public long duration;
    /**
     * Last playback position, written by onProgress and by the seek bar. playVideo reads it for a
     * pending seek and then resets it to 0, and buildPlaybackState reports it.
     */
    public long position;
    /**
     * Episode currently loaded. While it is null, buildPlaybackState and applyPlaybackState skip
     * their episode fields and the clarity and speed buttons only track the tap.
     */
    public EllatiaEachData episode;

    /**
     * Icon made visible by pausePlayback and hidden by resumePlayback and playVideo.
     */
    public RemoteImageView pause;

    /**
     * Whether this class last paused or started the holder; reported as 1 or 0 and toggled by root
     * taps.
     */
    public boolean paused;

    /**
     * Tapping this view toggles pause, but only in mode 0.
     */
    public ConstraintLayout root;
    /**
     * Series data. Its orientation field holds the number of the episode being played;
     * EpisodeSelectListener compares against it and NextEpisodeTask adds one to it.
     */
    public EllatiaData ellatia;
    /**
     * Non-null only while the info dialog is open; its cancel and dismiss listeners set it back to
     * null.
     */
    public EllatiaInfoDialog infoDialog;
    /**
     * Index into applyPlaybackRate's table of 0 to 5; the default 2 is normal speed 1.0.
     */
    public int speedIndex = 2;
    /**
     * Passed to the clarity dialog; updateClarityView sets hdOn only when this is 2.
     */
    public int clarityIndex = 3;

    public ShapeImageView btn_info;
    public ShapeImageView btn_clarity;
    public ShapeImageView btn_speed;
    /**
     * When set, handleBuyResult plays the episode's coverUrl field instead of its episodeId field.
     */
    public boolean hdOn;
    /**
     * Null whenever no player exists: initVideoHolder creates it, releasePlayer clears it, and the
     * other methods check it before use.
     */
    public KewlPlayerVideoHolder videoHolder;
    /**
     * A single listener instance, attached to each new holder, so events from every holder reach
     * this player.
     */
    public final PlayerCallback playerListener = new PlayerListener(this);
    /**
     * When set, the next playVideo seeks to position right after starting and then clears the
     * flag.
     */
    public boolean pendingSeek;
    public AppCompatSeekBar seek;
    /**
     * Network and player callbacks post their work here, so player changes and view updates run in
     * order on this handler's thread.
     */
    public Handler handler;
    /**
     * Root view passed in. The video surface is placed in its R.id.hru child, and isFullScreen
     * reads its configuration.
     */
    public ViewGroup container;
    /** The cover shown until the video starts, and the button that opens more actions. */
    public RemoteImageView coverView;
    public ShapeImageView moreButton;
    /** Set when the player starts on Wi-Fi, where the higher clarity is used. */
    public boolean wifiConnected;

    /**
     * Chooses which of two setting keys a clarity click records.
     */
    public boolean trial;

    static {
        byte[] mm_tt = {};
        byte[] mm_key = {0x9, (byte) 0xBD};
        int length = mm_tt.length;
        int keyLength = mm_key.length;
        int i = 0;
        int k = 0;
        // XOR with a repeating key; the decoded string is not used
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            mm_tt[i] ^= mm_key[k];
            i++;
            k++;
        }
        new String(mm_tt, StandardCharsets.UTF_8);
    }

    /**
     * Stores the room view, handler and series. The pause icon, seek bar and buttons are not set
     * here and must be assigned before the playback methods run, since those methods use them
     * directly.
     */
    public EllatiaPlayer(ViewGroup rootView, Handler handler, EllatiaData ellatia, boolean trial) {
        super((InitParams) null);

        this.handler = handler;
        this.container = rootView;
        this.ellatia = ellatia;

        this.trial = trial;
    }

    /**
     * Applies a BuyEllatiaInfoRequest reply on the handler thread, after the caller has built a
     * fresh holder with initVideoHolder. Result code 2, or a result that is not BuyEllatiaData, is
     * ignored. Otherwise it fills the fragment's title, cover and episode label, records the
     * episode number, shows the controls and plays the stream. Then mode 0 reports its state,
     * while other modes apply the state JSON carried in ellatiaInfo.description.
     */
    public static void handleBuyResult(EllatiaPlayer ellatiaPlayer, int i, Object obj) {
        Objects.requireNonNull(ellatiaPlayer);
        if (i != 2 && obj instanceof BuyEllatiaData) {
            if (ellatiaPlayer.lock != null) {
                BuyEllatiaData buyEllatiaData = (BuyEllatiaData) obj;
                EllatiaTogetherFragment ellatiaTogetherFragment = (EllatiaTogetherFragment) ellatiaPlayer.lock;
                Objects.requireNonNull(ellatiaTogetherFragment);
                // Header views change only when both info parts are present; playback below goes
                // on either way.
                if (!(buyEllatiaData == null || buyEllatiaData.ellatiaInfo == null || buyEllatiaData.episodeInfo == null)) {
                    ellatiaTogetherFragment.titleView.setAppText(buyEllatiaData.ellatiaInfo.title);
                    ellatiaTogetherFragment.coverView.loadImage(buyEllatiaData.ellatiaInfo.coverUrl, -1);
                    ellatiaTogetherFragment.episodeView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hpb, TextBuilder.appendIntAndString(new StringBuilder(), buyEllatiaData.episodeInfo.episodeId, (String) "")));
                }
            }
            BuyEllatiaData buyEllatiaData2 = (BuyEllatiaData) obj;
            EllatiaData ellatiaData = ellatiaPlayer.ellatia;
            // ellatia.orientation is refreshed from the reply's episodeInfo, so the next-episode
            // and same-episode checks use the episode just loaded.
            if (!(ellatiaData == null || buyEllatiaData2.episodeInfo == null)) {
                ellatiaData.orientation = buyEllatiaData2.episodeInfo.episodeId;
            }
            EllatiaEachData ellatiaEachData = ellatiaPlayer.episode;
            // An empty path makes playVideo do nothing, even though the buttons have already been
            // shown.
            String url = ellatiaEachData.episodeId;
            if (ellatiaPlayer.hdOn) {
                url = ellatiaEachData.coverUrl;
            }
            // Info and speed buttons appear only in mode 0; clarity is shown in every mode.
            if (((EllatiaTogetherFragment) ellatiaPlayer.lock).mode == 0) {
                ellatiaPlayer.btn_info.setVisibility(View.VISIBLE);
                ellatiaPlayer.btn_speed.setVisibility(View.VISIBLE);
            }
            ellatiaPlayer.btn_clarity.setVisibility(View.VISIBLE);
            ellatiaPlayer.playVideo(url);
            // Playback starts before state is sent or applied, so the seek, speed and pause from
            // applyPlaybackState act on a running holder.
            if (((EllatiaTogetherFragment) ellatiaPlayer.lock).mode == 0) {
                ellatiaPlayer.reportProgress();
            } else if (buyEllatiaData2.ellatiaInfo != null) {
                try {
                    String stateJson = buyEllatiaData2.ellatiaInfo.description;
                    JSONObject jsonObject = new JSONObject(stateJson);
                    ellatiaPlayer.applyPlaybackState(jsonObject);
                } catch (JSONException ignored) {}
            }
        }
    }


    /**
     * Builds the JSON that reportProgress sends: the fragment's roomKey, and, when an episode is
     * loaded, its number, the position, the paused flag as 1 or 0 and the speed index plus one.
     * Any exception is swallowed, so a partly filled object can be returned; with a null episode
     * only the room key is written.
     */
    public String buildPlaybackState() {
        JSONObject jSONObject = new JSONObject();
        try {
            byte[] mm_tt = {};
            byte[] mm_key = {(byte) 0xD4, 0x29};
            jSONObject.put(ChatUtils.decoderA.decode(mm_tt, mm_key), ((EllatiaTogetherFragment) this.lock).roomKey);

            if (episode != null) {
                byte[] mm_tt2 = {};
                byte[] mm_tt3 = {};
                XorCodec decoder = ChatUtils.decoderA;

                jSONObject.put(decoder.decode(mm_tt2, mm_tt3), episode.episodeNumber + "");
                byte[] mm_tt4 = {};
                byte[] mm_tt5 = {};
                jSONObject.put(decoder.decode(mm_tt4, mm_tt5), position + "");
                byte[] mm_tt6 = {};
                byte[] mm_tt7 = {};
                jSONObject.put(decoder.decode(mm_tt6, mm_tt7), paused ? 1 : 0);
                byte[] mm_tt8 = {};
                byte[] mm_tt9 = {};
                // Sent one above the index. applyPlaybackState subtracts one and treats 0 or less
                // as absent, so index 0 (half speed) arrives as 1 and is still applied.
                jSONObject.put(decoder.decode(mm_tt8, mm_tt9), (speedIndex + 1) + "");
            }
        } catch (Exception exception) {
        }
        return jSONObject.toString();
    }

    /**
     * Creates a new holder for the fragment, first releasing any existing one so only one player
     * is bound to the surface and to playerListener. If the fragment has no context, videoHolder
     * stays null and later play calls do nothing.
     */
    public final void initVideoHolder() {
        if (videoHolder != null) {
            releasePlayer();
        }
        Context context = ((EllatiaTogetherFragment) lock).getContext();
        if (context == null) {
            return;
        }
        // Fixed tuning for the holder; every getter returns a constant, so each new holder is set
        // up the same way.
        PlayerConfig config = new PlayerConfig() {
            @Override
            public int getAdjustThresholdMs() {
                return 2000;
            }

            @Override
            public float getChasingFactor() {
                return 4.0f;
            }

            @Override
            public boolean isExtraOptionEnabled() {
                return true;
            }

            @Override
            public int getMaxBufferMs() {
                return 3000;
            }

            @Override
            public boolean isFastChasing() {
                return false;
            }

            @Override
            public int getHostDelaySeconds(String url) {
                return 5;
            }

            @Override
            public int getMinBufferMs() {
                return 1000;
            }

            @Override
            public boolean isChasingEnabled() {
                return true;
            }

            @Override
            public int getDelayThresholdMs() {
                return 5000;
            }
        };
        videoHolder = new KewlPlayerVideoHolder(context, config, false, true);
        // The callback is attached last, so events from this holder go to the shared
        // playerListener.
        videoHolder.setParentView((ViewGroup) container.findViewById(R.id.hru));
        videoHolder.setCallback(playerListener);
    }

    /**
     * Handles taps on the info, clarity and speed buttons and on the root view. Every path,
     * including the early returns, calls the click tracker exactly once.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == btn_info) {
            // A second tap while the dialog is open only tracks the click.
            if (infoDialog != null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EllatiaInfoDialog dialog = new EllatiaInfoDialog();
            infoDialog = dialog;
            // Episode picks in the dialog go to EpisodeSelectListener, which loads the chosen
            // episode.
            dialog.episodeClickListener = new EpisodeSelectListener(this);
            // Both cancel and dismiss clear the reference, so the next tap can open a new dialog.
            infoDialog.cancelListener = new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    infoDialog = null;
                }
            };
            infoDialog.dismissListener = new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    infoDialog = null;
                }
            };
            Bundle bundle = new Bundle();
            byte[] mm_tt2 = {};
            byte[] mm_key2 = {(byte) 0xBF, 0x76};
            int i = 0;
            int k = 0;
            while (i < 11) {
                if (k >= 2) {
                    k = 0;
                }
                mm_tt2[i] ^= mm_key2[k];
                i++;
                k++;
            }
            // The series is handed to the dialog through its argument bundle.
            bundle.putParcelable(new String(mm_tt2, StandardCharsets.UTF_8), ellatia);
            infoDialog.storeBundle(bundle);
            infoDialog.show2(((EllatiaTogetherFragment) lock).getFragmentManager(), EllatiaInfoDialog.TAG);
            SettingsWriter.saveSetting(505, "");
        } else if (v == btn_clarity) {
            // Clarity needs a loaded episode and a live holder; otherwise the tap is only tracked.
            if (episode == null || videoHolder == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EllatiaClarityDialog dialog2 = new EllatiaClarityDialog(hdOn);
            Bundle bundle2 = new Bundle();
            byte[] mm_tt3 = {};
            byte[] mm_key3 = {(byte) 0x97, (byte) 0xA5};
            int i = 0;
            int k = 0;
            while (i < 11) {
                if (k >= 2) {
                    k = 0;
                }
                mm_tt3[i] ^= mm_key3[k];
                i++;
                k++;
            }
            // The current clarityIndex is passed in so the dialog can show the present choice.
            bundle2.putInt(new String(mm_tt3, StandardCharsets.UTF_8), clarityIndex);
            dialog2.storeBundle(bundle2);
            dialog2.selectListener = new MultiCallbackListener(this, 15);
            dialog2.show2(((EllatiaTogetherFragment) lock).getFragmentManager(), EllatiaSpeedDialog.TAG);
            SettingsWriter.saveSetting(trial ? 506 : 510, "");
        } else if (v == btn_speed) {
            // Speed has the same precondition as clarity.
            if (episode == null || videoHolder == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EllatiaSpeedDialog dialog3 = new EllatiaSpeedDialog();
            Bundle bundle3 = new Bundle();
            byte[] mm_tt4 = {};
            byte[] mm_key4 = {0x6C, (byte) 0xE2};
            int i = 0;
            int k = 0;
            while (i < 11) {
                if (k >= 2) {
                    k = 0;
                }
                mm_tt4[i] ^= mm_key4[k];
                i++;
                k++;
            }
            // The current speedIndex is passed in so the dialog can show the present rate.
            bundle3.putInt(new String(mm_tt4, StandardCharsets.UTF_8), speedIndex);
            dialog3.storeBundle(bundle3);
            dialog3.listener = new DelegatingListener(this, 17);
            dialog3.show2(((EllatiaTogetherFragment) lock).getFragmentManager(), EllatiaSpeedDialog.TAG);
            SettingsWriter.saveSetting(507, "");
        } else if (v == root && ((EllatiaTogetherFragment) lock) != null && ((EllatiaTogetherFragment) lock).mode == 0) {
            if (paused) {
                resumePlayback();
            } else {
                pausePlayback();
            }
            reportProgress();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Does nothing without a holder, so paused and the icon keep their old values.
     */
    public final void pausePlayback() {
        if (videoHolder != null) {
            videoHolder.pause();
            paused = true;
            pause.setVisibility(View.VISIBLE);
            SettingsWriter.saveSetting(310, "");
        }
    }

    /**
     * Pauses and releases the holder, then detaches its screen and player callbacks before
     * dropping the reference. Callers that switch episodes later build a new holder through
     * initVideoHolder.
     */
    public void releasePlayer() {
        KewlPlayerVideoHolder playerView = videoHolder;
        if (playerView != null) {
            playerView.pause();
            videoHolder.release();
            videoHolder.setmScreenChangedListener(null);
            videoHolder.setCallback(null);
            videoHolder.clearDisplay();
            videoHolder = null;
        }
    }

    /**
     * Does nothing without a holder, like pausePlayback.
     */
    public final void resumePlayback() {
        if (videoHolder != null) {
            videoHolder.start();
            SettingsWriter.saveSetting(309, "");
            paused = false;
            pause.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the path and starts the holder, applies a pending seek once, then resets position to 0
     * and clears the paused state. For example, with pendingSeek set and position 42000 it seeks
     * to 42000, clears the flag and leaves position at 0 until onProgress reports. A null or empty
     * path, or a missing holder, changes nothing.
     */
    public final void playVideo(String str) {
        if (videoHolder != null && !TextUtils.isEmpty(str)) {
            videoHolder.setVideoPath(str);
            videoHolder.start();
            if (pendingSeek) {
                KewlPlayerVideoHolder playerView = videoHolder;
                if (playerView != null) {
                    playerView.seekTo((int) position);
                    pendingSeek = false;
                }
            }
            position = 0L;
            paused = false;
            pause.setVisibility(View.GONE);
        }
    }

    /**
     * Applies room state in the key layout of buildPlaybackState, and does nothing without a
     * loaded episode. A different episode number releases the player, requests that episode and
     * returns. QualityLoadApply then rebuilds the holder and calls handleBuyResult. Otherwise the
     * method corrects position drift, speed and pause.
     */
    public void applyPlaybackState(JSONObject jSONObject) {
        if (episode != null) {
            byte[] mm_tt = {};
            byte[] mm_tt2 = {};
            XorCodec decoder = ChatUtils.decoderA;
            // A missing episode key reads as 0, which counts as a different episode unless episode
            // 0 is playing.
            int optInt = jSONObject.optInt(decoder.decode(mm_tt, mm_tt2));

            if (optInt != episode.episodeNumber) {
                releasePlayer();
                BuyEllatiaInfoRequest request = new BuyEllatiaInfoRequest(episode, ((EllatiaTogetherFragment) lock).roomKey, optInt, new QualityLoadCallback(this, optInt));
                HttpManager.getInstance().send(request);
                return;
            }
            int optInt2 = jSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{}), -1);
            // Seeks only when the remote position is positive and differs from the local one by
            // more than 1500. Remote 10000 against local 9000 is left alone; against local 8000 it
            // seeks. Small differences therefore cause no repeated seeks.
            if (optInt2 > 0 && Math.abs(((long) optInt2) - position) > 1500) {
                KewlPlayerVideoHolder playerView = videoHolder;
                if (playerView != null) {
                    playerView.seekTo(optInt2);
                    seek.setProgress(optInt2);
                }
            }
            byte[] mm_tt3 = {};
            byte[] mm_tt4 = {};
            int optInt3 = jSONObject.optInt(decoder.decode(mm_tt3, mm_tt4), -1);
            // the remote side sends the speed index plus one
            if (optInt3 > 0 && optInt3 - 1 != speedIndex) {
                applyPlaybackRate(speedIndex = optInt3 - 1);
            }
            // A missing pause key defaults to 0, which resumes playback.
            int optInt4 = jSONObject.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            if (optInt4 == 1) {
                pausePlayback();
            } else {
                resumePlayback();
            }
        }
    }

    /**
     * Sends roomKey and the current state JSON; the reply is ignored, so a failed send is not
     * retried.
     */
    public final void reportProgress() {
        ResultCodeRequest codeRequest = new ResultCodeRequest(((EllatiaTogetherFragment) lock).roomKey, buildPlaybackState(), new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
            }
        });
        HttpManager.getInstance().send(codeRequest);
    }

    /**
     * Sets the rate and button icon for a speed index: 0 is 0.5, 1 is 0.75, 2 is 1.0, 3 is 1.25, 4
     * is 1.5 and 5 is 2.0, and any other value changes nothing. The icon is set even when there is
     * no holder.
     */
    public final void applyPlaybackRate(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i == 5) {
                                btn_speed.setImageResource(R.drawable.gyq);
                                KewlPlayerVideoHolder playerView = videoHolder;
                                if (playerView != null) {
                                    playerView.setPlaybackRate(2.0f);
                                }
                            }
                        } else {
                            btn_speed.setImageResource(R.drawable.gyn);
                            KewlPlayerVideoHolder playerView2 = videoHolder;
                            if (playerView2 != null) {
                                playerView2.setPlaybackRate(1.5f);
                            }
                        }
                    } else {
                        btn_speed.setImageResource(R.drawable.gyo);
                        KewlPlayerVideoHolder playerView3 = videoHolder;
                        if (playerView3 != null) {
                            playerView3.setPlaybackRate(1.25f);
                        }
                    }
                } else {
                    btn_speed.setImageResource(R.drawable.gyr);
                    KewlPlayerVideoHolder playerView4 = videoHolder;
                    if (playerView4 != null) {
                        playerView4.setPlaybackRate(1.0f);
                    }
                }
            } else {
                btn_speed.setImageResource(R.drawable.gys);
                KewlPlayerVideoHolder playerView5 = videoHolder;
                if (playerView5 != null) {
                    playerView5.setPlaybackRate(0.75f);
                }
            }
        } else {
            btn_speed.setImageResource(R.drawable.gyp);
            KewlPlayerVideoHolder playerView6 = videoHolder;
            if (playerView6 != null) {
                playerView6.setPlaybackRate(0.5f);
            }
        }
    }

    /** Auto quality plays the middle stream while HD is off. */
    public boolean getPreferMidQuality() {
        return !hdOn;
    }

    /** Stops the stream that plays before another one starts. */
    public void stopPlay() {
        if (videoHolder != null) {
            videoHolder.pause();
        }
    }

    /** Keeps the HD flag in step with the chosen clarity, so the next episode starts in it. */
    public void updateClarityView() {
        hdOn = clarityIndex == 2;
        btn_clarity.setVisibility(View.VISIBLE);
    }

    public void playUrl(String url) {
        playVideo(url);
    }

    /**
     * True in landscape; false when there is no container.
     */
    public boolean isFullScreen() {
        return container != null && container.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The id of the episode being played, or "" before one is chosen. */
    public String getEpisodeId() {
        return episode == null || episode.episodeId == null ? "" : episode.episodeId;
    }
}
