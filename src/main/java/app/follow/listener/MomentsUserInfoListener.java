/*
 * Accepts a lookup result only when it is a UserInfo. It posts a DispatchTask carrying this
 * listener, the code, the result, the bound moment and the value 2 to the fragment's main handler,
 * so the result is handled on that handler's thread; other results are dropped.
 */
package app.follow.listener;

import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.follow.fragment.MomentsFragment;

import app.media2.ResultCallback;
import anchor.subscribe.pay.DispatchTask;

public class MomentsUserInfoListener implements ResultCallback {

    public final MomentsFragment momentsFragment;
    public final DynamicBean dynamicBean;

    public MomentsUserInfoListener(MomentsFragment momentsFragment, DynamicBean dynamicBean) {

        this.momentsFragment = momentsFragment;
        this.dynamicBean=dynamicBean;
    }

    @Override
    public void onResult(int code, Object result) {
        if (result instanceof UserInfo) {
            momentsFragment.mainHandler.post(new DispatchTask(this, code, result, dynamicBean, 2));
        }
    }
}
