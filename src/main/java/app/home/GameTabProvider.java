/*
 * Builds the game screen's tab list once from a stored preference and caches it in tabs, so later
 * calls return the same list. The stored string is split on a decoded separator. Each piece is
 * matched against two known codes that map to the hot-game or gold-game tab; unknown pieces are
 * dropped. The gold tab is added only when a device check passes, and goes first or last depending
 * on a second check. An empty preference gives an empty list.
 */
package app.home;

import android.text.TextUtils;

import app.core3.AppManager;
import app.home.tab.TabItem2;
import app.support2.Preferences;
import app.util.DeviceChecks;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GameTabProvider implements GameTabSource{

    public List<TabItem2> tabs;

    @Override
    public List<TabItem2> getTabs() {
        // tabs is assigned before parsing, so an empty or partly filled list is cached and
        // returned on every later call.
        if (tabs != null) {
            return tabs;
        }

        tabs = new ArrayList<>();
        Preferences prefs = Preferences.getInstance(AppManager.application);
        String _tabs = prefs.getString(Preferences.KEY_TAB_LIST, "");
        if(!TextUtils.isEmpty(_tabs)) {
            try {
                byte[] separatorBytes = {71};
                byte[] separatorKey = {107, -42};
                // The same repeating-key XOR is used here. The data is a single byte, so only
                // key[0] is applied.
                for (int i = 0, k = 0; i < separatorBytes.length; i++, k++) {
                    if (k >= separatorKey.length) {
                        k = 0;
                    }
                    separatorBytes[i] ^= separatorKey[k];
                }
                // String.split takes a regular expression, so the decoded separator is read as a
                // pattern.
                String[] tab_arr = _tabs.split(new String(separatorBytes, StandardCharsets.UTF_8));
                for (String s : tab_arr) {
                    // 0: hot tab, 1: gold tab, -1: unknown
                    int tabType = -1;
                    // The hash switch picks a candidate cheaply. The equals check in each case is
                    // still needed because different strings can share a hash code, and a mismatch
                    // leaves tabType at -1.
                    switch (s.hashCode()) {
                        case 48: {
                            byte[] hotBytes = {-114};
                            byte[] hotKey = {-66, -72};
                            for (int i = 0, k = 0; i < hotBytes.length; i++, k++) {
                                if (k >= hotKey.length) {
                                    k = 0;
                                }
                                hotBytes[i] ^= hotKey[k];
                            }
                            if (s.equals(new String(hotBytes, StandardCharsets.UTF_8))) {
                                tabType = 0;
                            }
                            break;
                        }
                        case 54118330: {
                            byte[] goldBytes = {54, -75, 63, -75, 62};
                            byte[] goldKey = {15, -123};
                            for (int i = 0, k = 0; i < goldBytes.length; i++, k++) {
                                if (k >= goldKey.length) {
                                    k = 0;
                                }
                                goldBytes[i] ^= goldKey[k];
                            }
                            if (s.equals(new String(goldBytes, StandardCharsets.UTF_8))) {
                                tabType = 1;
                            }
                            break;
                        }
                    }
                    // A piece with tabType -1 matches no case and is skipped. A code repeated in
                    // the stored string adds the same tab again.
                    switch (tabType) {
                        case 0:
                            tabs.add(GameTab.TAB_HOT_GAME);
                            break;
                        case 1: {
                            if (DeviceChecks.isAboveSdk22Flagged()) {
                                if(!DeviceChecks.isGoldTabFirst()) {
                                    tabs.add(GameTab.TAB_GOLD_GAME);
                                }else{
                                    // Inserting at 0 puts the gold tab ahead of any hot tab
                                    // already added; a hot tab parsed later still goes after it.
                                    tabs.add(0, GameTab.TAB_GOLD_GAME);
                                }
                            }
                            break;
                        }
                    }
                }
                return tabs;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return tabs;
    }
}
