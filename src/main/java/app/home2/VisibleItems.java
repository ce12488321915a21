/*
 * Collects the GameItem objects in the currently visible rows of a RecyclerView, using the page
 * entries that back it and a page number. It reads the first and last visible positions from a
 * linear or two-span staggered layout manager. Then, for each visible attached child, it picks
 * items by the entry's order value. Orders 1, 1066 and 1086 give their children on pages 1 and 2,
 * and 1086 also gives GameItems from a list payload. Order 1061 gives a converted banner item and
 * 1065 its children, both on page 2 only.
 */
package app.home2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.cache4.PageEntry;
import app.main.GameItem;

import com.galvatix.tasksystem.banner.BannerItemData;

import java.util.ArrayList;
import java.util.List;

public class VisibleItems {
    public static List getVisibleItems(RecyclerView home_list, List mPageEntries, int page) {

        // Missing inputs give null, while an empty result when nothing qualifies is an empty list.
        if (home_list == null || mPageEntries == null || mPageEntries.isEmpty()) {
            return null;
        }
        ArrayList videoDataInfos = new ArrayList();
        RecyclerView.LayoutManager lm = home_list.getLayoutManager();
        // Any other layout manager leaves both positions at 0, so only the first entry is
        // examined.
        int firstPos = 0;
        int lastPos = 0;
        if (lm instanceof LinearLayoutManager) {
            firstPos = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            lastPos = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // The arrays are sized for exactly two spans; the staggered layout manager rejects an
            // array shorter than its span count.
            int[] firstPoss = new int[2];
            int[] lastPoss = new int[2];
            ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(firstPoss);
            ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(lastPoss);
            // The smaller value of each pair is used. First positions {4, 5} and last positions
            // {9, 8} give 4 and 8, so position 9 is not visited.
            firstPos = Math.min(firstPoss[0], firstPoss[1]);
            lastPos = Math.min(lastPoss[0], lastPoss[1]);
        }
        Rect rt = new Rect();
        home_list.getGlobalVisibleRect(rt);
        // A position of -1, meaning nothing is visible, skips the loop.
        if (firstPos >= 0 && lastPos >= firstPos) {
            // The loop also stops at the list's end, so positions beyond the entries are never
            // read.
            for (int idx = firstPos; idx <= lastPos && idx < mPageEntries.size(); idx++) {
                View childView = lm.findViewByPosition(idx);
                // Positions without an attached view, or with a view that is not visible,
                // contribute nothing.
                if (childView != null && childView.getVisibility() == View.VISIBLE) {
                    PageEntry entry = (PageEntry) mPageEntries.get(idx);
                    GameItem videoInfo;

                    // The list payload is read only when the entry also has at least one child.
                    if (entry.order == 1086) {
                        if (entry.children.size() > 0) {
                            for (int j = 0; j < entry.children.size(); j++) {
                                videoInfo = entry.children.get(j);

                                if (videoInfo != null && (page == 1 || page == 2)) {
                                    videoDataInfos.add(videoInfo);
                                }
                            }
                            if (entry.payload instanceof List) {
                                for (Object o : (List) entry.payload) {
                                    if (o instanceof GameItem && (page == 1 || page == 2)) {
                                        videoDataInfos.add((GameItem) o);
                                    }

                                }
                            }
                        }
                    } else {
                        // Orders 1 and 1066 fall through to the children loop at the end.
                        if (entry.order != 1 && entry.order != 1066) {
                            if (entry.order == 1061) {
                                // Only a non-null BannerItemData payload is converted, and only
                                // page 2 keeps the result.
                                if (!(entry.payload == null || !(entry.payload instanceof BannerItemData))) {
                                    videoInfo = BannerItemData.castToVideoDataInfo((BannerItemData) entry.payload);

                                    if (!(page != 2 || videoInfo == null)) {
                                        videoDataInfos.add(videoInfo);
                                    }
                                }
                            } else if (entry.order == 1065) {
                                // Order 1065 reads children without a size check, so that list
                                // must be non-null.
                                ArrayList<GameItem> videoDatas = entry.children;
                                for (int k = 0; k < videoDatas.size(); k++) {
                                    videoInfo = videoDatas.get(k);

                                    if (page == 2 && videoInfo != null) {
                                        videoDataInfos.add(videoInfo);
                                    }

                                }
                            }
                        } else if (entry.children.size() > 0) {
                            for (int m = 0; m < entry.children.size(); m++) {
                                videoInfo = entry.children.get(m);

                                if (videoInfo != null && (page == 1 || page == 2)) {
                                    videoDataInfos.add(videoInfo);
                                }

                            }
                        }
                    }
                }
            }
        }
        return videoDataInfos;
    }
}
