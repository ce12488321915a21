/*
 * Describes where a navigation request goes: a page number, the source that raised it, and its
 * type.
 */
package app.navigation2;

import com.beldetia.live.utils.GotoStaticUtil;
import com.beldetia.live.utils.GotoStaticUtil;

public interface NavigationTarget {
    /**
     * 获取目标页面
     */
    int getPage();

    /**
     * 获取导航请求来源
     */
    GotoStaticUtil.SOURCE getSource();

    /**
     * 获取导航目标类型
     */
    GotoStaticUtil.TYPE getType();
}
