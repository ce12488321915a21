/*
 * Runs on the adapter's main handler to start one overlay animation. It marks the adapter as
 * animating and creates the overlay controller on first use. On the first run it also builds the
 * command handler and moves the Unity player view into the controller's evaluator view. It then
 * copies names, priorities and gift id from the request into the handler. After that it either
 * resumes a paused player or sends the Unity bridge a JSON start message. Finally it schedules the
 * controller's dismiss task. When no controller can be made, it reports a result of 8000 to the
 * listener.
 */
package animation.overlay;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import app.animation.player.AnimationInfo;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;
import app.crypto.XorCodec;
import app.gift.data.GiftData;
import app.json.JsonKeys;
import app.log3.LogHelper;
import app.model13.ResultData;
import app.overlay.AnimationOverlayAdapter;
import app.overlay.OverlayAdapterListener;
import app.overlay.OverlayController;
import app.request14.JsCommandHandler;
import app.session.UserManager;
import app.text.TextBuilder;
import app.unity.bridge.UnityBridge2;
import app.util.AppUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackStarter implements Runnable {
    public final AnimationOverlayAdapter adapter;
    public final AnimationListener2 listener;
    public final AnimationRequest request;

    public PlaybackStarter(AnimationOverlayAdapter animationOverlayAdapter, AnimationRequest animationRequest, AnimationListener2 callback) {
        this.adapter = animationOverlayAdapter;
        this.request = animationRequest;
        this.listener = callback;
    }

    @Override
    public void run() {
        byte[] tagBytes = {};
        byte[] tagKey = {100, 102};
        int i1 = 0;
        int i2 = 0;
        while (i1 < 3) {
            if (i2 >= 2) {
                i2 = 0;
            }
            tagBytes[i1] ^= tagKey[i2];
            i1++;
            i2++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagBytes, charset);
        byte[] messageBytes = {};
        byte[] messageKey = {111, -27};
        int i3 = 0;
        int i4 = 0;
        while (i3 < 18) {
            if (i4 >= 2) {
                i4 = 0;
            }
            messageBytes[i3] ^= messageKey[i4];
            i3++;
            i4++;
        }
        LogHelper.logDebug(tag, new String(messageBytes, StandardCharsets.UTF_8), true);
        AnimationOverlayAdapter animationOverlayAdapter = this.adapter;
        // The flag is set before any check, so it stays true even on the 8000 path at the end.
        animationOverlayAdapter.animating = true;
        // A controller is created only when none exists and at least one host view is present.
        // animationHost wins whenever it is non-null, and container is used only when
        // animationHost is null. For example, with both set, the controller is built on
        // animationHost.
        if (animationOverlayAdapter.controller == null && (this.adapter.container != null || this.adapter.animationHost != null)) {
            if (this.adapter.container == null || this.adapter.animationHost != null) {
                AnimationOverlayAdapter animationOverlayAdapter2 = this.adapter;
                animationOverlayAdapter2.controller = new OverlayController(animationOverlayAdapter2.activity, animationOverlayAdapter2.animationHost);
            } else {
                AnimationOverlayAdapter animationOverlayAdapter3 = this.adapter;
                animationOverlayAdapter3.controller = new OverlayController(animationOverlayAdapter3.activity, animationOverlayAdapter3.container);
            }
            // ActionRunnable depends on this listener type when it casts overlayListener.
            this.adapter.controller.overlayListener = new OverlayAdapterListener(this.adapter);
        }
        // Still null only when both container and animationHost were null, which leads to the
        // failure report below.
        if (this.adapter.controller != null) {
            OverlayController controller = this.adapter.controller;
            AnimationRequest request2 = this.request;
            controller.session = request2;
            // The media target is only attached once the player view setup did not stop early.
            setup:
            {
                // The handler, and with it all Unity player setup, is built only on the first run
                // for a controller; later runs skip straight to the media target.
                if (controller.controller == null) {
                    byte[] initBytes = {};
                    byte[] initKey = {114, 17};
                    int i5 = 0;
                    int i6 = 0;
                    while (i5 < 17) {
                        if (i6 >= 2) {
                            i6 = 0;
                        }
                        initBytes[i5] ^= initKey[i6];
                        i5++;
                        i6++;
                    }
                    AppUtils.logWithTag(OverlayController.logTag, new String(initBytes, StandardCharsets.UTF_8));
                    controller.controller = new JsCommandHandler(0, 4, UserManager.instance.getToken(), UserManager.instance.getCurrentUser().userId, "");
                    controller.controller.statusSource = new PlayerBridge(controller);
                    // The PlayerBridge status source is set before prepareStatus, so the handler
                    // has a source when it prepares.
                    controller.controller.prepareStatus(false);
                    UnityBridge2.getInstance().player.setClickable(false);
                    // A colour of 0 is fully transparent, so the animation shows over the app's
                    // content.
                    UnityBridge2.getInstance().player.setBackgroundColor(0);
                    View view = UnityBridge2.getInstance().player.getChildAt(0);
                    // If the player's first child is not a SurfaceView, the break skips everything
                    // from here through the media target assignment. That includes the surface
                    // setup, the dispatcher, the empty host and the re-attach. Later runs still
                    // set the media target, because the handler then already exists.
                    if (!(view instanceof SurfaceView)) {
                        break setup;
                    }
                    SurfaceView surfaceView = (SurfaceView) view;
                    surfaceView.setBackgroundColor(0);
                    // setZOrderOnTop places the surface above the window, and format -3
                    // (PixelFormat.TRANSLUCENT) lets its transparent pixels show what is
                    // underneath.
                    surfaceView.setZOrderOnTop(true);
                    surfaceView.getHolder().setFormat(-3);
                    surfaceView.setOnTouchListener(new SurfaceTouchListener(controller));
                    UnityBridge2.getInstance().player.setOnTouchListener(new OverlayTouchListener(controller));
                    UnityBridge2 bridge = UnityBridge2.getInstance();
                    AnimationEventDispatcher dispatcher = new AnimationEventDispatcher(controller);
                    // The dispatcher is stored for the bridge to use later, and it is also
                    // installed at once when callbacks already exist.
                    bridge.pendingConfig = dispatcher;
                    if (bridge.callbacks != null) {
                        bridge.callbacks.listener = dispatcher;
                    }
                    controller.controller.host = new EmptyFrameListener(controller);
                    // The player is detached first, then attached to the evaluator view, so it
                    // sits under a single parent.
                    UnityBridge2.getInstance().detachPlayer(false);
                    UnityBridge2.getInstance().attachTo(controller.evaluator, false);
                }
                controller.controller.mediaTarget = new HostReference(controller);
            }
            if (controller.evaluator != null) {
                controller.evaluator.setBackgroundColor(0);
                // Visibility 0 is VISIBLE. The 10x10 size keeps the view tiny until an
                // ActionRunnable branch resizes it to MATCH_PARENT.
                controller.evaluator.setVisibility(0);
                controller.evaluator.getLayoutParams().width = 10;
                controller.evaluator.getLayoutParams().height = 10;
            }
            JsCommandHandler controller2 = controller.controller;
            AnimationInfo animationInfo = request2.extra;
            String str = "";
            // Missing info records give an empty name and priority 0, and a non-gift state gives
            // gift id 0. For example, with no extra record, startTime is "" and endTime is built
            // from 0.
            String str2 = animationInfo == null ? str : animationInfo.name;
            StringBuilder sb = new StringBuilder();
            AnimationInfo animationInfo2 = request2.extra;
            String appendIntAndString = TextBuilder.appendIntAndString(sb, animationInfo2 == null ? 0 : animationInfo2.priority, str);
            AnimationInfo animationInfo3 = request2.info;
            String str3 = animationInfo3 == null ? str : animationInfo3.name;
            StringBuilder sb2 = new StringBuilder();
            AnimationInfo animationInfo4 = request2.info;
            String appendIntAndString2 = TextBuilder.appendIntAndString(sb2, animationInfo4 == null ? 0 : animationInfo4.priority, str);
            StringBuilder sb3 = new StringBuilder();
            ResultData resultData = request2.state;
            if (resultData instanceof GiftData) {
                str = TextBuilder.appendIntAndString(sb3, ((GiftData) resultData).giftId, str);
            } else {
                str = TextBuilder.appendIntAndString(sb3, 0, str);
            }
            // These handler fields carry request data under unrelated names; the JSON message
            // below reads them back in the same order.
            controller2.startTime = str2;
            controller2.endTime = appendIntAndString;
            controller2.duration = str3;
            controller2.position = appendIntAndString2;
            controller2.payload = str;
            // In state 2 the existing player is resumed and no new start message is sent.
            if (controller.state == 2) {
                UnityBridge2.getInstance().onWindowFocusChanged(true);
                UnityBridge2.getInstance().onActivityResumed(controller.activity);
                controller.controller.resume();
            } else {
                JsCommandHandler handler = controller.controller;
                try {
                    JSONObject object = new JSONObject();
                    XorCodec codec = JsonKeys.codec;
                    object.put(codec.decode(new byte[]{}, new byte[]{116, 123}), "" + handler.startTime);
                    object.put(codec.decode(new byte[]{}, new byte[]{}), "" + handler.endTime);
                    object.put(codec.decode(new byte[]{}, new byte[]{}), "" + handler.duration);
                    object.put(codec.decode(new byte[]{}, new byte[]{}), "" + handler.position);
                    object.put(codec.decode(new byte[]{}, new byte[]{}), handler.payload);
                    object.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
                    object.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
                    // The message is built from the handler fields just assigned, so they must be
                    // set before this point.
                    UnityBridge2.getInstance().dispatchMessage(0, "", object.toString(), null);
                } catch (JSONException e) {
                    // A JSON failure is only printed, and the method still logs the state and
                    // schedules the dismiss.
                    e.printStackTrace();
                }
            }
            byte[] stateBytes = {};
            byte[] stateKey = {123, 112};
            int i7 = 0;
            int i8 = 0;
            while (i7 < 14) {
                if (i8 >= 2) {
                    i8 = 0;
                }
                stateBytes[i7] ^= stateKey[i8];
                i7++;
                i8++;
            }
            AppUtils.logWithTag(OverlayController.logTag, new StringBuilder().append(new String(stateBytes, StandardCharsets.UTF_8)).append(controller.state).toString());
            // The dismiss task is posted 30 seconds later on the controller's handler; the return
            // keeps the 8000 result from being sent.
            controller.handler.postDelayed(controller.dismissTask, 30000);
            return;
        }
        // Reached only when no controller exists; this is the one path that reports to the
        // listener directly from here.
        this.listener.onFinish(this.request, new PlayResult(8000));
    }
}
