/*
 * A dialog sized to the full width and 80% of the screen height, holding a FeedFragment list and
 * two buttons. The close button dismisses it. The join button opens groupTag through the live chat
 * fragment reached via the callback, and the dialog stays open. groupTag is fixed in the
 * constructor. pageListener must be set before onCreate, because it is copied into the list
 * fragment only at that point.
 */
package com.galvatix.video.chat.welvilio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.Host;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.AbstractLiveChatFragment;
import app.livechat.LiveRoomFragment3;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;

import app.live.callback2.RoomDialogCallbacks;

import app.feed2.FeedFragment;

import app.util3.ScreenUtils;

public class UpLiveWelviLioDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    public static final int NO_VALUE = 0;

    public ShapeImageView closeButton;

    public ShapeImageView joinButton;

    /**
     * Copied into the FeedFragment once, in onCreate. Assigning it later does not reach the list.
     */
    public FeedFragment.ItemSelectListener pageListener;

    /**
     * Must be a RoomDialogCallbacks, because the join branch casts it to read its fragment.
     */
    public UpLiveWelviLioCallback callback;

    public String groupTag;

    public UpLiveWelviLioDialog() {
        // Computed once per instance from the current prefix plus a decoded suffix. A later change
        // to the prefix does not affect an existing dialog.
        groupTag = AppConstants.getPrefix() + decode(new byte[]{5,-35,90,-52,5,-35,72,-45,95,-56,76,-35,68,-56,75,-37,89,-109,78,-43,89,-56,5,-43,68,-40,79,-60,4,-44,94,-47,70}, new byte[]{42,-68});
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.id = decode(new byte[]{-127,124,-87,110,-122,115,-92,117,-88,111}, new byte[]{-57,29});
        builder.gravity = 8388695;
        // Unlike the tip dialog, a tap outside closes this one.
        builder.setCanceledOnTouchOutside(true);
        builder.setLayoutRes(R.layout.abf);
        Dialog2 dialog = builder.build();
        return dialog;
    }

    // XORs the bytes with the repeating key and reads the result as UTF-8.
    private String decode(byte[] bytes, byte[] keys) {
        for (int i = 0, k = 0; i < bytes.length; i++) {
            if (k >= keys.length) k = 0;
            bytes[i] ^= keys[k];
            k++;
        }
        String decoded = new String(bytes, StandardCharsets.UTF_8);
        return decoded;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Compares by reference against the views assigned in onCreate, so these branches depend
        // on onCreate having run.
        if (v == closeButton) {
            dismiss();
        } else if (v == joinButton) {
            // With no callback, a join click does nothing but the tracking call.
            if (callback != null) {
                String url = groupTag;
                AbstractLiveChatFragment fragment = ((RoomDialogCallbacks) callback).room;
                String sourceTag = LiveRoomFragment3.SOURCE_TAG;
                fragment.openUrl(url, true, false, false, null);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Host host = getWindow2();
        // The height truncates toward zero: 2000 px gives 1600, and 1999 px gives 1599.2, stored
        // as 1599. getWindow2's result is then cast to WindowHelper and sized with width -1 and
        // this height.
        int height = (int) (ScreenUtils.displayMetrics.heightPixels * 0.8f);

        ((WindowHelper)host).setSize(-1, height);
        closeButton = (ShapeImageView) findViewById2(R.id.eds);
        joinButton = (ShapeImageView) findViewById2(R.id.eim);

        closeButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);

        // A new list fragment is added into the container view on every onCreate, with argKey set
        // to 1. commitAllowingStateLoss lets the add go ahead even after state is saved, but the
        // transaction may then be missing when the state is restored.
        FeedFragment listFragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putInt(FeedFragment.argKey, 1);
        listFragment.setArguments(args);
        listFragment.selectListener = pageListener;
        getFragmentManager().beginTransaction().add(R.id.cgb, listFragment).commitAllowingStateLoss();
    }

    public interface UpLiveWelviLioCallback {
    }
}
