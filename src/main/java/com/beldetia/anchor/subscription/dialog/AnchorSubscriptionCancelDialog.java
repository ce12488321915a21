/*
 * Shows a dialog for cancelling a subscription to an anchor, with a collapsible list of five fixed
 * reason strings and a confirm button. initView reads the anchor id, subscribe type, anchor name
 * and subscriber count from the fragment arguments, fills the title, builds the reason adapter and
 * routes every control's clicks to onClick. On confirm, onClick checks subscriptionId and
 * subscribeType, shows a loading dialog and sends a StatusCheckRequest. The result is handled
 * through the dialog's handler: it closes both dialogs, and on success it posts an
 * AnchorSubscriptionCancelEvent and then calls the optional cancelListener.
 */
package com.beldetia.anchor.subscription.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media2.ResultCallback;
import app.crypto.Strings;
import event.AnchorSubscriptionCancelEvent;
import events.EventDispatcher;
import app.request15.StatusCheckRequest;
import app.res.ResourceProvider;
import app.util.CryptoTables;
import app.util3.ToastUtils;
import app.util4.BitFormatter;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.login.view.util.LoadingDlgManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AnchorSubscriptionCancelDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public static final int ZERO;
    public RecyclerView recyclerView;
    public LMTextView titleText;
    public LMTextView descriptionText;
    public View backView;
    public View toggleView;
    public LMTextView confirmText;
    public LMTextView cancelText;
    public ShapeImageView closeView;
    public MyAdapter adapter;
    /**
     * Confirm sends no request while this is empty; the click is only tracked.
     */
    public String subscriptionId;
    public String anchorId;
    /**
     * Read from the arguments with a default of 2. onClick tests it with BitFormatter before any
     * request is sent.
     */
    public int subscribeType;
    public String anchorName;
    /**
     * Optional. It is called only after a result of 1, on the handler, after the cancel event has
     * been posted.
     */
    public OnCancelListener cancelListener;
    /**
     * Formatted into the title together with anchorName.
     */
    public int subscriberCount;

    static {
        ZERO = 0;
        byte[] bs = {};
        byte[] bs1 = {-124, -107};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        // XOR with a repeating key
        while (i < length) {
            // Wraps the key index back to 0 once it passes the end of bs1, so the key repeats:
            // with a 2-byte key, data bytes 0, 1, 2, 3 use key bytes 0, 1, 0, 1.
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
    }

    public interface ItemClickListener {
    }

    /**
     * Shows the reason strings as single text rows. The adapter keeps its own ArrayList filled
     * with addAll, so later changes to the caller's list do not reach it. selectedPosition starts
     * at -1, so no row matches it and every row binds with an unselected background.
     */
    public static class MyAdapter extends RecyclerView.Adapter {
        public ItemClickListener itemClickListener;
        public List<String> items = new ArrayList<>();
        public int selectedPosition = -1;
        public LayoutInflater inflater;
        public Context context;

        public MyAdapter(final Context context, final List<String> list) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.items.addAll(list);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int selectedPosition) {
            final TextHolder holder = (TextHolder) viewHolder;
            final String anchorId = this.items.get(selectedPosition);
            holder.textView.setText(anchorId);
            final boolean selected = selectedPosition == this.selectedPosition;
            // The last row uses its own pair of drawables (nm/nl), and the other rows use nn/nk.
            // With five reasons, only position 4 takes the last-row pair.
            if (selectedPosition == this.getItemCount() - 1) {
                if (selected) {
                    holder.textView.setBackgroundResource(R.drawable.nm);
                }
                else {
                    holder.textView.setBackgroundResource(R.drawable.nl);
                }
            }
            else if (selected) {
                holder.textView.setBackgroundResource(R.drawable.nn);
            }
            else {
                holder.textView.setBackgroundResource(R.drawable.nk);
            }
            // A new listener is made on each bind and holds this adapter, the row position and the
            // row text, held in the local named anchorId.
            holder.textView.setOnClickListener(new CancelOptionClickListener(this, selectedPosition, anchorId));
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int n) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
            // parent is still passed so the row gets its layout params.
            return new TextHolder(this.inflater.inflate(R.layout.bhg, viewGroup, false));
        }

        public static class TextHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public TextHolder(@NonNull final View view) {
                super(view);
                this.textView = (TextView) view.findViewById(R.id.icd);
            }
        }
    }

    public interface OnCancelListener
    {
        void onCancel();
    }

    @Override
    public Dialog2 createDialog(final Context context) {
        final Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        baseBuilder.setLayoutRes(R.layout.acs);
        byte[] bs = {};
        byte[] bs1 = {-128, 47};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        baseBuilder.id = new String(bs, charset);
        return baseBuilder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View view) {
        if (view == this.confirmText) {
            if (TextUtils.isEmpty(this.subscriptionId)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Confirm shows toast wi and stops when hasAnyPair is false or hasPairOne is true, so
            // the request goes out only when the first is true and the second is false.
            if (!BitFormatter.hasAnyPair(this.subscribeType)) {
                ToastUtils.show(this.context, R.string.wi, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (BitFormatter.hasPairOne(this.subscribeType)) {
                ToastUtils.show(this.context, R.string.wi, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The loading dialog is shown before sending, and only the posted runnable dismisses
            // it.
            final LoadingDlgManager loadingDlgManager = new LoadingDlgManager(this.context);
            loadingDlgManager.show();
            HttpManager.getInstance().send(new StatusCheckRequest(this.anchorId, this.subscriptionId, new ResultCallback() {
                @Override
                public void onResult(final int n, final Object o) {
                    int unused = AnchorSubscriptionCancelDialog.ZERO;
                    // Posting to the handler runs the dismissals, the toast and the listener call
                    // on the handler's thread, whichever thread delivers onResult.
                    AnchorSubscriptionCancelDialog.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDlgManager.dismiss();
                            // The cancel dialog closes on every result; only n == 1 goes on to the
                            // event and the listener, and any other value shows toast ggl.
                            AnchorSubscriptionCancelDialog.this.dismiss();
                            if (n != 1) {
                                ToastUtils.show(AnchorSubscriptionCancelDialog.this.context, R.string.ggl, 0);
                                return;
                            }
                            EventDispatcher.getDefault().post(new AnchorSubscriptionCancelEvent(AnchorSubscriptionCancelDialog.this.anchorId));
                            final OnCancelListener cancelListener = AnchorSubscriptionCancelDialog.this.cancelListener;
                            if (cancelListener != null) {
                                cancelListener.onCancel();
                            }
                        }
                    });
                }
            }));
        }
        else if (view == this.toggleView) {
            // A visibility of 0 is View.VISIBLE. Hiding uses GONE so the list takes no space, and
            // the toggle background switches between la and lb.
            if (this.recyclerView.getVisibility() == 0) {
                this.recyclerView.setVisibility(View.GONE);
                this.toggleView.setBackgroundResource(R.drawable.la);
            }
            else {
                this.recyclerView.setVisibility(View.VISIBLE);
                // When the list is shown again, it is rebound so that the row backgrounds match
                // the current selectedPosition.
                this.adapter.notifyDataSetChanged();
                this.toggleView.setBackgroundResource(R.drawable.lb);
            }
        }
        else if (view == this.backView) {
            // Back only collapses an open list; it never closes the dialog.
            if (this.recyclerView.getVisibility() == 0) {
                this.recyclerView.setVisibility(View.GONE);
                this.toggleView.setBackgroundResource(R.drawable.la);
            }
        }
        else if (view == this.closeView || view == this.cancelText || view == ((WindowHelper) this.getWindow()).getDialogView()) {
            this.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initView(final Bundle bundle) {
        // The arguments must be set before the dialog is shown, because getString is called on
        // them directly.
        final Bundle arguments = this.getArguments();
        byte[] bs = {};
        final Strings decoder = CryptoTables.decoder;
        this.anchorId = arguments.getString(decoder.decode(bs, new byte[] {}));
        // The type defaults to 2, the name to "" and the count to 0 (the getInt default) when a
        // key is missing.
        this.subscribeType = this.getArguments().getInt(decoder.decode(new byte[] {}, new byte[] {}), 2);
        this.anchorName = this.getArguments().getString(decoder.decode(new byte[] {}, new byte[] {}), "");
        this.subscriberCount = this.getArguments().getInt(decoder.decode(new byte[] {}, new byte[] {}));
        this.titleText = (LMTextView) this.findViewById2(R.id.ayt);
        this.recyclerView = (RecyclerView) this.findViewById2(R.id.icc);
        this.descriptionText = (LMTextView) this.findViewById2(R.id.icd);
        this.confirmText = (LMTextView) this.findViewById2(R.id.hce);
        this.cancelText = (LMTextView) this.findViewById2(R.id.ahl);
        this.closeView = (ShapeImageView) this.findViewById2(R.id.aud);
        this.toggleView = this.findViewById2(R.id.ivc);
        this.backView = this.findViewById2(R.id.aza);
        // Fills string sm with the name and the count, for example ("Ann", 12).
        this.titleText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.sm, new Object[] { this.anchorName, Integer.valueOf(this.subscriberCount) }));
        // There are five reasons in a fixed order; the fifth is the last row and takes the
        // last-row backgrounds.
        final ArrayList<String> list = new ArrayList<String>();
        list.add(ResourceProvider.getInstance().getString(R.string.vf));
        list.add(ResourceProvider.getInstance().getString(R.string.vg));
        list.add(ResourceProvider.getInstance().getString(R.string.vh));
        list.add(ResourceProvider.getInstance().getString(R.string.vi));
        list.add(ResourceProvider.getInstance().getString(R.string.vj));
        this.adapter = new MyAdapter(this.context, list);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.addItemDecoration(new AnchorSubscriptionCancelDecoration(this));
        ((WindowHelper) this.getWindow()).getDialogView().setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
        this.confirmText.setOnClickListener(this);
        this.closeView.setOnClickListener(this);
        this.toggleView.setOnClickListener(this);
        this.backView.setOnClickListener(this);
        this.adapter.itemClickListener = new AnchorSubscriptionCancelListener(this);
    }
}
