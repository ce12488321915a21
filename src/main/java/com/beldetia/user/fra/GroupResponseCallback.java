/*
 * Handles the response of a group request on GroupFra's main handler. Success opens the invite
 * screen for the fragment's group and lowers the current user's level by 2000. A failure with a
 * CountHolder payload is routed by its count to a reload, a toast, a message or a dialog, and any
 * other failure shows a generic message. Result codes other than 1 and 2 only hide the loading
 * state.
 */
package com.beldetia.user.fra;

import android.content.DialogInterface;

import app.chat8.GroupInviteActivity;
import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.live.chat.RechargeDialogFragment;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.util3.ToastUtils;

import com.beldetia.letter.view.BO.GroupDetailBo;
import com.plusme.live.R;

import data.model2.CountHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 响应回调
 */
public class GroupResponseCallback implements ResultCallback {
    /**
     * The group fragment whose group info, handler and loading state every branch uses.
     */
    public final GroupFra fragment;

    public GroupResponseCallback(GroupFra group) {
        this.fragment = group;
    }

    @Override
    public void onResult(final int resultCode, final Object response) {
        // All the handling runs on the fragment's main handler, since it touches views and starts
        // an activity.
        this.fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // If the activity is gone, nothing runs, not even hideLoading.
                if (!GroupResponseCallback.this.fragment.isActivityAlive()) {
                    return;
                }

                // Loading is hidden before any branch, so every result code on a live activity
                // ends the loading state.
                GroupResponseCallback.this.fragment.hideLoading();

                if (resultCode == 1) {
                    GroupDetailBo groupDetailBo = new GroupDetailBo();
                    groupDetailBo.groupId = GroupResponseCallback.this.fragment.groupInfo.id;
                    GroupInviteActivity.startWithGroup(GroupResponseCallback.this.fragment.attachedActivity, groupDetailBo);

                    // Example: a current level of 5000 becomes 3000 after the invite screen is
                    // opened.
                    int newLevel = UserManager.instance.getCurrentUser().levelValue - 2000;
                    UserManager.instance.setLevel(newLevel);
                } else if (resultCode == 2) {
                    if (response != null && response instanceof CountHolder) {
                        // The reason for the failure is carried in the holder's count field.
                        int responseCode = ((CountHolder) response).count;

                        switch (responseCode) {
                            case 231:
                                // needsReload is cleared before reloadData, so a second 231
                                // response reloads again only if something sets the flag again.
                                if (GroupResponseCallback.this.fragment.needsReload) {
                                    GroupResponseCallback.this.fragment.needsReload = false;
                                    GroupResponseCallback.this.fragment.reloadData();
                                }
                                break;

                            case 452:
                                // The toast text is a format string filled with the group name;
                                // case 455 uses the group code instead.
                                ToastUtils.showToastText(
                                    AppManager.application,
                                    ResourceProvider.getInstance().getFormattedString(
                                        R.string.ccn,
                                        GroupResponseCallback.this.fragment.groupInfo.name
                                    ),
                                    0
                                );
                                break;

                            case 453:
                                showJoinApplicationDialog();
                                break;

                            case 454:
                                ViewUtils.showMessage(R.string.ccp, AppManager.application, 0);
                                break;

                            case 455:
                                ToastUtils.showToastText(
                                    AppManager.application,
                                    ResourceProvider.getInstance().getFormattedString(
                                        R.string.ccm,
                                        GroupResponseCallback.this.fragment.groupInfo.code
                                    ),
                                    0
                                );
                                break;

                            // Any count not listed here, and any payload that is not a
                            // CountHolder, shows the same generic message.
                            default:
                                ViewUtils.showMessage(R.string.iyk, AppManager.application, 0);
                                break;
                        }
                    } else {
                        ViewUtils.showMessage(R.string.iyk, AppManager.application, 0);
                    }
                }
            }

            private void showJoinApplicationDialog() {
                // This message appears even when the dialog below is skipped.
                ViewUtils.showMessage(R.string.bes, AppManager.application, 0);

                // A dead activity or a detached fragment cannot host the dialog, so the method
                // returns before creating it.
                if (!GroupResponseCallback.this.fragment.isActivityAlive() || GroupResponseCallback.this.fragment.isDetached()) {
                    byte[] data = {47, 13, 34, 0};
                    byte[] key = {85, 119};
                    int i = 0;
                    int j = 0;
                    while (i < 4) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                        i++;
                        j++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(data, charset);
                    byte[] data2 = {-104, 62, -128, 84, -68, 21, -77, 24, -6, 28, -69, 7, -119, 21,
                            -84, 17, -109, 26, -87, 0, -69, 26, -71, 17, -119, 0, -69, 0, -65};
                    byte[] key2 = {-38, 116};
                    int i2 = 0;
                    int j2 = 0;
                    while (i2 < 29) {
                        if (j2 >= 2) {
                            j2 = 0;
                        }
                        data2[i2] ^= key2[j2];
                        i2++;
                        j2++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    new String(data2, charset2);
                    return;
                }

                final GroupFra fra = GroupResponseCallback.this.fragment;
                // The dialog title and the fragment tag below are built with the same repeating
                // two-byte XOR scheme and decoded as UTF-8.
                byte[] titleData = {-32, -53, -93, -110, -68, -15, -31, -4, -82, -112, -126, -16};
                byte[] titleKey = {7, 117};
                int i = 0;
                int j = 0;
                while (i < 12) {
                    if (j >= 2) {
                        j = 0;
                    }
                    titleData[i] ^= titleKey[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                RechargeDialogFragment dialog = RechargeDialogFragment.newInstance(304, new String(titleData, charset));
                // The dialog is kept in loadingHelper for as long as it is shown.
                fra.loadingHelper = dialog;

                if (dialog != null) {
                    dialog.dismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Clearing the field on dismiss stops loadingHelper from pointing at a
                            // dialog that is no longer shown.
                            GroupResponseCallback.this.fragment.loadingHelper = null;
                        }
                    };
                    byte[] tagData = {96, 73, 107, 81, 64, 113, 78, 68};
                    byte[] tagKey = {45, 48};
                    int i2 = 0;
                    int j2 = 0;
                    while (i2 < 8) {
                        if (j2 >= 2) {
                            j2 = 0;
                        }
                        tagData[i2] ^= tagKey[j2];
                        i2++;
                        j2++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    // The dialog is shown through GroupFra's child fragment manager, so it belongs
                    // to that fragment.
                    dialog.show(
                        fra.getChildFragmentManager(),
                        new String(tagData, charset2)
                    );
                }
            }
        });
    }
}
