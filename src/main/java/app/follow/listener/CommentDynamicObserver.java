/*
 * Applies a shared DynamicBean update to the comment page only when it matches the feed the page
 * already shows, then redraws the header row at adapter position 0.
 */
package app.follow.listener;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.follow.fragment.CommentFragment;

import java.util.Objects;

/**
 * 评论页动态变化监听器
 */
public class CommentDynamicObserver implements Observer {
    public final CommentFragment fragment;

    public CommentDynamicObserver(CommentFragment f) {
        this.fragment = f;
    }

    @Override
    public void onChanged(@Nullable Object obj) {
        DynamicBean newData = (DynamicBean) obj;
        if (newData == null) {
            return;
        }

        // Updates for another feed, or ones arriving before the page has its own bean, are
        // ignored.
        if (fragment.dynamicBean == null || !TextUtils.equals(fragment.dynamicBean.getFeed_id(), newData.getFeed_id())) {
            return;
        }

        // The page's bean is replaced by the incoming object, not merged field by field.
        fragment.dynamicBean = newData;

        // 同步关注状态
        UserInfo newUser = newData.getUser();
        if (newUser != null) {
            fragment.dynamicBean.getUser().setIs_follow(newUser.getIs_follow());
        }

        // A deleted feed (delete == 1) skips the row refresh.
        if (fragment.dynamicBean.getDelete() == 1) {
            Objects.requireNonNull(fragment);
        } else {
            fragment.adapter.notifyItemChanged(0);
        }
    }
}
