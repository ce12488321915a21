/*
 * Shows a renewal dialog with a horizontal row of purchasable options. initView wires the buttons,
 * attaches GearAdapter to the RecyclerView and requests the option list, and RenewDataCallback
 * receives the response. Confirm takes the adapter's selected item: if the user's balance is below
 * its rank the dialog closes, otherwise a ShareRequest is sent with the item's label. The renew
 * button reports an event and sends a SessionRequest. Each request's result goes to a listener
 * that holds this dialog.
 */
package com.live.lmaimode.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;
import app.widget.TextHelper;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.res.ResourceProvider;
import app.dialog6.AppServiceImpl;
import app.core3.AppManager;
import app.session.UserManager;
import app.model10.ItemInfo;
import app.model10.ListRequest;
import app.model10.SessionRequest;
import app.model10.ShareRequest;
import app.aimode.ui.AIChatRenewListener;
import app.aimode.ui.AIChatRenewCancelListener;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AIChatRenewDialog extends LMDialogProxy implements View.OnClickListener {
    public GearAdapter adapter;
    public ShapeImageView closeButton;
    public LMTextView confirmButton;
    public RecyclerView recyclerView;
    public LMTextView renewButton;
    public LMTextView titleView;

    /**
     * Adapter for the option row. items holds the list and selectedIndex marks the highlighted
     * entry. Each bound row gets a GearClickListener with the adapter, the position and the item.
     */
    public static class GearAdapter extends RecyclerView.Adapter {
        public Context context;
        public LayoutInflater inflater;
        public OnGearSelectedListener listener;
        public List<ItemInfo> items = new ArrayList<>();
        /**
         * Starts at 0, so the first item is the one highlighted and the one confirm uses until it
         * changes. onClick checks the range before using it.
         */
        public int selectedIndex = 0;

        /**
         * A marker interface with no methods; the dialog sets a GearListener on the adapter's
         * listener field.
         */
        public interface OnGearSelectedListener {
        }


        /**
         * Caches the row's views once per inflated row, so binding does not repeat the
         * findViewById lookups.
         */
        public static class GearViewHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout rootLayout;
            public LMTextView titleText;
            public LMTextView priceText;
            public View priceDivider;
            public LMTextView badgeText;
            public LMTextView subtitleText;
            public ShapeImageView iconView;

            public GearViewHolder(@NonNull View itemView) {
                super(itemView);
                this.rootLayout = (ConstraintLayout) itemView.findViewById(R.id.cqx);
                this.titleText = (LMTextView) itemView.findViewById(R.id.htg);
                this.priceText = (LMTextView) itemView.findViewById(R.id.hdl);
                this.priceDivider = itemView.findViewById(R.id.hdk);
                this.badgeText = (LMTextView) itemView.findViewById(R.id.cqz);
                this.subtitleText = (LMTextView) itemView.findViewById(R.id.kia);
                this.iconView = (ShapeImageView) itemView.findViewById(R.id.aut);
            }
        }

        public GearAdapter(Context context) {
            this.inflater = LayoutInflater.from(null);
            this.context = null;
        }

        /**
         * The count follows items directly, so changes to the list appear only after the adapter
         * is notified.
         */
        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.items.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The rank goes in the title text and the count in the price text, each formatted by
            // TextHelper.
            GearViewHolder gearViewHolder = (GearViewHolder) holder;
            ItemInfo item = this.items.get(position);
            TextHelper.setAppTextFromBuilder(new StringBuilder(), item.rank, "", gearViewHolder.titleText);
            TextHelper.setAppTextFromBuilder(new StringBuilder(), item.count, "", gearViewHolder.priceText);
            // setTextColor takes packed ARGB ints, so these negative values are opaque colors. -1
            // is opaque white.
            gearViewHolder.priceText.setTextColor(-3487030);
            // Both branches set the background and the badge styling. Recycled rows therefore
            // never keep the highlight of the position they showed before.
            if (this.selectedIndex == position) {
                gearViewHolder.rootLayout.setBackgroundResource(R.drawable.ea);
                gearViewHolder.badgeText.setTextColor(-1);
                gearViewHolder.badgeText.setBackgroundResource(R.drawable.dz);
            } else {
                gearViewHolder.rootLayout.setBackgroundResource(R.drawable.dw);
                gearViewHolder.badgeText.setTextColor(-6710887);
                gearViewHolder.badgeText.setBackgroundResource(R.drawable.dy);
            }

            // limit is in seconds, shown in hours
            gearViewHolder.badgeText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.eqs, androidx.appcompat.view.menu.a_2.h(item.limit / 3600, "")));

            // When total is positive, the price line and divider are shown and the icon sits 15dp
            // from the top. Otherwise both are GONE, freeing their space, and the icon moves to
            // 21dp.
            if (item.total > 0) {
                gearViewHolder.priceText.setVisibility(View.VISIBLE);
                gearViewHolder.priceDivider.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) gearViewHolder.iconView.getLayoutParams();
                layoutParams.topMargin = ScreenUtils.dpToPixelsRounded(15.0f);
                gearViewHolder.iconView.setLayoutParams(layoutParams);
            } else {
                gearViewHolder.priceText.setVisibility(View.GONE);
                gearViewHolder.priceDivider.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) gearViewHolder.iconView.getLayoutParams();
                layoutParams2.topMargin = ScreenUtils.dpToPixelsRounded(21.0f);
                gearViewHolder.iconView.setLayoutParams(layoutParams2);
            }

            // A visibility of 0 is View.VISIBLE, so the subtitle shows on every row.
            gearViewHolder.subtitleText.setVisibility(0);
            // A new listener is attached on each bind, so it always carries the position and item
            // now shown.
            gearViewHolder.rootLayout.setOnClickListener(new GearClickListener(this, position, item));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View itemView = this.inflater.inflate(R.layout.bgb, parent, false);
            return new GearViewHolder(itemView);
        }
    }

    /**
     * The dialog id is XOR-decoded like the guide dialog's id, then wrapped in a DialogBuilder
     * that marks the dialog not cancelable.
     */
    @Override // com.lorbenix.lmdialogcomponent.LMDialogProxy
    public Dialog2 createDialog(Context context) {
        // XOR-decode the dialog id
        byte[] data = {};
        byte key[] = {-84,40};
        int dataLength = data.length;
        int keyLength = key.length;
        // The key index restarts at 0 after each key length, so the two key bytes repeat across
        // the data.
        for (int i=0, j=0; i<dataLength; i++,j++) {
            if (j >= keyLength) j = 0;
            data[i] = (byte) (data[i] ^ key[j]);
        }
        Dialog2.BaseBuilder consumer = new Dialog2.BaseBuilder<>(context);
        consumer.id = new String(data, StandardCharsets.UTF_8);
        consumer.setLayoutRes(R.layout.hl);
        Dialog2.DialogBuilder styledBuilder = new Dialog2.DialogBuilder(consumer, 2);
        styledBuilder.setCancelable(false);
        return styledBuilder.build();
    }

    @Override // com.lorbenix.lmdialogcomponent.LMDialogProxy
    public void initView() {
        ShapeImageView q = (ShapeImageView) findView(R.id.auc);
        this.closeButton = q;
        q.setOnClickListener(this);
        this.titleView = (LMTextView) findView(R.id.lds);
        LMTextView descView = (LMTextView) findView(R.id.kxl);
        this.recyclerView = (RecyclerView) findView(R.id.ify);
        // GearListener is set as the adapter's selection listener before the adapter is attached.
        GearAdapter gearAdapter = new GearAdapter(null);
        this.adapter = gearAdapter;
        gearAdapter.listener = new GearListener(this);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and reverseLayout is false, so items
        // run left to right.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(null, 0, false));
        this.recyclerView.setAdapter(this.adapter);

        LMTextView q2 = (LMTextView) findView(R.id.kxp);
        this.confirmButton = q2;
        q2.setOnClickListener(this);

        LMTextView q3 = (LMTextView) findView(R.id.kxq);
        this.renewButton = q3;
        q3.setOnClickListener(this);

        // The list request is sent once per initView. The row stays empty until RenewDataCallback
        // receives the data.
        HttpManager.getInstance().enqueue(new ListRequest(new RenewDataCallback(this)));
    }

    @Override // com.lorbenix.lmdialogcomponent.LMDialogProxy
    public void onDismissed() {
        // A toast is shown on every dismissal, whichever path closed the dialog.
        ToastUtils.showToast(null, R.string.era, 0);
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == this.confirmButton) {
            ItemInfo itemInfo = null;
            // The range check covers an empty list or a stale index; with no valid item, confirm
            // does nothing.
            if (this.adapter.selectedIndex >= 0 && this.adapter.selectedIndex < this.adapter.items.size()) {
                itemInfo = this.adapter.items.get(this.adapter.selectedIndex);
            }
            if (itemInfo != null) {
                // rank is compared with the balance as a price. For example, a balance of 50 and a
                // rank of 80 dismiss the dialog with no request, while a balance of 80 passes.
                if (UserManager.instance.getCurrentUser().balance < itemInfo.rank) {
                    dismiss();
                } else {
                    // The request takes the item's label and true, and AIChatRenewListener gets
                    // its result.
                    HttpManager.getInstance().enqueue(new ShareRequest(itemInfo.label, true, new AIChatRenewListener(this)));
                }
            }

        } else if (view == this.closeButton) {
            dismiss();

        } else if (view == this.renewButton) {
            AppServiceImpl appService = (AppServiceImpl) AppManager.service;
            // Throws NullPointerException if the app service is unset, before the event is
            // reported or the request is queued.
            Objects.requireNonNull(appService);
            StatsReporter.reportEvent(161040, "");
            // The session request's result goes to AIChatRenewCancelListener, which holds this
            // dialog.
            HttpManager.getInstance().enqueue(new SessionRequest(new AIChatRenewCancelListener(this)));
        }
        // Click tracking runs for every view, including clicks that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Calls the LMDialogProxy constructor with null.
     */
    protected AIChatRenewDialog() {
        super(null);
    }
}
