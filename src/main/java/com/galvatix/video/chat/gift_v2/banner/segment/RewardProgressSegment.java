/*
 * Supplies a banner segment that inflates its own layout, finds the reward progress view inside it
 * and hands that view the product to show. A tap anywhere on the row asks the item callback to
 * dismiss if needed, then records the click for analytics. Visibility and lifecycle changes are
 * ignored.
 */
package com.galvatix.video.chat.gift_v2.banner.segment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import app.countdown.RewardProgressView;
import app.data.Product;
import gift.GiftItemCallback;
import app.im.bridge.ViewUtils;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import banner.BannerSegment;
import app.listener.ItemCallback;

public class RewardProgressSegment implements BannerSegment {
  @Override
  public int getHeight() {
    return ViewUtils.defaultHeightPx();
  }

  @Override
  public void onVisibilityChanged(boolean shown) {
    //nothing
  }

  @Override
  public void bindView(View v, Product product, Object o, ItemCallback cb) {
    // The id is looked up on the passed root, so bindView expects a view that createView made.
    RewardProgressView countdown = v.findViewById(R.id.cvl);
    countdown.setData(product);
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        // A non-null callback is cast to GiftItemCallback without a check, so it must be of that
        // type.
        if (cb != null) {
          ((GiftItemCallback) cb).dismissIfNeeded();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
  }

  @Override
  public void bindLifecycle(Lifecycle lifecycle) {
    //nothing
  }

  @Override
  public View createView(Context ctx) {
    View v = LayoutInflater.from(ctx).inflate(R.layout.bkp, null);
    return v;
  }
}
