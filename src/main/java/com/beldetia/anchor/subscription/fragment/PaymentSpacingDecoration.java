package com.beldetia.anchor.subscription.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

/**
 * 支付方式列表装饰
 */
public class PaymentSpacingDecoration extends RecyclerView.ItemDecoration {
    public final AnchorSubscriptionPayFragment fragment;

    public PaymentSpacingDecoration(AnchorSubscriptionPayFragment fragment) {
        this.fragment = fragment;
    } //end method

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int dp16 = 16;
            int dp8 = 8;
            int index = parent.getChildAdapterPosition(view);
            if (index == 0) {
                outRect.left = ScreenUtils.dpToPixelsRounded(dp16);
            } else {
                outRect.left = ScreenUtils.dpToPixelsRounded(dp8);
            } //end if

            if (index == fragment.paymentAdapter.getItemCount() - 1) {
                outRect.right = ScreenUtils.dpToPixelsRounded(dp16);
            } else {
                outRect.right = 0;
            }

        } //end method
}
