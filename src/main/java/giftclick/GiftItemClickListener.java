package giftclick;

import android.view.View;

import app.data.Product;

import com.misatec.component.gift.ChatCallGiftComponent;
import com.misatec.manager.room.gift.IGiftManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** A gift of the call's gift row was tapped: the call's gift panel opens and is handed that gift. */
public class GiftItemClickListener implements View.OnClickListener {
    public final ChatCallGiftComponent component;
    public final boolean isFree;
    public final Product product;

    public GiftItemClickListener(ChatCallGiftComponent component, boolean isFree, Product product) {
        this.component = component;
        this.isFree = isFree;
        this.product = product;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        IGiftManager giftManager = component.giftManager;
        if (!component.destroyed && giftManager != null) {
            giftManager.showPanel();
            giftManager.dispatchMessage(product);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
