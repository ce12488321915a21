/*
 * Registers the privacy settings activity as the level-click listener of the stranger level
 * adapter, storing it as owner; no methods are declared here.
 */
package app.live.ui2;

import com.beldetia.live.activity.adapter.SettingStarangerLevelAdapter;

import app.follow2.PrivacySettingsActivity;

public class SettingLevelListener implements SettingStarangerLevelAdapter.OnLevelClickListener {
    public final PrivacySettingsActivity owner;

    public SettingLevelListener(PrivacySettingsActivity self) {
        owner = self;
    }
}
