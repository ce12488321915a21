/*
 * Shows a list of party background entries, with a cover image per row and a check mark and
 * highlighted frame on the entry whose icon matches a one-character marker string. Rows come from
 * the public items list, which outside code assigns; until it does, the adapter reports zero rows.
 * A tap goes through the listener's target, a PartyMusicControlDialog, to that dialog's presenter.
 * The presenter then receives the tapped entry's name in a party request, after a tracking report.
 */
package com.galvatix.video.chat.vcall.partymode.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.core3.AppManager;
import app.res.ResourceProvider;
import game.h5.dialog.MultiCallbackListener;
import app.config2.ConfigEntry;
import partyreport.PartyTracker;
import app.widget.ShapeImageView;

import com.galvatix.video.chat.vcall.partymode.PartyModePresenter;
import com.galvatix.video.chat.vcall.partymode.dialog.PartyMusicControlDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class PartyBgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ConfigEntry> items;
    /**
     * Only its runtime type matters: the click handler casts it to MultiCallbackListener and
     * treats its target as the owning PartyMusicControlDialog.
     */
    public ItemSelectListener listener;
    public LayoutInflater inflater;

    @Override
    public int getItemCount() {
        List<ConfigEntry> list = this.items;
        return list == null ? 0 : list.size();
    }

    public PartyBgListAdapter(ItemSelectListener itemSelectListener) {
        this.listener = itemSelectListener;
        // The inflater is built from the application context, so the adapter keeps no reference to
        // an Activity.
        this.inflater = LayoutInflater.from(AppManager.application.getApplicationContext());
    }

    /**
     * Declares no methods; the click handler depends on the concrete object being a
     * MultiCallbackListener instead.
     */
    public interface ItemSelectListener {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof BgViewHolder) {
            BgViewHolder cover = (BgViewHolder) viewHolder;
            ConfigEntry entity = this.items.get(i);
            if (getItemCount() > i && i >= 0) {
                // Tags the row view with its adapter position.
                cover.itemView.setTag(i);
                // The entry's text field is used as the cover image source.
                cover.coverView.loadImage(entity.text, R.drawable.dgf);
                // Builds the marker by XOR-ing the single byte with key[0]; the loop runs once, so
                // key[1] is never read.
                byte[] encoded = {90};
                byte[] key = {107, 31};
                for (int idx = 0; idx < 1; idx++) {
                    encoded[idx] ^= key[idx % 2];
                }
                // Both branches set the frame and the check icon because holders are recycled, so
                // a row that was selected before would otherwise keep its highlight.
                if ((new String(encoded, StandardCharsets.UTF_8)).equals(entity.icon)) {
                    cover.contentLayout.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.aty));
                    cover.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    cover.contentLayout.setBackground(null);
                    cover.checkIcon.setVisibility(View.GONE);
                }
                // A fresh listener is attached on every bind and captures this position's entity,
                // so a tap always acts on the row's current entry.
                cover.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        ItemSelectListener selectListener = PartyBgListAdapter.this.listener;
                        if (selectListener != null) {
                            PartyMusicControlDialog dialog = (PartyMusicControlDialog) ((MultiCallbackListener) selectListener).target;
                            // Without a presenter holder the tap is only tracked and no request is
                            // sent.
                            if (dialog.presenterHolder != null) {
                                PartyTracker.report(PartyTracker.bgSelectKey, PartyTracker.bgSelectValue, dialog.partyId);
                                // this$0 is the presenter that encloses the DialogHolder.
                                PartyModePresenter presenter = ((PartyModePresenter.DialogHolder) dialog.presenterHolder).this$0;
                                byte[] clickEncoded = {(byte) 247};
                                byte[] clickKey = {(byte) 198, (byte) 117};
                                for (int idx = 0; idx < 1; idx++) {
                                    clickEncoded[idx] ^= clickKey[idx % 2];
                                }
                                String decoded = new String(clickEncoded, StandardCharsets.UTF_8);
                                String entryId = entity.name;
                                String extra = PartyMusicControlDialog.extraText;
                                // The request carries an XOR-built action string and the entry's
                                // name, and passes the dialog's extraText as both of the last two
                                // arguments.
                                presenter.postPartyRequest(decoded, entryId, extra, extra);
                            }
                        }
                        // Runs on every tap, whether or not a request was sent.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row inflates the same layout; the view type argument is ignored.
        return new BgViewHolder(this.inflater.inflate(R.layout.bbe, viewGroup, false));
    }

    /**
     * Looks up the frame, cover and check views once, so binding never repeats findViewById.
     */
    public static class BgViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout contentLayout;
        public ShapeImageView coverView;
        public ShapeImageView checkIcon;

        public BgViewHolder(View itemView) {
            super(itemView);
            this.contentLayout = (FrameLayout) itemView.findViewById(R.id.fl_content);
            this.coverView = (ShapeImageView) itemView.findViewById(R.id.eec);
            this.checkIcon = (ShapeImageView) itemView.findViewById(R.id.eee);
        }
    }

}
