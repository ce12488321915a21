/*
 * Fragment for an outgoing call screen. onCreate reads user info, room info, call type and a
 * source id from its arguments. onViewCreated binds four buttons and reports a page event. It then
 * creates an InitiativeManager that observes the lifecycle, initialises it with the call data,
 * starts its timeout and sets an InitiativeEventListener. Finally it schedules an
 * InitiativeTimeoutTask one second later. The mic, speaker and video buttons act through the
 * CallActions controller, which this class never sets to a non-null value. The hang-up button
 * queries call status and reports an event labelled with the source.
 */
package com.zaltemex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.widget.ShapeImageView;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.manager.initiative.IInitiativeManager;
import com.misatec.manager.initiative.InitiativeManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import strings.Decoders;

import app.aicall.ui.InitiativeEventListener;
import app.aicall.ui.InitiativeTimeoutTask;

import app.banner6.ReportHelper;

import app.chatcall.ui.CallActions;

public class AICallInitiativeFragment extends BaseFra implements View.OnClickListener {

    public static final String userInfoKey = Decoders.decoder.decode(new byte[]{}, new byte[]{});
    public static final String roomInfoKey = Decoders.decoder.decode(new byte[]{}, new byte[]{});
    public static final String callTypeKey = Decoders.decoder.decode(new byte[]{}, new byte[]{});
    /**
     * Key for the source id; it is read with the same constant in onCreate.
     */
    public static final String sourceKey = Decoders.decoder.decode(new byte[]{}, new byte[]{});

    public CallActions controller;

    public ShapeImageView avatarView;
    public LMTextView nameView;
    public ShapeImageView micButton, speakerButton, videoButton, hangupButton;

    // Call Information
    public ChatCallUserInfo userInfo;
    public ChatCallRoomInfo roomInfo;
    public int callType;
    public IInitiativeManager initiativeManager;
    // Call Source Report id
    public int sourceId = -1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userInfo = getArguments().getParcelable(userInfoKey);
            roomInfo = getArguments().getParcelable(roomInfoKey);
            callType = getArguments().getInt(callTypeKey);
            sourceId = getArguments().getInt(sourceKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.akc, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (initiativeManager != null) {
            // stop pairs with init in onViewCreated. The null check covers destruction before the
            // view was created.
            initiativeManager.stop();
        }
        controller = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarView = view.findViewById(R.id.agz);
        nameView = view.findViewById(R.id.ahc);
        micButton = view.findViewById(R.id.atz);
        speakerButton = view.findViewById(R.id.aue);
        videoButton = view.findViewById(R.id.ov);
        hangupButton = view.findViewById(R.id.atx);
        micButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);

        // XOR-decode the page event name
        byte[] pageEvent = {};
        byte[] pageKey = {42, 11};
        for (int i = 0, k = 0; i < 14; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            pageEvent[i] ^= pageKey[k];
        }
        ReportHelper.reportCoded(new String(pageEvent, StandardCharsets.UTF_8), "", 1, "");
        initiativeManager = new InitiativeManager();
        getLifecycle().addObserver(initiativeManager);
        // The listener is attached only after init and startTimeout have both run.
        initiativeManager.init(getContext(), userInfo, roomInfo, callType);
        initiativeManager.startTimeout();
        initiativeManager.setListener(new InitiativeEventListener(this));

        if (null != userInfo) {
            nameView.setAppText(userInfo.region);
            avatarView.loadImage(userInfo.signature, R.drawable.bzd);
        }
        // mainHandler is inherited from the base fragment. The task receives this fragment and
        // runs after 1000 ms.
        mainHandler.postDelayed(new InitiativeTimeoutTask(this), 1000L);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.atz) {
            if (controller != null) {
                // The flag passed to setMicEnabled comes from isConnected. The icon changes only
                // when setMicEnabled returns true.
                boolean enable = controller.isConnected();
                if (controller.setMicEnabled(enable)) {
                    micButton.setImageResource((!enable) ? R.drawable.ejr : R.drawable.ejo);
                }
            }
        } else if (v.getId() == R.id.aue) {
            if (controller != null) {
                // The flag passed to setCameraEnabled comes from isVideoCall. The speaker icon
                // changes only on a true result.
                boolean enable = controller.isVideoCall();
                if (controller.setCameraEnabled(enable)) {
                    speakerButton.setImageResource((!enable) ? R.drawable.ejs : R.drawable.ejq);
                }
            }
        } else if (v.getId() == R.id.ov) {
            if (controller != null) {
                // Targets the other of states 1 and 2: state 1 gives 2, and any other state, 2 or
                // 0 for example, gives 1. The icon changes only if canHandle accepts the target.
                int to = controller.getCallState() == 1 ? 2 : 1;
                if (controller.canHandle(to)) {
                    videoButton.setImageResource(to == 1 ? R.drawable.eju : R.drawable.ejt);
                }
            }
        } else if (v.getId() == R.id.atx) {
            // The atx view here is the hang-up control; it asks the manager for the call status
            // before reporting.
            if (initiativeManager != null) {
                initiativeManager.queryCallStatus();
            }
            byte[] event = {};
            byte[] eventKey = {58, -118};
            for (int i = 0, k = 0; i < event.length; i++, k++) {
                if (k >= eventKey.length) {
                    k = 0;
                }
                event[i] ^= eventKey[k];
            }
            byte[] value = {};
            byte[] valueKey = {-8, -122};
            for (int i = 0, k = 0; i < value.length; i++, k++) {
                if (k >= valueKey.length) {
                    k = 0;
                }
                value[i] ^= valueKey[k];
            }
            // The source id from the arguments is turned into the report label through
            // ReportHelper.decodeLabel.
            ReportHelper.reportCoded(new String(event, StandardCharsets.UTF_8), new String(value, StandardCharsets.UTF_8), 2, ReportHelper.decodeLabel(sourceId));
        }
        // Runs for every click, whether or not a branch above matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
