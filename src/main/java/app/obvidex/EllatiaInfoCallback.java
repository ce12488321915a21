/*
 * Applies the result of an info load to EllatiaInfoFragment on the fragment's main handler, so
 * every UI change runs through that handler. Code 4 shows a message, code 10 shows a toast and
 * finishes the activity, and code 1 with EllatiaData fills the pager with the episodes and opens
 * the one whose number matches the stored orientation. Then it posts PageSyncTask and, when score
 * info is present, loads the catalog; other codes do nothing.
 */
package app.obvidex;

import app.billing2.CatalogLoader;
import app.core3.AppManager;
import app.dispatch2.ResultConsumer;
import app.media2.ResultCallback;
import app.ellatia.listener.EllatiaInfoListener;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.util3.ToastUtils;

import com.melvono.adapter.EllatiaPlayerAdapter;
import com.melvono.data.EllatiaData;
import com.melvono.data.EllatiaEachData;
import com.melvono.fragment.EllatiaInfoFragment;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.Objects;

public class EllatiaInfoCallback implements ResultCallback {

    public final EllatiaInfoFragment fragment;

    public EllatiaInfoCallback(EllatiaInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object data) {
        fragment.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // The fragment may have lost its activity between the post and this run, and then
                // nothing is touched.
                if (!fragment.isActivityAlive()) {
                    return;
                }
                if (code == 4) {
                    androidx.appcompat.view.menu.a_2.x(R.string.hpi, AppManager.getAppContext(), 0);
                } else if (code == 10) {
                    ToastUtils.showToastText(AppManager.getAppContext(), ResourceProvider.getInstance().getString(R.string.hqi), 0);
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().finish();
                    }
                } else if (code == 1 && data instanceof EllatiaData) {
                    if (fragment.isActivityAlive() && Objects.nonNull(fragment.playerAdapter)) {
                        fragment.ellatia = (EllatiaData) data;
                        ArrayList<EllatiaEachData> episodes = fragment.ellatia.episodes;
                        // With no episodes the data is still stored in the fragment, but the
                        // title, loading view and pager stay unchanged.
                        if (Objects.nonNull(episodes) && episodes.size() > 0) {
                            fragment.titleText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hpc, TextBuilder.appendIntAndString(new StringBuilder(), fragment.ellatia.playCount, "")));
                            fragment.hideLoading();
                            int orientation = fragment.ellatia.orientation;
                            EllatiaPlayerAdapter adapter = fragment.playerAdapter;
                            // The adapter's list is refilled in place, created first if missing,
                            // then the whole adapter is notified.
                            if (adapter.episodes == null) {
                                adapter.episodes = new ArrayList<>();
                            }
                            adapter.episodes.clear();
                            adapter.episodes.addAll(episodes);
                            adapter.notifyDataSetChanged();
                            fragment.pager.setUserInputEnabled(false);

                            if (fragment.fragmentListener != null) {

                                ((EllatiaInfoListener) fragment.fragmentListener).fragment.ellatiaData = fragment.ellatia;
                            }
                            int position = 0;
                            // orientation holds an episode number, not an index: episodes numbered
                            // 1, 2, 3 with orientation 2 give position 1; null entries are skipped
                            // and no match leaves position 0.
                            for (int i = 0; i < episodes.size(); i++) {
                                if (Objects.nonNull(episodes.get(i))) {
                                    if (episodes.get(i).episodeNumber == orientation) {
                                        position = i;
                                        break;
                                    }
                                }
                            }
                            fragment.pager.setUserInputEnabled(true);
                            // Passing false jumps straight to the page without a smooth scroll.
                            fragment.pager.setCurrentItem(position, false);

                            // Posted rather than run now, so it reads the pager's current item
                            // after this runnable has finished.
                            fragment.mainHandler.post(new PageSyncTask(fragment));

                            EllatiaData.ScoreInfo info = fragment.ellatia.info;
                            if (Objects.nonNull(info) && Objects.nonNull(fragment.getActivity())) {
                                CatalogLoader.CatalogHolder.INSTANCE.loadCatalog(fragment.getActivity(),
                                        new ResultConsumer(info, 2));
                            }

                        }
                    }
                }
            }
        });

    }
}
