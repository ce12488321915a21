/*
 * Shows a failed outgoing-call screen with the callee's avatar, name and id and a status line, and
 * lets the user close it. Arguments supply the user info and an error message. onViewCreated binds
 * the views, reports a page view, attaches a ring component and an activity-scoped
 * VirtualErrorChatCallVM with two observers, then schedules a VirtualErrorShowTask three seconds
 * later on the main handler before loading messages. Tapping close changes the controller's layout
 * mode and shows the error message as a short toast, and the loading icon spins only while the
 * fragment is resumed and visible.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.async.MainHandler;
import app.banner6.ReportHelper;
import app.call.callbacks.VirtualErrorObserver;
import app.call.callbacks.VirtualErrorShowTask;
import app.call.callbacks.VirtualErrorTipObserver;
import app.chat.listener2.ViewUtils;
import app.chatcall.ui.CallActions;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.component.chatcall.InitiativeCallRingComponent;
import com.misatec.data.ChatCallUserInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class InitiativeVirtualErrorCallFragment extends BaseFra implements View.OnClickListener
{
    /**
     * Assigned once in the static block below; onCreate uses both keys to read the arguments.
     */
    public static final String KEY_USER_INFO;
    public static final String KEY_ERROR_MESSAGE;
    public ShapeImageView avatarView;
    public LMTextView nameText;
    public LMTextView subtitleText;
    public ShapeImageView statusIcon;
    public LMTextView idText;
    public ShapeImageView closeButton = null;
    public LMTextView countdownText = null;
    public ShapeImageView loadingIcon = null;
    public RotateAnimation spinAnimation = null;
    public CallActions callController;
    public ChatCallUserInfo userInfo;
    public VirtualErrorChatCallVM viewModel = null;
    /**
     * Starts as an empty string, but onCreate overwrites it with getString, which returns null if
     * the key is absent.
     */
    public String errorMessage = "";
    /**
     * Runs once when the class loads, so both keys are set before any instance reads its
     * arguments.
     */
    static
    {
        // XOR-decode the argument keys with a repeating key
        byte[] userInfoKey = {};
        byte[] userInfoMask = {-100, 107};
        for (int i = 0, j = 0; i < userInfoKey.length; i++, j++) {if (j >= userInfoMask.length) {j = 0;} userInfoKey[i] ^= userInfoMask[j];}
        KEY_USER_INFO = new String(userInfoKey, StandardCharsets.UTF_8);
        byte[] errorKey = {};
        byte[] errorMask = {32, 1};
        for (int i = 0, j = 0; i < errorKey.length; i++, j++) {if (j >= errorMask.length) {j = 0;} errorKey[i] ^= errorMask[j];}
        KEY_ERROR_MESSAGE = new String(errorKey, StandardCharsets.UTF_8);
    }
    public final void startSpin()
    {
        // Same guards as the other call fragment: no icon, an animation waiting to start, or a
        // hidden icon all skip the start.
        if (loadingIcon == null) {return ;}
        Animation anim = loadingIcon.getAnimation();
        if (anim != null && !anim.hasStarted()) {return;}
        if (loadingIcon.getVisibility() != View.VISIBLE) {return;}
        if (spinAnimation == null)
        {
            // Built once and reused: one full turn every 1500 ms, repeating forever with a linear
            // interpolator.
            spinAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F); spinAnimation.setDuration(1500); spinAnimation.setInterpolator(new LinearInterpolator()); spinAnimation.setRepeatCount(Animation.INFINITE);
        }
        loadingIcon.startAnimation(spinAnimation);
    }
    public final void stopSpin()
    {
        if (loadingIcon == null) {return ;}
        // Clears the running rotation, but keeps spinAnimation for the next start.
        loadingIcon.clearAnimation();
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // Close is the only button wired here. It sets layout mode 1030 on the controller if one
        // is present, and always shows the error message as a short toast.
        if (v.getId() == R.id.auh)
        {
            if (callController != null)
            {
                callController.setLayoutMode(1030);
            }
            ToastUtils.showToastText(getContext(), errorMessage, android.widget.Toast.LENGTH_SHORT);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments, userInfo stays null, which turns off the name, avatar and id block
        // below.
        if (getArguments() != null) {userInfo = getArguments().getParcelable(KEY_USER_INFO); errorMessage = getArguments().getString(KEY_ERROR_MESSAGE);}
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.alz, container, false);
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
        loadingIcon = view.findViewById(R.id.hxf);
        closeButton = view.findViewById(R.id.auh);
        countdownText = view.findViewById(R.id.hxe);
        closeButton.setOnClickListener(this);
        byte[] pageName = {};
        byte[] pageKey = {6, -28};
        // The two-byte key is cycled by resetting j to 0 whenever it reaches 2.
        for (int i = 0, j = 0; i < 14; i++, j++) {if (j >= 2) {j = 0;} pageName[i] ^= pageKey[j];}
        ReportHelper.reportCoded(new String(pageName, StandardCharsets.UTF_8), "", 1, "");
        if (userInfo != null)
        {
            nameText.setAppText(userInfo.region); avatarView.loadImage(userInfo.signature, R.drawable.bzd); idText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.kpr, String.valueOf(userInfo.role)));
        }
        // Level 2 pairs the bcx config text with the ccj icon. Any other level, or a missing
        // userInfo, gets the bdi text and the dip icon.
        if (userInfo != null && userInfo.level == 2)
        {
            StringBuilder builder = new StringBuilder(); ViewUtils.appendConfigText(R.string.bcx, builder);
            byte[] suffix = {-107};
            byte[] suffixKey = {-81, -4};
            // The loop runs once, so only the first key byte is applied to the single-byte suffix.
            for (int i = 0, j = 0; i < 1; i++, j++) {if (j >= 2) {j = 0;} suffix[i] ^= suffixKey[j];}
            subtitleText.setText(builder.append(new String(suffix, StandardCharsets.UTF_8)).toString()); statusIcon.setImageResource(R.drawable.ccj);
        }
        else
        {
            StringBuilder builder = new StringBuilder(); ViewUtils.appendConfigText(R.string.bdi, builder);
            byte[] suffix = {4};
            byte[] suffixKey = {62, 39};
            for (int i = 0, j = 0; i < 1; i++, j++) {if (j >= 2) {j = 0;} suffix[i] ^= suffixKey[j];}
            // Unlike the level 2 branch, this branch sets the text through TextHelper instead of
            // calling setText directly.
            TextHelper.setAppTextFromAppend(builder, new String(suffix, StandardCharsets.UTF_8), subtitleText); statusIcon.setImageResource(R.drawable.dip);
        }
        getLifecycle().addObserver(new InitiativeCallRingComponent());
        // The view model is activity-scoped, and its observers follow the view lifecycle, so they
        // stop when the view is destroyed.
        FragmentActivity activity = requireActivity(); viewModel = new ViewModelProvider(activity).get(VirtualErrorChatCallVM.class); viewModel.errorVisible.observe(getViewLifecycleOwner(), new VirtualErrorObserver(this)); viewModel.currentMessage.observe(getViewLifecycleOwner(), new VirtualErrorTipObserver(this));
        // The close button is made visible here, whatever its state in the layout.
        closeButton.setVisibility(View.VISIBLE);
        // Post the delayed task on the main thread, then start loading
        VirtualErrorChatCallVM vm = viewModel;
        // The task is stored on the view model rather than the fragment, so it is reachable
        // through the shared view model.
        vm.pendingTask = new VirtualErrorShowTask(vm);
        // Runs the task on the main thread 3000 ms after the view is created.
        MainHandler.getHandler().postDelayed(vm.pendingTask, 3000L);
        // isPolling is set before loadMessageList starts, so the view model sees polling as active
        // during its first load.
        vm.isPolling = true;
        vm.loadMessageList();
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
        super.onHiddenChanged(hidden); if (!hidden) {startSpin();}else {stopSpin();}
    }
    @Override
    public void onDestroy()
    {
        // No manager is created in this class, so destruction only drops the controller reference.
        super.onDestroy(); callController = null;
    }
}
