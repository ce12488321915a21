/*
 * Builds the ordered list of home-screen tabs. getTabs takes the remotely enabled tab list from
 * LVConfigEnable when it has entries. Otherwise it parses a tab string stored in Preferences,
 * mapping each piece to a built-in TabType constant or to a custom TabType backed by ConfigCache.
 * It falls back to getDefaultTabs when nothing is stored, when a marker piece is found, or when
 * parsing throws. encodeText turns the XOR-coded byte literals used throughout into strings.
 */
package app.home.tab;

import android.text.TextUtils;

import app.config6.ConfigCache;
import app.config6.CachedItem;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.log.LogHelper;
import app.letter.service.DeviceInfo2;
import app.service.provider.ProviderFacade;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.AppUtils;
import app.util.DeviceChecks;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.util.configManager.LVConfigEnable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class HomeTabLoader extends TabLookup {
    /**
     * Evaluated once at class load and used as the tag for the file log and the error log below.
     */
    public static final String logTag = encodeText(new byte[]{}, new byte[]{-97, 107});

    /**
     * Fixed fallback order: TAB_10, TAB_2, TAB_5, TAB_3, then TAB_4 when allowed, then TAB_11, so
     * the list holds five or six items.
     */
    public final List<TabItem2> getDefaultTabs() {
        List<TabItem2> tabs = new ArrayList<>();
        tabs.add(TabType.TAB_10);
        tabs.add(TabType.TAB_2);
        tabs.add(TabType.TAB_5);
        tabs.add(TabType.TAB_3);
        String token = Preferences.getInstance(AppManager.application).getValue(UserManager.instance.getToken());
        if (!TextUtils.isEmpty(token)) {
            Objects.requireNonNull(TabType.TAB_4);
        }
        // TAB_4 is left out only when the provider type code is 5 and DeviceInfo2 flags the
        // current region. If either check fails, TAB_4 stays.
        if (!(ProviderFacade.getTypeCode() == 5 && DeviceInfo2.isSpecialCode(DeviceInfo2.getRegion()))) {
            tabs.add(TabType.TAB_4);
        }
        tabs.add(TabType.TAB_11);
        CommonsSDK.isSdkEnabled();
        return tabs;
    }

    /**
     * 获取首页标签配置，没有可用配置时返回默认标签
     */
    public List<TabItem2> getTabs() {
        List<TabItem2> list = new ArrayList<>();
        String tabs = Preferences.getInstance(AppManager.application).getString(Preferences.KEY_TABS, "");
        XorCodec codec = AppUtils.xorDecoder;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        // Logs the raw stored tab string before any branch is taken, so it is recorded even when
        // the remote list overrides it.
        FileLogger.logEvent(logTag,
                LogHelper.appendDecoded(codec, new byte[]{}, new byte[]{}, new StringBuilder(), tabs));
        ArrayList<LVConfigEnable.TabType> enableTabs = LVConfigEnable.enableTabs;
        // A non-empty remote list wins outright and the stored string is ignored. Output follows
        // enableTabs order, and repeated enum values add repeated tabs. A null or empty list falls
        // through to the stored-string path.
        if (enableTabs != null && enableTabs.size() != 0) {
            for (LVConfigEnable.TabType type : enableTabs) {
                switch (type) {
                    case TAB_FOLLOW:
                        list.add(TabType.TAB_1);
                        break;
                    case TAB_FEATURE:
                        list.add(TabType.TAB_2);
                        break;
                    case TAB_NEW:
                        list.add(TabType.TAB_3);
                        break;
                    case TAB_NEARBY:
                        list.add(TabType.TAB_5);
                        break;
                    case TAB_WORLD:
                        list.add(TabType.TAB_4);
                        break;
                    case TAB_GAME:
                        list.add(TabType.TAB_6);
                        break;
                    case TAB_GIRL:
                        list.add(TabType.TAB_7);
                        break;
                    case TAB_MULITBEAM:
                        list.add(TabType.TAB_8);
                        break;
                    case TAB_SOCIAL:
                        list.add(TabType.TAB_9);
                        break;
                    // An enum value with no mapping is reported and then thrown as
                    // IllegalStateException. This is outside the try below, so it reaches the
                    // caller instead of falling back to the defaults.
                    default:
                        AppUtils.reportError(encodeText(new byte[]{}, new byte[]{-101, -10}));
                        throw new IllegalStateException(encodeText(new byte[]{}, new byte[]{81, 5}) + type);
                }
            }
            return list;
        }

        // A missing or empty stored value skips parsing and returns the defaults.
        if (!TextUtils.isEmpty(tabs)) {
            try {
                String[] split = tabs.split(codec.decode(new byte[]{}, new byte[]{}));
                // First pass: if any piece equals either marker string, the stored value is
                // cleared and the defaults are returned, even when the other pieces are valid.
                // Later calls then also take the empty-value path.
                for (String tab1 : split) {
                    if (TextUtils.equals(encodeText(new byte[]{-54}, new byte[]{-5, -1}), tab1)
                            || TextUtils.equals(encodeText(new byte[]{-109}, new byte[]{-86, -30}), tab1)) {
                        Preferences.getInstance(AppManager.application).putString(Preferences.KEY_TABS, "");
                        return getDefaultTabs();
                    }
                }
                for (String tab : split) {
                    // -1 marks a piece that matches none of the exact, case-sensitive names, and
                    // it is routed to the default branch.
                    int tabType = -1;
                    if (tab.equals(encodeText(new byte[]{122}, new byte[]{75, 82}))) {
                        tabType = 0;
                    } else if (tab.equals(encodeText(new byte[]{37}, new byte[]{23, 120}))) {
                        tabType = 1;
                    } else if (tab.equals(encodeText(new byte[]{-76}, new byte[]{-121, -110}))) {
                        tabType = 2;
                    } else if (tab.equals(encodeText(new byte[]{127}, new byte[]{75, 80}))) {
                        tabType = 3;
                    } else if (tab.equals(encodeText(new byte[]{-47}, new byte[]{-28, 35}))) {
                        tabType = 4;
                    } else if (tab.equals(encodeText(new byte[]{-119}, new byte[]{-65, 68}))) {
                        tabType = 5;
                    } else if (tab.equals(encodeText(new byte[]{-94}, new byte[]{-102, 21}))) {
                        tabType = 6;
                    } else if (tab.equals(encodeText(new byte[]{97}, new byte[]{88, 56}))) {
                        tabType = 7;
                    } else if (tab.equals(encodeText(new byte[]{118, -29}, new byte[]{71, -46}))) {
                        tabType = 8;
                    } else if (tab.equals(encodeText(new byte[]{-50, -52}, new byte[]{-1, -2}))) {
                        tabType = 9;
                    } else if (tab.equals(encodeText(new byte[]{-34, -18}, new byte[]{-17, -35}))) {
                        tabType = 10;
                    } else if (tab.equals(encodeText(new byte[]{2, 123}, new byte[]{51, 76}))) {
                        tabType = 11;
                    } else if (tab.equals(encodeText(new byte[]{-107, 7}, new byte[]{-92, 63}))) {
                        tabType = 12;
                    }
                    // The numeric codes do not line up with the constant names. For example, a
                    // piece matched as 7 adds TAB_9, and a piece matched as 10 adds TAB_12. TAB_8
                    // is not produced on this path.
                    switch (tabType) {
                        case 0:
                            list.add(TabType.TAB_1);
                            break;
                        case 1:
                            list.add(TabType.TAB_2);
                            break;
                        case 2:
                            list.add(TabType.TAB_3);
                            break;
                        case 3:
                            String token = Preferences.getInstance(AppManager.application).getValue(UserManager.instance.getToken());
                            if (!TextUtils.isEmpty(token)) {
                                Objects.requireNonNull(TabType.TAB_4);
                            }
                            list.add(TabType.TAB_4);
                            break;
                        case 4:
                            list.add(TabType.TAB_5);
                            break;
                        case 5:
                            list.add(TabType.TAB_6);
                            break;
                        case 6:
                            list.add(TabType.TAB_7);
                            break;
                        case 11:
                            list.add(TabType.TAB_13);
                            break;
                        case 12:
                            // TAB_14 is added only when the feature check passes and the user is
                            // free. Otherwise the piece is dropped without a replacement.
                            if (DeviceChecks.isFeatureEnabled() && UserManager.instance.isFree()) {
                                list.add(TabType.TAB_14);
                            }
                            break;
                        case 7:
                            list.add(TabType.TAB_9);
                            break;
                        case 8:
                            list.add(TabType.TAB_10);
                            break;
                        case 9:
                            list.add(TabType.TAB_11);
                            break;
                        default:
                            // An unknown name becomes a custom TabType if ConfigCache marks it
                            // active, or if its entry in ConfigCache.entries has a non-empty
                            // value. Otherwise it is skipped.
                            if (ConfigCache.isActive(tab)) {
                                list.add(new TabType(tab));
                            } else {
                                CachedItem cachedItem = (CachedItem) ((HashMap) ConfigCache.entries).get(tab);
                                if (!TextUtils.isEmpty(cachedItem == null ? "" : cachedItem.value)) {
                                    list.add(new TabType(tab));
                                }
                            }
                            break;
                        case 10:
                            list.add(TabType.TAB_12);
                            break;
                    }
                }
                // The result may be empty if every piece was dropped. That empty list is returned
                // as is, with no fallback to the defaults.
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.logError(new StringBuilder(),
                        encodeText(new byte[]{}, new byte[]{-109, 15}),
                        e, logTag);
            }
        }
        return getDefaultTabs();
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String encodeText(byte[] data, byte[] key) {
        // j wraps to 0 when it reaches the key length, so the key repeats. For example, three data
        // bytes with a two-byte key use key bytes 0, 1, 0.
        int j = 0;
        for (int i = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            // The data array is overwritten in place. Each call site passes a fresh literal, so
            // repeated calls never XOR the same bytes twice.
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
