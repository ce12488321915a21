package com.beldetia.user.social;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.home.tab.TabItem2;
import app.net3.DeviceInfo2;
import app.support2.Preferences;
import tab.TabProvider;

/**
 * The social page's tabs: the declared tab types whose numbers the home config listed (kept in the
 * preferences' id list), in that order.
 */
public class SocialTabProvider extends AbstractSocialPage implements TabProvider {
    public static final String TAG = "SocialTabProvider";

    private final List<TabItem2> tabTypes = new ArrayList<>();

    public SocialTabProvider() {
        String ids = Preferences.getInstance(DeviceInfo2.context).getIdList();
        if (!TextUtils.isEmpty(ids)) {
            for (String number : ids.split("\\D+")) {
                SocialTabType type = getType(number);
                if (type != null && !tabTypes.contains(type)) {
                    tabTypes.add(type);
                }
            }
        }
    }

    @Override
    public List<TabItem2> getTabTypes() {
        return tabTypes;
    }
}
