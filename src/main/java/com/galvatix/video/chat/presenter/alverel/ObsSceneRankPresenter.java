/*
 * Shows a room's rank in one of two places and keeps them in step with the display mode. bindView
 * must run first: it finds the container and adds the top panel to it, inflates the stub that
 * holds the follow panel, picks the mode from the screen orientation, then gets the view model,
 * observes its rank data and starts a first fetch. After that, refreshViews pushes the shared
 * configInfo and rankList into both panels, and setDisplayMode and slidePanel move or animate
 * whichever one is visible. loadRankData asks for config through HttpManager and the result
 * arrives in the view model's config data. The lifecycle methods hand each page event to
 * PageLifecycleHandlers.
 */
package com.galvatix.video.chat.presenter.alverel;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import app.livechat.AbstractLiveChatFragment;

import app.alverel.AlveRelBaseView;
import app.alverel.AlveRelSimpleView;
import app.alverel.ObsSceneRankView;

import app.alverel.request.AlveRelConfigRequest;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import app.guard.ResultInfo;
import app.rank.RankInfo;

import app.core3.AppManager;

import app.util3.ScreenUtils;

import dispatch.ObserverDispatcher;

import app.observer.DispatchObserver;

import app.dialog.swipe.DelegatingListener;

import app.aitools.listeners.CallbackDispatcher;

