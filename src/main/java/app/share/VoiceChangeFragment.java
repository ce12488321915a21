/*
 * Dialog for changing the pitch of recorded audio with a semitone seek bar and a horizontal list
 * of voice presets. onCreate takes the host's RecordManager config. onViewCreated takes the
 * EffectList from an EditorActivity host, builds the VoiceAdapter, stores the current pitch in
 * savedPitch and warns when the music volume is zero. applyPitch points the player back at the
 * source file when the pitch is zero, and otherwise runs ProcessFileTask with a SoundTouch
 * instance on a background executor. Either way it updates the seek bar and config.pitch at once.
 * onConfirmAction writes savedPitch back into config.pitch.
 */
package app.share;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.ui.SemitoneSeekBar;

import com.app.appmultilibrary.audio.APPSoundTouch;
import com.beldetia.shortvideo.view.adapter.VoiceAdapter;
import com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor;
import com.obleno.recordlib.service.util.BaseMediaHelper;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.EditorActivity;
import app.audio3.EffectList;
import app.audio3.ProcessFileTask;
import app.async.AsyncExecutors;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.listeners.ForwardingCallback;
import app.listeners.SessionRunnable;
import app.util3.ToastUtils;
import recorder.RecordManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class VoiceChangeFragment extends RecordDialogFragment implements View.OnClickListener, EffectList.Listener {

    public View rootView;
    public FrameLayout toolbarButton;
    public SemitoneSeekBar pitchBar;
    public RecyclerView voiceList;
    public VoiceAdapter voiceAdapter;
    /**
     * Null when the host is not an EditorActivity.
     */
    public EffectList mediaController;
    public RecordManager config;
    /**
     * The pitch config held when the view was created, which onConfirmAction writes back.
     */
    public float savedPitch;


    @Override
    public void onConfirmAction() {
        config.pitch = savedPitch;
    }

    public void applyPitch(float pitch) {

        // Posted rather than called directly, so the loading view is shown on the main handler's
        // thread whichever thread calls applyPitch.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });

        EffectList controller = this.mediaController;
        Handler handler = this.mainHandler;
        APPSoundTouch touch = APPSoundTouch.createInstance();
        touch.setPitch(pitch);
        // The new SoundTouch instance is set up with the requested pitch and speech mode, and is
        // used only on the nonzero path.
        touch.setSpeech(true);
        BaseMediaHelper helper = controller.callback;
        String sourcePath = helper.b.f;
        // A pitch of zero needs no processing: the player is pointed at the source file again, and
        // SessionRunnable is posted, only when the host is a live EditorActivity with a player.
        if (pitch == 0.0F) {
            Activity activity = controller.host;
            if (activity != null && activity instanceof EditorActivity && !activity.isFinishing()) {
                MediaPlaybackProcessor processor = ((EditorActivity) controller.host).player;
                if (processor != null) {
                    processor.setMusicPath(sourcePath);
                    mainHandler.post(new SessionRunnable(this));
                }
            }
        } else {
            byte[] raw = {};
            byte[] key = {69, 118};
            int k = 0;
            for (int i = 0; i < 3; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                raw[i] ^= key[k];
            }
            String segment = new String(raw, StandardCharsets.UTF_8);
            // The output name is callback.e() followed by a decoded suffix, and helper.c combines
            // it with a decoded segment to give the output path.
            StringBuilder builder = new StringBuilder().append(controller.callback.e());
            byte[] raw2 = {};
            byte[] key2 = {-109, 48};
            int k2 = 0;
            for (int i = 0; i < 10; i++, k2++) {
                if (k2 >= 2) {
                    k2 = 0;
                }
                raw2[i] ^= key2[k2];
            }
            String outPath = helper.c(segment, builder.append(new String(raw2, StandardCharsets.UTF_8)).toString(), true);
            File sourceFile = new File(sourcePath);
            File outFile = new File(outPath);
            // Any old output is deleted and an empty file is created, so the task writes to a
            // fresh file. A failed create is only printed.
            if (outFile.exists()) {
                outFile.delete();
            }
            try {
                outFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] empty = {};
            XorCodec codec = ChatUtils.codec;
            codec.decode(empty, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            sourceFile.getAbsolutePath();
            codec.decode(new byte[]{}, new byte[]{});
            sourceFile.exists();
            codec.decode(new byte[]{}, new byte[]{});
            sourceFile.length();
            codec.decode(new byte[]{}, new byte[]{});
            outFile.getAbsolutePath();
            codec.decode(new byte[]{}, new byte[]{});
            outFile.exists();
            codec.decode(new byte[]{}, new byte[]{});
            outFile.length();
            // The task runs on a named executor, with the name decoded by the shared codec, and
            // gets the controller, handler, SoundTouch, both paths and this fragment.
            AsyncExecutors.executeNamed(new ProcessFileTask(controller, handler, touch, sourcePath, outPath, this),
                    codec.decode(new byte[]{}, new byte[]{}), 0);
        }

        // The seek bar and config take the new pitch right away, before the background task has
        // finished.
        pitchBar.setSemiTones(pitch);
        config.pitch = pitch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = getHostConfig();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.anr, viewGroup, false);
        rootView.findViewById(R.id.ezf).setOnClickListener(this);
        toolbarButton = rootView.findViewById(R.id.fhx);
        toolbarButton.setOnClickListener(this);

        pitchBar = rootView.findViewById(R.id.td);
        // The seek bar starts at the pitch already in the config, and changes from it come back
        // through ForwardingCallback.
        pitchBar.setSemiTones(config.pitch);
        pitchBar.setOnVoiceSeekBarListener(new ForwardingCallback(this));

        voiceList = rootView.findViewById(R.id.fps);
        LinearLayoutManager layoutManager = new LinearLayoutManager(attachedActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        voiceList.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = attachedActivity;
        EffectList controller;
        if(activity != null && activity instanceof EditorActivity){
            controller = ((EditorActivity) activity).effectList;
        } else {
            controller = null;
        }
        mediaController = controller;
        voiceAdapter = new VoiceAdapter(activity, controller, config, this);
        voiceList.setAdapter(voiceAdapter);

        // Captured after the adapter exists, so later changes made through applyPitch can still be
        // undone by onConfirmAction.
        savedPitch = config.pitch;

        // 增加音乐检测 如果现在设备的媒体音量为零 提示用户
        if (isActivityAlive()) {
            Activity host = attachedActivity;
            byte[] raw = {};
            byte[] key = {-102, -111};
            int k = 0;
            for (int i = 0; i < 5; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                raw[i] ^= key[k];
            }
            if (((AudioManager) host.getSystemService(new String(raw, StandardCharsets.UTF_8))).getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                ToastUtils.showToast(attachedActivity, R.string.duo, 0);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Only the fhx button calls onFirstVisible. A click on ezf does nothing here apart from
        // the click tracking below, which runs for every click.
        if (id != R.id.ezf && id == R.id.fhx) {
            onFirstVisible();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
