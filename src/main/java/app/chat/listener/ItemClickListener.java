/*
 * Handles taps on the chat panel's bottom icon row and acts on the tapped item's type: it opens
 * the emoji picker or a chat screen, or hides panels and forwards the tap to the panel's keyboard
 * callback. For types 1 and 2 it also writes a per-user preference flag the first time the entry
 * is used, then refreshes the icon adapter so the row redraws against the new flag. Every click,
 * including one on a null item or an unknown type, is passed to the analytics auto-track helper at
 * the end.
 */
package app.chat.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.source.t_2;
import app.banner6.ReportHelper;
import app.core3.AppManager;
import app.session.UserManager;
import app.support2.Preferences;
import app.ui13.ChatTipWindow;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final ChatTipWindow panel;

    public ItemClickListener(ChatTipWindow popup) {
        panel = popup;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes bottomIcons directly; a null entry skips all handling but is still
        // tracked.
        AppState item = panel.bottomIcons.get(position);
        // The token is the per-user key under which the first-use flags are read and written.
        String currentUserId = UserManager.instance.getToken();
        if (item != null) {
            switch (item.type) {
                case 1: {
                    panel.openEmojiPicker();
                    // The flag is written only if it has not been read yet and the user is not
                    // special; for special users it is never written, so this check runs again on
                    // each click.
                    if (!Preferences.getInstance(AppManager.application).hasReadFirstEntry(currentUserId) && !panel.isSpecialUser) {
                        Preferences preferences = Preferences.getInstance(AppManager.application);
                        // The key is built from the preferences and the token, then a decoded
                        // suffix is added before it is passed with the value and true.
                        StringBuilder keyBuilder = f0_2.i(preferences, currentUserId);
                        byte[] data = {-117};
                        byte[] mask = {-44, 85};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < 1) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            data[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        StringBuilder fullKey = keyBuilder.append(new String(data, charset));
                        byte[] data2 = {};
                        byte[] mask2 = {-62, 97};
                        int index2 = 0;
                        int maskIndex2 = 0;
                        while (index2 < 27) {
                            if (maskIndex2 >= 2) {
                                maskIndex2 = 0;
                            }
                            data2[index2] ^= mask2[maskIndex2];
                            index2++;
                            maskIndex2++;
                        }
                        t_2.a(fullKey, new String(data2, charset), preferences, true);
                        BaseAdapter adapter = panel.bottomIconAdapter;
                        // The adapter may not exist yet; if it is null, the refresh is skipped.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
                case 2: {
                    // Same first-use write as type 1, but under the second entry's key and suffix.
                    if (!Preferences.getInstance(AppManager.application).hasReadSecondEntry(currentUserId) && !panel.isSpecialUser) {
                        Preferences preferences = Preferences.getInstance(AppManager.application);
                        StringBuilder keyBuilder = f0_2.i(preferences, currentUserId);
                        byte[] data = {-119};
                        byte[] mask = {-42, 50};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < 1) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            data[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        StringBuilder fullKey = keyBuilder.append(new String(data, charset));
                        byte[] data2 = {};
                        byte[] mask2 = {27, 35};
                        int index2 = 0;
                        int maskIndex2 = 0;
                        while (index2 < 27) {
                            if (maskIndex2 >= 2) {
                                maskIndex2 = 0;
                            }
                            data2[index2] ^= mask2[maskIndex2];
                            index2++;
                            maskIndex2++;
                        }
                        t_2.a(fullKey, new String(data2, charset), preferences, true);
                        BaseAdapter adapter = panel.bottomIconAdapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Runs whether or not the flag was written, with 10 for regular users and 0
                    // for special users.
                    panel.openChatActivity(!panel.isSpecialUser ? 10 : 0);
                    break;
                }
                case 3:
                    // Types 3, 4 and 5 hide the gift panel and keyboard before calling back, so
                    // the next screen is not covered; type 5 also hides the emoji panel.
                    panel.giftPanel.setVisibility(View.GONE);
                    panel.hideKeyboard();
                    // If no keyboard callback is set, the tap only hides the panels.
                    if (panel.keyboardCallback != null) {
                        panel.keyboardCallback.onBonusClick();
                    }
                    break;
                case 4:
                    panel.giftPanel.setVisibility(View.GONE);
                    panel.hideKeyboard();
                    if (panel.keyboardCallback != null) {
                        panel.keyboardCallback.onVideoClick();
                    }
                    break;
                case 5:
                    panel.giftPanel.setVisibility(View.GONE);
                    panel.hideKeyboard();
                    panel.hideEmojiPanel();

                    if (panel.keyboardCallback != null) {
                        panel.keyboardCallback.onCallClick();
                    }
                    break;
                case 7: {
                    byte[] data = {};
                    byte[] mask = {-120, 99};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < 14) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        data[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String tag = new String(data, charset);
                    byte[] data2 = {};
                    byte[] mask2 = {75, -35};
                    int index2 = 0;
                    int maskIndex2 = 0;
                    while (index2 < 15) {
                        if (maskIndex2 >= 2) {
                            maskIndex2 = 0;
                        }
                        data2[index2] ^= mask2[maskIndex2];
                        index2++;
                        maskIndex2++;
                    }
                    // Type 7 sends a coded report with 2 and an empty extra, then hides the
                    // keyboard and emoji panel but leaves the gift panel as it is.
                    ReportHelper.reportCoded(tag, new String(data2, charset), 2, "");
                    panel.hideKeyboard();
                    panel.hideEmojiPanel();
                    if (panel.keyboardCallback != null) {
                        panel.keyboardCallback.onMoreClick();
                    }
                    break;
                }
                case 8:
                    // Type 8 only forwards the close and changes no panels.
                    if (panel.keyboardCallback != null) {
                        panel.keyboardCallback.onCloseClick();
                    }
                    break;
                // Any other type, 6 included, does nothing apart from the tracking call below.
                default:
                    break;
            }
        }
        // Runs for every click regardless of branch, after the type has been handled.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
