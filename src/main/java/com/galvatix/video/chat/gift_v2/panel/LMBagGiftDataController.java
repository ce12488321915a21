/*
 * Loads the user's bag gifts over HTTP, filters and renumbers them, and publishes the list through
 * bagGiftsLiveData for the gift panel. init must run first: it stores the room and panel
 * parameters, reads the user token, registers the controller as a lifecycle observer and starts
 * observing bagGiftsSource. loadBagGifts submits an ItemListParser whose callback, unless the
 * controller is destroyed, posts the result to the main handler, which leads to handleResponse
 * updating the LiveData and refreshing the panel. findGiftById then searches the last published
 * list.
 */
package com.galvatix.video.chat.gift_v2.panel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.album.listener.ResultObserver;
import app.data.WrappedItem;
import app.gift.panel.OnPanelUpdated;
import app.guard.ResultInfo;
import app.live.model.LiveTaskItem;
import app.live.ui2.MultiTaskRunnable;
import app.media2.ResultCallback;
import app.remote2.ItemListParser;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.network.NetworkLiveData;

import java.util.Iterator;
import java.util.List;

public class LMBagGiftDataController implements DefaultLifecycleObserver {

    // Handler used to run LiveData updates on the main thread
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Prevent LiveData updates after the controller is destroyed
    public volatile boolean destroyed;

    public final NetworkLiveData<ResultInfo> bagGiftsSource = new NetworkLiveData<>();
    public final MutableLiveData<List<WrappedItem>> bagGiftsLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer>                   batterCount  = new MutableLiveData<>();

    public String userId;
    public String liveId;
    public int panelType;
    public String extraParam;

    public LMBagGiftDataController() {
        destroyed = false;
    }

    public void init(@NonNull LifecycleOwner lifecycleOwner,
                     String liveId,
                     int panelType,
                     String extraParam) {
        this.liveId     = liveId;
        this.panelType  = panelType;
        this.extraParam = extraParam;
        // The token is read once here, so a token change after init is not seen by later loads.
        this.userId     = UserManager.instance.getToken();
        lifecycleOwner.getLifecycle().addObserver(this);

        bagGiftsSource.observe(lifecycleOwner, new ResultObserver(this, 9));
    }


    public void loadBagGifts(@NonNull OnPanelUpdated callback) {
        ItemListParser parser = new ItemListParser(userId, liveId, extraParam, new BagGiftCallback() {
                    @Override
                    public void onResult(int code, Object data) {
                        // Because the flag is volatile, the value set by onDestroy is seen on
                        // whichever thread delivers this result.
                        if (LMBagGiftDataController.this.destroyed) {
                            return;
                        }
                        // Posting through mainHandler lets onDestroy drop a result that has not
                        // run yet. Here this is the BagGiftCallback, whose controller field leads
                        // back to this controller.
                        LMBagGiftDataController.this.mainHandler.post(new MultiTaskRunnable(this, code, data, callback, 2));
                    }
                });

        HttpManager.getInstance().submit(parser);
    }

    public void handleResponse(int code, Object data, @Nullable OnPanelUpdated callback) {
        // When code is not 1 or data is not an ItemList, the LiveData keeps its old value, but the
        // callback still refreshes.
        if (code == 1 && data instanceof ItemListParser.ItemList) {
            ItemListParser.ItemList itemList = (ItemListParser.ItemList) data;
            List<WrappedItem> bagGifts = itemList.items;

            if (bagGifts != null && !bagGifts.isEmpty()) {
                int sortOrder = 0;
                Iterator<WrappedItem> giftIter = bagGifts.iterator();
                while (giftIter.hasNext()) {
                    WrappedItem wrappedItem = giftIter.next();
                    boolean remove = false;
                    if (panelType == 10) {
                        // & binds tighter than ||, so this is true when either type check matches,
                        // and it only applies on panel type 10.
                        remove = true & LiveTaskItem.isRedPacketCode(wrappedItem.type) || LiveTaskItem.isTypeTwentyFive(wrappedItem.type);

                    }
                    if (remove) {
                        giftIter.remove();
                        continue;
                    }
                    // Kept items are numbered without gaps: with four items and the second
                    // removed, the positions are 0, 1, 2.
                    wrappedItem.position = sortOrder;
                    sortOrder++;
                }
            }
            // postValue may be called from any thread, and a null items list is published as null.
            bagGiftsLiveData.postValue(bagGifts);
        }

        if (callback != null) {
            callback.onRefresh();
        }
    }

    public WrappedItem findGiftById(String giftType) {
        List<WrappedItem> wrappedItems = bagGiftsLiveData.getValue();

        // A linear scan that returns the first item whose getKey equals giftType and skips null
        // entries. TextUtils.equals lets a null giftType match a null key. It returns null if no
        // list was published or nothing matches.
        if (wrappedItems != null && !wrappedItems.isEmpty()) {
            for (int i = 0; i < wrappedItems.size(); i++) {
                if (wrappedItems.get(i) != null &&
                        TextUtils.equals(wrappedItems.get(i).getKey(), giftType)) {
                    return wrappedItems.get(i);
                }
            }
        }

        return null;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        destroyed = true;
        // Passing null removes every pending post on this handler, including results from
        // loadBagGifts that have not run.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Receives the bag gift list for this controller; the result is handed back to
     * handleResponse on the main thread.
     */
    public abstract class BagGiftCallback implements ResultCallback {
        public final LMBagGiftDataController controller = LMBagGiftDataController.this;
    }
}
