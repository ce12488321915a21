package com.beldetia.util.configManager;

import java.util.ArrayList;

/**
 * Which home and room tabs the build enables. An empty list leaves the callers' defaults in
 * place.
 */
public class LVConfigEnable {

    public enum TabType {
        TAB_FOLLOW,
        TAB_FEATURE,
        TAB_NEW,
        TAB_NEARBY,
        TAB_WORLD,
        TAB_GAME,
        TAB_GIRL,
        TAB_MULITBEAM,
        TAB_SOCIAL
    }

    /** The home tabs, in the order they show. */
    public static final ArrayList<TabType> enableTabs = new ArrayList<>();

    /** The tabs of the live room's panels. */
    public static final ArrayList<TabType> tabTypes = new ArrayList<>();

    /** The tabs the room shows by default. */
    public static final ArrayList<TabType> showTabList = new ArrayList<>();
}
