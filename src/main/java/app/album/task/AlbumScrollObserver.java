package app.album.task;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.app.album.AlbumFragment;

/**
 * AlbumScrollObserver 类根据观察到的布尔状态，
 * 锁定或解锁 RecyclerView 和 ViewPager 的滚动。
 */
public class AlbumScrollObserver implements Observer<Boolean> {

    public final AlbumFragment fragment; // 相册 Fragment 的引用

    /**
     * 构造函数
     *
     * @param fragment 相册 Fragment 的实例
     */
    public AlbumScrollObserver(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 当 LiveData 状态变化时调用，处理滚动状态变化。
     *
     * @param disableScroll 为 true 时禁用滚动
     */
    @Override
    public void onChanged(Boolean disableScroll) {
        // 获取第一个子视图（RecyclerView）
        RecyclerView recyclerView = (RecyclerView) this.fragment.viewPager.getChildAt(0);

        if (recyclerView != null) {
            if (disableScroll) {
                // 禁用滚动
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                this.fragment.viewPager.setUserInputEnabled(false);
            } else {
                // 启用滚动
                recyclerView.setNestedScrollingEnabled(true);
                recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                this.fragment.viewPager.setUserInputEnabled(true);
            }
        }
    }
}
