/*
 * Draggable call card for an incoming call. The constructor inflates the layout, binds its views
 * and wires the hang-up, invite and mute buttons, and setData fills in the price, caller face,
 * caller name and the payer or free-call label from a LiveChatCallContent. Each button acts
 * through the callback, which onClick casts to CallStartInfo to reach its CallFloatWindow manager.
 * Hang-up sends a call request and ends the floating call; invite clears any open live room,
 * launches the call screen and ends the floating call; mute flips a local flag and copies it to
 * the manager. The callback must be set through setOnClickCallBack before clicks do anything
 * beyond reporting.
 */
package app.chatcall.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.chatcall2.CallStartInfo;
import app.chatcall2.CallFloatWindow;
import app.chatcall.ChatCallActivity;
import app.codec.CodecHolder;
import app.core3.AppManager;
import app.crypto.XorCodec;
import room.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import app.banner6.ReportHelper;
import app.res.ResourceProvider;
import resutil.StringAppender;
import app.dialog6.AppServiceImpl;
import textutil.TextViews;
import app.util.ActivityStack;
import app.widget.AnchorView;
import app.widget.RemoteImageView;

import com.app.immsg.msg.LiveChatCallContent;
import com.beldetia.view.floating.FloatingMagnetView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.manager.accept.IAcceptManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class CallFloatingView extends FloatingMagnetView implements View.OnClickListener {
    public LMTextView priceText, payerHintText, initiateNameText;
    public LinearLayout freeLabelLayout, muteButton;
    public LMTextView freeLabel;
    public AnchorView payerIcon, hangupButton, inviteButton, muteIcon, faceImage;
    public LMTextView muteLabel;

    /**
     * Declared as the empty CallCallback interface, but every use casts it to CallStartInfo, so
     * any other implementation makes onClick throw ClassCastException.
     */
    public CallCallback callback;

    public CallFloatingView(Context context) {
        super(context);

        // 加载布局
        FrameLayout.inflate(context, R.layout.cbc, this);

        priceText = findViewById(R.id.bjj);
        freeLabelLayout = findViewById(R.id.cjd);
        freeLabel = findViewById(R.id.cjc);
        payerHintText = findViewById(R.id.cjf);
        payerIcon = findViewById(R.id.cje);
        faceImage = findViewById(R.id.agz);
        initiateNameText = findViewById(R.id.ahc);
        hangupButton = findViewById(R.id.atx);
        inviteButton = findViewById(R.id.aq);

        muteButton = findViewById(R.id.igx);
        muteIcon = findViewById(R.id.igw);
        muteLabel = findViewById(R.id.igy);

        // Only these three views are wired; the other fields are display-only and are filled by
        // setData.
        hangupButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
    }

    /**
     * Local mute state, starting false; each mute click flips it and writes it to manager.muted,
     * and hang-up sends the manager's copy.
     */
    public boolean muted = false;

    /**
     * The two views are kept opposite: show makes freeLabel visible and hides freeLabelLayout, and
     * false does the reverse. Only freeLabel is null-checked.
     */
    private void setFreeLabelVisibility(boolean show) {
        if (freeLabel != null) {
            freeLabel.setVisibility(show ? VISIBLE : GONE);
            freeLabelLayout.setVisibility(show ? GONE : VISIBLE);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v == hangupButton) {
            if (callback != null) {
                CallFloatWindow manager = ((CallStartInfo) callback).manager;
                IAcceptManager acceptManager = manager.acceptManager;
                if (acceptManager != null) {
                    // The manager's current mute flag is sent with code 5 before the call ends.
                    // With no accept manager the request is skipped, but endCall still runs.
                    acceptManager.sendCallRequest(manager.muted, 5);
                }
                ((CallStartInfo) callback).manager.endCall();
            }
            // 按密钥循环异或解码
            byte[] eventBytes = {};
            byte[] eventKey = {117, 78};
            // Same wrap-around XOR as the other loops: byte i uses eventKey[i % 2]. The value
            // below is decoded the same way with valueKey.
            for (int i = 0, k = 0; i < eventBytes.length; i++, k++) {
                if (k >= eventKey.length) {
                    k = 0;
                }
                eventBytes[i] ^= eventKey[k];
            }
            String eventId = new String(eventBytes, StandardCharsets.UTF_8);
            byte[] valueBytes = {};
            byte[] valueKey = {26, -119};
            for (int i = 0, k = 0; i < valueBytes.length; i++, k++) {
                if (k >= valueKey.length) {
                    k = 0;
                }
                valueBytes[i] ^= valueKey[k];
            }
            ReportHelper.reportCoded(eventId, new String(valueBytes, StandardCharsets.UTF_8), 2, "");
        } else if (v == inviteButton) {
            if (callback != null) {
                CallStartInfo csi = (CallStartInfo) callback;
                // Only the first matching activity is checked; if it is a LiveRoomActivity,
                // release() is called on its current fragment before the app state is reset and
                // the call screen opens.
                ArrayList<Activity> activities = ActivityStack.getInstance().findActivitiesBySimpleName("");
                if (activities.size() > 0) {
                    Activity first = activities.get(0);
                    if (first instanceof LiveRoomActivity) {
                        LiveRoomFragment roomFragment = ((LiveRoomActivity) first).currentFragment;
                        if (roomFragment != null) {
                            roomFragment.release();
                        }
                    }
                }
                ((AppServiceImpl) AppManager.service).resetState();
                // 接听
                Activity top = ActivityStack.getInstance().getTopActivity();
                if (top != null) {
                    // launchCall gets the caller info, mode 2, the room vid, 30 and the SDK type.
                    // With no top activity nothing is launched, but the floating call is still
                    // ended.
                    ChatCallActivity.launchCall(top, csi.userInfo, 2, csi.roomInfo.vid, 30, csi.content.getSdkType());
                }
                csi.manager.endCall();
            }
            byte[] eventBytes = {};
            byte[] eventKey = {-121, 15};
            for (int i = 0, k = 0; i < eventBytes.length; i++, k++) {
                if (k >= eventKey.length) {
                    k = 0;
                }
                eventBytes[i] ^= eventKey[k];
            }
            String eventId = new String(eventBytes, StandardCharsets.UTF_8);
            byte[] valueBytes = {};
            byte[] valueKey = {54, 115};
            for (int i = 0, k = 0; i < valueBytes.length; i++, k++) {
                if (k >= valueKey.length) {
                    k = 0;
                }
                valueBytes[i] ^= valueKey[k];
            }
            ReportHelper.reportCoded(eventId, new String(valueBytes, StandardCharsets.UTF_8), 2, "");
        } else if (v == muteButton) {
            // The new flag goes to both manager.muted and setAutoAccept, so both always match the
            // button state after a click.
            muted = !muted;

            if (callback != null) {
                CallFloatWindow manager = ((CallStartInfo) callback).manager;
                manager.muted = muted;
                IAcceptManager acceptManager = manager.acceptManager;
                if (acceptManager != null) {
                    acceptManager.setAutoAccept(muted);
                }
            }

            // Muted uses background aag, icon btf and a white label. Unmuted uses aak and btg with
            // a colour parsed from a decoded string; Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            if (muted) {
                muteButton.setBackgroundResource(R.drawable.aag);
                muteIcon.setImageResource(R.drawable.btf);
                muteLabel.setTextColor(Color.WHITE);
                byte[] eventBytes = {};
                XorCodec codec = CodecHolder.codec;
                ReportHelper.reportCoded(codec.decode(eventBytes, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}), 2,
                        codec.decode(new byte[]{}, new byte[]{}));
            } else {
                muteButton.setBackgroundResource(R.drawable.aak);
                muteIcon.setImageResource(R.drawable.btg);
                byte[] colorBytes = {};
                XorCodec codec = CodecHolder.codec;
                muteLabel.setTextColor(Color.parseColor(codec.decode(colorBytes, new byte[]{})));
                ReportHelper.reportCoded(codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}), 2,
                        codec.decode(new byte[]{}, new byte[]{}));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置数据
     */
    public void setData(LiveChatCallContent content) {
        if (priceText != null) {
            // The price is turned into a string and formatted into the kpr resource.
            priceText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.kpr,content.getPrice()+""));
        }

        // The face is loaded, with placeholder bzd, only when the view is a RemoteImageView;
        // otherwise it keeps what it had.
        if (faceImage instanceof RemoteImageView) {
            ((RemoteImageView) faceImage).loadImage(content.getInitiateFace(), R.drawable.bzd);
        }

        if (initiateNameText != null) {
            initiateNameText.setAppText(content.getInitiateName());
        }

        // 免费通话且由付款方类型 2 支付时显示免费标签
        String freeCall = content.getFree_call();
        byte[] freeBytes = {};
        XorCodec codec = CodecHolder.codec;
        // && binds tighter than ||, so this reads (free_call matches neither decoded value) ||
        // payer != 2. The free label appears only when payer is 2 and free_call matches one of the
        // two values; payer 1 always takes the paid branch. A null free_call throws
        // NullPointerException here.
        if (!freeCall.equals(codec.decode(freeBytes, new byte[]{}))
                && !content.getFree_call().equals(codec.decode(new byte[]{}, new byte[]{}))
                || content.getPayer() != 2) {
            setFreeLabelVisibility(false);
            // 付款方
            if (content.getPayer() == 2) {
                StringBuilder builder = new StringBuilder();
                StringAppender.appendString(R.string.gxm, builder);
                payerHintText.setAppText(builder.append(codec.decode(new byte[]{}, new byte[]{})).toString());
                payerIcon.setIcon(R.drawable.dip);
            } else {
                TextViews.setTextRes(R.string.kpg, payerHintText);
                payerIcon.setIcon(R.drawable.fmi);
            }
        } else {
            setFreeLabelVisibility(true);
        }

        // Every setData call sends one report with level 1, whichever branch was taken.
        ReportHelper.reportCoded(codec.decode(new byte[]{}, new byte[]{}), "", 1, "");
    }

    /**
     * 设置回调
     */
    public void setOnClickCallBack(CallCallback callback) {
        // Stores the callback that onClick casts to CallStartInfo.
        this.callback = callback;
    }

    public interface CallCallback {}
}
