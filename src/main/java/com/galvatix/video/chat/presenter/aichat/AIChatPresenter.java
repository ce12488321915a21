/*
 * Drives an AI chat panel in a live room: it lists AI messages, shows the latest one as a coloured
 * caption, and turns text into speech with the Microsoft speech SDK as raw 48 kHz 16-bit mono PCM.
 * bindView must run first, because it finds every view the other methods use and builds the
 * default synthesizer from cached config. sendQuestion opens or closes the panel and sets the
 * speaking flag that addMessage checks. setCallback switches to a stream mode with its own
 * synthesizer; addMessage then only speaks and leaves the panel alone. Speech work is posted to a
 * shared handler thread, stopAudioStreams closes queued audio streams, and destroy releases both
 * synthesizers and configs.
 */
package com.galvatix.video.chat.presenter.aichat;

import app.aichat.speech.SpeakTextTask;
import app.aichat.speech.SpeechResources;
import app.chat3.PaintFactory;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.model10.AudioMixerConfig;
import app.model10.UserInfo2;
import app.session.UserManager;
import app.text.TextBuilder;
import app.util.ConfigCache;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.util3.HandlerThreads;
import app.widget.ShapeImageView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.immsg.msg.AIChatMsgContent;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.microsoft.cognitiveservices.speech.AudioDataStream;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AudioMixerConfig so that bindView can hand this presenter to the live room's external
 * audio mixer.
 */
public class AIChatPresenter implements IAIchatPresenter, AudioMixerConfig {
    /**
     * Tag for FileLogger entries and for the exception log in destroy; the static block below
     * builds it once.
     */
    public static final String logTag;

