/*
 * Takes a result callback and, only when the code is 1 and the payload is a ConfigEvent, copies
 * that event into the PrivacySettingsActivity on the main thread. The event's level list becomes
 * CountFlag entries, its online status drives the online switch, and its holder drives the letter
 * row. Each value is also saved in Preferences, most of them keyed by the current user's token.
 * ToggleClickListener later reads the onlineStatusOn and letterSwitchOn fields set here.
 */
package app.follow2;

import android.text.TextUtils;
import android.view.View;

import app.async.MainHandler;
import app.util.IntHolder;
import app.json5.CountFlag;
import app.listeners2.ConfigEvent;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.DeviceChecks;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class RoomStateHandler implements ResultCallback {

    public final PrivacySettingsActivity room;

    public RoomStateHandler(PrivacySettingsActivity room) {
        this.room = room;
    }

    @Override
    public void onResult(int code, Object payload) {
        // Any other code or payload type is dropped silently, and the screen is left unchanged.
        if (code == 1 && payload instanceof ConfigEvent) {
            // The runnable updates views and activity fields, so the work is handed to MainHandler
            // instead of running in the callback.
            MainHandler.post2(new Runnable() {
                @Override
                public final void run() {
                    PrivacySettingsActivity room = RoomStateHandler.this.room;
                    ConfigEvent event = (ConfigEvent) payload;
                    // lastLevel is set before the list is parsed so that each CountFlag can be
                    // marked by comparing its level against it.
                    room.lastLevel = event.level;
                    final String levelIds = event.levelIds;
                    if (!TextUtils.isEmpty(levelIds)) {
                        // XOR-decodes the separator with a repeating key
                        byte[] separator = {34};
                        byte[] key = {14, -18};
                        for (int i = 0; i < separator.length; i++) {
                            separator[i] ^= key[i % key.length];
                        }
                        // An entry that does not parse as an int is logged and skipped. For
                        // example, three entries with the middle one non-numeric add two flags.
                        String[] levels = levelIds.split(new String(separator, StandardCharsets.UTF_8));
                        for (String level : levels) {
                            try {
                                // Nothing here clears room.levels, so a second event adds its
                                // entries to the ones already there.
                                room.levels.add(
                                        new CountFlag(Integer.parseInt(level), room.lastLevel == Integer.parseInt(level))
                                );
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // The size check counts every entry in room.levels, including any added by
                        // earlier events.
                        if (room.levels.size() > 0) {
                            // A lastLevel of zero or below shows an empty string instead of the
                            // formatted R.string.ejb text.
                            room.expandedText.setText(room.lastLevel > 0 ? ResourceProvider.getInstance().getFormattedString(
                                    R.string.ejb,
                                    room.lastLevel
                            ) : "");
                            // The level is saved and the hide setting is pushed only when
                            // lastLevel is positive and getVipLevel() is at least 5.
                            if (room.lastLevel > 0 && room.getVipLevel() >= 5) {
                                Preferences.of(room).putLevel(
                                        UserManager.instance.getToken(),
                                        room.lastLevel
                                );
                                room.updateExtraSetting(false, room.lastLevel);
                            }
                            if (room.levelAdapter != null) {
                                // The overload used is notifyItemChanged(int, Object), so
                                // levels.length is passed as a change payload for position 0, not
                                // as an item count.
                                room.levelAdapter.notifyItemChanged(0, levels.length);
                            }
                        }
                    }
                    // An onlineStatus of 0 means on, and any other value means off.
                    boolean onlineStatusOn = event.onlineStatus == 0;
                    room.onlineStatusOn = onlineStatusOn;
                    room.setSwitchState(room.onlineStatusSwitch, onlineStatusOn);
                    Preferences.of(RoomStateHandler.this.room).putBoolean(Preferences.ONLINE_STATUS_KEY, RoomStateHandler.this.room.onlineStatusOn);
                    // When the letter setting is disabled, the row is hidden and event.holder is
                    // not read.
                    if (!DeviceChecks.isLetterSettingEnabled()) {
                        room.letterRow.setVisibility(View.GONE);
                    } else {
                        IntHolder config = event.holder;
                        // A null holder leaves the letter row's visibility as it already was.
                        if (config != null) {
                            room.letterRow.setVisibility(View.VISIBLE);
                            room.setSwitchState(room.letterToggle, config.active);
                            // letterSwitchOn is read by ToggleClickListener to block turning off the
                            // online status.
                            room.letterSwitchOn = config.active;
                            View tipsView = room.letterTipsView;
                            if (tipsView != null) {
                                tipsView.setVisibility(room.shouldShowLetterTips() ? View.VISIBLE : View.GONE);
                            }
                            Preferences.of(room).putVipFlag(UserManager.instance.getToken(), room.letterSwitchOn);
                            // A count of 0 is stored as an empty string. For example, a count of 3
                            // is stored as "3".
                            Preferences.of(room).putText(
                                    UserManager.instance.getToken(),
                                    config.value != 0 ? String.valueOf(config.value) : ""
                            );
                            // A count of zero or a negative count hides the letter group.
                            if (config.value > 0) {
                                room.letterGroup.setVisibility(View.VISIBLE);
                                room.letterTipsText.setAppText(ResourceProvider.getInstance().getFormattedString(
                                        R.string.gwd,
                                        String.valueOf(config.value)
                                ));
                            } else {
                                room.letterGroup.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }
}
