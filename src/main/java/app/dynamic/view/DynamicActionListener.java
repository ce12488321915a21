/*
 * Callbacks a moment list item raises for taps on comment, reward, the moment itself and a topic
 * tag.
 */
package app.dynamic.view;

import com.beldetia.follow.bean.DynamicBean;

public interface DynamicActionListener {
    /**
     * 点击评论
     */
    void onCommentClick(DynamicBean bean, int position);

    /**
     * 点击打赏
     */
    void onRewardClick(DynamicBean bean, int position);

    /**
     * 点击动态
     */
    void onDynamicClick(DynamicBean bean);
    /**
     * 点击话题
     *
     * @param tag 点击的话题
     */
    void onTagClick(String tag);

}
