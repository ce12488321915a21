/*
 * Shows a tall bottom dialog with a ellatia's cover, title, counts, a collapsible description and
 * a five-column grid of episodes split into tabs of 25. The ellatia comes as a Parcelable in the
 * arguments. onCreate fills the header views, builds the index ranges behind the tabs, finds the
 * current episode by matching episodeNumber against ellatia.orientation, selects and scrolls to
 * its tab, and fills the adapter. The adapter list is padded with hidden placeholder items up to a
 * multiple of 30. A grid tap travels from EpisodeViewHolder through the DelegatingListener's
 * target to handleItemClick, which may forward it to episodeClickListener. Without a ellatia,
 * onCreate only posts a TaskRunnable to the handler.
 */
package com.melvono.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.swipe.DelegatingListener;
import app.core3.AppManager;
import app.ellatia.listeners.EllatiaScrollListener;
import app.ellatia.listeners.EllatiaTabListener;
import app.text3.ViewUtils;
import app.util.AppUtils;
import app.widget.EpisodesCountView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.melvono.data.EllatiaData;
import com.melvono.data.EllatiaEachData;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import welvozo.GridSpacingItemDecoration2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import animation2.TaskRunnable;

public class EllatiaInfoDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public static final String TAG = "EllatiaInfoDialog";
    /**
     * Bundle key under which callers must put the EllatiaData Parcelable read in onCreate.
     */
    public static final String ellatiaKey = decode(new byte[]{113, 37, 97, 37, 74, 52, 116, 54, 116, 41, 102}, new byte[]{21, 68});
    public ShapeImageView coverImage;
    public LMAppCompatTextView titleText;
    public EpisodesCountView tagView;
    public LMAppCompatTextView descriptionText;
    public RecyclerView episodeList;
    public LMTextView expandToggle;
    public ShapeImageView expandIcon;
    /**
     * False means the description is capped at two lines. onClick flips it after swapping the icon
     * and label.
     */
    public boolean expanded = false;
    public TabLayout rangeTabs;
    public EpisodeAdapter adapter;
    public GridLayoutManager layoutManager;
    public int rangeIndex = 0;
    public AppBarLayout appBar;
    /**
     * May be null; handleItemClick checks it before forwarding.
     */
    public EpisodeClickListener episodeClickListener;
    public EllatiaData ellatia;
    /**
     * Set by the search in onCreate to the first episode whose episodeNumber equals
     * ellatia.orientation. It is also handed to the adapter to mark that episode in the grid.
     */
    public EllatiaEachData currentEpisode;

    // XOR-decodes an obfuscated string, repeating the key over the data
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        builder.id = decode(new byte[]{113, 30, 77, 4, 86, 50, 80, 23, 79, 23, 99, 24, 86, 30, 77, 26, 77, 17, 91},
                new byte[]{34, 118});
        // Width -1 is the platform's MATCH_PARENT; the height is fixed at 560dp converted to
        // pixels.
        builder.setLayout(R.layout.ym, -1, AppUtils.dipToPx(AppManager.getAppContext(), 560.0F));
        builder.gravity = 8388695;
        Dialog2 dialog2 = builder.build();
        return dialog2;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Compared by reference, and expandToggle is the only view onCreate registers with this
        // listener. Expanding lifts the line limit to Integer.MAX_VALUE, collapsing restores two
        // lines, and the flag flips only after the views are updated.
        if (v == expandToggle) {
            if (!expanded) {
                descriptionText.setMaxLines(Integer.MAX_VALUE);
                expandIcon.setImageResource(R.drawable.gdr);
                ViewUtils.setTextWithID(R.string.hpa, expandToggle);
            } else {
                descriptionText.setMaxLines(2);
                expandIcon.setImageResource(R.drawable.gde);
                ViewUtils.setTextWithID(R.string.hpd, expandToggle);
            }
            expanded = !expanded;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((WindowHelper) getWindow2()).setLayoutMode(3);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // ellatia stays null if there are no arguments or the key is absent, which sends
            // onCreate to the else branch.
            ellatia = bundle.getParcelable(ellatiaKey);
        }

        coverImage = findViewById2(R.id.egv);
        titleText = findViewById2(R.id.kjb);
        tagView = findViewById2(R.id.bat);
        descriptionText = findViewById2(R.id.khf);
        episodeList = findViewById2(R.id.hrx);
        expandToggle = findViewById2(R.id.byf);
        expandIcon = findViewById2(R.id.eij);
        rangeTabs = findViewById2(R.id.jle);
        appBar = findViewById2(R.id.kq);

        layoutManager = new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false);
        episodeList.setLayoutManager(layoutManager);

        AppManager.getAppContext();
        int itemWidth = AppUtils.dipToPx(AppManager.getAppContext(), 62.0F);
        // Spreads the room left by five fixed-width items over six gaps using integer division.
        // Example: a 1080px screen with a 186px item width leaves 1080 - 930 = 150, and 150 / 6 =
        // 25px. The result is negative on screens narrower than five items.
        int spacing = (AppUtils.getScreenWidth() - (itemWidth * 5)) / (5 + 1);
        episodeList.addItemDecoration(new GridSpacingItemDecoration2(5, spacing, true));

        expandToggle.setOnClickListener(this);

        if (ellatia != null) {
            coverImage.load(ellatia.subtitle, -1);
            titleText.setAppText(ellatia.coverUrl);
            tagView.setCounts(ellatia.likeCount, ellatia.playCount);
            descriptionText.setAppText(ellatia.bannerUrl);

            List<EllatiaEachData> episodes = ellatia.episodes;
            // Splits the episode indexes into chunks of 25. Example: 57 episodes give [0..24],
            // [25..49] and [50..56]. An empty list gives no ranges and no tabs.
            int maxNum = episodes.size();
            int pageSize = 25;
            List<List<Integer>> ranges = new ArrayList<>();
            for (int i = 0; i < maxNum; i += pageSize) {
                List<Integer> list = new ArrayList<>();
                int end = Math.min(i + pageSize - 1, maxNum - 1);
                for (int j = i; j <= end; j++)
                    list.add(j);

                ranges.add(list);
            }

            // Keeps the first match because of the break. The next statement dereferences the
            // result, so the list must contain an episode whose number equals ellatia.orientation.
            for (int index = 0; index < episodes.size(); index++) {
                EllatiaEachData ellatia = episodes.get(index);
                if (ellatia.episodeNumber == this.ellatia.orientation) {
                    currentEpisode = ellatia;
                    break;
                }
            }
            // This local shadows the field and holds only the episode number.
            int currentEpisode = this.currentEpisode.episodeNumber;

            int selectTab = 0;
            // Ranges are tested by episode numbers, not indexes. If several ranges contain the
            // current number, the last one wins because the loop does not stop.
            for (int i = 0; i < ranges.size(); i++) {
                List<Integer> range = ranges.get(i);
                int startIndex = range.get(0);
                // endIndex is used only to look up the episode number that bounds the range.
                int endIndex = (Integer) androidx.appcompat.view.menu.a_2.g(range, 1);

                int start = episodes.get(startIndex).episodeNumber;
                int end = episodes.get(endIndex).episodeNumber;

                if (currentEpisode >= start && currentEpisode <= end) {
                    selectTab = i;
                }

                // The tab title is built from the range's first episode number, a decoded string
                // and end.
                String title = f0_2.g(new StringBuilder().append(episodes.get(startIndex).episodeNumber),
                        decode(new byte[]{45}, new byte[]{0, -78}), end);

                TabLayout.Tab tab = rangeTabs.newTab();
                tab.setText(title);
                rangeTabs.addTab(tab);
            }

            // This needs at least one tab, which holds whenever the episode list is non-empty.
            rangeTabs.getTabAt(selectTab).select();
            rangeTabs.setScrollPosition(currentEpisode, 0.0F, true);
            // 5 * 5 equals the 25-item page, so this lands one past the tab's first grid position.
            // Example: selectTab 2 gives 2 * 25 + 1 = 51, while the range starts at index 50.
            int targetPos = selectTab * 5 * 5 + 1;
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(targetPos, 0);
            }

            // Both listeners are given this dialog itself.
            rangeTabs.addOnTabSelectedListener(new EllatiaTabListener(this));

            episodeList.addOnScrollListener(new EllatiaScrollListener(this));

            // The click host must be a DelegatingListener whose target is this dialog, because
            // EpisodeViewHolder casts it that way on every tap.
            adapter = new EpisodeAdapter(this.currentEpisode, new DelegatingListener(this, 18));

            episodeList.setAdapter(adapter);

            Collection<EllatiaEachData> episodesList = ellatia.episodes;
            adapter.episodes.clear();
            adapter.episodes.addAll(episodesList);

            int listSize = episodesList.size();
            // Pads the adapter list to a multiple of 30. Example: 57 episodes leave remain 27, so
            // 3 placeholders are added for 60 rows. A count that is already a multiple, such as
            // 60, adds none.
            int remain = listSize % 30;
            int addCount = remain == 0 ? 0 : 30 - remain;
            for (int i = 0; i < addCount; i++) {
                EllatiaEachData ellatiaEachData = new EllatiaEachData();
                // On these placeholders isSelected makes setData hide the cell, so they occupy
                // grid slots without showing anything.
                ellatiaEachData.isSelected = true;
                adapter.episodes.add(ellatiaEachData);
            }

            adapter.notifyDataSetChanged();
        } else {
            // Runs only when no ellatia arrived. onDestroy clears the handler, so the task is
            // dropped if the dialog dies first.
            handler.post(new TaskRunnable(this, 15));
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public interface EpisodeClickListener {
        void onEpisodeClick(int position, EllatiaEachData ellatia);
    }

    /**
     * Holds the padded episode list. Each holder it creates gets the same currentEpisode and click
     * host, which setData and the click handler rely on.
     */
    public static class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<EllatiaEachData> episodes = new ArrayList<>();
        public EllatiaEachData currentEpisode;
        public ClickHost clickHost;
        public LayoutInflater inflater;

        public EpisodeAdapter(EllatiaEachData currentEpisode, ClickHost clickHost) {
            this.clickHost = clickHost;
            this.currentEpisode = currentEpisode;
            this.inflater = LayoutInflater.from(AppManager.application.getApplicationContext());
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The size check skips binding for positions past the list instead of throwing.
            if (holder instanceof EpisodeViewHolder && getItemCount() > position)
                ((EpisodeViewHolder) holder).setData(episodes.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for layout parameters but not attached, as RecyclerView
            // attaches item views itself.
            View itemView = inflater.inflate(R.layout.hi, parent, false);
            EpisodeViewHolder holder = new EpisodeViewHolder(itemView, currentEpisode, clickHost);
            return holder;
        }
    }

    /**
     * Carries no methods. EpisodeViewHolder casts it to DelegatingListener to reach the dialog.
     */
    public interface ClickHost {
    }

    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public LMTextView titleView;
        public ShapeImageView coverView;
        public FrameLayout container;
        public View selectedMark;
        /**
         * Holds the dialog's current episode rather than the bound one; setData compares each
         * bound episode against it.
         */
        public EllatiaEachData episode;

        public EpisodeViewHolder(@NonNull View itemView, EllatiaEachData episode, ClickHost clickHost) {
            super(itemView);
            titleView = itemView.findViewById(R.id.hbf);
            coverView = itemView.findViewById(R.id.ggk);
            container = itemView.findViewById(R.id.ins);
            selectedMark = itemView.findViewById(R.id.ftt);
            this.episode = episode;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View clickedView) {
                    if (clickHost != null) {
                        // The position counts the padded adapter list. handleItemClick ignores
                        // positions at or beyond the real episode count.
                        int adapterPosition = getAbsoluteAdapterPosition();
                        ((EllatiaInfoDialog) ((DelegatingListener) clickHost).getTarget()).handleItemClick(adapterPosition);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                }
            });
        }

        public void setData(EllatiaEachData episode) {
            if (episode != null) {
                // Placeholders hide the whole container and return early, so they never reach the
                // label or the highlight logic.
                if (episode.isSelected) {
                    container.setVisibility(View.GONE);
                    return;
                }

                container.setVisibility(View.VISIBLE);

                LMTextView lmTextView = titleView;
                TextHelper.setAppTextFromBuilder(new StringBuilder(), episode.episodeNumber, "", lmTextView);
                // Episodes are matched by number. Only the current one gets the avs background and
                // the visible selected mark.
                if (this.episode.episodeNumber != episode.episodeNumber) {
                    container.setBackgroundResource(R.drawable.avr);
                    selectedMark.setVisibility(View.GONE);
                } else {
                    container.setBackgroundResource(R.drawable.avs);
                    selectedMark.setVisibility(View.VISIBLE);
                }

                // coverView is hidden for locked episodes and shown for the rest.
                if (episode.isLocked) {
                    coverView.setVisibility(View.GONE);
                } else {
                    coverView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Works on a copy of ellatia.episodes, the unpadded list, so taps on placeholders hit the size
     * check and return. The previous position is clamped to 0, so the first item is compared with
     * itself. If the tapped item has isLocked set, the listener gets it. Otherwise it still gets
     * it when the previous item has isLocked set. When neither is set, the final branch runs with
     * string resource hqf and Toast.LENGTH_SHORT.
     */
    private void handleItemClick(int adapterPosition) {
        if (ellatia == null || ellatia.episodes == null)
            return;

        ArrayList<EllatiaEachData> ellatiaEachDataList = new ArrayList<>(ellatia.episodes);
        if (adapterPosition >= ellatiaEachDataList.size())
            return;

        EllatiaEachData item = ellatiaEachDataList.get(adapterPosition);
        int previousPosition = adapterPosition - 1;
        if (previousPosition < 0) {
            previousPosition = 0;
        }

        EllatiaEachData previousItem = ellatiaEachDataList.get(previousPosition);
        boolean isUnlock = item.isLocked;
        boolean isPrevUnlock = previousItem.isLocked;
        if (isUnlock) {
            if (episodeClickListener != null) {
                episodeClickListener.onEpisodeClick(adapterPosition, item);
            }
        } else if (isPrevUnlock) {
            if (isPrevUnlock) {
                if (episodeClickListener != null)
                    episodeClickListener.onEpisodeClick(adapterPosition, item);
            }
        } else {
            androidx.appcompat.view.menu.a_2.x(R.string.hqf, AppManager.getAppContext(), Toast.LENGTH_SHORT);
        }
    }
}
