/*
 * Holds the shared state for a categorized video picker: category entries, a map from category key
 * to page data, the chosen category key, the current selection and a list of listeners.
 * Construction sends an AnchorListRequest through HttpManager, with a DecoderHolder wrapping this
 * manager. getPage creates pages lazily and keeps them in the map, so every caller using the same
 * key shares one page object. setSelection checks a selection against its page, may store it, and
 * calls notifySelection. notifySelection passes the chosen entry to each listener and reports a
 * stats event based on the category's position.
 */
package com.galvatix.video.chat.youtube.uplive;

import android.text.TextUtils;

import com.beldetia.common.http.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.anchor2.AnchorListRequest;
import app.json.parser.ConfigEntry;
import app.json.parser.KeyValuePair;
import app.util.StatsReporter;

public class YouTubeVideoManager {
    /**
     * Ordered category entries. Each entry's key is matched against selection and page keys, and
     * its position in this list picks the stats code.
     */
    public List<KeyValuePair> categories;
    /**
     * Page data by category key. getPage and selectCategory add entries on demand, and the
     * dialog's onRelease removes entries.
     */
    public Map<String, YouTubeVideoPageData> pages;
    /**
     * Set by selectCategory; getCategoryIndex turns it back into a list position.
     */
    public String selectedCategoryKey;
    /**
     * A null value means nothing is selected. Only setSelection replaces it.
     */
    public YouTubeVideoSelection currentSelection;
    public List<YouTubeVideoListener> listeners;

    public YouTubeVideoManager() {
        pages = new HashMap<>();
        categories = new ArrayList<>();
        listeners = new LinkedList<>();
        // The request goes out as soon as the manager exists, and its DecoderHolder is given this
        // manager.
        AnchorListRequest request = new AnchorListRequest(new DecoderHolder(this));
        HttpManager.getInstance().send(request);
    }

    /**
     * Returns at once when there are no listeners, so no stats are reported either. A null item
     * calls onCleared on each listener and reports nothing. Otherwise each listener gets
     * onItemSelected, and then the current selection's category position picks a code: positions 0
     * to 6 give 13111 to 13171 in steps of 10. For example, position 2 reports 13131. Position -1
     * or 7 and above reports nothing.
     */
    public final void notifySelection(ConfigEntry item, boolean showHintText, boolean showNextVideoHint) {
        if (listeners.size() == 0)
            return;

        if (item == null) {
            for (YouTubeVideoListener listener : listeners)
                listener.onCleared();
            return;
        }
        for (YouTubeVideoListener listener : listeners)
            listener.onItemSelected(item, showHintText, showNextVideoHint);
        if (categories != null && currentSelection != null) {
            String categoryKey = currentSelection.categoryKey;
            if (categoryKey != null) {
                // Stays -1 when no category key matches, which skips every report below.
                int categoryIndex = -1;
                for (int i = 0; i < categories.size(); i++) {
                    if(categories.get(i).key.equals(categoryKey)) {
                        categoryIndex = i;
                        break;
                    }
                }
                if (categoryIndex == 0) {
                    StatsReporter.report(13111, "");
                    return;
                }
                if (categoryIndex == 1) {
                    StatsReporter.report(13121, "");
                    return;
                }
                if (categoryIndex == 2) {
                    StatsReporter.report(13131, "");
                    return;
                }
                if (categoryIndex == 3) {
                    StatsReporter.report(13141, "");
                    return;
                }
                if (categoryIndex == 4) {
                    StatsReporter.report(13151, "");
                    return;
                }
                if (categoryIndex == 5) {
                    StatsReporter.report(13161, "");
                    return;
                }
                if (categoryIndex == 6) {
                    StatsReporter.report(13171, "");
                }
            }
        }
    }

    /**
     * Returns -1 with no selection. Otherwise it starts from the stored index and, when the test
     * below holds, looks the video up again by name through indexOfVideo, which may itself return
     * -1.
     */
    public int resolveSelectionIndex() {
        if (currentSelection == null)
            return -1;

        int selectedIndex = currentSelection.index;
        // getPage creates an empty page for an unknown key, so selectedPage is never null here.
        YouTubeVideoPageData selectedPage = getPage(currentSelection.categoryKey);
        if (selectedIndex >= selectedPage.videos.size() || selectedPage.videos.get(selectedIndex).equals((String) currentSelection.videoId)) {
            selectedIndex = indexOfVideo(currentSelection.categoryKey, (String) currentSelection.videoId);
            if (selectedIndex != -1) {
                String videoId = (String) currentSelection.videoId;
                String categoryKey = currentSelection.categoryKey;
                if (!((String) currentSelection.videoId).equals(videoId))
                    currentSelection.videoId = videoId;
                if (currentSelection.index != selectedIndex)
                    currentSelection.index = selectedIndex;
                if (!currentSelection.categoryKey.equals(categoryKey))
                    currentSelection.categoryKey = categoryKey;
                // A successful lookup by name clears pendingRefresh.
                if (currentSelection.pendingRefresh)
                    currentSelection.pendingRefresh = false;
            }
        }
        return selectedIndex;
    }

