/*
 * Base scroll listener for a feed. Each time scrolling comes to rest, it calls loadMore at the
 * bottom of a downward scroll and reports one "exposed" item: the first attached item whose tagged
 * child has its top between the list's top and three fifths of the screen height. onScrolled
 * writes the direction into scrollingDown, which onScrollStateChanged reads later, and
 * currentPosition keeps the last exposed position for onItemScrolledOut. Subclasses implement
 * loadMore and may override the three hook methods. getVisibleItems is a separate static helper
 * that maps the visible range onto data items.
 */
package app.ui.scroll;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.a_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldetia.follow.bean.DynamicBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.util3.ScreenUtils;

public abstract class ExposureScrollListener extends RecyclerView.OnScrollListener {
    public Context context;
    /**
     * Last position passed to onItemExposed. It starts at 0 and is the value that
     * onItemScrolledOut receives.
     */
    public int currentPosition = 0;
    /**
     * Reflects only the latest onScrolled delta, so a stop after an upward or zero-delta scroll
     * leaves it false and loadMore is skipped.
     */
    public boolean scrollingDown = false;
    public ExposureScrollListener(Context context) {
        this.context = context;
    }

    /**
     * 获取屏幕内可见的item
     */
    public static List<DynamicBean> getVisibleItems(RecyclerView recyclerView, List<DynamicBean> mData) {
        // Returns null rather than an empty list when there is no RecyclerView or no data, so
        // callers must check for null.
        if (recyclerView == null || mData.isEmpty()) {
            return null;
        }
        List<DynamicBean> visibleList = new ArrayList<>();
        int firstPosition = 0;
        int lastPosition = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        //第一个可见的Item和最后一个可见的Item
        if (layoutManager instanceof LinearLayoutManager) {
            firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Both arrays have two slots, so this path reads only the first two spans.
            int[] firstIndexs = new int[2];
            int[] lastIndexs = new int[2];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstIndexs);
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastIndexs);
            // Both ends take the smaller span value. For example, first positions {4, 5} and last
            // positions {8, 9} give the range 4 to 8.
            firstPosition = Math.min(firstIndexs[0], firstIndexs[1]);
            lastPosition = Math.min(lastIndexs[0], lastIndexs[1]);
        }
        Rect recyclerViewRect = new Rect();
        recyclerView.getGlobalVisibleRect(recyclerViewRect); // 获取RecyclerView在屏幕内的可见矩形
        // A first position of -1 (nothing laid out) or an inverted range yields an empty list.
        if (firstPosition >= 0 && lastPosition >= firstPosition) {
            for (int i = firstPosition; i <= lastPosition; i++) {
                // Positions at or beyond the data size take a_2.g(mData, 1) instead of
                // mData.get(i).
                DynamicBean item = i >= mData.size() ? ((DynamicBean) a_2.g(mData, 1)) : mData.get(i);
                visibleList.add(item);
            }
        }
        return visibleList;
    }

    public void onItemScrolledOut(int position) {}

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager recyclerViewLayoutManager = null;
        RecyclerView.LayoutManager suo = recyclerView.getLayoutManager();
        // Only LinearLayoutManager is handled; any other layout ends the callback with no load and
        // no exposure.
        if (suo instanceof LinearLayoutManager) {
            recyclerViewLayoutManager = (LinearLayoutManager) suo;
        } else {
            return;
        }
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int lastVisibleItem = recyclerViewLayoutManager.findLastCompletelyVisibleItemPosition();
        int totalItemCount = recyclerViewLayoutManager.getItemCount();
        // The final item must be completely visible and the last scroll downward. For example,
        // with 10 items, position 9 fully shown after a downward drag triggers loadMore.
        if (lastVisibleItem == totalItemCount - 1 && scrollingDown) {
            loadMore();
        }

        // 检测当前可见的item
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition(); // 获取第一个可见的item下标
        Rect recyclerViewRect = new Rect();
        recyclerView.getGlobalVisibleRect(recyclerViewRect); // 获取RecyclerView在屏幕内的可见矩形

        int[] viewLocation = new int[2];
        recyclerView.getLocationOnScreen(viewLocation);
        int viewTopLimit = (int) (viewLocation[1]);
        // 遍历可见的item
        for (int i = 0; (i + firstVisibleItem) >= 0 && (i + firstVisibleItem) < totalItemCount && i < recyclerView.getChildCount(); i++) {
            // Every attached child is cast to ViewGroup, so item layouts must have a ViewGroup
            // root.
            ViewGroup itemView = (ViewGroup) recyclerView.getChildAt(i);
            // 获取item在屏幕上的位置
            int[] location = new int[2];
            itemView.getLocationOnScreen(location);
            // 按标签查找item内的子View
            View childView = itemView.findViewWithTag(decode(new byte[]{-124, -64, -124, -54, -121, -37, -74, -39, -128, -53, -116, -64, -74, -35, -122, -64, -99, -16, -99, -50, -114}, new byte[]{-23, -81}));
            if (childView instanceof ViewGroup) {
                ViewGroup childViewGroup = (ViewGroup) childView;
                // 获取限制五分之三高度的位置
                int limitBottom = ScreenUtils.getScreenHeight() * 3 / 5;
                int[] childBottomLocation = new int[2];
                childViewGroup.getLocationOnScreen(childBottomLocation);
                // 检测子View是否在可见范围内
                if (childBottomLocation[1] >= viewTopLimit && childBottomLocation[1] <= limitBottom) {
                    // 当前可见的item下标
                    int currentItemPosition = firstVisibleItem + i;
                    currentPosition = currentItemPosition;
                    // The first match wins and the loop breaks, so at most one item is exposed per
                    // idle event.
                    onItemExposed(firstVisibleItem + i);
                    // 子View可见，执行相应的操作
                    break;
                } else if (childBottomLocation[1] < 0) {
                    // 子View不可见，取消
                    onItemScrolledOut(currentPosition);
                }
            }
        }
        // Runs on every idle state that reaches this point, whether or not anything was exposed or
        // loaded.
        onScrollIdle(firstVisibleItem);
    }

    // 判断条目是否被曝光
    public void onItemExposed(int position) {

    }

    // 空闲抓取
    public void onScrollIdle(int position) {

    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A zero delta counts as not scrolling down.
        if (dy > 0) {
            scrollingDown = true;
        } else {
            scrollingDown = false;
        }
    }

    public abstract void loadMore();

    // 用循环的key对字节做异或后按UTF-8转成字符串
    private static String decode(byte[] data, byte[] key) {
        // Each byte is XORed with the key byte at the same index modulo the key length, changing
        // the caller's array in place before it is read as UTF-8. Each call site passes a fresh
        // literal array.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
