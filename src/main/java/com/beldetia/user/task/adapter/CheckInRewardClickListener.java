/*
 * Shows a text popup with a reward's description above the tapped check-in item. The popup is kept
 * in adapter.textPopup, so a new tap dismisses the old one before creating the next. The content
 * is measured before showing, so its height can be used to lift the popup over the item.
 */
package com.beldetia.user.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.live.room.BaseActivity;
import app.checkin.TextPopup;
import app.util3.ScreenUtils;

import com.beldetia.user.checkin.presenter.info.RewardItem;

public class CheckInRewardClickListener implements View.OnClickListener {

    public final RewardItem item;
    public final CheckInAdapterForAR.ItemViewHolder holder;
    public final int position;

    public final CheckInAdapterForAR adapter;

    public CheckInRewardClickListener(final CheckInAdapterForAR adapter, final RewardItem item,
                                      final CheckInAdapterForAR.ItemViewHolder holder, final int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        final Context c = adapter.context;

        // Nothing is shown unless the context is a BaseActivity that is neither finishing nor
        // destroyed.
        if (c != null && c instanceof BaseActivity) {
            if (((BaseActivity) c).isFinishing() || ((BaseActivity) c).isDestroyed()) {
                return;
            }
        } else {
            return;
        }

        //如果没有奖励说明，则不显示任何弹窗
        if (TextUtils.isEmpty(item.description)) {
            return;
        }

        //如果当前有弹窗显示，则立马关闭
        if (adapter.textPopup != null) {
            if (adapter.textPopup.popupWindow != null) {
                adapter.textPopup.popupWindow.dismiss();

            }
            // The old popup is dropped even when its window was null, so a new one is always built
            // below.
            adapter.textPopup = null;
        }

        final int[] ld = new int[2];
        final int h = holder.itemView.getHeight();

        holder.itemView.getLocationOnScreen(ld);

        // The adapter keeps this popup even when its window turns out null, in which case nothing
        // is shown.
        adapter.textPopup = new TextPopup(adapter.context, item.description);

        //popupwindow的测量机制，根据内容的不同，动态计算弹窗高度
        View pv = adapter.textPopup.contentView;
        PopupWindow popupWindow = adapter.textPopup.popupWindow;

        if (popupWindow != null) {
            int childWidthSpec;
            int childHeightSpec;

            final int w = popupWindow.getWidth();
            // A WRAP_CONTENT dimension is measured UNSPECIFIED so the content takes its natural
            // size; a fixed one is measured EXACTLY.
            if (w == ViewGroup.LayoutParams.WRAP_CONTENT) {
                childWidthSpec = View.MeasureSpec.makeMeasureSpec(
                        View.MeasureSpec.getSize(w), View.MeasureSpec.UNSPECIFIED
                );
            } else {
                childWidthSpec = View.MeasureSpec.makeMeasureSpec(
                        View.MeasureSpec.getSize(w), View.MeasureSpec.EXACTLY
                );
            }
            final int hh = popupWindow.getHeight();
            if (hh == ViewGroup.LayoutParams.WRAP_CONTENT) {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(
                        View.MeasureSpec.getSize(hh), View.MeasureSpec.UNSPECIFIED
                );
            } else {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(
                        View.MeasureSpec.getSize(hh), View.MeasureSpec.EXACTLY
                );
            }

            pv.measure(childWidthSpec, childHeightSpec);

            final int height = pv.getMeasuredHeight();
            // The measured width minus the item's left edge on screen; it is used only as the x
            // offset for position 2.
            final int textWidth = pv.getMeasuredWidth() - ld[0];

            // showAsDropDown places the popup below the item, and the y offset -(height + h) lifts
            // it above: a 120 px item and an 80 px popup give -200. Position 0 aligns the text to
            // the start with no x shift.
            if (position == 0) {
                adapter.textPopup.container.setGravity(Gravity.START);
                adapter.textPopup.popupWindow.showAsDropDown(holder.itemView, 0, -(height + h));
            } else if (position == 2) {
                adapter.textPopup.container.setGravity(Gravity.END);
                adapter.textPopup.popupWindow.showAsDropDown(holder.itemView, textWidth - ScreenUtils.dpToPixelsRounded(25), -(height + h));
            } else {
                adapter.textPopup.container.setGravity(Gravity.CENTER);
                adapter.textPopup.popupWindow.showAsDropDown(holder.itemView, -ScreenUtils.dpToPixelsRounded(50), -(height + h));
            }
        }
    }
}
