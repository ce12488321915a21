/*
 * Once an image finishes loading, binds the helper's pay view model to the live room and sends a
 * gear list request. A non-null result that arrives while the room is still alive posts
 * SubscriptionTask type 0 to the main thread, and that task shows the subscription guide dialog. A
 * failed image load does nothing.
 */
package anchor.subscribe.pay;

import android.graphics.Bitmap;
import android.view.View;

import androidx.core.util.Consumer;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.presenter.AnchorSubscriptionPayViewModel;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.classload.ImageUtils;

import app.main.GameItem;
import anchor.subscription.NameHolder;
import app.live.view2.LiveRoomView;
import app.request15.GearListTask;
import app.ads.query.RefreshLayoutHelper;

import app.async.MainHandler;

import java.util.Objects;

/**
 * 图片加载完成回调，在图片就绪后获取订阅档位信息
 */
public class GearInfoImageCallback implements ImageUtils.ImageLoadListener {

    public final SubscriptionTipHelper owner;
    public final LiveRoomView host;
    public final GameItem bda;
    public final NameHolder callback;

    public GearInfoImageCallback(SubscriptionTipHelper owner, LiveRoomView host, GameItem bda, NameHolder callback) {
        this.owner = owner;
        this.host = host;
        this.bda = bda;
        this.callback = callback;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // If the room's activity is gone, there is no binding and no request.
        if (!host.isActivityAlive()) return;

        // Binding comes first, so the view model has the activity, lifecycle, room id and title
        // before the request result reaches it.
        owner.viewModel.bind(host.getActivity(), host.getViewLifecycleOwner().getLifecycle(),
                host.getRoomId(), host.getTitle());
        AnchorSubscriptionPayViewModel payViewModel = owner.viewModel;
        Consumer<AnchorSubGearInfo> handler = new Consumer<AnchorSubGearInfo>() {
            @Override
            public void accept(AnchorSubGearInfo gearInfo) {
                // The result can arrive much later, so the helper's current host is checked again
                // before anything is posted.
                LiveRoomView roomView = owner.host;
                if (roomView != null && roomView.isActivityAlive() && gearInfo != null) {
                    // Type 0 with this callback as owner; SubscriptionTask reads owner.host and
                    // the remaining slots from here.
                    MainHandler.post(new SubscriptionTask(GearInfoImageCallback.this, host, bda, callback, gearInfo, 0));
                }
            }

        };

        // Fails fast with NullPointerException when no view model has been set on the helper.
        Objects.requireNonNull(payViewModel);
        GearListTask request = new GearListTask(true, new PayEventListener(payViewModel, handler));
        HttpManager.getInstance().send(request);
    }

    /**
     * Left empty, so a failed image load never leads to the guide.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
    }
}
