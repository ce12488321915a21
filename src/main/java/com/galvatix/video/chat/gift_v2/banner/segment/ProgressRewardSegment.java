/*
 * Supplies a banner segment with a fixed height of 50 dp, rounded to pixels, that inflates its own
 * layout and binds the product to the progress reward view inside it. A tap on the row asks the
 * callback to dismiss when needed, then logs the click. Visibility and lifecycle callbacks are
 * left empty.
 */
package com.galvatix.video.chat.gift_v2.banner.segment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import app.countdown.ProgressRewardView;
import app.data.Product;
import gift.GiftItemCallback;
import app.util3.ScreenUtils;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import banner.BannerSegment;
import app.listener.ItemCallback;

public class ProgressRewardSegment implements BannerSegment {
  @Override
  public int getHeight() {
    return ScreenUtils.dpToPixelsRounded(50.0F);
  }

  @Override
  public void onVisibilityChanged(boolean shown) {
    //nothing
  }

  @Override
  public void bindView(View v, Product product, Object o, ItemCallback cb) {
    // bindView relies on the view from createView, because the id is looked up on that layout.
    ProgressRewardView countdown = v.findViewById(R.id.cvl);
    countdown.setData(product);
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        // Any non-null callback must be a GiftItemCallback, since the cast is not checked.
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
    View v = LayoutInflater.from(ctx).inflate(R.layout.bkr, null);
    return v;
  }
}
