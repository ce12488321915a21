/*
 * Hosts a vertical pager of ellatia episodes, loads the ellatia when its view is created and lets
 * the user open a purchase dialog or an episode list dialog from two controls. onViewCreated wires
 * the pager, its adapter and a touch listener on the pager's inner list, then sends the data
 * request whose callback receives this fragment. The loaded ellatia is shared state:
 * hasMultipleEpisodes guards both controls on it, openEpisode hands it to the purchase dialog, and
 * applyPurchaseResult writes a purchase response back into it, relocks episodes and tells the
 * current page's fragment which episode was picked.
 */
package com.melvono.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.melvono.adapter.EllatiaPlayerAdapter;
import com.melvono.data.BuyInfoData;
import com.melvono.data.BuyEllatiaData;
import com.melvono.data.EpisodeInfoData;
import com.melvono.data.EllatiaData;
import com.melvono.data.EllatiaEachData;
import com.melvono.dialog.BuyEpisodesDialog;
import com.melvono.dialog.EllatiaInfoDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import api.request5.EllatiaDataRequest;
import app.obvidex.EllatiaInfoCallback;
import app.obvidex.EllatiaPageChangeListener;
import app.core3.AppManager;
import welvozo.DirectionTouchListener;
import app.session.UserManager;
import app.settings3.SettingsWriter;
import app.widget.ShapeImageView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EllatiaInfoFragment extends BaseFra implements View.OnClickListener, EllatiaPlayerAdapter.PlayerOptions {
    public static final int DEFAULT_POSITION = 0;

    public LinearLayout bottomBar;

    public ViewPager2 pager;
    public String ellatiaId;
    public String sourceId;
    public EllatiaData ellatia;
    public FragmentListener fragmentListener;
    /**
     * Index of the current pager page; it starts at -1, and the buy button indexes the episode
     * list with it, so a page must be set before that tap.
     */
    public int currentIndex = -1;
    public boolean loading = false;
    public EllatiaPlayerAdapter playerAdapter;
    /**
     * The open episode list dialog, or null; while it is set a second dialog cannot open, and it
     * is cleared when that dialog is cancelled or dismissed.
     */
    public EllatiaInfoDialog infoDialog;
    public LMTextView titleText;
    public ShapeImageView buyButton;

    public int initialFlag = 2;
    public int maxFlag = 3;
    public boolean paused = false;
    /** True while the player's episode panel is swiped away, leaving the screen clear. */
    public boolean isScreenCleared;
    /**
     * Set only when the pager's first child is a RecyclerView, yet applyPurchaseResult
     * dereferences it whenever it finds a target episode.
     */
    public DirectionTouchListener touchListener;

    public EllatiaInfoFragment(@NonNull String ellatiaId, @NonNull String sourceId) {
        this.ellatiaId = ellatiaId;
        this.sourceId = sourceId;
    }

    // XOR with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        // k wraps to 0 past the key's end; the input array is overwritten in place, and every call
        // here passes a new array literal.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Returns false for a missing ellatia or episode list, so a single episode, no episodes, or
     * data not yet loaded all disable both controls in onClick.
     */
    public final boolean hasMultipleEpisodes() {
        if (ellatia == null) {
            return false;
        }
        ArrayList<EllatiaEachData> episodes = ellatia.episodes;
        if (episodes == null) {
            return false;
        }
        return episodes.size() > 1;
    }

    public void openEpisode(EllatiaEachData data, boolean check) {
        if (!isAdded()) return;
        if (ellatia == null) return;
        // When favoriteCount equals commentCount or the account is free, a message is shown
        // instead of the purchase dialog.
        if (ellatia.favoriteCount == ellatia.commentCount || UserManager.instance.getAccountDetail().isFree()) {
            androidx.appcompat.view.menu.a_2.x(R.string.how, AppManager.getAppContext(), 0);
            return;
        }

        BuyEpisodesDialog dialog = new BuyEpisodesDialog();
        Bundle args = new Bundle();
        // The whole ellatia goes into the dialog's arguments as a parcelable under a fixed key.
        args.putParcelable(decode(new byte[]{-61, -80, -45, -80, -8, -95, -58, -93, -58, -68, -44}, new byte[]{
                -89, -47}), ellatia);
        dialog.storeBundle(args);
        BuyEpisodesDialog.BuyEpisodesListener listener = new BuyListener();
        // The purchase span casts this listener back to BuyListener to reach the fragment, so it
        // must stay of that class.
        dialog.episodesListener = listener;

        dialog.show2(getChildFragmentManager(), BuyEpisodesDialog.TAG);
        // The check argument suppresses this branch; the buy button passes true, so a tap there
        // never shows this message or the loading dialog.
        if (ellatia != null && ellatia.isVip && !check) {
            androidx.appcompat.view.menu.a_2.w(R.string.hov, attachedActivity, 0);
            AppManager.service.showLoadingDialog(attachedActivity, getChildFragmentManager(), null);
        }

    }

    public class BuyListener implements BuyEpisodesDialog.BuyEpisodesListener {
        // The hosting fragment, read by the purchase span.
        public final EllatiaInfoFragment fragment = EllatiaInfoFragment.this;
    }

    public interface FragmentListener {

    }

    /**
     * Returns at once on null data or before the ellatia is loaded; otherwise any info dialog is
     * dismissed, the response is copied into the ellatia, episodes are relocked, the matching
     * episode is updated and the current page is notified.
     */
    public final void applyPurchaseResult(BuyEllatiaData data) {
        if (data == null) {
            return;
        }
        final EllatiaData ellatia = this.ellatia;
        if (ellatia == null) {
            return;
        }

        if (infoDialog != null) {
            infoDialog.dismiss();
        }

        Objects.requireNonNull(ellatia);
        {
            BuyInfoData buyInfo = data.buyInfo;
            if (buyInfo != null) {
                int vipDays = buyInfo.vipDays;
                int endSecond = buyInfo.coinCost;
                // Equal vipDays and coinCost mark the all-locked case; otherwise only episodes
                // numbered from vipDays through coinCost stay unlocked. With vipDays 3 and
                // coinCost 10, episodes 2 and 11 lock and episode 5 unlocks.
                boolean vip = vipDays == endSecond;
                int picograms;
                if (vip) {
                    picograms = 1;
                } else {
                    picograms = 0;
                }
                ellatia.freeEpisodes = buyInfo.originalPrice;
                ellatia.episodeTotal = buyInfo.discountPrice;

                ellatia.commentCount = endSecond;
                ellatia.likeCount = buyInfo.bonusCoins;
                ellatia.favoriteCount = vipDays;
                ellatia.playCount = buyInfo.episodeCount;
                ellatia.status = buyInfo.freeEpisodes;
                ellatia.orientation = buyInfo.unlockedEpisodes;
                ellatia.startSecond = buyInfo.selectedEpisode;
                ellatia.unlockPrice = buyInfo.limit;
                ellatia.endSecond = buyInfo.status;
                // This loop has no null checks, so when buyInfo is present the episode list and
                // each of its entries must be non-null.
                final ArrayList<EllatiaEachData> episodes = ellatia.episodes;
                for (int i = 0; i < episodes.size(); i++) {
                    final EllatiaEachData episode = episodes.get(i);
                    int episodeNumber = episode.episodeNumber;
                    if (picograms != 0) {
                        episode.isLocked = true;
                    } else {
                        episode.isLocked = (episodeNumber < vipDays || episodeNumber > endSecond);
                    }
                }
            }
        }

        EllatiaEachData target = null;
        {
            EpisodeInfoData info = data.episodeInfo;
            if (info != null) {
                // The response's episodeId is compared with each episode's episodeNumber, not its
                // id; the first match wins and later episodes are skipped.
                int episodeId = info.episodeId;
                final ArrayList<EllatiaEachData> episodes = ellatia.episodes;
                if (episodes != null) {
                    for (int i = 0; i < episodes.size(); i++) {
                        final EllatiaEachData episode = episodes.get(i);
                        if (episode == null) {
                            continue;
                        }

                        int episodeNumber = episode.episodeNumber;
                        if (episodeId == episodeNumber) {
                            episode.predContentLock = info.subtitle;
                            episode.episodeId = info.coverUrl;
                            episode.coverUrl = info.videoUrl;

                            target = episode;
                            target.isLocked = true;
                            break;
                        }
                    }
                }
            }
        }

        if (target != null) {
            if (!target.isLocked) {
                touchListener.enabled = true;
            } else {
                touchListener.enabled = false;
            }
        }
        // This message is shown whether or not a matching episode was found.
        androidx.appcompat.view.menu.a_2.x(R.string.hqh, AppManager.getAppContext(), 0);

        EllatiaPlayerAdapter adapter = this.playerAdapter;
        if (adapter != null) {
            Fragment fragment = adapter.getFragment(currentIndex);
            if (fragment instanceof EllatiaPlayerAdapter.PlayerCallback) {
                EllatiaPlayerAdapter.PlayerCallback callback = (EllatiaPlayerAdapter.PlayerCallback) fragment;
                // target is null when no episode matched, and the page fragment receives that
                // null.
                callback.onEpisodeSelected(target);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every path through onClick reports the click to Sensors exactly once, whether it returns
        // early or falls through to the end.
        if (v == buyButton) {
            if (!hasMultipleEpisodes()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ArrayList<EllatiaEachData> episodes = ellatia.episodes;
            // Works on a copy of the episode list; currentIndex must lie within it or get throws.
            List<EllatiaEachData> avail = new ArrayList<EllatiaEachData>(episodes);
            openEpisode(avail.get(currentIndex), true);

            SettingsWriter.saveSetting(302, "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v == bottomBar) {
            if (!hasMultipleEpisodes()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (infoDialog != null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            EllatiaInfoDialog dialog = new EllatiaInfoDialog();
            this.infoDialog = dialog;
            dialog.episodeClickListener = new EllatiaInfoDialog.EpisodeClickListener() {
                @Override
                public void onEpisodeClick(int index, EllatiaEachData episodeData) {
                    // Tapping the episode already on screen does nothing and leaves the dialog
                    // open.
                    if (index == currentIndex) {
                        return;
                    }

                    if (pager != null) {
                        // Guarded because pager is only assigned in onViewCreated.
                        pager.setCurrentItem(index, true);
                    }
                    SettingsWriter.saveSetting(30101, "");

                    infoDialog.dismiss();
                }
            };

            // Either listener clears infoDialog, so once the dialog reports closing the bar can
            // open a new one.
            dialog.cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    infoDialog = null;
                }
            };

            dialog.dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    infoDialog = null;
                }
            };

            Bundle bundle = new Bundle();
            bundle.putParcelable(decode(new byte[]{-80, -26, -96, -26, -117, -9, -75, -11, -75, -22, -89}, new byte[]{
                    -44, -121}), ellatia);
            dialog.storeBundle(bundle);

            dialog.show2(getChildFragmentManager(), EllatiaInfoDialog.TAG);
            SettingsWriter.saveSetting(301, "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused, so later calls return the same view with its state
        // kept.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.amu, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pager = contentView.findViewById(R.id.meb);
        bottomBar = contentView.findViewById(R.id.bat);
        buyButton = contentView.findViewById(R.id.agf);
        titleText = contentView.findViewById(R.id.buj);

        buyButton.setOnClickListener(this);
        bottomBar.setOnClickListener(this);

        pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Keeps one page on each side of the current one created, so the neighbouring episode is
        // ready before the user swipes.
        pager.setOffscreenPageLimit(1);
        playerAdapter = new EllatiaPlayerAdapter(this);
        playerAdapter.options = this;
        pager.setAdapter(playerAdapter);

        // ViewPager2's first child is its internal RecyclerView; overscroll and touch handling are
        // set on it, and if it is not one the touch listener stays null.
        if (pager.getChildAt(0) instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) pager.getChildAt(0);
            list.setOverScrollMode(View.OVER_SCROLL_NEVER);
            touchListener = new DirectionTouchListener(pager, DirectionTouchListener.Direction.DOWN);
            list.addOnItemTouchListener(touchListener);
        }

        pager.registerOnPageChangeCallback(new EllatiaPageChangeListener(this));
        // The loading state is shown before the request is sent so it covers the whole fetch; the
        // request callback receives this fragment.
        showLoading();
        EllatiaDataRequest request = new EllatiaDataRequest(ellatiaId, sourceId, new EllatiaInfoCallback(this));
        HttpManager.getInstance().send(request);
    }
}
