/*
 * Observes post updates. When the changed post has the same feed id as the one on the detail
 * screen, it replaces the screen's bean with the update and rebinds the counts in the moment view.
 * Null values and updates for other posts are ignored.
 */
package app.dynamic.ui;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.dynamic.DynamicDetailActivity;

import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.UserInfo;

public class DynamicChangeObserver implements Observer {
    public final DynamicDetailActivity owner;

    public DynamicChangeObserver(DynamicDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(@Nullable Object object) {
        DynamicBean bean = (DynamicBean) object;
        if (bean == null) {
            return;
        } else if (this.owner.dynamicBean != null && TextUtils.equals(this.owner.dynamicBean.getFeed_id(), bean.getFeed_id())) {
            this.owner.dynamicBean = bean;
            UserInfo user = bean.getUser();
            if (user != null) {
                // dynamicBean now refers to bean, so this reads and writes the follow flag through
                // that same bean.
                this.owner.dynamicBean.getUser().setIs_follow(user.getIs_follow());
            }
            if (this.owner.momentView != null) {
                this.owner.momentView.bindCounts(this.owner.dynamicBean);
            }

        }
    }
}