import game.h5.dialog.MultiCallbackListener;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.presenter.club.ClubLiveGuideDialog;
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelConfigInfo;
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelInfoData;
import com.galvatix.video.chat.presenter.alverel.viewmodel.AlveRelViewModel;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ObsSceneRankPresenter implements IObsSceneRankPresenter {

    public FrameLayout container;
    public LiveRoomView host;
    public View rankView;

    public AlveRelBaseView topPanel;
    public AlveRelBaseView followPanel;

    /**
     * Entries given to both panels by refreshViews; setDisplayMode reveals a panel only when this
     * list is non-empty.
     */
    public final List<AlveRelInfoData> rankList = new ArrayList<>();
    /**
     * In dp, not pixels; setTopMargin converts it when it is given no positive margin.
     */
    public int defaultTopMarginDp = 302;
    public AlveRelConfigInfo configInfo;

    /**
     * Set by requestRankAction before a fetch; while it is true, later calls return at once.
     */
    public final AtomicBoolean requesting = new AtomicBoolean(false);
    public ClubLiveGuideDialog guideDialog;
    /**
     * When equal to defaultMode, the container holding the top panel is the one shown; any other
     * value uses the inflated rankView instead. bindView sets it to 0 in landscape.
     */
    public int displayMode = AbstractLiveChatFragment.defaultMode;
    /**
     * Stored as given, with no range check.
     */
    public int retryCount;

    public AlveRelViewModel viewModel;
    /**
     * Registered in bindView on the view model's rank data, under the host's view lifecycle.
     */
    public final Observer<ResultInfo> rankObserver = new ObserverDispatcher(this, 10);
    /**
     * Registered in loadRankData on the view model's config data.
     */
    public final Observer<ResultInfo> infoObserver = new DispatchObserver(this, 12);
    /** The room's side of the rank: set once the presenter is bound to its room. */
    public ObsSceneRankView view;
    /** The room's place on the rank as the config told it; the panels show only while it is shown. */
    public RankInfo rankEntry;

    /**
     * As an inner class it reads and writes this presenter's fields directly; bindView creates one
     * and keeps it in view.
     */
    public class RankEntryView implements ObsSceneRankView {
        @Override
        public void showRankEntry(RankInfo entry) {
            // Stored even when null or shown, so rankEntry always holds the last entry passed in.
            rankEntry = entry;
            // Only an entry that is present and marked not shown hides both places; a null entry
            // leaves visibility as it is, and a shown entry makes nothing visible here.
            if (entry != null && !entry.show) {
                container.setVisibility(View.GONE);
                if (rankView != null) {
                    rankView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public boolean isActive() {
            // False before bindView has set host, as well as once the host's activity is gone.
            return host != null && host.isActivityAlive();
        }

        /** No guide is left to show: as when a guide is closed, the room clears its cache. */
        @Override
        public void onGuideFinished() {
            if (host != null) {
                host.clearCache();
            }
            // Cleared even when host is null, so a finished guide is not kept.
            guideDialog = null;
        }

        @Override
        public FragmentActivity getActivity() {
            return host.getActivity();
        }
    }

    /**
     * Needs bindView to have run, since it uses both host and viewModel; without either it does
     * nothing. The request carries the dialog host's level, and its response is delivered into
     * configLiveData, which infoObserver watches under the host's view lifecycle.
     */
    @Override
    public void loadRankData() {
        if (host != null && host.isActivityAlive()) {
            if (viewModel != null) {
                viewModel.configLiveData.observe(host.getViewLifecycleOwner(), infoObserver);
                if (host.getDialogHost() != null) {
                    AlveRelConfigRequest request = new AlveRelConfigRequest(host.getDialogHost().level);
                    request.liveData = viewModel.configLiveData;
                    HttpManager.getInstance().send(request);
                }
            }
        }
    }

    @Override
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Same guards as loadRankData, plus the requesting flag, so a second call during a fetch
     * starts no new one.
     */
    @Override
    public void requestRankAction() {
        if (host != null && host.isActivityAlive() && viewModel != null) {
            if (requesting.get()) {
                return;
            }
            requesting.set(true);
            viewModel.fetchRank(host.getTitle(), decodeXor(new byte[]{ 24 }, new byte[]{ 43, -120 }));
        }
    }

    /**
     * Does nothing until both panels exist, which needs bindView and a found stub; both panels
     * then get the same config and list, so they match whichever one is shown.
     */
    public final void refreshViews() {
        if (topPanel == null || followPanel == null) {
            return;
        }
        if (rankView != null) {
            // The mode decides which holder is made visible; the other keeps its current
            // visibility.
            if (displayMode == AbstractLiveChatFragment.defaultMode) {
                container.setVisibility(View.VISIBLE);
            } else {
                rankView.setVisibility(View.VISIBLE);
            }
            topPanel.setAlveRelConfigInfo(configInfo);
            followPanel.setAlveRelConfigInfo(configInfo);
            topPanel.setAlveRelInfoData(rankList);
            followPanel.setAlveRelInfoData(rankList);
        }
    }

    /**
     * Always returns false. Order matters here: the container is hidden before the top panel is
     * added, the follow panel exists only after the stub is inflated, and the mode is set before
     * the first fetch result can reach rankObserver.
     */
    @Override
    public boolean bindView(@NonNull View root, LiveRoomView host) {
        this.host = host;
        view = new RankEntryView();

        container = root.findViewById(R.id.chf);
        container.setVisibility(View.GONE);

        topPanel = new AlveRelSimpleView(this.host.getContext());
        topPanel.setHeadClickListener(new DelegatingListener(this, 10));
        container.addView(topPanel);

        // The rankView check keeps a second bind from inflating the stub again, since a ViewStub
        // can be inflated only once.
        if (root != null && rankView == null && this.host != null) {
            ViewStub vs = root.findViewById(R.id.jhb);
            if (vs != null) {
                rankView = vs.inflate();
                rankView.setVisibility(View.GONE);
                followPanel = rankView.findViewById(R.id.fex);
                followPanel.setFollowClickListener(new CallbackDispatcher(this, 5));
                followPanel.setHeadClickListener(new MultiCallbackListener(this, 8));
            }
        }

        // Read from the application context, so the mode follows the orientation at bind time
        // only.
        final Configuration orientation = AppManager.getAppContext().getResources().getConfiguration();
        if (orientation != null) {
            if (orientation.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                String tag = AbstractLiveChatFragment.TAG;
                displayMode = 0;
            } else {
                displayMode = AbstractLiveChatFragment.defaultMode;
            }
        }

        if (this.host != null) {
            viewModel = (AlveRelViewModel) com.google.android.gms.measurement.internal.a_2.c(AlveRelViewModel.class);
            viewModel.rankLiveData.observe(this.host.getViewLifecycleOwner(), rankObserver);
            viewModel.fetchRank(this.host.getTitle(), decodeXor(new byte[]{ 58 }, new byte[]{ 9, -4 }));
        }
        return false;
    }

    /**
     * Example: with defaultMode and an empty list, the container keeps its visibility and rankView
     * is hidden; with any other mode and three entries, rankView is shown and the container
     * hidden.
     */
    @Override
    public void setDisplayMode(int i) {
        this.displayMode = i;
        if (i == AbstractLiveChatFragment.defaultMode) {
            if (rankList.size() > 0) {
                container.setVisibility(View.VISIBLE);
            }
            if (rankView != null) {
                rankView.setVisibility(View.GONE);
            }
        } else {
            if (rankList.size() > 0) {
                if (rankView != null) {
                    rankView.setVisibility(View.VISIBLE);
                }
            }
            container.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty text leaves the follow panel unchanged, whatever z is.
     */
    @Override
    public void setFollowState(boolean z, String str) {
        if (host != null && host.isActivityAlive()) {
            if (followPanel != null) {
                if (!TextUtils.isEmpty(str)) {
                    followPanel.setFollowVisibility(z, str);
                }
            }
        }
    }

    /**
     * A positive value is used as pixels as it stands; zero or less falls back to
     * defaultTopMarginDp, so 302 dp on a screen of density 2.0 becomes 604 px.
     */
    @Override
    public void setTopMargin(int i) {
        if (topPanel != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) topPanel.getLayoutParams();
            if (marginLayoutParams != null) {
                if (i > 0) {
                    marginLayoutParams.topMargin = i;
                } else {
                    marginLayoutParams.topMargin = ScreenUtils.dpToPixelsRounded(defaultTopMarginDp);
                }
                topPanel.setLayoutParams(marginLayoutParams);
            }
        }
    }

    /**
     * Only rankView slides, so in defaultMode the call has no effect; z picks between the two
     * animation resources.
     */
    @Override
    public void slidePanel(boolean z) {
        if (displayMode == AbstractLiveChatFragment.defaultMode) {
            // Ignored
        } else {
            if (host != null && host.isActivityAlive()) {
                if (rankView == null) {
                    return;
                }
                if (host.getContext().getResources() == null) {
                    return;
                }
                if (z) {
                    final Animation loadAnimation = AnimationUtils.loadAnimation(host.getContext(), R.anim.bm);
                    // Keeps the view at the animation's final position after it ends instead of
                    // letting it jump back.
                    loadAnimation.setFillAfter(true);
                    rankView.startAnimation(loadAnimation);
                } else {
                    final Animation loadAnimation = AnimationUtils.loadAnimation(host.getContext(), R.anim.bp);
                    loadAnimation.setFillAfter(true);
                    rankView.startAnimation(loadAnimation);
                }
            }
        }
    }

    // XORs the data in place with a repeating key and reads it as UTF-8.
    private static String decodeXor(byte[] data, byte[] key) {
        // j wraps to 0 once it passes the key's end, so with two key bytes the data bytes use
        // key[0], key[1], key[0] and so on.
        int j = 0;
        for (int i = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * With these annotations, a lifecycle this presenter is added to calls the matching method;
     * each one only passes this presenter to PageLifecycleHandlers.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        PageLifecycleHandlers.onPageDestroy(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }
}
