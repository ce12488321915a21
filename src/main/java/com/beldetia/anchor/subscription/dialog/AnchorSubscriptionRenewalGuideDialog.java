/*
 * Shows the subscription renewal guide as a centred dialog whose content is an
 * AnchorSubscriptionRenewalGuideFragment. The constructor keeps the VIP and gear info and copies
 * the room id, anchor id, avatar URL and name out of the LiveRoomView right away, so the view
 * itself is not kept. onCreate passes all of these to a new fragment, together with this dialog as
 * its CompletionCallback, and adds it to container R.id.ayl. When the fragment calls onDone, the
 * dialog dismisses itself.
 */
package com.beldetia.anchor.subscription.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import listener.CompletionCallback;
import app.live.view2.LiveRoomView;

public class AnchorSubscriptionRenewalGuideDialog extends LMDialogFragmentProxy implements CompletionCallback {

    public final AnchorSubVipInfo vipInfo;
    public AnchorSubGearInfo gearInfo;
    public String roomId;
    public String anchorId;
    public String anchorAvatarUrl;
    public String anchorName;

    /**
     * roomView must be non-null; its four values are read once here and later changes to the room
     * view are not seen.
     */
    public AnchorSubscriptionRenewalGuideDialog(AnchorSubVipInfo vipInfo, AnchorSubGearInfo gearInfo, LiveRoomView roomView) {
        this.vipInfo = vipInfo;
        this.gearInfo = gearInfo;

        this.roomId = roomView.getRoomId();
        this.anchorId = roomView.getRoomId();
        this.anchorAvatarUrl = roomView.getAvatarUrl();
        this.anchorName = roomView.getAnchorName();
    }

    @Override
    public void onDone() {
        // Called by the fragment's payment callback; this is how the guide closes after the
        // payment UI appears.
        this.dismiss();
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.setLayoutRes(R.layout.bhi);
        // Decode the XOR-obfuscated UI name
        byte[] uiBytes = new byte[]{12, 81, 48, 81, 41, 107, 57, 65, 55, 80, 59, 107, 46, 91, 46, 65, 46};
        byte[] uiKey = new byte[]{94, 52};
        int uiLength = uiBytes.length;
        int uiKeyLength = uiKey.length;
        int index = 0;
        int keyIndex = 0;
        while(index < uiLength) {
            if(keyIndex >= uiKeyLength) {
                keyIndex = 0;
            }

            uiBytes[index] = ((byte)(uiBytes[index] ^ uiKey[keyIndex]));
            ++index;
            ++keyIndex;
        }

        // The UI name is built by the same two-byte repeating XOR loop used elsewhere, here over
        // 17 bytes.
        builder.ui = new String(uiBytes, StandardCharsets.UTF_8);
        // 17 is the value of Android's Gravity.CENTER (CENTER_VERTICAL 16 plus CENTER_HORIZONTAL
        // 1).
        builder.gravity = 17;
        builder.animationStyle = R.style.amv;
        return builder.build();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The transaction is begun in onCreate so the content fragment is added as soon as the
        // dialog is created.
        FragmentTransaction tran = this.getFragmentManager().beginTransaction();
        AnchorSubVipInfo vipInfo = this.vipInfo;
        AnchorSubGearInfo gearInfo = this.gearInfo;
        String anchorId = this.anchorId;
        String roomId = this.roomId;
        String anchorAvatarUrl = this.anchorAvatarUrl;
        String anchorName = this.anchorName;
        AnchorSubscriptionRenewalGuideFragment fra = new AnchorSubscriptionRenewalGuideFragment();
        // Setting guideListener to this dialog lets the fragment's payment callback reach onDone
        // and dismiss the dialog.
        fra.guideListener = this;
        fra.vipInfo = vipInfo;
        fra.gearInfo = gearInfo;
        fra.anchorId = anchorId;
        fra.roomId = roomId;
        fra.anchorAvatarUrl = anchorAvatarUrl;
        fra.anchorName = anchorName;
        // commitAllowingStateLoss still commits if state was already saved, though the added
        // fragment may then be lost when state is restored.
        tran.add(R.id.ayl, fra).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {

    }
}
