/*
 * Dialog with two toggle switches for live settings, seeded from the LiveSettingInfo and role
 * passed in by the presenter. initView wires the clicks and sets each switch icon from that info.
 * A tap flips the local flag, disables that switch and sends a FlaggedRequest with the new value
 * to a role-specific uri. The result goes to a LiveSettingsCallback that receives the dialog, uri,
 * value and switch view. The back button gets its own LiveSettingsDismissListener.
 */
package com.galvatix.video.chat.gamecenter.livesetting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.widget.ShapeImageView;
import livesettings.FlaggedRequest;
import livesettings.LiveSettingsCallback;
import livesettings.LiveSettingsDismissListener;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LiveSettingsDialog extends LMDialogFragmentProxy implements View.OnClickListener{

    public final LiveSettingRequest.LiveSettingInfo settings;
    public ShapeImageView firstSwitch;
    public ShapeImageView secondSwitch;
    /**
     * Local switch states. They start false, are set from settings in initView and flip on each
     * tap.
     */
    public boolean firstOn = false;
    public boolean secondOn = false;
    public SettingsListener listener;
    public ShapeImageView backButton;
    /**
     * Picks the uri each switch sends to and is passed into every FlaggedRequest.
     */
    public boolean isLive;

    public LiveSettingsDialog(LiveSettingRequest.LiveSettingInfo settings, boolean isLive){
        this.settings = settings;
        this.isLive = isLive;
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            // The key index wraps to 0 once it reaches the key length, so a one-byte data array
            // only uses the first key byte.
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    public final void requestUpdate(ShapeImageView switchView, String uri, boolean on) {
        // The new state becomes one of two one-character content strings.
        String content = on ? decode(new byte[]{-112}, new byte[]{-95, -2}) : decode(new byte[]{-105}, new byte[]{-91, -8});
        // The callback gets this dialog, the uri, the new value and the switch view that was
        // tapped.
        LiveSettingsCallback callback = new LiveSettingsCallback(this, uri, on, switchView);
        FlaggedRequest request = new FlaggedRequest(uri, content, isLive, callback);
        HttpManager.getInstance().sendRequest(request);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // The builder gets an id, the layout, a gravity and a dimAmount of 0, so the window behind
        // is not dimmed.
        builder.id = decode(new byte[]{-120, -101, -78, -105, -105, -105, -80, -122, -83, -100, -93, -127, -108, -99, -76, -121, -76}, new byte[]{-60, -14});
        builder.setLayoutRes(R.layout.vm);
        builder.gravity = 80;
        builder.dimAmount = 0.0F;
        return new Dialog2.DialogBuilder(builder, 2).build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if(id==R.id.aio){
            // The flag flips before sending so the request carries the new state; a disabled view
            // fires no click listener, so further taps on this switch do nothing while it stays
            // disabled.
            firstOn = !firstOn;
            firstSwitch.setEnabled(false);
            // The uri depends on the role, so host and viewer changes go to different uri strings.
            String uri = isLive ?  decode(new byte[]{-41, 14, -43, 8, -39, 18, -23, 7, -33, 6, -62, 63, -41, 14, -33, 13, -41, 20, -33, 15, -40}, new byte[]{-74, 96}) : decode(new byte[]{122, 5, 123, 24, 66, 13, 115, 5, 112, 13, 105, 5, 114, 2}, new byte[]{29, 108});
            requestUpdate(this.firstSwitch, uri, firstOn);

            // the decoded values are not used
            decode(new byte[]{73, 35}, new byte[]{3, 82});
            decode(new byte[]{-81, -30, -12, -95, -63, -17, -83, -52, -32, -95, -36, -3, 104}, new byte[]{72, 70});
        } else if(id==R.id.aip){
            // Same flow as the first switch, with its own flag, view and uri pair.
            secondOn = !secondOn;
            secondSwitch.setEnabled(false);
            String uri = isLive ? decode(new byte[]{-29, 70, -31, 64, -19, 90, -35, 77, -20, 92, -16, 81, -35, 73, -20, 65, -17, 73, -10, 65, -19, 70, -35, 77, -28, 78, -25, 75, -10}, new byte[]{-126, 40}) : decode(new byte[]{29, -35, 12, -63, 1, -20, 25, -35, 17, -34, 25, -57, 17, -36, 22, -20, 29, -43, 30, -42, 27, -57}, new byte[]{120, -77});
            requestUpdate(this.secondSwitch, uri, secondOn);

            // the decoded values are not used
            decode(new byte[]{95, 103}, new byte[]{21, 22});
            decode(new byte[]{-100, -88, -17, -14, -15, -78, -111, -99, -36, -16, -32, -84, 84}, new byte[]{116, 23});
        }
        // Tracking runs for every click, including ones that match neither switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((WindowHelper) getWindow2()).setSize(-1, -2);
        backButton = (ShapeImageView) findViewById2(R.id.iv_back);
        this.firstSwitch = (ShapeImageView) this.findViewById2(R.id.aio);
        this.secondSwitch = (ShapeImageView) this.findViewById2(R.id.aip);
        // Only the two switches use this dialog as their click listener; the back button has its
        // own.
        this.firstSwitch.setOnClickListener(this);
        this.secondSwitch.setOnClickListener(this);
        backButton.setOnClickListener(new LiveSettingsDismissListener(this));

        // When settings is null, both flags stay false and the icons are left as the layout
        // defines them.
        if(this.settings!=null && this.firstSwitch!=null){
            // The first switch reflects displayState and the second reflects switchState; each is
            // on only when it equals the decoded one-character value, and btt is shown for on, bts
            // for off.
            firstOn = TextUtils.equals(this.settings.displayState, decode(new byte[]{91}, new byte[]{106, 21}));
            secondOn = TextUtils.equals(this.settings.switchState, decode(new byte[]{95}, new byte[]{110, 117}));
            this.firstSwitch.setIconResource(firstOn ? R.drawable.btt : R.drawable.bts);
            this.secondSwitch.setIconResource(secondOn ? R.drawable.btt : R.drawable.bts);
        }
    }

    public interface SettingsListener{
        /** A switch of the dialog was saved on the server with its new state. */
        void onSettingsChanged(String key, boolean enabled);
    }
}
