package app.album.task;

import androidx.lifecycle.Observer;

import com.app.album.AlbumFragment;

import java.util.List;

/**
 * MaxImageCountObserver 类用于观察收集到的图片数量变化。
 * 当图片数量变化时，该类会调整可选图片的最大数量。
 */
public class MaxImageCountObserver implements Observer<List<?>> {

    public final AlbumFragment fragment; // 相册 Fragment 的引用

    /**
     * 构造函数
     *
     * @param fragment 相册 Fragment 的实例
     */
    public MaxImageCountObserver(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 当收集到的图片列表发生变化时调用。
     *
     * @param objects 收集到的图片列表
     */
    @Override
    public void onChanged(List<?> objects) {
        // 计算剩余可选图片的数量
        this.fragment.createInfo.setMaxImageCount(9 - objects.size());
    }
}
