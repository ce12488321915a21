/*
 * Handles the reply to the QueryOrderRequest sent from the security dialog. All work is posted to
 * the host's main handler, and the loading indicator is dismissed first on every outcome. Result
 * code 1 with RangeBounds stores bounds.max as the group limit and updates the user's level.
 * Result code 2 picks a message from bounds.min and can open a recharge dialog. Any other code
 * only dismisses the loading indicator.
 */
package app.chat8;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.live.chat.RechargeDialogFragment;

import app.media2.ResultCallback;

import app.session.UserManager;

import app.res.ResourceProvider;

import data.model2.RangeBounds;

public class ResponseCallback implements ResultCallback {
    public final GroupDetailActivity host;

    public ResponseCallback(final GroupDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(final int n, final Object object) {
        host.mainHandler.post(new Runnable() {
            public void run() {
                host.dismissLoading();
                if (n == 1) {
                    // The instanceof test is already false for null, so a null payload under code
                    // 1 changes nothing beyond dismissing the loading indicator.
                    if (object != null && object instanceof RangeBounds) {
                        RangeBounds bounds = (RangeBounds) object;
                        // The group's limit changes before the adapter refresh, so the list shows
                        // the new value. host.adapter must already exist, because it is used
                        // without a null check.
                        host.groupDetail.maxMembers = bounds.max;
                        host.adapter.notifyDataSetChanged();
                        // The current user's levelCode minus 2000 is written back through
                        // setLevel. For example, 2003 becomes 3. getCurrentUser must return a user
                        // here.
                        final int n = UserManager.instance.getCurrentUser().levelCode - 2000;
                        UserManager.instance.setLevel(n);
                    }
                } else if (n == 2) {
                    if (object != null && object instanceof RangeBounds) {
                        final RangeBounds rangeBounds = (RangeBounds) object;
                        // Under code 2 the failure reason is read from rangeBounds.min. The values
                        // 451, 453 and 454 each get their own string, and any other value gets the
                        // generic iyk string.
                        switch (rangeBounds.min) {
                            case 451: {
                                host.showToastText(ResourceProvider.getInstance().getString(R.string.cco));
                                break;
                            }
                            case 453: {
                                host.showToastText(ResourceProvider.getInstance().getString(R.string.bes));
                                // When the host has hasPermission set, the branch returns after
                                // the toast and never opens the recharge dialog.
                                if (host.hasPermission) {
                                    // Decodes two strings whose values are not used
                                    final byte[] bytes = {36, -58, 41, -53};
                                    final byte[] key = {94, -68};
                                    for (int i = 0, j = 0; i < 4; ++i, ++j) {
                                        if (j >= 2) {
                                            j = 0;
                                        }
                                        bytes[i] ^= key[j];
                                    }
                                    new String(bytes, StandardCharsets.UTF_8);
                                    final byte[] array = {-60, 96, -36, 10, -32, 75, -17, 70, -90, 66, -25, 89, -43, 75, -16, 79, -49, 68, -11, 94, -25, 68, -27, 79, -43, 94, -25, 94, -29};
                                    final byte[] arrayKey = {-122, 42};
                                    for (int i = 0, j = 0; i < 29; ++i, ++j) {
                                        if (j >= 2) {
                                            j = 0;
                                        }
                                        array[i] ^= arrayKey[j];
                                    }
                                    new String(array, StandardCharsets.UTF_8);
                                    return;
                                }
                                // newInstance may return null. In that case nothing is shown, and
                                // resultDispatcher stays null.
                                host.resultDispatcher = RechargeDialogFragment.newInstance(205, null);
                                if (host.resultDispatcher == null) {
                                    return;
                                }
                                // The listener clears resultDispatcher when the dialog closes, so
                                // the host does not keep a closed dialog.
                                host.resultDispatcher.dismissListener = new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(final DialogInterface dialogInterface) {
                                        host.resultDispatcher = null;
                                    }
                                };
                                final FragmentManager fragmentManager = host.getSupportFragmentManager();
                                // The fragment tag is built at runtime by XOR-ing each byte with a
                                // repeating two-byte key: index 0 uses the first key byte, index 1
                                // the second, then the cycle repeats.
                                final byte[] tag = {-80, 78, -104, 73, -121, 117, -103, 90, -104, 125, -108, 72};
                                final byte[] tagKey = {-9, 60};
                                for (int i = 0, j = 0; i < 12; ++i, ++j) {
                                    if (j >= 2) {
                                        j = 0;
                                    }
                                    tag[i] ^= tagKey[j];
                                }
                                host.resultDispatcher.showDialog(fragmentManager, new String(tag, StandardCharsets.UTF_8));
                                break;
                            }
                            case 454: {
                                host.showToastText(ResourceProvider.getInstance().getString(R.string.ccp));
                                break;
                            }
                            default: {
                                host.showToastText(ResourceProvider.getInstance().getString(R.string.iyk));
                                break;
                            }
                        }
                    } else {
                        // Under code 2, a payload that is not RangeBounds, including null, falls
                        // back to the generic failure string.
                        host.showToastText(ResourceProvider.getInstance().getString(R.string.iyk));
                    }
                }
            }
        });
    }
}
