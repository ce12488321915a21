/*
 * Drives the screen shown while an outgoing call is being placed. It reads user info, room info
 * and a call flag from its arguments, binds the layout's views, and hands call control to an
 * InitiativeManager that onViewCreated creates, registers as a lifecycle observer, initializes,
 * starts a timeout on and gives a listener, in that order. Button taps route through onClick to a
 * CallActions controller or to the manager, and some taps also send analytics reports. An
 * activity-scoped AcceptChatCallVM feeds three observers. The loading icon's spin follows resume,
 * pause and hidden changes, and endCall does its work only once per view model, guarded by an
 * atomic flag.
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
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.call.callbacks.InitiativeCallManagerListener;
import app.call.callbacks.InitiativeCallReadyObserver;
import app.call.callbacks.InitiativeCallStateObserver;
import app.call.callbacks.InitiativeCallTipObserver;
import app.chatcall.ui.CallActions;
import app.chat.util.ChatUtils;
import app.util.DeviceChecks;
import app.banner6.ReportHelper;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.chat.listener2.ViewUtils;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.component.chatcall.InitiativeCallRingComponent;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.manager.initiative.IInitiativeManager;
import com.misatec.manager.initiative.InitiativeManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class InitiativeCallFragment extends BaseFra implements View.OnClickListener
{
    /**
     * Bundle keys that newInstance writes and onCreate reads back; both sides must use these same
     * constants or the arguments come back empty.
     */
    public static final String KEY_USER_INFO = ChatUtils.decoder.decode(new byte[] { }, new byte[] { });
    public static final String KEY_ROOM_INFO = ChatUtils.decoder.decode(new byte[] { }, new byte[] { });
    public static final String KEY_SCREEN_TYPE = ChatUtils.decoder.decode(new byte[] { }, new byte[] { });
    public static final String KEY_CALL_FLAG = ChatUtils.decoder.decode(new byte[] { }, new byte[] { });
    public ShapeImageView avatarView;
    public LMTextView nameText;
    public LMTextView subtitleText;
    public ShapeImageView statusIcon;
    public LMTextView idText;
    public ShapeImageView closeButton;
    public ShapeImageView speakerButton;
    public ShapeImageView micButton;
    public ShapeImageView cameraButton;
    public ShapeImageView cancelButton;
    public LinearLayout waitingLayout;
    public LinearLayout statusLayout;
    public LMTextView countdownText;
    public ShapeImageView loadingIcon;
    public RotateAnimation spinAnimation;
    public LMTextView tipText;
    /**
     * Created in onViewCreated and stopped in onDestroy, so it is null before the view exists and
     * after the fragment is destroyed.
     */
    public IInitiativeManager callManager;
    /**
     * Nothing in this class assigns it; every use here is null-checked, and onDestroy clears it.
     */
    public CallActions callController;
    public ChatCallUserInfo userInfo;
    public ChatCallRoomInfo roomInfo;
    /**
     * Filled from DeviceChecks in onCreate, not from the screen type that newInstance stores in
     * the arguments.
     */
    public int screenType;
    /**
     * Stays -1 only when there are no arguments; if arguments exist without the key, Bundle.getInt
     * gives 0.
     */
    public int callFlag = -1;
    public AcceptChatCallVM viewModel;
    /**
     * Starts the endless loading rotation only when the icon exists, is visible and has no
     * animation waiting to start. Because the animation is built once and reused, repeated resumes
     * do not allocate new animations.
     */
    public final void startSpin()
    {
        if (loadingIcon == null) {return ;}
        Animation anim = loadingIcon.getAnimation();
        // An animation that is attached but not yet started returns early, which avoids restarting
        // it. One that is already running is restarted with spinAnimation.
        if (anim != null && !anim.hasStarted()) {return;}
        if (loadingIcon.getVisibility() != View.VISIBLE) {return;}
        if (spinAnimation == null)
        {
            // Turns 0 to 359 degrees about the icon centre every 1500 ms. The linear interpolator
            // and infinite repeat make each turn join the next without easing.
            spinAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F); spinAnimation.setDuration(1500); spinAnimation.setInterpolator(new LinearInterpolator()); spinAnimation.setRepeatCount(Animation.INFINITE);
        }
        loadingIcon.startAnimation(spinAnimation);
    }
    public final void stopSpin()
    {
        // clearAnimation stops the rotation, but spinAnimation is kept so the next startSpin
        // reuses it.
        if (loadingIcon == null) {return ;}
        loadingIcon.clearAnimation();
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        if (v.getId() == R.id.atz)
        {
            if (callController != null)
            {
                // The isConnected() result is passed straight to setMicEnabled. The icon changes
                // only when that call reports success: ejo for true, ejr for false.
                boolean micOn = callController.isConnected();
                boolean success = callController.setMicEnabled(micOn);
                if (success)
                {
                    speakerButton.setImageResource(micOn ? R.drawable.ejo : R.drawable.ejr);
                }
            }
        }
        else if (v.getId() == R.id.aue)
        {
            if (callController != null)
            {
                // Same pattern for the aue button: isVideoCall() is passed to setCameraEnabled,
                // and micButton shows ejq or ejs only if the call succeeds.
                boolean cameraOn = callController.isVideoCall();
                boolean success = callController.setCameraEnabled(cameraOn);
                if (success)
                {
                    micButton.setImageResource(cameraOn ? R.drawable.ejq : R.drawable.ejs);
                }
            }
        }
        else if (v.getId() == R.id.ov)
        {
            if (callController != null)
            {
                // Toggles between states 1 and 2. Any current state other than 1 targets 1, so
                // state 0 or 2 gives 1, while state 1 gives 2.
                int targetState = (callController.getCallState() != 1) 
                    ? 1 
                    : 2;
                // cameraButton's icon changes only when canHandle accepts the target state, so a
                // refused switch leaves the old icon shown.
                if (callController.canHandle(targetState))
                {
                    ShapeImageView icon = cameraButton;
                    icon.setImageResource(targetState == 1 ? R.drawable.eju : R.drawable.ejt);
                }
            }
        }
        else if (v.getId() == R.id.atx)
        {
            if (callManager != null)
            {
                // Queries the call status before sending a report of event type 2, labelled from
                // callFlag.
                callManager.queryCallStatus();
            }
            // XOR-decode the report fields with a repeating key
            byte[] category = {};
            byte[] categoryKey = {-114, 40};
            for (int i = 0, j = 0; i < category.length; i++, j++) {if (j >= categoryKey.length) {j = 0;} category[i] ^= categoryKey[j];}
            byte[] action = {};
            byte[] actionKey = {27, -79};
            for (int i = 0, j = 0; i < action.length; i++, j++) {if (j >= actionKey.length) {j = 0;} action[i] ^= actionKey[j];}
            ReportHelper.reportCoded(new String(category, StandardCharsets.UTF_8), new String(action, StandardCharsets.UTF_8), 2, ReportHelper.decodeLabel(callFlag));
        }
        else if (v.getId() == R.id.auh)
        {
            if (callManager != null)
            {
                // Hangs up with code 7, then reports the tap even when there is no manager.
                callManager.hangUp(7);
            }
            ReportHelper.reportFields(ChatUtils.decoder.decode(new byte[] {}, new byte[] {}), ChatUtils.decoder.decode(new byte[] {}, new byte[] {}), ChatUtils.decoder.decode(new byte[] {}, new byte[] {}), "");
        }
        // Runs for every click, including ids that match none of the branches above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    public static InitiativeCallFragment newInstance(ChatCallUserInfo uinfo, ChatCallRoomInfo rinfo, int stype, int callFlag)
    {
        InitiativeCallFragment fragment = new InitiativeCallFragment();
        // Packs both parcelables and both ints under the KEY_ constants so the values survive
        // fragment re-creation.
        Bundle args = new Bundle(); args.putParcelable(KEY_USER_INFO, uinfo); args.putParcelable(KEY_ROOM_INFO, rinfo); args.putInt(KEY_SCREEN_TYPE, stype); args.putInt(KEY_CALL_FLAG, callFlag); fragment.setArguments(args); return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getParcelable can yield null, which is why onViewCreated guards its userInfo blocks.
        if (getArguments() != null) {userInfo = getArguments().getParcelable(KEY_USER_INFO); roomInfo = getArguments().getParcelable(KEY_ROOM_INFO); callFlag = getArguments().getInt(KEY_CALL_FLAG);}
        screenType = DeviceChecks.getScreenType();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.aly, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        avatarView = view.findViewById(R.id.agz);
        nameText = view.findViewById(R.id.ahc);
        subtitleText = view.findViewById(R.id.dwx);
        statusIcon = view.findViewById(R.id.dww);
        idText = view.findViewById(R.id.dwy);
        speakerButton = view.findViewById(R.id.atz);
        micButton = view.findViewById(R.id.aue);
        cameraButton = view.findViewById(R.id.ov);
        cancelButton = view.findViewById(R.id.atx);
        waitingLayout = view.findViewById(R.id.bah);
        loadingIcon = view.findViewById(R.id.hxf);
        closeButton = view.findViewById(R.id.auh);
        countdownText = view.findViewById(R.id.hxe);
        tipText = view.findViewById(R.id.agy);
        statusLayout = view.findViewById(R.id.aha);
        // The waiting layout starts hidden; nothing else in this class shows it again.
        waitingLayout.setVisibility(View.GONE);
        speakerButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        byte[] pageName = {};
        byte[] pageKey = {-12, -17};
        for (int i = 0, j = 0; i < 14; i++, j++) {if (j >= 2) {j = 0;} pageName[i] ^= pageKey[j];}
        // Sends a page-view report of type 1 with empty action and label.
        ReportHelper.reportCoded(new String(pageName, StandardCharsets.UTF_8), "", 1, "");
        // The manager is added as a lifecycle observer before init and startTimeout, so it
        // receives lifecycle events from this point. The listener is set after the timeout has
        // started.
        callManager = new InitiativeManager(); this.getLifecycle().addObserver(callManager); callManager.init(getContext(), userInfo, roomInfo, screenType); callManager.startTimeout(); callManager.setListener(new InitiativeCallManagerListener(this));
        if (userInfo != null)
        {
            nameText.setAppText(userInfo.region); avatarView.loadImage(userInfo.signature, R.drawable.bzd); idText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.kpr, String.valueOf(userInfo.role)));
        }
        if (userInfo != null)
        {
            // The status layout replaces the tip when the nickname matches neither of the two
            // decoded values, or when level is 2.
            if ((!userInfo.getNickname().equals(ChatUtils.decoder.decode(new byte[] {}, new byte[] {})) && !userInfo.getNickname().equals(ChatUtils.decoder.decode(new byte[] {}, new byte[] {}))) || userInfo.level == 2)
            {
                // Inside the status branch, level 2 shows the kpg text with the ccj icon. Any
                // other level shows the gxm config text plus a suffix with the dip icon.
                tipText.setVisibility(View.GONE); statusLayout.setVisibility(View.VISIBLE); if (userInfo == null || userInfo.level != 2)
                {
                    StringBuilder builder = new StringBuilder(); ViewUtils.appendConfigText(R.string.gxm, builder); subtitleText.setAppText(builder.append(ChatUtils.decoder.decode(new byte[] {}, new byte[] {})).toString()); statusIcon.setImageResource(R.drawable.dip);
                }
                else
                {
                    TextHelper.setTextFromResource(R.string.kpg, subtitleText); statusIcon.setImageResource(R.drawable.ccj);
                }
            }
            else
            {
                tipText.setVisibility(View.VISIBLE); statusLayout.setVisibility(View.GONE);
            }
        }
        // Ring behaviour lives in a separate lifecycle component rather than in this fragment.
        getLifecycle().addObserver(new InitiativeCallRingComponent());
        // The view model is scoped to the activity, so other fragments of the same activity share
        // it. Observers are bound to the view lifecycle so they detach with the view.
        // loadMessageList runs after all three are attached, so its first results reach them.
        FragmentActivity activity = requireActivity(); viewModel = new ViewModelProvider(activity).get(AcceptChatCallVM.class); viewModel.currentMessage.observe(getViewLifecycleOwner(), new InitiativeCallTipObserver(this)); viewModel.loadingState.observe(getViewLifecycleOwner(), new InitiativeCallStateObserver(this)); viewModel.failureState.observe(getViewLifecycleOwner(), new InitiativeCallReadyObserver(this)); viewModel.loadMessageList();
    }
    @Override
    public void onResume()
    {
        super.onResume(); startSpin();
    }
    @Override
    public void onPause()
    {
        super.onPause(); stopSpin();
    }
    @Override
    @SuppressLint("")
    public void onHiddenChanged(boolean hidden)
    {
        // Spins only while the fragment is shown, mirroring the onResume and onPause pair.
        super.onHiddenChanged(hidden); if (!hidden) {startSpin();}else {stopSpin();}
    }
    @Override
    public void onDestroy()
    {
        // Stops the manager created in onViewCreated and drops the controller reference.
        super.onDestroy(); if (callManager != null) {callManager.stop();}callController = null;
    }
    /**
     * Needs viewModel set, which means onViewCreated must have run before this is called.
     */
    public static void endCall(InitiativeCallFragment frag)
    {
        // If isRunning is already true the call has been handled, so a second call does nothing.
        if (frag.viewModel.isRunning.get()) {return;} if (frag.callController != null)
        {
            // The flag is set before refreshView, so a re-entrant endCall during the refresh
            // returns early. The report label ends with the view model's call duration.
            frag.viewModel.isRunning.compareAndSet(false, true); frag.callController.refreshView(); ReportHelper.reportFields(ChatUtils.decoder.decode(new byte[] {}, new byte[] {}), "", ChatUtils.decoder.decode(new byte[] {}, new byte[] {}), TextBuilder.appendDecoded(ChatUtils.decoder, new byte[] {-116}, new byte[] {-15, 122}, (new StringBuilder()).append(ChatUtils.decoder.decode(new byte[] {}, new byte[] {})).append(frag.viewModel.getCallDuration())));
        }
    }
}
