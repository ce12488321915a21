package app.album.task;

import android.graphics.Typeface;
import android.widget.TextView;

import com.app.album.AlbumFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * TabSelectedListener 监听相册标签的选择：选中的标签文字加粗，并记录当前页面索引。
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final AlbumFragment fragment; // 相册 Fragment 的引用

    public TabSelectedListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        this.fragment.currentPageIndex = tab.getPosition();
        setBold(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        setBold(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public static void setBold(TabLayout.Tab tab, boolean bold) {
        for (int i = 0; i < tab.view.getChildCount(); i++) {
            if (tab.view.getChildAt(i) instanceof TextView) {
                ((TextView) tab.view.getChildAt(i)).setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }
}
