/*
 * Loads banner items for a BannerView from up to three sources and merges them into one list: the
 * main banner response, a promo response delivered through BannerCallback, and a recharge-progress
 * config fetched by two chained requests. Each response is posted to the main thread, checked
 * against released, stored in a field and passed to appendData with a source number. appendData
 * merges each source at most once and pushes the whole list to the view and listener. bind()
 * should come before loading, because appendData does nothing while no view is bound.
 */
package app.banner4;

import android.os.Handler;
import android.os.Looper;

import app.banner.BannerView;
import callbacks.OffsetListener;
import app.media2.ResultCallback;
import app.remote2.SlideUtils;
import app.request9.BannerRequest2;
import app.request9.BannerRequest3;
import app.session.UserManager;
import app.async.MainHandler;
import app.util.DeviceChecks;
import app.velrador.ShowInfoRequest;
import app.velrador.NorviLorRequest;

import com.beldetia.common.http.HttpManager;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class BannerLoader {
    public BannerView view;
    public BannerListener listener;
    public ArrayList<BannerItemData> items = new ArrayList<>();
    public int type = -1;
    public boolean loaded = false;
    /**
     * Volatile because it is read inside network callbacks before posting to the main thread, as
     * well as on the main thread itself.
     */
    public volatile boolean released = false;
    /**
     * bannerData holds the main response and pendingData the promo response; appendData reads both
     * again on later calls.
     */
    public BannerData bannerData, pendingData;
    public boolean disabled = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each flag guards one source in appendData so repeated calls never add that source's items
     * twice; release() does not reset them.
     */
    public boolean promoLoaded, rechargeAdded, mainLoaded;
    public BannerConfig rechargeProgress;

    public BannerLoader(int type) {
        this.type = type;
    }

    public void pause() {
        if (view == null) {
            return;
        }
        view.setPlaying(false);
    }

    public void play() {
        if (view == null) {
            return;
        }
        view.setPlaying(true);
    }

    /**
     * Sets released first so callbacks already in flight stop at their released checks; the item
     * list and merge flags are kept.
     */
    public void release() {
        released = true;
        if (view != null) {
            view.setPlaying(false);
        }
        listener = null;
        view = null;
        loaded = false;
        pendingData = null;
    }

    /**
     * Starts loading unless released. Once a main response has arrived, it only re-pushes the
     * current list through appendData(1), whose mainLoaded guard prevents duplicates.
     */
    public void onLoadFailed() {
        if (released) {
            return;
        }
        if (loaded) {
            appendData(1);
            return;
        } else {
            // For every type except 1, a card-count request runs first and, only when it reports a
            // count above zero, a second request fetches the BannerConfig that appendData(3) turns
            // into an item.
            if (type != 1) {
                NorviLorRequest norviLorRequest = new NorviLorRequest(new ResultCallback() {
                    @Override
                    public void onResult(int code, Object result) {
                        if (code == 1 && result instanceof NorviLorRequest.CardData) {
                            NorviLorRequest.CardCount cardCount = ((NorviLorRequest.CardData) result).countInfo;
                            if (cardCount != null && cardCount.count > 0) {
                                ShowInfoRequest showInfoRequest = new ShowInfoRequest(new ResultCallback() {
                                    @Override
                                    public void onResult(int code, Object result) {
                                        if (code == 1 && result instanceof BannerConfig) {
                                            // Checked before posting to skip the post after
                                            // release, and again inside the Runnable because
                                            // release may happen while it waits.
                                            if (released) {
                                                return;
                                            }
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (released) {
                                                        return;
                                                    }
                                                    rechargeProgress = (BannerConfig) result;
                                                    appendData(3);
                                                }
                                            });

                                        }
                                    }
                                });
                                HttpManager.getInstance().execute(showInfoRequest);
                            }
                        }
                    }
                });
                HttpManager.getInstance().execute(norviLorRequest);
            }
        }
        // Maps the loader type to a request code: 1 gives 1101, 2 gives 1102 and any other type,
        // including the default -1, gives 1103.
        int req;
        if (this.type == 1) {
            req = 1101;
        } else if (this.type == 2) {
            req = 1102;
        } else {
            req = 1103;
        }
        BannerRequest2 request = new BannerRequest2(req, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                MainHandler.post(new Runnable() {
                    public void run() {
                        if (released) {
                            return;
                        }
                        // loaded is set even on failure, so the next onLoadFailed call re-pushes
                        // the list instead of requesting again.
                        BannerLoader.this.loaded = true;
                        if (code == 1 && data instanceof BannerData) {
                            BannerLoader.this.bannerData = (BannerData) data;
                            // A successful response with a null or empty list neither appends nor
                            // reports failure to the listener.
                            if (BannerLoader.this.bannerData.data != null && !BannerLoader.this.bannerData.data.isEmpty()) {
                                BannerLoader.this.appendData(1);
                            }
                        } else if (BannerLoader.this.listener != null) {
                            BannerLoader.this.listener.onLoadFailed();
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().execute(request);
        // Only the 1103 request also asks for promo data, when the settings mode is 3, or mode 2
        // with the device feature check passing.
        if (req == 1103) {
            int mode = UserManager.instance.getSettings().config.mode;
            if ((mode == 2 && DeviceChecks.isFeatureEnabled()) || mode == 3) {
                HttpManager.getInstance().execute(new BannerRequest3(new BannerCallback(this)));
            }
        }
    }

    /**
     * Shows the view only when not disabled, remote is true and at least one item is merged; every
     * other case hides it, and the view is passed along even if null.
     */
    public void refresh(boolean remote) {
        if (!disabled && remote && items != null && !items.isEmpty()) {
            SlideUtils.showWithSlide(view);
        } else {
            SlideUtils.hideWithSlide(view);
        }
    }

    /**
     * @param dataSource 1 main banner data, 2 promo banner, 3 recharge progress item
     * */
    public final void appendData(int dataSource) {
        // Returns before touching any flag when no view is bound, so data that arrives early can
        // still be merged by a later call once a view exists.
        if (view == null) {
            return;
        }
        if (view != null && !released) {
            // Main data: without a listener every server item is taken; with one, only items for
            // which filter returns true are kept, and mainLoaded is set either way.
            if (dataSource == 1) {
                if (!mainLoaded && bannerData != null && bannerData.data != null) {
                    if (listener == null) {
                        items.addAll(bannerData.data);  // use server data
                        mainLoaded = true;
                    } else {
                        for (int i = 0;i < bannerData.data.size();i ++) {
                            BannerItemData itemData = bannerData.data.get(i);
                            if (listener.filter(itemData)) {
                                items.add(itemData);
                            }
                        }
                        mainLoaded = true;
                    }
                }
            } else if (dataSource == 2) {
                // Promo data contributes only its first item, inserted at index 0 so it shows
                // ahead of the main items.
                if (!promoLoaded && pendingData != null && pendingData.data != null && !pendingData.data.isEmpty()) {
                    items.add(0, pendingData.data.get(0));
                    promoLoaded = true;
                }
            } else if (dataSource == 3) {
                // Adds one custom item of type 5 carrying the recharge config at the end of the
                // list, at most once per loader.
                if (!rechargeAdded && rechargeProgress != null) {
                    BannerItemData item = new BannerItemData();
                    // decode the item id
                    byte[] idBytes = {};
                    byte[] key = {82, -47};
                    int i = 0;
                    int k = 0;
                    while (i < 5) {
                        if (k >= 2) {
                            k = 0;
                        }
                        idBytes[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    item.id = new String(idBytes, charset);
                    item.setCustomType(5);
                    item.setThirthRechargeProgressBean(rechargeProgress);
                    items.add(item);
                    rechargeAdded = true;
                }
            }
        }
        // Reached for every source even when nothing new was merged, so the full list is pushed
        // again on each call; e.g. promo arriving after main re-sends both.
        if (items == null || items.isEmpty()) {
            return;
        }
        // The new BannerData wraps the same items list rather than a copy, so later merges change
        // what the view and listener were given.
        BannerData data = new BannerData();
        data.data = items;
        if (listener != null) {
            listener.onDataLoaded(data.data);
        }
        view.setAutoPlaying(true);
        view.setBannerData(data);
    }

    /**
     * Storing null detaches the view, turning appendData, pause and play into no-ops.
     */
    public void bind(BannerView view) {
        this.view = view;
        if (view == null) {
            return;
        }
        view.setBannerType(type);
        view.setNeedAutoJump(false);
        view.setBannerClickListener(new BannerView.BannerClickListener() {
            @Override
            public void onBannerClicked(int index) {
                // The index is bounds-checked against the merged list; clicks are neither
                // forwarded nor reported while no listener is attached.
                if (index >= 0 && index < items.size() && listener != null) {
                    BannerItemData item = items.get(index);
                    if (item != null) {
                        listener.onItemClick(item);
                        // The action type follows the loader type: 1 gives 14, 2 gives 13, 3 gives
                        // 15 and any other type keeps 14; the second argument 2 marks a click.
                        int actionType = 14;
                        if (type == 1) {
                            actionType = 14;
                        } else if (type == 2) {
                            actionType = 13;
                        } else if (type == 3) {
                            actionType = 15;
                        }
                        BannerView.reportBannerEvent(actionType, 2, item.id, item.url);
                    }
                }
            }

            @Override
            public void onBannerItemClicked(Object o) {}
        });
        view.setBannerItemShowListener(new OffsetListener() {
            @Override
            public void onOffsetChanged(int totalOffset, int delta) {
                // delta is used as the index of the shown item, and nothing is reported until
                // bannerData exists and the index is inside the list; the second argument 1 marks
                // a show event, with the same type-to-action mapping as clicks.
                if (bannerData != null && items.size() > delta) {
                    if (items.get(delta) != null) {
                        int actionType = 14;
                        if (type == 1) {
                            actionType = 14;
                        } else if (type == 2) {
                            actionType = 13;
                        } else if (type == 3) {
                            actionType = 15;
                        }
                        BannerView.reportBannerEvent(actionType, 1, items.get(delta).id, items.get(delta).url);
                    }
                }
            }
        });
    }

    /**
     * filter decides which main items are kept, and onLoadFailed fires only when the main request
     * fails.
     */
    public interface BannerListener {
        void onDataLoaded(ArrayList<BannerItemData> data);
        void onLoadFailed();
        void onItemClick(BannerItemData data);
        boolean filter(BannerItemData data);
    }

}
