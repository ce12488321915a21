/*
 * Abstract frame layout for an apply-queue area. Clicks go through onClick to the subclass's
 * handleClick and are then reported to Sensors Data auto-tracking. Avatar taps are forwarded to a
 * ClickCallback, and the Handler is cleared when the view is detached. Each subclass owns its
 * layout: it must set clickView, register this view as that view's listener, and implement
 * resetView and showApplyUsers.
 */
package app.gift.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public abstract class BaseApplyView extends FrameLayout implements View.OnClickListener {

    public ClickCallback clickCallback = null;

    /**
     * Bound to the looper of the thread that constructs the view; every pending message is dropped
     * in onDetachedFromWindow.
     */
    public Handler handler = new Handler(Looper.myLooper());

    public View clickView;

    public BaseApplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        handleClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every posted runnable and message, so none of them runs against a
        // view that has left the window.
        handler.removeCallbacksAndMessages(null);
    }

    public void setClickCallBack(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public abstract void resetView(); // 重置所有状态至最初

    /**
     * Both this method and setIsBoZhu are empty hooks; calling either on a subclass that does not
     * override it has no effect.
     */
    public void setVcalling(boolean vcalling) {
    }

    public void setIsBoZhu(boolean isBoZhu) {

    }

    public abstract void handleClick(View view); // 处理点击事件（解析点击区域、回调具体显示对象等）

    public abstract void showApplyUsers(ArrayList<GroupLiveApplyOrCancelData.ApplyUserInfo> userList, int userCount, String avatarUrl, int guardCount); // 刷新排麦区域信息（申请用户头像等）

    public interface ClickCallback {
        void onAvatarClick(); // 点击头像区域
    }
}