    /**
     * Null with no selection. Otherwise it returns the selection's page, creating an empty one if
     * the key has none yet.
     */
    public YouTubeVideoPageData getCurrentPage() {
        if (currentSelection == null)
            return null;
        return getPage(currentSelection.categoryKey);
    }

    /**
     * A linear search for selectedCategoryKey. It returns -1 when the key is unset or appears in
     * no category entry.
     */
    public int getCategoryIndex() {
        if (selectedCategoryKey == null || categories == null)
            return -1;

        int selectedIndex = -1;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).key.equals(selectedCategoryKey)) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    /**
     * An unknown key gets a new LABAL page that is stored before return, so later calls with the
     * same key get the same object.
     */
    public YouTubeVideoPageData getPage(String key) {
        YouTubeVideoPageData page = pages.get(key);
        if (page == null) {
            page = new YouTubeVideoPageData(YouTubeVideoPageData.PageType.LABAL, key);
            pages.put(key, page);
        }
        return page;
    }

    /**
     * Returns the first position whose entry name equals video, or -1. Through getPage, calling
     * this also creates an empty page for an unknown key.
     */
    public final int indexOfVideo(String key, String video) {
        YouTubeVideoPageData page = getPage(key);
        int index = -1;
        for (int i = 0; i < page.videos.size(); i++) {
            if (page.videos.get(i).name.equals(video)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * An index at or past the category count is ignored. Otherwise it makes sure the category's
     * page exists, stores the key, and reports 13110 to 13170 for positions 0 to 6; for example,
     * index 3 reports 13140.
     */
    public void selectCategory(int index) {
        if (categories != null && index < categories.size()) {
            String key = categories.get(index).key;
            YouTubeVideoPageData page = pages.get(key);
            if (page == null) {
                page = new YouTubeVideoPageData(YouTubeVideoPageData.PageType.LABAL, key);
                pages.put(key, page);
            }
            selectedCategoryKey = key;
            if (index == 0) {
                StatsReporter.report(13110, "");
                return;
            }
            if (index == 1) {
                StatsReporter.report(13120, "");
                return;
            }
            if (index == 2) {
                StatsReporter.report(13130, "");
                return;
            }
            if (index == 3) {
                StatsReporter.report(13140, "");
                return;
            }
            if (index == 4) {
                StatsReporter.report(13150, "");
                return;
            }
            if (index == 5) {
                StatsReporter.report(13160, "");
                return;
            }
            if (index == 6) {
                StatsReporter.report(13170, "");
            }
        }
    }

    /**
     * A selection whose video is not found in its page is treated as null. showHintText is true
     * for any entry but the first, and showNextVideoHint is true when the page's nextPageToken is
     * non-empty.
     */
    public void setSelection(YouTubeVideoSelection selection) {
        boolean showHintText = false;
        boolean showNextVideoHint = false;
        ConfigEntry selectedItem = null;
        if(selection != null) {
            int index = indexOfVideo(selection.categoryKey, (String) selection.videoId);
            if (index != -1) {
                YouTubeVideoPageData page = getPage(selection.categoryKey);
                showHintText = index != 0;
                showNextVideoHint = !TextUtils.isEmpty(page.nextPageToken);
                selectedItem = page.videos.get(index);
            } else {
                selection = null;
            }
        }
        // Nothing happens when both the new and the stored selection are null.
        if (selection != null || (currentSelection != null)) {
            // When both are non-null, the stored selection is kept. Listeners are notified only
            // when isSameAs holds.
            if (currentSelection != null && selection != null) {
                if (currentSelection.isSameAs(selection))
                    notifySelection(selectedItem, showHintText, showNextVideoHint);
                return;
            }
            // Reached when exactly one side is null; a null new selection ends in onCleared
            // through notifySelection.
            currentSelection = selection;
            notifySelection(selectedItem, showHintText, showNextVideoHint);
        }
    }

    /**
     * onCleared follows a null entry, and onItemSelected receives the hint flags computed in
     * setSelection.
     */
    public interface YouTubeVideoListener {
        void onReset();

        void onCleared();

        void onItemSelected(ConfigEntry item, boolean showHintText, boolean showNextVideoHint);
    }
}
