/*
 * Fragment for a call-accept screen. onCreate reads user info, room info and call type from its
 * arguments. onViewCreated binds the views and reports a page event. It then creates an
 * AcceptManager, registers it as a lifecycle observer, attaches an AcceptListener and starts it
 * with that call data, and finally fills in the name, avatar and hint. Clicks on the three
 * controls go to the manager and report analytics events. onDestroy releases the manager and drops
 * the controller reference.
 */
package com.zaltemex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.widget.ShapeImageView;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.manager.accept.AcceptManager;
import com.misatec.manager.accept.IAcceptManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import strings.Decoders;

import app.aicall.ui.AcceptListener;

import app.banner6.ReportHelper;

import app.chatcall.ui.CallActions;

import app.res.ResourceProvider;

/**
 * Call Accept Page
 */
public class AICallAcceptFragment extends BaseFra implements View.OnClickListener {
    /**
     * Argument keys shared by the code that builds this fragment's Bundle and by onCreate, so both
     * sides must use these constants.
     */
    public static final String userInfoKey = Decoders.decoder.decode(new byte[]{}, new byte[]{});
    public static final String roomInfoKey = Decoders.decoder.decode(new byte[]{}, new byte[]{});
    public static final String callTypeKey = Decoders.decoder.decode(new byte[]{}, new byte[]{});

    /**
     * Toggled by the mute-layout click. It is passed to sendCallRequest and setAutoAccept and
     * chooses which drawables that layout shows.
     */
    public boolean muted = false;
    /**
     * Not assigned in this class; onDestroy sets it to null so the fragment stops holding it.
     */
    public CallActions controller;

    public ShapeImageView avatarView;
    public LMTextView nameView;
    public LMTextView hintView;
    public ShapeImageView muteIcon;
    public LinearLayout muteLayout;
    public ShapeImageView rejectButton, acceptButton;

    // Call Information
    public ChatCallUserInfo userInfo;
    public ChatCallRoomInfo roomInfo;
    public int callType;
    public IAcceptManager acceptManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null infos and callType 0, which start
        // still receives.
        if (getArguments() != null) {
            userInfo = getArguments().getParcelable(userInfoKey);
            roomInfo = getArguments().getParcelable(roomInfoKey);
            callType = getArguments().getInt(callTypeKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.aka, container, false);
    }

    @Override
    public void onDestroy() {
        // Release pairs with creation in onViewCreated. The null check covers a fragment destroyed
        // before its view was created.
        super.onDestroy();
        if (acceptManager != null) {
            acceptManager.release();
        }
        controller = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarView = view.findViewById(R.id.agz);
        nameView = view.findViewById(R.id.ahc);
        hintView = view.findViewById(R.id.bjj);
        acceptButton = view.findViewById(R.id.atx);
        rejectButton = view.findViewById(R.id.aq);
        muteLayout = view.findViewById(R.id.igx);
        muteIcon = view.findViewById(R.id.igw);
        LMTextView muteTextView = view.findViewById(R.id.igy);

        // All three controls share this fragment as listener, and onClick dispatches on the view
        // id.
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        muteLayout.setOnClickListener(this);

        // XOR-decode the page event name
        byte[] pageEvent = {};
        byte[] pageKey = {2, 65};
        for (int i = 0, k = 0; i < 26; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            pageEvent[i] ^= pageKey[k];
        }
        ReportHelper.reportCoded(new String(pageEvent, StandardCharsets.UTF_8), "", 1, "");

        // The manager observes the lifecycle before it is used, and its listener is set before
        // start, so any callback that start triggers has a receiver.
        acceptManager = new AcceptManager();
        getLifecycle().addObserver(acceptManager);
        acceptManager.setListener(new AcceptListener(this));
        acceptManager.start(getContext(), userInfo, roomInfo, callType);

        // Header fields are set only when user info arrived. region is shown as the name,
        // signature is the avatar source with a fallback drawable, and role is formatted into the
        // hint string.
        if (null != userInfo) {
            nameView.setAppText(userInfo.region);
            avatarView.loadImage(userInfo.signature, R.drawable.bzd);
            hintView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.kpr, String.valueOf(userInfo.role)));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The atx view calls sendCallRequest with the current mute flag and the constant 5, then
        // reports a type-2 event.
        if (v.getId() == R.id.atx) {
            if (acceptManager != null) {
                acceptManager.sendCallRequest(muted, 5);
            }
            byte[] event = {};
            byte[] eventKey = {-20, 108};
            for (int i = 0, k = 0; i < event.length; i++, k++) {
                if (k >= eventKey.length) {
                    k = 0;
                }
                event[i] ^= eventKey[k];
            }
            byte[] value = {};
            byte[] valueKey = {18, 82};
            for (int i = 0, k = 0; i < value.length; i++, k++) {
                if (k >= valueKey.length) {
                    k = 0;
                }
                value[i] ^= valueKey[k];
            }
            ReportHelper.reportCoded(new String(event, StandardCharsets.UTF_8), new String(value, StandardCharsets.UTF_8), 2, "");
        } else if (v.getId() == R.id.aq) {
            if (acceptManager != null) {
                acceptManager.acceptCall();
            }
            byte[] event = {};
            byte[] eventKey = {14, -90};
            for (int i = 0, k = 0; i < event.length; i++, k++) {
                if (k >= eventKey.length) {
                    k = 0;
                }
                event[i] ^= eventKey[k];
            }
            byte[] value = {};
            byte[] valueKey = {-83, -74};
            for (int i = 0, k = 0; i < value.length; i++, k++) {
                if (k >= valueKey.length) {
                    k = 0;
                }
                value[i] ^= valueKey[k];
            }
            ReportHelper.reportCoded(new String(event, StandardCharsets.UTF_8), new String(value, StandardCharsets.UTF_8), 2, "");
        } else if (v.getId() == R.id.igx) {
            // The flag is flipped first, so the manager, the background and the icon all receive
            // the new state.
            muted = !muted;
            if (acceptManager != null) {
                acceptManager.setAutoAccept(muted);
            }
            if (muted) {
                muteLayout.setBackgroundResource(R.drawable.aag);
                muteIcon.setImageResource(R.drawable.btf);
                ReportHelper.reportCoded(Decoders.decoder.decode(new byte[]{}, new byte[]{}), Decoders.decoder.decode(new byte[]{}, new byte[]{}), 2, Decoders.decoder.decode(new byte[]{}, new byte[]{}));
            } else {
                muteLayout.setBackgroundResource(R.drawable.zg);
                muteIcon.setImageResource(R.drawable.btg);
                ReportHelper.reportCoded(Decoders.decoder.decode(new byte[]{}, new byte[]{}), Decoders.decoder.decode(new byte[]{}, new byte[]{}), 2, Decoders.decoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        // Runs for every click, including ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
