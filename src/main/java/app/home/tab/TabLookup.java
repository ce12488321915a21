/*
 * Maps home tab identifiers to tab objects, display names and list positions. The Tab enum is
 * looked up by constant name, while TabType instances carry a tab number string and are turned
 * back into shared constants by fromNumber. getTabName turns a number into a label from string
 * resources and falls back to the ConfigCache entry for numbers it does not match. indexOfTab
 * finds a TabType's position in a tab list, reading the list from this object as a HomeTabLoader
 * when none is given, and falls back to TAB_2.
 */
package app.home.tab;

import android.text.TextUtils;

import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.config6.CachedItem;
import app.config6.ConfigCache;
import app.crypto.XorCodec;
import app.res.ResourceProvider;
import app.util.AppUtils;

public abstract class TabLookup implements AppState, TabRepository {
    public enum Tab {
        MAIN(AppUtils.decoder.decode(new byte[]{}, new byte[]{})),
        LATEST(AppUtils.decoder.decode(new byte[]{}, new byte[]{})),
        EXPLORE(AppUtils.decoder.decode(new byte[]{}, new byte[]{})),
        PLAY(AppUtils.decoder.decode(new byte[]{}, new byte[]{})),
        CHARGE(AppUtils.decoder.decode(new byte[]{}, new byte[]{}));

        public final String tabNumber;

        Tab(String number) {
            tabNumber = number;
        }

        public String getTabNumber() {
            return tabNumber;
        }

