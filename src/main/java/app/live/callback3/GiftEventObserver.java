/*
 * Reacts to three kinds of change on behalf of the gift panel dialog, chosen by the action number
 * fixed at construction. Action 0 receives a send context, logs it and clears the dialog's
 * selection when a basic-type item has run out. Action 1 receives a string and either shows a
 * loaded gift list, posts a load from a cached file, or starts a preload request through the
 * sticker preloader. It then remembers the string so that a repeat is ignored. Any other action
 * receives a gift and copies its rotation to the matching list entry and bag entry, then notifies
 * the dialog's observable.
 */
package app.live.callback3;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.galvatix.video.chat.gift_v2.hand.JalviVelBusiness;
import com.galvatix.video.chat.gift_v2.hand.JalviVelLoadTask;
import com.galvatix.video.chat.gift_v2.hand.JalviVelRequestCallback;

import app.crypto.XorCodec;
import data.BagItem;
import data.GiftInfo;
import app.download2.CacheManager;
import app.drawing.Logger2;
import app.facetrack.StickerPreloader;
import app.gift.GiftPanelDialog;
import app.gift.hand2.GiftEntry;
import logs.LogWriter;
import giftdata.GiftDataSource;
import app.remote2.GiftListRequest;
import app.remote2.SelectionObservable;
import gift.send.GiftSendContext;
import app.util3.HandlerThreads;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A single observer class serves several streams. The action value decides both how the changed
 * object is cast and which branch handles it.
 */
public final class GiftEventObserver implements Observer {
    /**
     * 0 expects a GiftSendContext, 1 expects a String and any other value expects a GiftInfo. An
     * object of another type fails at the cast.
     */
    public final int action;
    public final GiftPanelDialog dialog;

