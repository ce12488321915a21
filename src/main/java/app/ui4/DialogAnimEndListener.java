/*
 * When a ShopFragment animation ends, copies the dialog type into the fragment and clears its
 * purchasing flag. If the hosting activity is still alive, it then opens a follow-up dialog in the
 * fragment's child fragment manager. A quantity of exactly 1 shows a MemberInfoDialog for the
 * single ItemInfo held here; any other quantity shows a GoodsPickDialog over the fragment's
 * pendingItems. Both dialogs receive the fragment's currency and the fragment itself, and each is
 * shown with a tag string unmasked in place just before show2.
 */
package app.ui4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.fragment.app.FragmentManager;

import app.follow.ShopFragment;

import app.follow3.GoodsPickDialog;
import app.follow3.MemberInfoDialog;

import app.model14.ItemInfo;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import java.nio.charset.StandardCharsets;

public class DialogAnimEndListener extends AnimatorListenerAdapter {

    public final ShopFragment fragment;
    /**
     * Value written into the fragment's animStart field when the animation finishes.
     */
    public final int dialogType;
    /**
     * Item handed to MemberInfoDialog; it is not used on the GoodsPickDialog path.
     */
    public final ItemInfo listener;

    public DialogAnimEndListener(ShopFragment fragment, int dialogType, ItemInfo listener) {
        this.fragment = fragment;
        this.dialogType = dialogType;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // These state updates run before the liveness check, so the fragment is reset even when no
        // dialog is opened.
        fragment.animStart = this.dialogType;
        fragment.purchasing = false;
        if (fragment.isActivityAlive()) {
            // Only a quantity of exactly 1 takes the single-item dialog; for example, 0 or 3 both
            // open the picker.
            if (fragment.quantity == 1) {
                LMDialogFragmentProxy dialog = new MemberInfoDialog(listener, fragment.currency, fragment);
                FragmentManager fragmentManager = fragment.getChildFragmentManager();
                // XOR-unmask the dialog tag
                byte[] tagBytes = {};
                byte[] tagKey = {-32, 113};
                // The two-byte key is applied cyclically, so positions 0, 1 and 2 use key bytes 0,
                // 1 and 0.
                for (int pos = 0, keyPos = 0; pos < 3; pos++, keyPos++) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    tagBytes[pos] ^= tagKey[keyPos];
                }
                dialog.show2(fragmentManager, new String(tagBytes, StandardCharsets.UTF_8));
            } else {
                LMDialogFragmentProxy dialog = new GoodsPickDialog(fragment.pendingItems, fragment.currency, fragment);
                FragmentManager fragmentManager = fragment.getChildFragmentManager();
                // XOR-unmask the dialog tag
                byte[] tagBytes = {};
                byte[] tagKey = {-101, 58};
                for (int pos = 0, keyPos = 0; pos < 3; pos++, keyPos++) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    tagBytes[pos] ^= tagKey[keyPos];
                }
                dialog.show2(fragmentManager, new String(tagBytes, StandardCharsets.UTF_8));
            }
        }
    }
}