        /**
         * Matches the constant name ignoring case, so "main" and "MAIN" both give MAIN; null,
         * empty and unknown names give null instead of throwing as valueOf would.
         */
        public static Tab fromName(String name) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            for (Tab tab : values()) {
                if (tab.name().equalsIgnoreCase(name)) {
                    return tab;
                }
            }
            return null;
        }
    }

    /**
     * A tab known only by its number string; the fourteen static constants are the built-in tabs,
     * and other instances can be created for any number, whose names then come from ConfigCache.
     */
    public static class TabType implements TabItem2 {

        public static TabType TAB_1 = new TabType(AppUtils.decoder.decode( new byte[]{-71},  new byte[]{-120, -23}));
        public static TabType TAB_2 = new TabType(AppUtils.decoder.decode( new byte[]{125},  new byte[]{79, 100}));
        public static TabType TAB_3 = new TabType(AppUtils.decoder.decode( new byte[]{-101},  new byte[]{-88, 116}));
        public static TabType TAB_4 = new TabType(AppUtils.decoder.decode( new byte[]{-82},  new byte[]{-102, 37}));
        public static TabType TAB_5 = new TabType(AppUtils.decoder.decode( new byte[]{81},  new byte[]{}));
        public static TabType TAB_6 = new TabType(AppUtils.decoder.decode( new byte[]{-115},  new byte[]{-69, 29}));
        public static TabType TAB_7 = new TabType(AppUtils.decoder.decode( new byte[]{101},  new byte[]{}));
        public static TabType TAB_8 = new TabType(AppUtils.decoder.decode( new byte[]{},  new byte[]{}));
        public static TabType TAB_9 = new TabType(AppUtils.decoder.decode( new byte[]{-119},  new byte[]{-80, 100}));
        public static TabType TAB_10 = new TabType(AppUtils.decoder.decode( new byte[]{-123, 39},  new byte[]{-76, 22}));
        public static TabType TAB_11 = new TabType(AppUtils.decoder.decode( new byte[]{},  new byte[]{}));
        public static TabType TAB_12 = new TabType(AppUtils.decoder.decode( new byte[]{},  new byte[]{67, 88}));
        public static TabType TAB_13 = new TabType(AppUtils.decoder.decode( new byte[]{},  new byte[]{}));
        public static TabType TAB_14 = new TabType(AppUtils.decoder.decode( new byte[]{77, 88},  new byte[]{}));

        /**
         * Returns the first constant, in TAB_1 to TAB_14 order, whose number equals the argument,
         * so if two constants carry the same number the lower one wins; null, empty and unmatched
         * input give null.
         */
        public static TabType fromNumber(String number) {
            if (TextUtils.isEmpty(number)) {
                return null;
            }

            if (number.equals(TAB_1.tabNumber)) {
                return TAB_1;
            } else if (number.equals(TAB_2.tabNumber)) {
                return TAB_2;
            } else if (number.equals(TAB_3.tabNumber)) {
                return TAB_3;
            } else if (number.equals(TAB_4.tabNumber)) {
                return TAB_4;
            } else if (number.equals(TAB_5.tabNumber)) {
                return TAB_5;
            } else if (number.equals(TAB_6.tabNumber)) {
                return TAB_6;
            } else if (number.equals(TAB_7.tabNumber)) {
                return TAB_7;
            } else if (number.equals(TAB_8.tabNumber)) {
                return TAB_8;
            } else if (number.equals(TAB_9.tabNumber)) {
                return TAB_9;
            } else if (number.equals(TAB_10.tabNumber)) {
                return TAB_10;
            } else if (number.equals(TAB_11.tabNumber)) {
                return TAB_11;
            } else if (number.equals(TAB_12.tabNumber)) {
                return TAB_12;
            } else if (number.equals(TAB_13.tabNumber)) {
                return TAB_13;
            } else if (number.equals(TAB_14.tabNumber)) {
                return TAB_14;
            }
            return null;
        }

        public String tabNumber;

        public TabType(String number) {
            tabNumber = number;
        }

        @Override
        public String getTabNumber() {
            return tabNumber;
        }

        /**
         * Compares the tab number against each known value in order and returns the string
         * resource of the first match; one of those numbers picks between two resources depending
         * on CommonsSDK.isLiteVersion.
         */
        @Override
        public String getTabName() {
            // The holder's primary value must already be set: requireNonNull throws
            // NullPointerException while it is still null, as the marker constructor used by
            // getInstance leaves it, and the casts require it to be a HomeTabLoader.
            AppState state = (AppState) ConfigHolder.getInstance().primary;
            String number = tabNumber;
            Objects.requireNonNull((HomeTabLoader) state);
            XorCodec decoder = AppUtils.decoder;
            String name;
            if (TextUtils.equals(decoder.decode(new byte[]{41}, new byte[]{}), number)) {
                name = ResourceProvider.getInstance().getString(R.string.dqy);
            } else if (TextUtils.equals(decoder.decode(new byte[]{68}, new byte[]{}), number)) {
                name = ResourceProvider.getInstance().getString(R.string.dqx);
            } else if (TextUtils.equals(decoder.decode(new byte[]{-96}, new byte[]{-109, 58}), number)) {
                name = ResourceProvider.getInstance().getString(R.string.drb);
            } else if (TextUtils.equals(decoder.decode(new byte[]{99}, new byte[]{}), number)) {
                name = ResourceProvider.getInstance().getString(R.string.drc);
            } else if (TextUtils.equals(decoder.decode(new byte[]{-28}, new byte[]{}), number)) {
                name = ResourceProvider.getInstance().getString(R.string.dra);
            } else if (TextUtils.equals(decoder.decode(new byte[]{-7}, new byte[]{}), number)) {
                name = ResourceProvider.getInstance().getString(R.string.dqu);
            } else if (TextUtils.equals(decoder.decode(new byte[]{-20}, new byte[]{-44, 34}), number)) {
                name = ResourceProvider.getInstance().getString(R.string.dqz);
            } else if (TextUtils.equals(decoder.decode(new byte[]{-44}, new byte[]{}), number)) {
                name = ResourceProvider.getInstance().getString(R.string.jiv);
            } else if (TextUtils.equals(decoder.decode(new byte[]{}, new byte[]{22, 42}), number)) {
                name = ResourceProvider.getInstance().getString(R.string.jjb);
            } else if (TextUtils.equals(decoder.decode(new byte[]{52, 125}, new byte[]{5, 69}), number)) {
                name = ResourceProvider.getInstance().getString(R.string.dqw);
            } else if (TextUtils.equals(decoder.decode(new byte[]{}, new byte[]{}), number)) {
                name = ResourceProvider.getInstance().getString(CommonsSDK.isLiteVersion() ? R.string.jiw : R.string.jiz);
            } else if (TextUtils.equals(decoder.decode(new byte[]{}, new byte[]{}), number)) {
                name = ResourceProvider.getInstance().getString(R.string.acg);
            } else if (TextUtils.equals(decoder.decode(new byte[]{-101, 53}, new byte[]{-86, 2}), number)) {
                name = ResourceProvider.getInstance().getString(R.string.jjc);
            } else {
                // Fall back to the name of a configured tab
                CachedItem item = (CachedItem) ((HashMap) ConfigCache.entries).get(number);
                if (item == null) {
                    name = "";
                } else {
                    name = item.name;
                }
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
            }
            return name;
        }
    }

    /**
     * Returns the index of the tab with tabType's number, or -1 when neither that number nor
     * TAB_2's is in the list; a null list is read from this object as a HomeTabLoader and a null
     * type means TAB_2.
     */
    public int indexOfTab(List<TabItem2> tabs, TabType tabType) {
        if (tabs == null) {
            tabs = ((HomeTabLoader) this).getTabs();
        }
        if (tabType == null) {
            tabType = TabType.TAB_2;
        }
        String tabNumber = tabType.getTabNumber();
        int index = -1;
        // There is no break, so the last match wins: for tab numbers [a, b, a] and a search for a,
        // index ends as 2.
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(tabNumber, tabs.get(i).getTabNumber())) {
                index = i;
            }
        }
        // Retries with TAB_2's number; when tabType was already TAB_2 this repeats the same search
        // and the result stays -1.
        if (index == -1) {
            tabNumber = TabType.TAB_2.getTabNumber();
            for (int i = 0; i < tabs.size(); i++) {
                if (TextUtils.equals(tabNumber, tabs.get(i).getTabNumber())) {
                    index = i;
                }
            }
        }
        return index;
    }
    static { byte[] k; XorCodec decoder = AppUtils.decoder; k = new byte[]{18}; decoder.decode(k, new byte[]{}); k = new byte[]{114}; decoder.decode(k, new byte[]{}); k = new byte[]{104}; decoder.decode(k, new byte[]{91, 93}); k = new byte[]{122}; decoder.decode(k, new byte[]{}); k = new byte[]{-19}; decoder.decode(k, new byte[]{-40, 63}); k = new byte[]{46}; decoder.decode(k, new byte[]{}); k = new byte[]{-114}; decoder.decode(k, new byte[]{-74, -74}); k = new byte[]{25}; decoder.decode(k, new byte[]{32, 53}); k = new byte[]{}; decoder.decode(k, new byte[]{}); k = new byte[]{}; decoder.decode(k, new byte[]{}); k = new byte[]{-29, 17}; decoder.decode(k, new byte[]{-46, 35}); k = new byte[]{-126, 71}; decoder.decode(k, new byte[]{-77, 116}); k = new byte[]{}; decoder.decode(k, new byte[]{}); k = new byte[]{-3, 30}; decoder.decode(k, new byte[]{-52, 38}); }

}
