/*
 * Supplies a banner segment with a fixed height of 40 dp, rounded to pixels, that inflates its own
 * layout and binds the product to the reward card view inside it. A tap on the row asks the
 * callback to dismiss when needed, then logs the click for analytics. Visibility and lifecycle
 * callbacks do nothing.
 */
package com.galvatix.video.chat.gift_v2.banner.segment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import app.countdown.RewardCardView;
import app.data.Product;
import gift.GiftItemCallback;
import app.util3.ScreenUtils;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import banner.BannerSegment;
import app.listener.ItemCallback;

public class RewardCardSegment implements BannerSegment {
  @Override
  public int getHeight() {
    return ScreenUtils.dpToPixelsRounded(40.0F);
  }

  @Override
  public void onVisibilityChanged(boolean shown) {
    //nothing
  }

  @Override
  public void bindView(View v, Product product, Object o, ItemCallback cb) {
    RewardCardView countdown = v.findViewById(R.id.cvl);
    countdown.setData(product);
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        // The cast has no type check, so any non-null callback passed to bindView must be a
        // GiftItemCallback.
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
    // With a null parent, the layout params of the layout's root are not applied until a container
    // adds the view.
    View v = LayoutInflater.from(ctx).inflate(R.layout.bkq, null);
    return v;
  }
}
