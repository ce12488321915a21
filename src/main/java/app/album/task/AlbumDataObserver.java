package app.album.task;

import androidx.lifecycle.Observer;

import com.app.album.AlbumFragment;

import java.util.List;

/**
 * AlbumDataObserver 类用于观察相册数据的变化。
 * 当数据发生变化时，该类将触发选择计数的更新。
 */
public class AlbumDataObserver implements Observer<List<?>> {

    public final AlbumFragment fragment; // 相册 Fragment 的引用

    /**
     * 构造函数
     *
     * @param fragment 相册 Fragment 的实例
     */
    public AlbumDataObserver(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 当相册数据发生变化时调用。
     *
     * @param albumDataList 更新后的相册数据列表
     */
    @Override
    public void onChanged(List<?> albumDataList) {
        String tag = AlbumFragment.TAG;
        this.fragment.updateSelectedCount(); // 更新选择计数
    }
}
