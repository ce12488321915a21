package com.beldetia.user.social;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.home.tab.TabItem2;

/**
 * Base of the social page's tab config: the tabs it shows and the tab types it knows.
 */
public abstract class AbstractSocialPage {

    /** Every social tab type declared so far, by its number. */
    private static final Map<String, SocialTabType> TYPES = new HashMap<>();

    public static class SocialTabType implements TabItem2 {
        public final String tabNumber;
        public final String tabName;

        public SocialTabType(String tabNumber, String tabName) {
            this.tabNumber = tabNumber;
            this.tabName = tabName;
            synchronized (TYPES) {
                TYPES.put(tabNumber, this);
            }
        }

        @Override
        public String getTabName() {
            return tabName;
        }

        @Override
        public String getTabNumber() {
            return tabNumber;
        }
    }

    /** The social tabs in the order they are shown. */
    public abstract List<TabItem2> getTabTypes();

    /** The tab type declared under the number, or null. */
    public static SocialTabType getType(String tabNumber) {
        synchronized (TYPES) {
            return TYPES.get(tabNumber);
        }
    }

    public static boolean isValidType(int type) {
        synchronized (TYPES) {
            return TYPES.containsKey(String.valueOf(type));
        }
    }

    /** A tab is hidden when the shown tabs hold none with that number. */
    public boolean isHidden(String tabNumber) {
        List<TabItem2> tabs = getTabTypes();
        if (tabs != null) {
            for (TabItem2 tab : tabs) {
                if (TextUtils.equals(tabNumber, tab.getTabNumber())) {
                    return false;
                }
            }
        }
        return true;
    }
}
