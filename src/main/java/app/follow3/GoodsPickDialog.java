/*
 * Shows a centered, full-width pop-up that lists the given items in a four-column grid under a
 * badge and label picked from the member level, with a close button and a confirm button. The
 * constructor only stores the items, level and callback. createDialog builds the window, and
 * initView runs on the inflated layout and reads those fields to fill the views. Confirming
 * dismisses the dialog and then hands a purchase of 10 to the callback, while closing only
 * dismisses.
 */
package app.follow3;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.AnchorView;

import app.follow.MemberLevel;
import app.follow.ShopFragment;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui4.DialogCallback;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.model14.ItemInfo;

import app.popup3.SpacingDecoration;

public class GoodsPickDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public AnchorView closeButton;

    public TextView label;
    public AnchorView badge;
    public List<ItemInfo> items;
    public MemberLevel tier;
    public AnchorView confirmButton;
    public DialogCallback listener;
    public RecyclerView recyclerView;

    /**
     * Nothing is checked or copied here; a null level later leaves the badge and label as the
     * layout inflates them.
     */
    public GoodsPickDialog(List<ItemInfo> mappings, MemberLevel level, DialogCallback callback) {
        items = mappings;
        tier = level;
        listener = callback;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.setLayout(R.layout.cck, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.gravity = Gravity.CENTER;
        // The dialog id is rebuilt at run time by XOR-ing each byte with the two-byte mask in
        // turn, the index k wrapping back to 0 after every second byte.
        byte[] bytes = {101, 36, 101, 6, 93, 29, 76, 27, 80, 36, 92, 5, 93, 0, 123, 12, 90, 28, 69, 29, 109, 0, 72, 5, 70,
                14, 127, 0, 76, 30};
        byte[] mask = {41, 105};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            bytes[i] ^= mask[k];
        }
        builder.id = new String(bytes, StandardCharsets.UTF_8);
        // Touching outside the window cancels it, which dismisses the dialog without reaching
        // onClick.
        builder.setCanceledOnTouchOutside(true);


        return builder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById2(R.id.gdg);
        closeButton = (AnchorView) findViewById2(R.id.gcz);
        confirmButton = (AnchorView) findViewById2(R.id.gcj);

        badge = (AnchorView) findViewById2(R.id.fyu);
        label = (TextView) findViewById2(R.id.gkd);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // GOLD gets one drawable and text, and every other level gets the other pair; each text is
        // decoded with the same cycling XOR as the dialog id.
        if (tier != null) {
            if (tier == MemberLevel.GOLD) {
                badge.setImageResource(R.drawable.bvb);

                byte[] bytes = {49, 103, 52};
                byte[] mask = {4, 87};
                for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    bytes[i] ^= mask[k];
                }
                label.setText(new String(bytes, StandardCharsets.UTF_8));

            } else {
                badge.setImageResource(R.drawable.dpm);

                byte[] bytes = {21, 10, 17, 13};
                byte[] mask = {36, 61};
                for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    bytes[i] ^= mask[k];
                }
                label.setText(new String(bytes, StandardCharsets.UTF_8));
            }

        }

        // The grid has four columns, and the spacing decoration is given this dialog.
        recyclerView.setLayoutManager(new GridLayoutManager(context,4));
        recyclerView.addItemDecoration(new SpacingDecoration(this));

        Animation animation = AnimationUtils.loadAnimation(context,R.anim.cg);
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animation);
        layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // A delay of 1 starts each child one full animation duration after the previous one, in
        // adapter order, so the items appear one by one.
        layoutAnimationController.setDelay(1);
        recyclerView.setLayoutAnimation(layoutAnimationController);

        RewardListAdapter2 adapter = new RewardListAdapter2(context,tier);
        recyclerView.setAdapter(adapter);
        // The list is assigned after the adapter is attached, so notifyDataSetChanged is what
        // makes the grid show it.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id.
        int viewId = v.getId();
        if (viewId == R.id.gcz) {
            this.dismiss();
        } else if (viewId == R.id.gcj) {
            // The dialog is gone before the callback runs; with a null callback, confirm behaves
            // like close.
            this.dismiss();
            if (listener != null) {
                ((ShopFragment)listener).purchase(10);
            }
        }
        // Every click, matched or not, is reported to the analytics click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