    public GiftEventObserver(GiftPanelDialog giftPanelDialog, int i) {
        this.action = i;
        this.dialog = giftPanelDialog;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0: {
                GiftPanelDialog giftPanelDialog = this.dialog;
                GiftSendContext result = (GiftSendContext) obj;
                byte[] firstBytes = {};
                byte[] firstKey = {-102, -63};
                int firstIndex = 0;
                int firstKeyIndex = 0;
                while (firstIndex < 3) {
                    if (firstKeyIndex >= 2) {
                        firstKeyIndex = 0;
                    }
                    firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
                    firstIndex++;
                    firstKeyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String first = new String(firstBytes, charset);
                StringBuilder builder = new StringBuilder();
                byte[] secondBytes = {};
                byte[] secondKey = {-71, 55};
                int secondIndex = 0;
                int secondKeyIndex = 0;
                while (secondIndex < 14) {
                    if (secondKeyIndex >= 2) {
                        secondKeyIndex = 0;
                    }
                    secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
                    secondIndex++;
                    secondKeyIndex++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                LogWriter.write(first,
                        builder.append(new String(secondBytes, charset1)).append(result.isBasicType()).append("  ")
                        .append(giftPanelDialog.hashCode()).toString(), true);
                // Only a basic-type send whose expireTime is below 1 clears the selection. For
                // example, expireTime 0 resets it and expireTime 1 leaves it alone. A non-basic
                // send never reads the item's time.
                GiftListRequest.GiftItem giftItem = result.giftInfo;
                if (result.isBasicType() && giftItem.expireTime < 1L) {
                    giftPanelDialog.resetSelection();
                    return;
                }
                return;
            }
            case 1: {
                GiftPanelDialog giftPanelDialog2 = this.dialog;
                String str = (String) obj;
                // Empty values and a value equal to lastTargetName are dropped, so posting the
                // same string twice runs the loading logic once. Only this path updates
                // lastTargetName.
                if (!TextUtils.isEmpty(str) && !TextUtils.equals(str, giftPanelDialog2.lastTargetName)) {
                    JalviVelBusiness jalviVelBusiness = giftPanelDialog2.jalviVelBusiness;
                    byte[] firstBytes = {};
                    byte[] firstKey = {-2, -100};
                    int firstIndex = 0;
                    int firstKeyIndex = 0;
                    while (firstIndex < 16) {
                        if (firstKeyIndex >= 2) {
                            firstKeyIndex = 0;
                        }
                        firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
                        firstIndex++;
                        firstKeyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String first = new String(firstBytes, charset);
                    StringBuilder builder = new StringBuilder();
                    byte[] secondBytes = {};
                    byte[] secondKey = {102, -1};
                    int secondIndex = 0;
                    int secondKeyIndex = 0;
                    while (secondIndex < 6) {
                        if (secondKeyIndex >= 2) {
                            secondKeyIndex = 0;
                        }
                        secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
                        secondIndex++;
                        secondKeyIndex++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    Logger2.logDebug(first, builder.append(new String(secondBytes, charset1)).append(str).toString());
                    if (!TextUtils.isEmpty(str)) {
                        List<GiftEntry> giftItems = jalviVelBusiness.gifts;
                        // A gift list that is already held and non-empty is shown directly, and
                        // the disk and preload steps are skipped.
                        if (giftItems != null && !giftItems.isEmpty()) {
                            jalviVelBusiness.showGiftList(jalviVelBusiness.gifts);
                        } else {
                            // z records whether the string resolves through the cache manager to a
                            // path that is non-empty and names a non-empty file.
                            boolean z;
                            // Use the cached resource directly when it is already on disk
                            if (!TextUtils.isEmpty(str)) {
                                String basePath = CacheManager.baseDir;
                                CacheManager cacheManager = CacheManager.Holder.INSTANCE;
                                byte[] thirdBytes = {};
                                byte[] thirdKey = {82, -89};
                                int thirdIndex = 0;
                                int thirdKeyIndex = 0;
                                while (thirdIndex < 8) {
                                    if (thirdKeyIndex >= 2) {
                                        thirdKeyIndex = 0;
                                    }
                                    thirdBytes[thirdIndex] ^= thirdKey[thirdKeyIndex];
                                    thirdIndex++;
                                    thirdKeyIndex++;
                                }
                                Charset charset2 = StandardCharsets.UTF_8;
                                String path = cacheManager.resolvePath(str, new String(thirdBytes, charset2), "", false);
                                // An empty resolved path and a zero-length file both count as not
                                // cached, which sends the flow to the preload request.
                                if (!TextUtils.isEmpty(path) && cacheManager.isFileNonEmpty(path)) {
                                    z = true;
                                } else {
                                    z = false;
                                }
                            } else {
                                z = false;
                            }
                            byte[] codecBytes = {};
                            XorCodec codec = CryptoTables.CODEC;
                            Logger2.logDebug(codec.decode(codecBytes, new byte[]{}),
                                    codec.decode(new byte[]{}, new byte[]{})
                                    + z + codec.decode(new byte[]{}, new byte[]{})
                                    + JalviVelBusiness.ENABLED);
                            // The cached file is used only when z is true and the static ENABLED
                            // flag is false. The load task is posted to the primary handler rather
                            // than run on the observer's thread.
                            if (z && !JalviVelBusiness.ENABLED) {
                                HandlerThreads.getPrimaryHandler().post(new JalviVelLoadTask(jalviVelBusiness, str));
                            } else {
                                // Every other case clears the static ENABLED flag, which all
                                // JalviVelBusiness instances share, before the preload request is
                                // considered.
                                JalviVelBusiness.ENABLED = false;
                                Logger2.logDebug(codec.decode(new byte[]{}, new byte[]{}),
                                        codec.decode(new byte[]{}, new byte[]{}) + jalviVelBusiness.isSending);
                                // isSending keeps requests from overlapping. While it is true, a
                                // new value only updates lastTargetName. Nothing in this method
                                // sets it back to false.
                                if (!jalviVelBusiness.isSending) {
                                    jalviVelBusiness.isSending = true;
                                    String cacheDir = StickerPreloader.cachedValue;
                                    StickerPreloader preloader = StickerPreloader.InstanceHolder.INSTANCE;
                                    // The callback holds both the business object and the string,
                                    // so the response can be matched with the value that triggered
                                    // it.
                                    JalviVelRequestCallback callback = new JalviVelRequestCallback(jalviVelBusiness, str);
                                    if (!TextUtils.isEmpty(str)) {
                                        // The string becomes the bean's url, and needPreload is
                                        // set to 1 before the bean is passed to the preloader.
                                        StickerBean bean = new StickerBean();
                                        bean.url = str;
                                        bean.needPreload = 1;
                                        byte[] fourthBytes = {};
                                        byte[] fourthKey = {-8, -27};
                                        int fourthIndex = 0;
                                        int fourthKeyIndex = 0;
                                        while (fourthIndex < 8) {
                                            if (fourthKeyIndex >= 2) {
                                                fourthKeyIndex = 0;
                                            }
                                            fourthBytes[fourthIndex] ^= fourthKey[fourthKeyIndex];
                                            fourthIndex++;
                                            fourthKeyIndex++;
                                        }
                                        Charset charset3 = StandardCharsets.UTF_8;
                                        preloader.requestBean(bean, new String(fourthBytes, charset3), callback);
                                    }
                                }
                            }
                        }
                    }
                    // The value is stored even when no request was made because one was already in
                    // flight. A later identical value is therefore ignored.
                    giftPanelDialog2.lastTargetName = str;
                    return;
                }
                return;
            }
            default: {
                GiftPanelDialog giftPanelDialog3 = this.dialog;
                GiftInfo giftInfo2 = (GiftInfo) obj;
                // The rotation is applied to the gift found in the list and, independently, to the
                // bag item with the same product id. Both the list view and the bag view are
                // refreshed, and each update is skipped when the observable is null.
                GiftInfo listGift = giftPanelDialog3.giftDataSource.findGiftById(giftInfo2.productId);
                if (listGift != null) {
                    SelectionObservable giftObservable = giftPanelDialog3.giftObservable;
                    if (giftObservable != null) {
                        // The rotation is written before notifyUpdate, so observers already see
                        // the new value.
                        listGift.rotation = giftInfo2.rotation;
                        giftObservable.notifyUpdate(listGift);
                    }
                }
                GiftDataSource dataSource = giftPanelDialog3.giftDataSource;
                String productId = giftInfo2.productId;
                // The bag lookup runs whether or not a list gift matched, because one product can
                // appear in both places.
                BagItem bag = dataSource.bagStore.getBagItem(productId);
                if (bag != null) {
                    GiftInfo bagGift = bag.giftInfo;
                    if (bagGift != null) {
                        SelectionObservable giftObservable = giftPanelDialog3.giftObservable;
                        if (giftObservable != null) {
                            bagGift.rotation = giftInfo2.rotation;
                            giftObservable.notifyUpdate(bagGift);
                        }
                    }
                }
                return;
            }
        }
    }
}
