/*
 * Keeps the publish screen in step with its bottom sheet. Every state change is logged with
 * reporting. Collapsed and expanded states update the album view model's collapsed flag and toggle
 * dragging. Slide offsets are forwarded to the album fragment.
 */
package app.click2;

import android.view.View;

import androidx.annotation.NonNull;

import app.analytics.Logger2;
import app.publish.DynamicPublishActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.nio.charset.StandardCharsets;

public class SheetStateListener extends BottomSheetBehavior.BottomSheetCallback {
    public final DynamicPublishActivity owner;
    public SheetStateListener(DynamicPublishActivity owner) {
        this.owner=owner;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        // The tag and the message prefix are rebuilt by XOR-ing each byte with the two-byte key in
        // turn, with k wrapping to 0 after every pair.
        byte[] tagBytes = {103, 8, 103};
        byte[] tagKey = {4, 107};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        byte[] msgBytes = {99,-104,95,-126,109,-126,105,-75,100,-105,98,-111,105,-110,54,-42,98,-109,123,-91,120,-105,120,-109,44};
        byte[] msgKey = {12, -10};
        for (int i = 0, k = 0; i < msgBytes.length; i++, k++) {
            if (k >= msgKey.length) {
                k = 0;
            }
            msgBytes[i] ^= msgKey[k];
        }
        Logger2.logWithReport(tag,new String(msgBytes, StandardCharsets.UTF_8)+newState,false);
        // A collapsed sheet stays draggable, while an expanded one is locked against dragging.
        // Other states, such as dragging, settling or hidden, leave the flag and draggability as
        // they are.
        if(newState == BottomSheetBehavior.STATE_COLLAPSED ){
            owner.albumViewModel.collapsed.setValue(true);
            if(owner.sheetBehavior!=null){
                owner.sheetBehavior.setDraggable(true);
            }
        }else if(newState == BottomSheetBehavior.STATE_EXPANDED){
            owner.albumViewModel.collapsed.setValue(false);
            if(owner.sheetBehavior!=null){
                owner.sheetBehavior.setDraggable(false);
            }
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        // Slide offsets are dropped until the album fragment exists.
        if(owner.albumFragment !=null) {
            owner.albumFragment.applyScrollOffset(slideOffset);
        }
    }
}
