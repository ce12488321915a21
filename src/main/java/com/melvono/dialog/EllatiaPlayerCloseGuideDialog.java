/*
 * Shows a full-screen, dimmed sheet over the player with an endless, snapping gallery of episode
 * previews and three buttons. The top close button finishes the player activity. Rewind resumes
 * playback through closeCallback and dismisses only the sheet. The close button opens the centred
 * preview in a new player and finishes the current one. The chosen preview is always
 * _current_index modulo the preview count, and the adapter maps positions to previews the same
 * way. The previews must be non-empty when onCreate runs, and host must be an
 * EllatiaPlayerActivity.CloseGuideHost, because onClick casts it to that type.
 */
package com.melvono.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.SafeImageView;
import app.ellatia.listeners.EllatiaCloseGuideScrollListener;
import app.ellatia.EllatiaPlayerActivity;
import app.settings3.SettingsWriter;
import app.chat.listener2.ViewUtils;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.melvono.data.EllatiaData;
import com.melvono.gallery.GalleryFlingListener;
import com.melvono.gallery.GalleryItemTransformer;
import com.melvono.gallery.GalleryLayoutManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class EllatiaPlayerCloseGuideDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    /**
     * Stays null until onCreate creates it.
     */
    public GalleryLayoutManager layoutManager = null;
    public RecyclerView recyclerView;
    public ShowListAdapter adapter;
    /**
     * Adapter position of the centred preview. onCreate sets it to 1000000, and it is reduced
     * modulo the preview count to pick a preview.
     */
    public int _current_index;
    public View _btn_rewind;
    public View _btn_close_top;
    public View btnClose;
    /**
     * onClick casts this to EllatiaPlayerActivity.CloseGuideHost to reach the activity it
     * finishes; any other implementation fails that cast.
     */
    public CloseCallback host;
    /**
     * Only the rewind button uses this, and only when it is non-null.
     */
    public CloseCallback closeCallback;
    public EllatiaData ellatia;
    /** The preview the gallery last settled on. */
    public int currentIndex;

    /**
     * The show data must already hold its preview list, because onCreate reads previews.size()
     * before anything else can fill it.
     */
    public EllatiaPlayerCloseGuideDialog(EllatiaData ellatia) {
        this.ellatia = ellatia;
    }

    /**
     * Builds a full-size window from layout yo at the bottom; a dimAmount of 0.9 darkens most of
     * what lies behind it.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // strings in this class are XOR-decoded at runtime
        byte[] data = {};
        byte[] key = {-60, 69};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // j wraps to 0 at the key length, so the two key bytes cycle across the data.
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        builder.id = new String(data, StandardCharsets.UTF_8);
        builder.setLayout(R.layout.yo, -1, -1);
        builder.gravity = Gravity.START | Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        builder.dimAmount = 0.9f;
        return builder.build();
    }

    /**
     * Finds the three buttons and the list, sets up the gallery around position 1000000, and
     * passes the first preview's title to logWithCode. If the list view is missing, setup instead
     * ends with an exception.
     */
    @Override
    public void onCreate(Bundle bundle) {
        recyclerView = (RecyclerView) findViewById2(R.id.dep);
        _btn_rewind = (findViewById2(R.id.auc));
        _btn_close_top = (findViewById2(R.id.aty));
        btnClose = (findViewById2(R.id.hrf));
        // All three buttons share this dialog as their click listener; onClick tells them apart by
        // identity.
        _btn_rewind.setOnClickListener(this);
        _btn_close_top.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        // init LayoutManager
        layoutManager = new GalleryLayoutManager(0);
        if (recyclerView != null) {
            // attach to the list and center the item when scrolling stops
            layoutManager.recyclerView = recyclerView;
            // Math.max(0, 1000000) is just 1000000. The gallery opens a million items in, far from
            // position 0, so it can be scrolled backwards as well as forwards through the endless
            // list.
            layoutManager.initialPosition = Math.max(0, 1000000);
            recyclerView.setLayoutManager(layoutManager);
            layoutManager.snapHelper.attachToRecyclerView(recyclerView);
            recyclerView.addOnScrollListener(layoutManager.scrollListener);
            recyclerView.setOnFlingListener(new GalleryFlingListener(layoutManager));
            layoutManager.itemTransformer = new GalleryItemTransformer();
            recyclerView.setLayoutManager(layoutManager);

            adapter = new ShowListAdapter();
            // The card click callback is given this dialog.
            adapter.listener = new CloseGuideCallback(this);
            recyclerView.setAdapter(adapter);

            // A second scroll listener, given this dialog, in addition to the layout manager's
            // own.
            recyclerView.addOnScrollListener(new EllatiaCloseGuideScrollListener(this));

            // previews must be non-empty here, because the modulo below divides by this size.
            int size = ellatia.previews.size();

            // Matches the layout manager's initial position, so the title passed below is that of
            // the preview shown first.
            _current_index = 1000000;
            adapter.notifyDataSetChanged();

            // Example: with 3 previews, 1000000 % 3 = 1, so the second preview's title is used.
            final int index = _current_index % size;
            StringBuilder builder = new StringBuilder();
            byte[] prefix = {};
            byte[] prefixKey = {10, -98};
            int i = 0;
            int j = 0;
            while (i < 10) {
                if (j >= 2) {
                    j = 0;
                }
                prefix[i] ^= prefixKey[j];
                i++;
                j++;
            }
            builder.append(new String(prefix, StandardCharsets.UTF_8)).append(ellatia.previews.get(index).title);
            byte[] suffix = {-19};
            byte[] suffixKey = {-112, 1};
            int k = 0;
            int l = 0;
            while (k < 1) {
                if (l >= 2) {
                    l = 0;
                }
                suffix[k] ^= suffixKey[l];
                k++;
                l++;
            }
            // The title and suffix go to logWithCode with code 31405.
            ViewUtils.logWithCode(builder, new String(suffix, StandardCharsets.UTF_8), 31405);
            return;
        }
        // Reached only when the list view is missing; setup then stops with an
        // IllegalArgumentException.
        byte[] message = {};
        byte[] messageKey = {37, 92};
        int i = 0;
        int j = 0;
        while (i < 38) {
            if (j >= 2) {
                j = 0;
            }
            message[i] ^= messageKey[j];
            i++;
            j++;
        }
        throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
    }

    /**
     * Matches the clicked view by identity. Every path, including the early returns, ends in
     * SensorsDataAutoTrackHelper.trackViewOnClick, so each click is reported once.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Top close: finishes the player activity first, then passes the show title to logWithCode
        // with code 31403. The sheet is not dismissed on its own.
        if (v == _btn_close_top) {
            ((EllatiaPlayerActivity.CloseGuideHost) host).activity.finish();
            StringBuilder builder = new StringBuilder();
            byte[] prefix = {};
            byte[] prefixKey = {88, -96};
            int i = 0;
            int j = 0;
            while (i < 10) {
                if (j >= 2) {
                    j = 0;
                }
                prefix[i] ^= prefixKey[j];
                i++;
                j++;
            }
            builder.append(new String(prefix, StandardCharsets.UTF_8)).append(ellatia.title);
            byte[] suffix = {47};
            byte[] suffixKey = {82, 60};
            int k = 0;
            int l = 0;
            while (k < 1) {
                if (l >= 2) {
                    l = 0;
                }
                suffix[k] ^= suffixKey[l];
                k++;
                l++;
            }
            ViewUtils.logWithCode(builder, new String(suffix, StandardCharsets.UTF_8), 31403);

        } else if (v == _btn_rewind) {
            // Rewind: saves the prefix, show title and suffix under setting 31401, lets
            // closeCallback resume playback if one is set, and closes only the sheet, leaving the
            // activity open.
            StringBuilder builder = new StringBuilder();
            byte[] prefix = {};
            byte[] prefixKey = {-20, 85};
            int i = 0;
            int j = 0;
            while (i < 10) {
                if (j >= 2) {
                    j = 0;
                }
                prefix[i] ^= prefixKey[j];
                i++;
                j++;
            }
            builder.append(new String(prefix, StandardCharsets.UTF_8)).append(ellatia.title);
            byte[] suffix = {-101};
            byte[] suffixKey = {-26, -10};
            int k = 0;
            int l = 0;
            while (k < 1) {
                if (l >= 2) {
                    l = 0;
                }
                suffix[k] ^= suffixKey[l];
                k++;
                l++;
            }
            SettingsWriter.saveSetting(31401, builder.append(new String(suffix, StandardCharsets.UTF_8)).toString());
            if (closeCallback != null) {
                closeCallback.resumePlay();
            }
            dismiss();
        } else if (v == btnClose) {
            // Close: with no previews the activity just finishes. Otherwise the centred preview
            // opens in a new player and the current activity finishes.
            final ArrayList<EllatiaData.PreviewData> previews = ellatia.previews;
            // A null or empty list ends here, which also keeps the modulo below from dividing by
            // zero.
            if (previews == null || previews.isEmpty()) {
                ((EllatiaPlayerActivity.CloseGuideHost) host).activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            StringBuilder builder = new StringBuilder();
            byte[] prefix = {};
            byte[] prefixKey = {108, 44};
            int i = 0;
            int j = 0;
            while (i < 10) {
                if (j >= 2) {
                    j = 0;
                }
                prefix[i] ^= prefixKey[j];
                i++;
                j++;
            }
            builder.append(new String(prefix, StandardCharsets.UTF_8)).append(ellatia.title);
            byte[] suffix = {4};
            byte[] suffixKey = {121, -70};
            int k = 0;
            int l = 0;
            while (k < 1) {
                if (l >= 2) {
                    l = 0;
                }
                suffix[k] ^= suffixKey[l];
                k++;
                l++;
            }
            // Passes the show title to logWithCode with code 31402 before any navigation.
            ViewUtils.logWithCode(builder, new String(suffix, StandardCharsets.UTF_8), 31402);
            // Java's % keeps the sign of the left operand, so a negative _current_index gives a
            // negative result, for example -1 % 3 = -1. The range check catches that and only
            // finishes the activity.
            final int index = _current_index % previews.size();
            if (index < 0 || index >= previews.size()) {
                ((EllatiaPlayerActivity.CloseGuideHost) host).activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String episodeTitle = previews.get(index).title;
            EllatiaPlayerActivity.CloseGuideHost closeHost = (EllatiaPlayerActivity.CloseGuideHost) host;
            // Starts a new player for the chosen preview's title, with an empty third argument,
            // before finishing the current activity.
            EllatiaPlayerActivity.start(closeHost.activity, episodeTitle, "");
            closeHost.activity.finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Presents the previews as an endless list: it reports Integer.MAX_VALUE items and folds each
     * position back onto the preview list.
     */
    public class ShowListAdapter extends RecyclerView.Adapter {

        public ItemClickListener listener;

        public ShowListAdapter() {
            setHasStableIds(true);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates aqn with the dialog's context without attaching it to parent, which
            // RecyclerView requires for item views.
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.aqn, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Example: with 4 previews, positions 1000000 to 1000003 show previews 0, 1, 2 and 3,
            // since 1000000 % 4 = 0.
            final int index = position % ellatia.previews.size();
            EllatiaData.PreviewData episodeData = ellatia.previews.get(index);
            viewHolder.cardView.loadUrlWithFallback(episodeData.url, -1);
        }

        @Override
        public int getItemCount() {
            // Effectively endless, so the gallery can scroll far in either direction from its
            // start at 1000000.
            return Integer.MAX_VALUE;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /** The list this row belongs to. */
            public final ShowListAdapter adapter = ShowListAdapter.this;
            public SafeImageView cardView;

            public ViewHolder(View itemView) {
                super(itemView);
                // Each card gets its own click listener, bound to this holder.
                cardView = itemView.findViewById(R.id.hta);
                cardView.setOnClickListener(new ShowItemClickListener(this));
            }

        }
    }

    public interface ItemClickListener {}

    /** Told when the viewer leaves the show from the guide, or goes back to watching it. */
    public interface CloseCallback {
        void exitPlay();

        /**
         * Called by the rewind button, before the sheet is dismissed.
         */
        void resumePlay();
    }
}
