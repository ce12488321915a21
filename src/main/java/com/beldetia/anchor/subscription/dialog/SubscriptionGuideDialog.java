/*
 * Dialog that hosts SubscriptionGuideFragment. createDialog builds a centred window from a layout.
 * onCreate adds the fragment to a container, passing along the owner, content, gear and room
 * listener, and registers itself as the fragment's completion callback. When the fragment calls
 * onDone, this dialog dismisses itself, which is how the fragment closes the window it lives in.
 */
package com.beldetia.anchor.subscription.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import listener.CompletionCallback;
import app.live.view2.LiveRoomView;
import app.main.GameItem;
import anchor.subscription.NameHolder;

import java.nio.charset.StandardCharsets;

public class SubscriptionGuideDialog extends LMDialogFragmentProxy implements CompletionCallback {

    public final LiveRoomView listener;
    public final GameItem owner;
    public final NameHolder contentInfo;
    public final AnchorSubGearInfo gearInfo;


    public SubscriptionGuideDialog(GameItem owner, NameHolder contentInfo, AnchorSubGearInfo gearInfo, LiveRoomView listener) {
        this.owner = owner;
        this.contentInfo = contentInfo;
        this.gearInfo = gearInfo;
        this.listener = listener;
    }


    @Override
    public Dialog2 createDialog(Context context) {
        // The builder fixes the layout, the centred placement and the window animation before
        // build() creates the dialog.
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        builder.setLayoutRes(R.layout.bgx);

        byte[] idBytes = {};
        byte[] idMask = {99, -52};
        for (int i = 0, j = 0; i < idBytes.length; i++, j++) {
            if (j >= idMask.length) {
                j = 0;
            }
            idBytes[i] ^= idMask[j];
        }
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        builder.gravity = Gravity.CENTER;
        builder.windowAnimations = R.style.amv;
        return builder.build();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDone() {
        // Called by the fragment's closeDialog and by its payment callback once payment UI has
        // been shown.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Every field must be on the fragment before it is attached, because the fragment reads
        // them in onCreate and onViewCreated.
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        SubscriptionGuideFragment fragment = new SubscriptionGuideFragment();
        fragment.owner = this.owner;
        fragment.contentInfo = this.contentInfo;
        fragment.gearInfo = this.gearInfo;
        fragment.parentDialog = this;
        fragment.listener = this.listener;
        // commitAllowingStateLoss lets the add go ahead even after the state has been saved, at
        // the cost of the transaction not being restored.
        transaction.add(R.id.ayl, fragment).commitAllowingStateLoss();
    }
}