    static {
        // XOR-decode the log tag
        byte[] bytes = {};
        byte[] key = {31, -78};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            // The two-byte key repeats cyclically because j wraps to 0 at the key length; for a
            // 5-byte input the key indices run 0,1,0,1,0.
            bytes[i] ^= key[j];
            i++;
            j++;
        }
        logTag = new String(bytes, StandardCharsets.UTF_8);
    }

    public LiveRoomView liveRoom;
    public Context context;

    /**
     * Audio streams still open. ConcurrentLinkedQueue lets stopAudioStreams iterate and remove
     * entries without a ConcurrentModificationException, even while other threads add to it.
     */
    public ConcurrentLinkedQueue<AudioDataStream> audioStreams = new ConcurrentLinkedQueue<>();

    /**
     * Default speech setup built in bindView; addMessage uses it in panel mode when the play box
     * is checked.
     */
    public SpeechConfig speechConfig;
    public SpeechSynthesizer synthesizer;

    public View panelView;
    public AppCompatCheckBox playCheckBox;
    public LMTextView hintText;
    public LMTextView closeText;
    public ShapeImageView openButton;
    public ShapeImageView closeButton;
    public RecyclerView messageList;
    public AITextAdapter adapter;

    /**
     * Separate speech setup built by setCallback for stream mode, so that destroy can release it
     * apart from the default pair.
     */
    public SpeechConfig streamSpeechConfig;
    public SpeechSynthesizer streamSynthesizer;
    /**
     * Set by setCallback and cleared only by destroy; while true, addMessage speaks and returns
     * before touching any view.
     */
    public boolean streamMode;
    public String voiceName;

    /**
     * Holds the last isLoading passed to sendQuestion; addMessage drops non-stream messages while
     * it is false.
     */
    public boolean speaking;
    /**
     * Wall-clock time when the panel opened; used to report the session length when it closes.
     */
    public long startTime;

    public AIChatPresenter() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Opens the panel when isLoading is true: it shows the collapsed stop layout and starts
     * timing. When false it hides the panel, closes queued audio, empties the list and reports the
     * elapsed seconds.
     */
    @Override
    public void sendQuestion(String questionPerson, boolean isLoading) {
        String json = "";
        if (isLoading) {
            panelView.setVisibility(View.VISIBLE);
            closeText.setAppText(R.string.eqo);
            showStopPanel();
            startTime = System.currentTimeMillis();
            StatsReporter.report(161034, "");
        } else {
            panelView.setVisibility(View.GONE);
            closeText.setAppText("");
            stopAudioStreams();
            AITextAdapter adapter = this.adapter;
            if (adapter != null) {
                adapter.messages.clear();
                adapter.notifyDataSetChanged();
            }
            // Counts whole seconds by integer division, so 125400 ms elapsed gives 125.
            long diff = (System.currentTimeMillis() - startTime) / 1000;
            JSONObject obj = new JSONObject();
            // If building the JSON throws, json stays empty and the close event is still reported.
            try {
                byte[] bytes = {};
                byte[] key = {-28, 49};
                int i = 0;
                int j = 0;
                while (i < 6) {
                    if (j >= 2) {
                        j = 0;
                    }
                    bytes[i] ^= key[j];
                    i++;
                    j++;
                }
                obj.put(new String(bytes, StandardCharsets.UTF_8), diff);
                json = obj.toString();
            } catch (JSONException e) {
            }
            StatsReporter.report(161035, json);
        }
        // Set last, after the views change, so addMessage only accepts panel messages after an
        // open call.
        speaking = isLoading;
    }

    /**
     * Switches to stream mode. It closes the panel as sendQuestion(false) does, sets the live
     * room's audio mixing mode to 1 and drops queued audio. It then builds a stream synthesizer
     * from the cached key and region, using the user's id as the voice name.
     */
    @Override
    public void setCallback(UserInfo2 userInfo2) {
        if (liveRoom != null) {
            sendQuestion(liveRoom.getTitle(), false);
        }
        if (liveRoom != null) {
            liveRoom.setAudioMixingMode(1);
        }
        stopAudioStreams();
        // streamMode is set before the config check, so if the check fails addMessage still skips
        // the panel and may have no synthesizer to speak with.
        streamMode = true;
        String voice = userInfo2.userId;
        byte[] keyNameBytes = {};
        byte[] keyNameKey = {-92, -35};
        int i = 0;
        int j = 0;
        while (i < 9) {
            if (j >= 2) {
                j = 0;
            }
            keyNameBytes[i] ^= keyNameKey[j];
            i++;
            j++;
        }
        String apiKey = ConfigCache.getInstance().getString(new String(keyNameBytes, StandardCharsets.UTF_8), "");
        byte[] regionNameBytes = {};
        byte[] regionNameKey = {-34, -115};
        int i2 = 0;
        int j2 = 0;
        while (i2 < 12) {
            if (j2 >= 2) {
                j2 = 0;
            }
            regionNameBytes[i2] ^= regionNameKey[j2];
            i2++;
            j2++;
        }
        String region = ConfigCache.getInstance().getString(new String(regionNameBytes, StandardCharsets.UTF_8), "");
        // Key, region and voice must all be non-empty; otherwise the earlier streamSynthesizer and
        // voiceName are left as they were.
        if (!TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(region) && !TextUtils.isEmpty(voice)) {
            streamSpeechConfig = SpeechConfig.fromSubscription(apiKey, region);
            streamSpeechConfig.setSpeechSynthesisVoiceName(voice);
            streamSpeechConfig.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw48Khz16BitMonoPcm);
            // A null audio config keeps the SDK from playing to the default speaker, so the audio
            // is only available to code that reads the result.
            streamSynthesizer = new SpeechSynthesizer(streamSpeechConfig, null);
            voiceName = voice;
        }
    }

    /**
     * Routes one AI message. In stream mode it only speaks a text built from the voice, the
     * question and the answer. Otherwise, while the panel is open, it may speak the answer, then
     * shows a coloured caption and appends the message to the list.
     */
    @Override
    public void addMessage(AIChatMsgContent content) {
        if (streamMode) {
            String voice = voiceName;
            byte[] bArr = new byte[0];
            XorCodec xorCodec = CryptoTables.xorCodec;
            // The template pieces come from the shared codec. The voice name is inserted by the
            // inner String.format, the question and answer are concatenated in order, and the
            // outer String.format runs over the joined text.
            String textToSpeak = String.format(
                    xorCodec.decode(bArr, new byte[0])
                            .concat(String.format(xorCodec.decode(new byte[0], new byte[0]), voice))
                            .concat(content.getQuestionContent())
                            .concat(xorCodec.decode(new byte[0], new byte[0]))
                            .concat(content.getPlayContent())
                            .concat(xorCodec.decode(new byte[0], new byte[0]))
                            .concat(xorCodec.decode(new byte[0], new byte[0])));
            SpeechSynthesizer streamSynthesizer = this.streamSynthesizer;
            if (streamSynthesizer != null && !TextUtils.isEmpty(textToSpeak)) {
                // true marks the stream path to SpeakTextTask, while the panel path below passes
                // false; synthesis runs on the primary handler thread, not on the caller's thread.
                HandlerThreads.postPrimary(new SpeakTextTask(this, streamSynthesizer, true, textToSpeak));
            }
            return;
        }

        if (!speaking) {
            return;
        }
        // Speaking in panel mode is opt-in through the check box; the caption and the list are
        // updated either way.
        if (playCheckBox.isChecked()) {
            SpeechSynthesizer synthesizer = this.synthesizer;
            String playContent = content.getPlayContent();
            if (synthesizer != null && !TextUtils.isEmpty(playContent)) {
                HandlerThreads.postPrimary(new SpeakTextTask(this, synthesizer, false, playContent));
            }
        }

        LMTextView closeText = this.closeText;
        // s becomes the current user's nickname plus a decoded separator, and s2 a decoded prefix
        // followed by the sender name; both get their own colour span below.
        String str = UserManager.instance.getCurrentUser().nickname;
        String str2 = content.getsName();
        String str3 = content.getContent();
        StringBuilder builder = TextBuilder.newBuilderWith(str);
        byte[] separatorBytes = {66};
        byte[] separatorKey = {120, -20};
        int i = 0;
        int j = 0;
        while (i < 1) {
            if (j >= 2) {
                j = 0;
            }
            separatorBytes[i] ^= separatorKey[j];
            i++;
            j++;
        }
        String s = builder.append(new String(separatorBytes, StandardCharsets.UTF_8)).toString();
        byte[] nameBytes = {88};
        byte[] nameKey = {24, -7};
        int i2 = 0;
        int j2 = 0;
        while (i2 < 1) {
            if (j2 >= 2) {
                j2 = 0;
            }
            nameBytes[i2] ^= nameKey[j2];
            i2++;
            j2++;
        }
        String s2 = TextBuilder.appendStrings(new StringBuilder(), new String(nameBytes, StandardCharsets.UTF_8), str2);
        String str4 = androidx.appcompat.view.menu.a_2.l(s, s2, str3);
        SpannableStringBuilder sb = new SpannableStringBuilder(str4);
        // The nickname part is coloured from index 0 to s.length(); PaintFactory applies the
        // second colour to s2, starting where s ends.
        sb.setSpan(new ForegroundColorSpan(-1711276033), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan span = new ForegroundColorSpan(-4001);
        int prefixLength = s.length();
        PaintFactory.applySpan(s2, s.length(), sb, span, prefixLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        closeText.setAppText(sb);
        AITextAdapter adapter = this.adapter;
        if (adapter != null) {
            // drop the oldest 100 messages once the list reaches 200
            if (adapter.messages.size() >= 200) {
                List<AIChatMsgContent> messages = adapter.messages;
                // Trace: at 199 entries an add makes 200; the next call removes the 100 oldest
                // through the iterator and then adds, leaving 101. The list therefore never holds
                // more than 200.
                if (messages != null && messages.size() > 100) {
                    Iterator<AIChatMsgContent> iterator = messages.iterator();
                    for (int k = 0; k < 100 && iterator.hasNext(); k++) {
                        iterator.next();
                        iterator.remove();
                    }
                }
            }
            adapter.messages.add(content);
            // Near the bottom means the content hidden below the viewport is less than half a
            // viewport; for example range 3000, offset 2000 and extent 800 leave 200, which is
            // under 400, so the list scrolls.
            RecyclerView recyclerView = adapter.recyclerView;
            // keep following the newest message when the list is near its bottom
            if (recyclerView == null || recyclerView.computeVerticalScrollRange() - adapter.recyclerView.computeVerticalScrollOffset()
                    - adapter.recyclerView.computeVerticalScrollExtent() < adapter.recyclerView.computeVerticalScrollExtent() / 2
                    || adapter.getItemCount() <= 1) {
                ((LinearLayoutManager) adapter.recyclerView.getLayoutManager()).scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
            }
            // A full refresh is used because the trim may have removed many rows at once.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes each queued stream through SpeechResources and removes it, so the queue ends empty;
     * an empty queue does nothing. Panel close, setCallback and destroy all call it.
     */
    public final void stopAudioStreams() {
        Iterator<AudioDataStream> iterator = this.audioStreams.iterator();
        while (iterator.hasNext()) {
            AudioDataStream audioStream = iterator.next();
            SpeechResources.closeStream(audioStream);
            iterator.remove();
        }
    }

    /**
     * Speaks user.avatar with user.userId as the voice, using a one-off config and synthesizer
     * that are separate from the fields. It returns quietly on a null user or on any empty key,
     * region or voice.
     */
    @Override
    public void requestAnswer(UserInfo2 user) {
        if (user == null) {
            return;
        }
        byte[] keyNameBytes = {};
        byte[] keyNameKey = {-90, -126};
        int keyNameLength = keyNameBytes.length;
        int keyNameKeyLength = keyNameKey.length;
        int i = 0;
        int j = 0;
        while (i < keyNameLength) {
            if (j >= keyNameKeyLength) {
                j = 0;
            }
            keyNameBytes[i] ^= keyNameKey[j];
            i++;
            j++;
        }
        String subscriptionKey = ConfigCache.getInstance().getString(new String(keyNameBytes, StandardCharsets.UTF_8), "");
        byte[] regionNameBytes = {};
        byte[] regionNameKey = {94, 68};
        int regionNameLength = regionNameBytes.length;
        int regionNameKeyLength = regionNameKey.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < regionNameLength) {
            if (j2 >= regionNameKeyLength) {
                j2 = 0;
            }
            regionNameBytes[i2] ^= regionNameKey[j2];
            i2++;
            j2++;
        }
        String serviceRegion = ConfigCache.getInstance().getString(new String(regionNameBytes, StandardCharsets.UTF_8), "");
        if (TextUtils.isEmpty(subscriptionKey) || TextUtils.isEmpty(serviceRegion) || TextUtils.isEmpty(user.userId)) {
            return;
        }
        SpeechConfig speechConfig = SpeechConfig.fromSubscription(subscriptionKey, serviceRegion);
        speechConfig.setSpeechSynthesisVoiceName(user.userId);
        speechConfig.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw48Khz16BitMonoPcm);
        // No audio config is passed here, unlike the field synthesizers, so the SDK plays through
        // the default output device.
        SpeechSynthesizer synthesizer = new SpeechSynthesizer(speechConfig);
        HandlerThreads.postPrimary(new Runnable() {
            @Override
            public void run() {
                try {
                    // The blocking SpeakText call runs on the handler thread; the result is closed
                    // right away and never read.
                    SpeechSynthesisResult result = synthesizer.SpeakText(user.avatar);
                    if (result != null) {
                        SpeechResources.closeResult(result);
                    }
                } catch (Exception e) {
                    // Failures are only written to FileLogger, so the caller is never told that
                    // speech failed.
                    byte[] tagBytes = {};
                    byte[] tagKey = {-115, 64};
                    int tagLength = tagBytes.length;
                    int tagKeyLength = tagKey.length;
                    int k = 0;
                    int n = 0;
                    while (n < tagLength) {
                        if (k >= tagKeyLength) {
                            k = 0;
                        }
                        tagBytes[n] ^= tagKey[k];
                        n++;
                        k++;
                    }
                    String tag = new String(tagBytes, StandardCharsets.UTF_8);
                    byte[] prefixBytes = {};
                    byte[] prefixKey = {-8, -53};
                    int prefixLength = prefixBytes.length;
                    int prefixKeyLength = prefixKey.length;
                    int p = 0;
                    int q = 0;
                    while (p < prefixLength) {
                        if (q >= prefixKeyLength) {
                            q = 0;
                        }
                        prefixBytes[p] ^= prefixKey[q];
                        p++;
                        q++;
                    }
                    FileLogger.logEvent(tag,
                            new String(prefixBytes, StandardCharsets.UTF_8).concat(e.toString()));
                } finally {
                    // finally releases this call's synthesizer and config whether or not speaking
                    // succeeded, so no SDK objects outlive the task.
                    SpeechResources.closeSynthesizer(synthesizer);
                    SpeechResources.closeConfig(speechConfig);
                }
            }
        });
    }

    /**
     * Must precede every other method, which use these views without null checks. It wires the
     * clicks, sets up the list in the expanded start layout and logs the cached settings. It
     * builds the default synthesizer only when voice, key and region are all set, and always
     * returns false.
     */
    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView liveRoom) {
        this.liveRoom = liveRoom;
        context = liveRoom.getContext();

        panelView = rootView.findViewById(R.id.eyt);
        playCheckBox = rootView.findViewById(R.id.ail);
        openButton = rootView.findViewById(R.id.edb);
        openButton.setOnClickListener(clickListener);
        closeButton = rootView.findViewById(R.id.ecx);
        closeButton.setOnClickListener(clickListener);
        messageList = rootView.findViewById(R.id.ifq);
        closeText = rootView.findViewById(R.id.kcl);
        closeText.setOnClickListener(clickListener);
        hintText = rootView.findViewById(R.id.kcm);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        messageList.setLayoutManager(manager);
        messageList.setVerticalFadingEdgeEnabled(true);
        adapter = new AITextAdapter(context, messageList);
        messageList.setAdapter(adapter);
        showStartPanel();

        XorCodec xorCodec = CryptoTables.xorCodec;
        String voice = ConfigCache.getInstance().getString(xorCodec.decode(new byte[0], new byte[0]), "");
        String apiKey = ConfigCache.getInstance().getString(xorCodec.decode(new byte[0], new byte[0]), "");
        String region = ConfigCache.getInstance().getString(xorCodec.decode(new byte[0], new byte[0]), "");
        FileLogger.logEvent(logTag, TextBuilder.appendXorCodecAndString(xorCodec, new byte[0], new byte[0], new StringBuilder(), voice));
        // the subscription key itself is never written to the log
        FileLogger.logEvent(logTag, TextBuilder.appendXorCodecAndString(xorCodec, new byte[0], new byte[0], new StringBuilder(),
                TextUtils.isEmpty(apiKey) ? apiKey : "***"));
        FileLogger.logEvent(logTag, TextBuilder.appendXorCodecAndString(xorCodec, new byte[0], new byte[0], new StringBuilder(), region));
        if (!TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(region) && !TextUtils.isEmpty(voice)) {
            speechConfig = SpeechConfig.fromSubscription(apiKey, region);
            speechConfig.setSpeechSynthesisVoiceName(voice);
            speechConfig.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw48Khz16BitMonoPcm);
            synthesizer = new SpeechSynthesizer(speechConfig, null);
            // The live room gets this presenter as its external mixer config only when a
            // synthesizer was built.
            this.liveRoom.startExternalAudioMixer(this);
        }
        return false;
    }

    /**
     * Releases both synthesizer and config pairs, closes queued audio and resets the mode flags;
     * any exception is logged under logTag instead of propagating.
     */
    @Override
    public void destroy() {
        try {
            if (this.synthesizer != null) {
                SpeechResources.closeSynthesizer(this.synthesizer);
                this.synthesizer = null;
            }
            if (this.speechConfig != null) {
                SpeechResources.closeConfig(this.speechConfig);
            }
            if (this.streamSynthesizer != null) {
                SpeechResources.closeSynthesizer(this.streamSynthesizer);
                this.streamSynthesizer = null;
            }
            if (this.streamSpeechConfig != null) {
                SpeechResources.closeConfig(this.streamSpeechConfig);
            }
            stopAudioStreams();
            // Clearing both flags makes a later addMessage return before it speaks or touches
            // views.
            streamMode = false;
            speaking = false;
        } catch (Exception e) {
            byte[] bytes = {};
            byte[] key = {-11, 4};
            int i = 0;
            int j = 0;
            while (i < 12) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] ^= key[j];
                i++;
                j++;
            }
            f0_2.u(new StringBuilder(), new String(bytes, StandardCharsets.UTF_8), e, logTag);
        }
    }

    @Override
    public boolean isLoading() {
        return speaking;
    }

    /**
     * The open button collapses the panel to the stop layout, and the close button or the caption
     * expands it again; the speaking flag and the timing change only in sendQuestion.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (view == openButton) {
                showStopPanel();
            } else if (view == closeButton || view == closeText) {
                showStartPanel();
            }
            // Analytics click tracking runs after the layout switch, and for every click,
            // including views that matched neither branch.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Collapsed layout: only the close button and the caption stay visible.
     */
    public final void showStopPanel() {
        playCheckBox.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        openButton.setVisibility(View.GONE);
        messageList.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        closeText.setVisibility(View.VISIBLE);
    }

    /**
     * Expanded layout, the exact inverse of showStopPanel.
     */
    public final void showStartPanel() {
        playCheckBox.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        openButton.setVisibility(View.VISIBLE);
        messageList.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        closeText.setVisibility(View.GONE);
    }

    /**
     * Does nothing; messages leave the list only through the 200-entry trim in addMessage or the
     * full clear on close.
     */
    @Override
    public void deleteMessage(long id) {
    }

    /**
     * Each lifecycle callback only forwards this presenter to the shared PageLifecycleHandlers.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }
}
