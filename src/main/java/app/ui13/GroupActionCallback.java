/*
 * Handles the result of the group status request started from FamilyListActivity. Everything runs
 * on the activity's mainHandler, and the loading indicator is always dismissed first. Type 1 opens
 * GroupInviteActivity for the relation's group and updates the user's level. Type 2 reads a
 * numeric code from a CountHolder and chooses a state reset, a toast, or the recharge dialog. For
 * code 453 the dialog is kept in owner.dialog until it is dismissed.
 */
package app.ui13;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import app.media2.ResultCallback;
import app.live.chat.RechargeDialogFragment;
import app.chat8.GroupInviteActivity;
import data.model2.CountHolder;
import app.res.ResourceProvider;
import app.session.UserManager;

import com.beldetia.letter.view.BO.GroupDetailBo;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

/**
 * Opens the group on success; otherwise shows the message that belongs to the returned code.
 */
public class GroupActionCallback implements ResultCallback {

    public final FamilyListActivity owner;

    public GroupActionCallback(FamilyListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int type, Object obj) {
        this.owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The loading indicator is dismissed before any branch, so it closes for every
                // result type.
                owner.dismissLoading();
                if (type == 1) {
                    GroupDetailBo groupDetailBo = new GroupDetailBo();
                    groupDetailBo.groupId = owner.relationInfo.groupId;
                    GroupInviteActivity.startWithGroup(owner, groupDetailBo);
                    // The level is age2 minus 2000; for example, age2 of 2005 gives level 5.
                    int level = UserManager.instance.getCurrentUser().age2 - 2000;
                    UserManager.instance.setLevel(level);
                } else if (type == 2) {
                    // A null payload or a non-CountHolder payload falls through to the generic
                    // message at the end.
                    if (obj != null && (obj instanceof CountHolder)) {
                        int code = ((CountHolder) obj).count;
                        // Code 231 only resets the activity state and shows no toast.
                        if (code == 231) {
                            owner.resetState();
                        } else {
                            switch (code) {
                                // Codes 452 and 455 fill their texts with the group name and the
                                // member limit from relationInfo.
                                case 452:
                                    owner.showToastText(
                                        ResourceProvider.getInstance().getFormattedString(R.string.ccn, owner.relationInfo.groupName));
                                    break;
                                case 453:
                                    owner.showToastText(ResourceProvider.getInstance().getString(R.string.bes));
                                    FamilyListActivity familyListActivity = owner;
                                    // The recharge dialog is shown only while the activity is not destroyed;
                                    // once it is, only the toast above appears.
                                    if (!familyListActivity.destroyed) {
                                        byte[] encIds = {-60, 62, -121, 103, -104, 4, -59, 9, -118, 101, -90, 5};
                                        byte[] encKey = {35, -128};
                                        int index = 0;
                                        int keyIndex = 0;
                                        // Each byte is XORed with the two key bytes in turn (key
                                        // index 0, 1, 0, 1 …) to build the tag passed to
                                        // newInstance.
                                        byte[] idBytes = new byte[encIds.length];
                                        while (index < encIds.length) {
                                            if (keyIndex >= 2) keyIndex = 0;
                                            idBytes[index] = (byte) (encIds[index] ^ encKey[keyIndex]);
                                            index++;
                                            keyIndex++;
                                        }
                                        String tag = new String(idBytes, StandardCharsets.UTF_8);

                                        // The dialog is stored on the activity so its dismiss
                                        // listener can clear that reference later.
                                        familyListActivity.rechargeDialog = RechargeDialogFragment.newInstance(304, tag);
                                        RechargeDialogFragment rechargeDialogFragment = owner.rechargeDialog;
                                        // If newInstance gives null, the switch ends with only the
                                        // toast shown.
                                        if (rechargeDialogFragment == null) {
                                            break;
                                        }
                                        // Clearing owner.dialog on dismiss lets a later 453 build
                                        // a fresh dialog.
                                        rechargeDialogFragment.dismissListener = new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                owner.rechargeDialog = null;
                                            }
                                        };
                                        FragmentManager fragmentManager = familyListActivity.getSupportFragmentManager();

                                        // The fragment-manager tag is built by the same
                                        // alternating two-byte XOR.
                                        byte[] encFrag = {-85, 61};
                                        byte[] fragKey = {-17, 126};
                                        byte[] fragBytes = new byte[encFrag.length];
                                        for (int i = 0; i < encFrag.length; i++) {
                                            int ki = i % fragKey.length;
                                            fragBytes[i] = (byte) (encFrag[i] ^ fragKey[ki]);
                                        }
                                        String fragTag = new String(fragBytes, StandardCharsets.UTF_8);

                                        rechargeDialogFragment.showDialog(fragmentManager, fragTag);
                                        break;
                                    } else {
                                        byte[] encFirst = {5, -33, 8, -46};
                                        byte[] firstKey = {127, -91};
                                        byte[] firstBytes = new byte[encFirst.length];
                                        for (int i = 0; i < encFirst.length; i++) {
                                            int ki = i % firstKey.length;
                                            firstBytes[i] = (byte) (encFirst[i] ^ firstKey[ki]);
                                        }
                                        new String(firstBytes, StandardCharsets.UTF_8);

                                        byte[] encSecond = {-45, 10, -53, 96, -9, 33, -8, 44, -79, 40, -16, 51, -62, 33,
                                            -25, 37, -40, 46, -30, 52, -16, 46, -14, 37, -62, 52, -16, 52, -12};
                                        byte[] secondKey = {-111, 64};
                                        byte[] secondBytes = new byte[encSecond.length];
                                        for (int i = 0; i < encSecond.length; i++) {
                                            int ki = i % secondKey.length;
                                            secondBytes[i] = (byte) (encSecond[i] ^ secondKey[ki]);
                                        }
                                        new String(secondBytes, StandardCharsets.UTF_8);
                                    }
                                    break;
                                case 454:
                                    owner.showToastText(ResourceProvider.getInstance().getString(R.string.ccp));
                                    break;
                                case 455:
                                    owner.showToastText(
                                        ResourceProvider.getInstance().getFormattedString(R.string.ccm, owner.relationInfo.memberLimit));
                                    break;
                                // Any code not listed shows the generic message.
                                default:
                                    owner.showToastText(ResourceProvider.getInstance().getString(R.string.iyk));
                                    break;
                            }
                        }
                    } else {
                        owner.showToastText(ResourceProvider.getInstance().getString(R.string.iyk));
                    }
                }
            }
        });
    }
}
