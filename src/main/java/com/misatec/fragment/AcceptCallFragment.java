/*
 * Drives the incoming chat-call screen: it reads caller, room and display flags from its
 * arguments, fills the caller card, and starts an AcceptManager bound to its lifecycle with
 * callId. Button taps in onClick go to that manager: decline, reject, answer, or the speaker
 * toggle, which is also sent through setAutoAccept. AcceptChatCallVM is created in onViewCreated,
 * and its LiveData fields feed three observers that receive this fragment. A spinning loading icon
 * follows visibility: it starts on resume or show and stops on pause or hide. When showActions is
 * false, the action buttons are hidden and the call is accepted at once.
 */
package com.misatec.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.call.callbacks.AcceptCallListener;
import app.call.callbacks.AcceptTextObserver;
import app.call.callbacks.CallEndObserver;
import app.call.callbacks.CallStateObserver;
import app.chatcall.ui.CallActions;
import app.util.DeviceChecks;
import app.banner6.ReportHelper;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.chat.listener2.ViewUtils;
import app.chat.util.ChatUtils;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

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

public class AcceptCallFragment extends BaseFra implements View.OnClickListener {

    /**
     * The four ARG_ constants are the Bundle keys that newInstance writes and onCreate reads back,
     * so both sides must use these same fields.
     */
    public static final String ARG_USER_INFO = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    public static final String ARG_ROOM_INFO = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    public static final String ARG_CALL_TYPE = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    public static final String ARG_SHOW_ACTIONS = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});

    public ShapeImageView avatarView;
    public LMTextView nameView;
    public LMTextView statusView;
    public LMTextView hintView;
    public ShapeImageView iconView;
    public ShapeImageView declineButton;
    public ShapeImageView answerButton;
    public LinearLayout speakerLayout, inviteLayout;
    public ShapeImageView speakerIcon;
    public CallActions callActions;
    public com.misatec.data.ChatCallUserInfo userInfo;
    public com.misatec.data.ChatCallRoomInfo roomInfo;
    /**
     * Set in onCreate from DeviceChecks.getLimitJ() and passed to acceptManager.start in
     * onViewCreated.
     */
    public int callId;
    /**
     * Flipped by each tap on the igx layout; its current value is passed to sendCallRequest on
     * decline and to setAutoAccept on toggle.
     */
    public boolean speakerOn = false;
    /**
     * Null until onViewCreated; reportCallEnded and the answer branch of onClick dereference it,
     * so neither may run before the view exists.
     */
    public AcceptChatCallVM viewModel = null;
    public com.misatec.manager.accept.IAcceptManager acceptManager;
    public ShapeImageView rejectButton = null;
    public LMTextView countdownView = null;
    public ShapeImageView loadingIcon = null;
    /**
     * Built once by startLoadingAnimation and reused on later starts.
     */
    public RotateAnimation spinAnimation = null;
    public ViewGroup actionContainer = null;
    /**
     * Stays true when the argument is absent.
     */
    public boolean showActions = true;
    public LMTextView tipView = null;

    /**
     * Use this rather than the constructor, so the values live in the arguments Bundle and are
     * restored if the system recreates the fragment.
     */
    public static AcceptCallFragment newInstance(com.misatec.data.ChatCallUserInfo userInfo, com.misatec.data.ChatCallRoomInfo roomInfo, int callType, boolean showActions) {
        AcceptCallFragment fragment = new AcceptCallFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER_INFO, userInfo);
        args.putParcelable(ARG_ROOM_INFO, roomInfo);
        args.putInt(ARG_CALL_TYPE, callType);
        args.putBoolean(ARG_SHOW_ACTIONS, showActions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, userInfo and roomInfo stay null and showActions stays true, which
        // skips the caller card below.
        if (getArguments() != null) {
            userInfo = (com.misatec.data.ChatCallUserInfo) getArguments().getParcelable(ARG_USER_INFO);
            roomInfo = getArguments().getParcelable(ARG_ROOM_INFO);
            showActions = getArguments().getBoolean(ARG_SHOW_ACTIONS, true);
        }
        // Fetched on every onCreate, including when the fragment is recreated.
        callId = DeviceChecks.getLimitJ();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.ajy, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // acceptManager is only created in onViewCreated, so it is null if the view was never
        // built.
        if (acceptManager != null) {
            acceptManager.release();
        }
        // Once callActions is cleared, reportCallEnded skips its refresh and report.
        callActions = null;
    }

    /**
     * Reports at most once per view model: it acts only while isRunning is false and callActions
     * is set, then marks isRunning true so later calls return early.
     */
    public static void reportCallEnded(AcceptCallFragment fragment) {
        if (!fragment.viewModel.isRunning.get()) {
            if (fragment.callActions != null) {
                fragment.viewModel.isRunning.compareAndSet(false, true);
                fragment.callActions.refreshView();
                // The appended value is getCallDuration, in milliseconds since the view model was
                // created; a call ending 12.5 s after that yields 12500.
                StringBuilder builder = new StringBuilder()
                        .append(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}))
                        .append(fragment.viewModel.getCallDuration());
                ReportHelper.reportFields(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), "", ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), TextBuilder.appendDecoded(ChatUtils.decoderC, new byte[]{123}, new byte[]{}, builder));
            }
        }
    }

    /**
     * Does nothing before onViewCreated, when loadingIcon is null, or while the icon is not
     * visible.
     */
    public final void startLoadingAnimation() {
        if (loadingIcon == null) return;
        Animation anim = loadingIcon.getAnimation();
        // An attached animation that has not started yet is left pending; one already started is
        // replaced by the startAnimation call below.
        if (anim != null && !anim.hasStarted()) return;
        if (loadingIcon.getVisibility() == View.VISIBLE) {
            if (spinAnimation == null) {
                // Turns 0 to 359 degrees around the icon's centre (pivot 0.5, 0.5 of its own size)
                // every 1500 ms, at a steady rate of about 240 degrees per second, repeating
                // forever.
                spinAnimation = new RotateAnimation(0f, 359f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                spinAnimation.setDuration(1500);
                spinAnimation.setInterpolator(new LinearInterpolator());
                spinAnimation.setRepeatCount(Animation.INFINITE);
            }
            loadingIcon.startAnimation(spinAnimation);
        }
    }

    public final void stopLoadingAnimation() {
        if (loadingIcon != null) {
            // clearAnimation detaches the animation, so the next startLoadingAnimation sees
            // getAnimation() as null and starts spinning again.
            loadingIcon.clearAnimation();
        }
    }

    @Override
    @SuppressLint("")
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing through a fragment transaction does not pause or resume the fragment,
        // so the spinner is toggled here as well.
        if (!hidden) {
            startLoadingAnimation();
        } else {
            stopLoadingAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the icon never spins while the fragment is not in the
        // foreground.
        stopLoadingAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        startLoadingAnimation();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarView = view.findViewById(R.id.agz);
        nameView = view.findViewById(R.id.ahc);
        statusView = view.findViewById(R.id.at);
        hintView = view.findViewById(R.id.as);
        iconView = view.findViewById(R.id.ar);
        declineButton = view.findViewById(R.id.atx);
        answerButton = view.findViewById(R.id.aq);
        speakerLayout = view.findViewById(R.id.igx);
        speakerIcon = view.findViewById(R.id.igw);
        LMTextView speakerHint = view.findViewById(R.id.igy);
        loadingIcon = view.findViewById(R.id.hxf);
        rejectButton = view.findViewById(R.id.auh);
        countdownView = view.findViewById(R.id.hxe);
        actionContainer = view.findViewById(R.id.ap);
        tipView = view.findViewById(R.id.agy);
        inviteLayout = view.findViewById(R.id.aha);
        // The four clickable views share this listener; onClick branches on the same ids.
        declineButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        speakerLayout.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        // The same flag is checked again at the end of this method, where it auto-accepts the
        // call.
        if (!showActions) {
            actionContainer.setVisibility(View.GONE);
        } else {
            actionContainer.setVisibility(View.VISIBLE);
        }

        // XOR-decode the obfuscated string
        byte[] encodedBytes = {};
        // Each byte is XORed with a two-byte key whose index wraps back to 0 after 1, giving
        // 0,1,0,1 across the array; the result is the first field of the report below.
        byte[] encodedKey = {28, -128};
        int i = 0;
        int keyIndex = 0;
        while (i < 26) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encodedBytes[i] ^= encodedKey[keyIndex];
            i++;
            keyIndex++;
        }
        ReportHelper.reportCoded(new String(encodedBytes, StandardCharsets.UTF_8), "", 1, "");
        // Registering the manager as a lifecycle observer lets it follow this fragment's
        // lifecycle; onDestroy also calls release on it.
        acceptManager = new AcceptManager();
        getLifecycle().addObserver(acceptManager);
        acceptManager.setListener(new AcceptCallListener(this));
        acceptManager.start(getContext(), userInfo, roomInfo, callId);
        // With userInfo null, the name, avatar, status and the tip/invite choice are all skipped,
        // leaving the layout defaults.
        if (userInfo != null) {
            nameView.setAppText(userInfo.region);
            avatarView.loadImage(userInfo.signature, R.drawable.bzd);
            // Fills the kpr format string with the role number as text.
            statusView.setAppText(ResourceProvider.getInstance().getStringFormatted(R.string.kpr, String.valueOf(userInfo.role)));
        }
        if (userInfo != null) {
            // The tip shows only when the nickname equals one of two fixed values and level is 2;
            // otherwise the invite row shows, and its hint and icon depend on level.
            if ((userInfo.getNickname().equals(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{})) || userInfo.getNickname().equals(
                    ChatUtils.decoderC.decode(new byte[]{}, new byte[]{})))
                    && userInfo.level == 2) {
                tipView.setVisibility(View.VISIBLE);
                inviteLayout.setVisibility(View.GONE);
            } else {
                tipView.setVisibility(View.GONE);
                inviteLayout.setVisibility(View.VISIBLE);

                // Level 1 uses string kpg and icon ccj; every other level builds the hint from the
                // gxm config text plus a fixed suffix and uses icon dip.
                if (userInfo != null && userInfo.level == 1) {
                    TextHelper.setTextFromResource(R.string.kpg, hintView);
                    iconView.setResource(R.drawable.ccj);
                } else {
                    StringBuilder builder = new StringBuilder();
                    ViewUtils.appendConfigText(R.string.gxm, builder);
                    hintView.setAppText(builder.append(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{})).toString());
                    iconView.setResource(R.drawable.dip);
                }
            }
        }
        // The view model is scoped to this fragment and survives configuration changes; the
        // observers are bound to the view lifecycle, so they detach when the view is destroyed.
        viewModel = new ViewModelProvider(this).get(AcceptChatCallVM.class);
        viewModel.currentMessage.observe(getViewLifecycleOwner(), new AcceptTextObserver(this));
        viewModel.loadingState.observe(getViewLifecycleOwner(), new CallStateObserver(this));
        viewModel.failureState.observe(getViewLifecycleOwner(), new CallEndObserver(this));
        // Runs on every view creation, which also resets the ring start time used by
        // getRingDuration.
        viewModel.startRingTimeout();
        if (!showActions) {
            // With actions hidden there is nothing for the user to tap, so the call is accepted
            // here and the ring timeout is started again.
            if (acceptManager != null) {
                acceptManager.acceptCall();
            }
            viewModel.startRingTimeout();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Decline: sends a call request with the speaker flag and code 5, then reports through
        // reportCoded with type 2.
        if (v.getId() == R.id.atx) {
            if (acceptManager != null) {
                acceptManager.sendCallRequest(speakerOn, 5);
            }
            // XOR-decode the obfuscated strings
            byte[] firstBytes = {};
            byte[] firstKey = {51, -64};
            int firstLength = firstBytes.length;
            int firstKeyLength = firstKey.length;
            int i = 0;
            int firstKeyIndex = 0;
            while (i < firstLength) {
                if (firstKeyIndex >= firstKeyLength) {
                    firstKeyIndex = 0;
                }
                firstBytes[i] ^= firstKey[firstKeyIndex];
                i++;
                firstKeyIndex++;
            }
            String first = new String(firstBytes, StandardCharsets.UTF_8);
            byte[] secondBytes = {};
            byte[] secondKey = {72, 96};
            int secondLength = secondBytes.length;
            int secondKeyLength = secondKey.length;
            int j = 0;
            int secondKeyIndex = 0;
            while (j < secondLength) {
                if (secondKeyIndex >= secondKeyLength) {
                    secondKeyIndex = 0;
                }
                secondBytes[j] ^= secondKey[secondKeyIndex];
                j++;
                secondKeyIndex++;
            }
            ReportHelper.reportCoded(first, new String(secondBytes, StandardCharsets.UTF_8), 2, "");
        } else if (v.getId() == R.id.auh) {

            if (acceptManager != null) {
                // Reject sends call action 7.
                acceptManager.sendCallAction(7);
            }
            ReportHelper.reportFields(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), "");

        } else if (v.getId() == R.id.aq) {
            // Answer: after accepting, the speaker row and action buttons are hidden so they
            // cannot be tapped a second time.
            if (acceptManager != null) {
                acceptManager.acceptCall();
            }
            ReportHelper.reportFields(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));

            viewModel.startRingTimeout();
            speakerLayout.setVisibility(View.GONE);
            actionContainer.setVisibility(View.GONE);
            ReportHelper.reportCoded(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), 2, "");
        } else if (v.getId() == R.id.igx) {
            // The new state goes to setAutoAccept, and the background and icon are swapped to
            // match: aag/btf when on, zg/btg when off.
            speakerOn = !speakerOn;
            if (acceptManager != null) {
                acceptManager.setAutoAccept(speakerOn);
            }
            if (speakerOn) {
                speakerLayout.setBackgroundResource(R.drawable.aag);
                speakerIcon.setImageResource(R.drawable.btf);
                ReportHelper.reportCoded(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), 2, ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
            } else {
                speakerLayout.setBackgroundResource(R.drawable.zg);
                speakerIcon.setImageResource(R.drawable.btg);
                ReportHelper.reportCoded(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), 2, ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
            }
        }
        // Runs for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
