package app.album.task;

import androidx.annotation.NonNull;

import com.app.album.AlbumFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.res.ResourceProvider;

/**
 * AlbumTabConfigurator 实现了 TabConfigurationStrategy 接口，
 * 用于配置 TabLayout 的标签内容。
 */
public class AlbumTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    public final AlbumFragment fragment; // 相册 Fragment 的引用

    /**
     * 构造函数
     *
     * @param fragment 相册 Fragment 实例
     */
    public AlbumTabConfigurator(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 用于配置每个标签的文本内容。
     *
     * @param tab      要配置的 TabLayout 标签
     * @param position 标签在列表中的位置
     */
    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(ResourceProvider.getInstance().getString(this.fragment.pageInfos.get(position).getPageType().getTitle()));
    }
}
