package app.album.task;

import androidx.viewpager2.widget.ViewPager2;

import com.app.album.AlbumFragment;

/**
 * AlbumPageChangeCallback 类用于监听 ViewPager 的页面变化，
 * 并相应地更新相关信息，如当前页面索引和选择计数。
 */
public class AlbumPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final AlbumFragment fragment; // 相册 Fragment 的引用

    /**
     * 构造函数
     *
     * @param fragment 相册 Fragment 的实例
     */
    public AlbumPageChangeCallback(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 当页面选择变化时调用。
     *
     * @param position 新选择的页面索引
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position); // 调用父类方法
        this.fragment.currentPageIndex = position; // 更新当前页面索引
        this.fragment.updateSelectedCount(); // 更新选择计数
    }
}
